/*
 * Holds a d.h_2 host and a kind, and on invoke builds one request object and passes it to host.I.
 * Kind 0 builds a scan options object, kind 1 passes the READ_CONTACTS permission string, and
 * every other kind passes a new f.k_2 whose field a is set to g.b_2.a.
 */
package app.actions;

import java.util.Arrays;
import java.util.HashMap;

import h4.p_2;
import st.silentmode.hermes.ui.components.HermesScanActivity;

/**
 * Launches a scan, permission or picker request through the held launcher; the kind selects the request.
 */
public final class PermissionAction implements v4.a_2 {
   public final d.h_2 host;
   public final int kind;

   public PermissionAction(final d.h_2 host, final int $kind) {
      this.kind = $kind;
      this.host = host;
   }

   @Override
   public Object invoke() {
      switch (kind) {
         case 0 -> {
            // QR-only scan with a locked orientation and no beep
            f4.t_2 options = new f4.t_2();
            // Limits the scan to the single format string QR_CODE.
            options.b = Arrays.asList("QR_CODE");
            // extras is options.a itself, not a copy, so the puts below change the options object
            // that host.I receives.
            HashMap extras = options.a;
            extras.put("PROMPT_MESSAGE", "Scan a Hermes QR");
            extras.put("BEEP_ENABLED", false);
            options.c = HermesScanActivity.class;
            extras.put("SCAN_ORIENTATION_LOCKED", true);
            host.I(options);
            return p_2.a;
         }
         case 1 -> {
            host.I("android.permission.READ_CONTACTS");
            return p_2.a;
         }
         case 2 -> {
            g.b_2 mediaType = g.b_2.a;
            f.k_2 request = new f.k_2();
            request.a = mediaType;
            host.I(request);
            return p_2.a;
         }
         default -> {
            g.b_2 mediaType = g.b_2.a;
            f.k_2 request = new f.k_2();
            request.a = mediaType;
            host.I(request);
            return p_2.a;
         }
      }
   }
}
