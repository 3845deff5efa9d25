package app.theme;

import font.FontFamilies;
import font.Weights;

import material.TypeScale;

import text.TextStyleSpec;

import unit.TextUnits;

/** The app's shared type scale. */
public abstract class HermesTextStyles {

    /**
     * TypeScale takes these nine TextStyleSpec entries by position, so reordering them changes
     * which slot gets which style. All use FontFamilies.defaultFamily; the three with a null
     * weight pass a non-zero sp value where the others pass 0L.
     */
    public static final TypeScale textStyles = new TypeScale(
            new TextStyleSpec(0L, TextUnits.sp(44), Weights.semiBold, FontFamilies.defaultFamily, TextUnits.em(0.4), 0, 0L, 16777049),
            new TextStyleSpec(0L, TextUnits.sp(36), Weights.semiBold, FontFamilies.defaultFamily, TextUnits.em(0.4), 0, 0L, 16777049),
            new TextStyleSpec(0L, TextUnits.sp(24), Weights.semiBold, FontFamilies.defaultFamily, 0L, 0, 0L, 16777177),
            new TextStyleSpec(0L, TextUnits.sp(20), Weights.semiBold, FontFamilies.defaultFamily, 0L, 0, 0L, 16777177),
            new TextStyleSpec(0L, TextUnits.sp(16), Weights.medium, FontFamilies.defaultFamily, 0L, 0, 0L, 16777177),
            new TextStyleSpec(0L, TextUnits.sp(16), null, FontFamilies.defaultFamily, 0L, 0, TextUnits.sp(24), 16646109),
            new TextStyleSpec(0L, TextUnits.sp(14), null, FontFamilies.defaultFamily, 0L, 0, TextUnits.sp(20), 16646109),
            new TextStyleSpec(0L, TextUnits.sp(12), null, FontFamilies.defaultFamily, 0L, 0, TextUnits.sp(16), 16646109),
            new TextStyleSpec(0L, TextUnits.sp(14), Weights.medium, FontFamilies.defaultFamily, 0L, 0, 0L, 16777177),
            24876
    );
}
