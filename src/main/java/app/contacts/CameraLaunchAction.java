/*
 * Runs a camera action picked by variant and returns Unit. Variant 0 calls
 * CallManager.upgradeToVideo when CAMERA is granted; otherwise it sets the permission holder to
 * TRUE and requests CAMERA through launcher.I. Any other variant creates a fresh JPEG in the
 * cache, turns it into a content URI, stores that URI in the same holder and passes it to
 * launcher.I.
 */
package app.contacts;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import d.h_2;
import E1.c_2;
import h4.Unit;
import q0.V_2;
import st.silentmode.hermes.call.CallManager;
import v4.Function0;

public final class CameraLaunchAction implements Function0 {
   public final int variant;
   public final Context context;
   public final h_2 launcher;
   public final V_2 permission;

   public CameraLaunchAction(final Context context, final h_2 launcher, final V_2 permission, final int variant) {
      this.variant = variant;
      this.context = context;
      this.launcher = launcher;
      this.permission = permission;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      h_2 launcher = this.launcher;
      V_2 permission = this.permission;
      Context context = this.context;
      switch (this.variant) {
         case 0:
            // Upgrades to video when the camera is allowed, else asks for the permission
            if (c_2.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
               CallManager.upgradeToVideo();
            } else {
               permission.setValue(Boolean.TRUE);
               String[] strArr = {"android.permission.CAMERA"};
               launcher.I(strArr);
            }

            return unit;
         default:
            List palette = ChatScreensKt.avatarPalette;
            Uri uri = null;

            // Creates a temporary image file in the cache and shares it through the file provider
            try {
               File dir = new File(context.getCacheDir(), "camera-sends");
               dir.mkdirs();
               // createTempFile adds a generated part between the snap- prefix and the .jpg
               // suffix, so each call gets a new file; nothing here deletes earlier ones.
               File file = File.createTempFile("snap-", ".jpg", dir);
               // The authority is the package name plus .fileprovider; if no provider matches it,
               // getUriForFile throws, the catch swallows it and uri stays null.
               uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (Throwable t) {
            }

            // A null uri means a step above threw, and then neither the holder nor the launcher is
            // touched.
            if (uri != null) {
               permission.setValue(uri);
               launcher.I(uri);
            }

            return unit;
      }
   }
}
