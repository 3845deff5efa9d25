/*
 * Delays one of several UI actions until invoke is called. kind picks the action, and first and
 * second supply what it works on. The actions are: opening a peer route; passing a string taken
 * from a QR payload, chat list item or contact to a one-argument callback; launching a QR-only
 * scan; or installing a downloaded update file. Each branch casts first and second directly, so
 * their runtime types must fit the chosen kind.
 */
package app.navigation;

import android.content.Context;
import android.net.Uri;

import app.ui.UpdateUiKt;

import c2.ScanOptions;

import app.inbox.QrPayload;

import C.ComposeHelpers;

import d.PermissionLauncher;

import e2.Unit;

import app.update.UpdateDownload;

import p1.NavController;

import s2.Callback;
import s2.Callback2;

import st.silentmode.hermes.inbox.db.ContactEntity;

import W2.ChatListItem;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public final class MiscAction implements Callback {
    public final int kind;
    public final Object first;
    public final Object second;

    public MiscAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // Uri.encode percent-escapes reserved characters, so a key containing a slash
                    // cannot split the route; "a/b" becomes "peer/a%2Fb".
                    String route = ComposeHelpers.concat("peer/", Uri.encode((String) second));
                    NavController.navigateDefault((NavController) this.first, route, null, 6);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String peerPubkeyHex = ((QrPayload) second).peerPubkeyHex;
                    ((Callback2) this.first).invoke(peerPubkeyHex);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    String id = ((ChatListItem) second).id;
                    ((Callback2) this.first).invoke(id);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    String pubkeyHex = ((ContactEntity) second).getPubkeyHex();
                    ((Callback2) this.first).invoke(pubkeyHex);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ScanOptions options = new ScanOptions();
                    // Limits the scanner to QR codes only.
                    options.desiredBarcodeFormats = Arrays.asList(new String[]{"QR_CODE"});
                    // The prompt is read from a string resource through the Context held in second
                    // and is added to the extras only when it is non-null. Beep is disabled and
                    // orientation is locked in either case.
                    String prompt = ((Context) second).getString(2131427746);
                    HashMap extras = options.moreExtras;
                    if (prompt != null) {
                        extras.put("PROMPT_MESSAGE", prompt);
                    }
                    extras.put("BEEP_ENABLED", Boolean.FALSE);
                    extras.put("SCAN_ORIENTATION_LOCKED", Boolean.TRUE);
                    ((PermissionLauncher) this.first).launch(options);
                    return Unit.INSTANCE;
                }
            // Every kind outside 0 to 4 lands here. In this branch first must be the Context and
            // second the UpdateDownload whose file is installed.
            default:
                {
                    File file = ((UpdateDownload) second).file;
                    UpdateUiKt.installApk((Context) this.first, file);
                    return Unit.INSTANCE;
                }
        }
    }
}
