/*
 * Builds one of four share or copy actions from a context and two strings and runs it by kind when
 * invoked. Kinds 0 and 3 start a plain-text SEND chooser, kind 1 copies to the clipboard and shows
 * a short toast, and kind 2 delegates to ListsKt.shareLink. The three-argument constructor always
 * produces kind 3, while the four-argument one takes the kind from its caller.
 */
package app.actions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;
import app.lists.ListsKt;
import app.util.AppLog;
import h4.p_2;

/**
 * Share and copy actions for an identity or a contact; the kind selects the action.
 */
public final class ShareAction implements v4.a_2 {
   public final Context context;
   public final String value;
   public final String label;
   public final int kind;

   public ShareAction(final String value, final Context context, final String label) {
      this.kind = 3;
      this.value = value;
      this.context = context;
      this.label = label;
   }

   /**
    * Stores the label argument in value and the text argument in label. Case 0 therefore treats
    * the constructor's label as a display name and its text as the shared body.
    */
   public ShareAction(final Context context, final String label, final String text, final int $mode) {
      this.kind = $mode;
      this.context = context;
      this.value = label;
      this.label = text;
   }

   @Override
   public Object invoke() {
      switch (kind) {
         case 0 -> {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            String name = value;
            // A blank name falls back to the generic subject
            if (name == null || D4.h_2.n0(name)) {
               name = null;
            }
            // A usable name is joined into the subject with AppLog.join; otherwise the fixed
            // subject string is used.
            intent.putExtra("android.intent.extra.SUBJECT",
                  name != null ? AppLog.join("Add ", name, " on Hermes") : "Add me on Hermes");
            intent.putExtra("android.intent.extra.TEXT", label);
            Intent chooser = Intent.createChooser(intent, "Share identity");
            context.startActivity(chooser);
            return p_2.a;
         }
         case 1 -> {
            // Copies value when it is non-null and label otherwise. With no clipboard service the
            // copy is skipped but the toast still shows; 0 is the short toast length.
            ClipboardManager cm = context.getSystemService(ClipboardManager.class);
            String copied = label;
            if (value != null) {
               copied = value;
            }

            if (cm != null) {
               ClipData clip = ClipData.newPlainText("npub", copied);
               cm.setPrimaryClip(clip);
            }

            Toast.makeText(context, "Copied npub", 0).show();
            return p_2.a;
         }
         case 2 -> {
            ListsKt.shareLink(context, value, label);
            return p_2.a;
         }
         default -> {
            // Does nothing when value is null; otherwise puts label into the subject and value,
            // after the scheme prefix, into the text.
            String npub = value;
            if (npub != null) {
               Intent intent = new Intent("android.intent.action.SEND");
               intent.setType("text/plain");
               intent.putExtra("android.intent.extra.SUBJECT", "Add " + label + " on Hermes");
               intent.putExtra("android.intent.extra.TEXT", "nostr:".concat(npub));
               Intent chooser = Intent.createChooser(intent, "Share contact");
               context.startActivity(chooser);
            }

            return p_2.a;
         }
      }
   }
}
