/*
 * Shows a small text label for a tab-style item. The string resource labelRes is resolved through
 * the composer and drawn at 11 sp, using ThemeValues.emphasized when selected is true and
 * ThemeValues.regular otherwise.
 */
package app.navigation;

import e2.Unit;

import H.TextComposable;

import J0.ThemeValues;

import K.Composer;

import L2.MediaTypeFactory;

import s2.ComposableContent;

import u2.AppComposables;

public final class BannerComposable implements ComposableContent {
    public final int labelRes;
    public final boolean selected;

    public BannerComposable(int labelRes, boolean selected) {
        this.labelRes = labelRes;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits of the flags equal 2 and the composer reports that it may skip,
        // the group is skipped and the text from the previous composition stays; in every other
        // case the label is emitted again.
        if ((((Number) flagsArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TextComposable.text(MediaTypeFactory.stringResource(labelRes, composer), null, 0L, AppComposables.sp(11), null,
                    selected ? ThemeValues.emphasized : ThemeValues.regular, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 3072, 0, 131030);
        }
        return Unit.INSTANCE;
    }
}
