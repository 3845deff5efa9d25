/*
 * Draws one line of muted 12 sp subtitle text for a PhoneMatch, with the content chosen by kind.
 * Kind 0 joins the phone number and the formatted npub through AppLog.join, and kind 1 shows the
 * npub alone. Any other value concatenates phone and npub directly and uses the alternate font
 * family. Each branch keeps its previous output when the change flags report no change and the
 * composer allows skipping.
 */
package app.contacts;

import app.bns.PhoneMatch;
import app.theme.HermesTheme;
import app.ui.style.MaterialText;
import base.UnitValue;
import hermes.core.HermesUtilsKt;
import text.FontFamilies;
import runtime.Composer;
import units.TextUnits;
import functions.Function2;
import util.AppLog;

public final class SubtitleContent implements Function2 {

    /**
     * The kind of subtitle to render (0, 1, or anything else).
     */
    public final int kind;

    public final PhoneMatch line;

    /**
     * The constructor takes the match first and the kind second.
     */
    public SubtitleContent(PhoneMatch line, int i) {
        this.kind = i;
        this.line = line;
    }

    /**
     * Invokes the function with the specified arguments.
     */
    @Override
    public Object invoke(Object o, Object p2) {
        // kind is fixed at construction, so one instance always renders the same branch.
        switch (this.kind) {
            case 0: {
                final Composer composer;

                composer = (Composer) o;
                // When the low two bits of p2 are 2 and skipping is allowed, nothing is redrawn.
                if ((((Number) p2).intValue() & 0x3) != 0x2 || !composer.getSkipping()) {
                    // Uses the same "  ·  " separator as the default branch, but joins through
                    // AppLog.join instead of string concatenation and keeps the default font.
                    MaterialText.Text(
                            AppLog.join(this.line.phoneE164, "  ·  ", HermesUtilsKt.formatNpub(this.line.pubkeyHex)),
                            null,
                            HermesTheme.getMut(composer),
                            TextUnits.sp(12),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            1,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            3072,
                            122866);
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                final Composer composer;

                composer = (Composer) o;
                if ((((Number) p2).intValue() & 0x3) != 0x2 || !composer.getSkipping()) {
                    // Only the npub derived from pubkeyHex is shown; phoneE164 is not read in this
                    // branch.
                    MaterialText.Text(
                            HermesUtilsKt.formatNpub(this.line.pubkeyHex),
                            null,
                            HermesTheme.getMut(composer),
                            TextUnits.sp(12),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            1,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            3072,
                            122866);
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            default: {
                final Composer composer;

                composer = (Composer) o;
                if ((((Number) p2).intValue() & 0x3) != 0x2 || !composer.getSkipping()) {
                    final String npub;

                    // The npub is formatted once into a local before building the concatenated
                    // text.
                    npub = HermesUtilsKt.formatNpub(this.line.pubkeyHex);
                    // Plain concatenation turns a null phoneE164 into the text "null", e.g. "null
                    // ·  " followed by the npub; this branch also passes FontFamilies.alternate as
                    // the font family.
                    MaterialText.Text(
                            this.line.phoneE164 + "  ·  " + npub,
                            null,
                            HermesTheme.getMut(composer),
                            TextUnits.sp(12),
                            null,
                            null,
                            FontFamilies.alternate,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            0,
                            130994);
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
