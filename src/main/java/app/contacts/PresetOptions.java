/*
 * Holds three shared a_2 values built from false, a fixed int and content from OptionContent or
 * OptionRowContent.
 */
package app.contacts;

import y0.a_2;

public abstract class PresetOptions {
   public static final a_2 presetOne = new a_2(false, -1045868176, OptionContent.presetOne);
   public static final a_2 presetThree = new a_2(false, -1669030668, OptionRowContent.presetThree);
   public static final a_2 presetTwo = new a_2(false, 1382226919, OptionRowContent.presetTwo);
}
