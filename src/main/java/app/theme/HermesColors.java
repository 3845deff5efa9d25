package app.theme;

import graphics.ColorOps;

import strings.MessageBuilder;

import support.CodegenHelpers;

/** The full set of brand color tokens for one palette (dark or light). */
public final class HermesColors {
    /**
     * The field declarations, constructor, equals, hashCode and toString all list the same sixteen
     * colors in the same order; a new token must be added in all five places.
     */
    public final long background, panel, panel2, panel3, line, line2, ink, mut, dim;
    public final long sky, skySoft, skyDeep, warn, ok, err, callChip;
    public final boolean isDark;

    /**
     * Every color parameter is a long, so arguments given in the wrong position compile without
     * error and silently swap tokens.
     */
    public HermesColors(long background, long panel, long panel2, long panel3, long line, long line2, long ink, long mut, long dim, long sky, long skySoft,
                        long skyDeep, long warn, long ok, long err, long callChip, boolean isDark) {
        this.background = background;
        this.panel = panel;
        this.panel2 = panel2;
        this.panel3 = panel3;
        this.line = line;
        this.line2 = line2;
        this.ink = ink;
        this.mut = mut;
        this.dim = dim;
        this.sky = sky;
        this.skySoft = skySoft;
        this.skyDeep = skyDeep;
        this.warn = warn;
        this.ok = ok;
        this.err = err;
        this.callChip = callChip;
        this.isDark = isDark;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Also returns false for null, since instanceof is false for null.
        if (!(other instanceof HermesColors)) return false;

        HermesColors that = (HermesColors) other;
        // Colors are compared with ColorOps.same rather than ==; the first differing field ends
        // the check.
        if (!ColorOps.same(this.background, that.background)) return false;
        if (!ColorOps.same(this.panel, that.panel)) return false;
        if (!ColorOps.same(this.panel2, that.panel2)) return false;
        if (!ColorOps.same(this.panel3, that.panel3)) return false;
        if (!ColorOps.same(this.line, that.line)) return false;
        if (!ColorOps.same(this.line2, that.line2)) return false;
        if (!ColorOps.same(this.ink, that.ink)) return false;
        if (!ColorOps.same(this.mut, that.mut)) return false;
        if (!ColorOps.same(this.dim, that.dim)) return false;
        if (!ColorOps.same(this.sky, that.sky)) return false;
        if (!ColorOps.same(this.skySoft, that.skySoft)) return false;
        if (!ColorOps.same(this.skyDeep, that.skyDeep)) return false;
        if (!ColorOps.same(this.warn, that.warn)) return false;
        if (!ColorOps.same(this.ok, that.ok)) return false;
        if (!ColorOps.same(this.err, that.err)) return false;
        if (!ColorOps.same(this.callChip, that.callChip)) return false;
        // isDark takes part, so two palettes with identical colors but opposite isDark are not
        // equal.
        return this.isDark == that.isDark;
    }

    @Override
    public final int hashCode() {
        int hashSeed = ColorOps.hashSeed;
        // The result starts as Long.hashCode(background) times 31. Each mixHash call then folds in
        // one more color with 31 as its multiplier argument, and isDark is added last with no
        // multiplier.
        int result = Long.hashCode(this.background) * 31;
        result = CodegenHelpers.mixHash(result, 31, this.panel);
        result = CodegenHelpers.mixHash(result, 31, this.panel2);
        result = CodegenHelpers.mixHash(result, 31, this.panel3);
        result = CodegenHelpers.mixHash(result, 31, this.line);
        result = CodegenHelpers.mixHash(result, 31, this.line2);
        result = CodegenHelpers.mixHash(result, 31, this.ink);
        result = CodegenHelpers.mixHash(result, 31, this.mut);
        result = CodegenHelpers.mixHash(result, 31, this.dim);
        result = CodegenHelpers.mixHash(result, 31, this.sky);
        result = CodegenHelpers.mixHash(result, 31, this.skySoft);
        result = CodegenHelpers.mixHash(result, 31, this.skyDeep);
        result = CodegenHelpers.mixHash(result, 31, this.warn);
        result = CodegenHelpers.mixHash(result, 31, this.ok);
        result = CodegenHelpers.mixHash(result, 31, this.err);
        result = CodegenHelpers.mixHash(result, 31, this.callChip);
        return Boolean.hashCode(this.isDark) + result;
    }

    @Override
    public final String toString() {
        String bgText = ColorOps.describe(this.background);
        String panelText = ColorOps.describe(this.panel);
        String panel2Text = ColorOps.describe(this.panel2);
        String panel3Text = ColorOps.describe(this.panel3);
        String lineText = ColorOps.describe(this.line);
        String line2Text = ColorOps.describe(this.line2);
        String inkText = ColorOps.describe(this.ink);
        String mutText = ColorOps.describe(this.mut);
        String dimText = ColorOps.describe(this.dim);
        String skyText = ColorOps.describe(this.sky);
        String skySoftText = ColorOps.describe(this.skySoft);
        String skyDeepText = ColorOps.describe(this.skyDeep);
        String warnText = ColorOps.describe(this.warn);
        String okText = ColorOps.describe(this.ok);
        String errText = ColorOps.describe(this.err);
        String callChipText = ColorOps.describe(this.callChip);
        // Each appendAll call ends with the next field's label, so the following call starts with
        // that field's text; the background field is labelled bg.
        StringBuilder builder = MessageBuilder.start("HermesColors(bg=", bgText, ", panel=", panelText, ", panel2=");
        CodegenHelpers.appendAll(builder, panel2Text, ", panel3=", panel3Text, ", line=");
        CodegenHelpers.appendAll(builder, lineText, ", line2=", line2Text, ", ink=");
        CodegenHelpers.appendAll(builder, inkText, ", mut=", mutText, ", dim=");
        CodegenHelpers.appendAll(builder, dimText, ", sky=", skyText, ", skySoft=");
        CodegenHelpers.appendAll(builder, skySoftText, ", skyDeep=", skyDeepText, ", warn=");
        CodegenHelpers.appendAll(builder, warnText, ", ok=", okText, ", err=");
        CodegenHelpers.appendAll(builder, errText, ", callChip=", callChipText, ", isDark=");
        return builder.append(this.isDark).append(")").toString();
    }
}
