package app.theme;

import app.bns.LocalKey;

import graphics.ColorFactory;

import runtime.ComposerHandle;
import runtime.EmptyMarker;
import runtime.ProvidedLocal;

/**
 * Design tokens: a dark and a light palette, plus accessors that read single colors of the
 * active palette through the composer.
 */
public abstract class HermesTheme {

    /** The active palette. */
    public static final ProvidedLocal colorsLocal = new ProvidedLocal(EmptyMarker.instance, new LocalKey(23));

    /**
     * Each getter resolves colorsLocal through the given composer and reads one field, so it
     * returns the token from whichever palette is provided at that point, dark or light.
     */
    public static final long getBackground(ComposerHandle composer) {
        // The cast throws ClassCastException if the resolved value is not a HermesColors;
        // colorsLocal is created with EmptyMarker.instance, not a palette, as its first argument.
        return ((HermesColors) composer.resolve(colorsLocal)).background;
    }

    public static final long getPanel(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).panel;
    }

    public static final long getPanel2(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).panel2;
    }

    public static final long getLine(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).line;
    }

    public static final long getInk(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).ink;
    }

    public static final long getMut(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).mut;
    }

    public static final long getSky(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).sky;
    }

    public static final long getSkyDeep(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).skyDeep;
    }

    public static final long getWarn(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).warn;
    }

    public static final long getOk(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).ok;
    }

    /**
     * panel3, line2, dim, skySoft and callChip have no getter here; read them from the resolved
     * HermesColors directly. darkColors and lightColors pass sixteen longs by position in
     * constructor order, so a swapped pair still compiles; each trailing comment names its token,
     * and the final boolean sets isDark.
     */
    public static final long getErr(ComposerHandle composer) {
        return ((HermesColors) composer.resolve(colorsLocal)).err;
    }

    /** Dark palette. */
    public static final HermesColors darkColors = new HermesColors(
            ColorFactory.fromLong(4278914580L),     // bg
            ColorFactory.fromLong(4279507492L),     // panel
            ColorFactory.fromLong(4279771180L),     // panel2
            ColorFactory.fromLong(4280100404L),     // panel3
            ColorFactory.fromInt(402653183),        // line
            ColorFactory.fromInt(620756991),        // line2
            ColorFactory.fromLong(4293389041L),     // ink
            ColorFactory.fromLong(4287338665L),     // mut
            ColorFactory.fromLong(4284376696L),     // dim
            ColorFactory.fromLong(4281908728L),     // sky
            ColorFactory.fromLong(4284524026L),     // skySoft
            ColorFactory.fromLong(4279150057L),     // skyDeep
            ColorFactory.fromLong(4294952799L),     // warn
            ColorFactory.fromLong(4283421093L),     // ok
            ColorFactory.fromLong(4294342282L),     // err
            ColorFactory.fromLong(4279445823L),     // callChip
            true
    );

    /** Light palette. */
    public static final HermesColors lightColors = new HermesColors(
            ColorFactory.fromLong(4294309883L),     // bg
            ColorFactory.fromLong(4294967295L),     // panel
            ColorFactory.fromLong(4293849848L),     // panel2
            ColorFactory.fromLong(4292995056L),     // panel3
            ColorFactory.fromInt(436207616),        // line
            ColorFactory.fromInt(855638016),        // line2
            ColorFactory.fromLong(4278914580L),     // ink
            ColorFactory.fromLong(4284114038L),     // mut
            ColorFactory.fromLong(4287338665L),     // dim
            ColorFactory.fromLong(4278355143L),     // sky
            ColorFactory.fromLong(4284524026L),     // skySoft
            ColorFactory.fromLong(4278413729L),     // skyDeep
            ColorFactory.fromLong(4291394053L),     // warn
            ColorFactory.fromLong(4279212651L),     // ok
            ColorFactory.fromLong(4290782519L),     // err
            ColorFactory.fromLong(4292734458L),     // callChip
            false
    );
}
