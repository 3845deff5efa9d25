/*
 * Holds nine shared a_2 values, presetFour through presetTwelve, each made once at class
 * initialization from false, a fixed int and a content object.
 */
package app.contacts;

import y0.a_2;

public abstract class PresetOptionsExtra {
   public static final a_2 presetEight = new a_2(false, -1845226337, OptionContent.presetEight);
   public static final a_2 presetEleven = new a_2(false, -1722062135, OptionContent.presetEleven);
   public static final a_2 presetFive = new a_2(false, 1687027479, OptionContent.presetFive);
   public static final a_2 presetFour = new a_2(false, 1805379192, OptionContent.presetFour);
   /**
    * presetNine, presetSeven and presetTen take OptionRowContent content; the remaining six use
    * OptionContent.
    */
   public static final a_2 presetNine = new a_2(false, -280903294, OptionRowContent.presetNine);
   public static final a_2 presetSeven = new a_2(false, -868114224, OptionRowContent.presetSeven);
   public static final a_2 presetSix = new a_2(false, 994363687, OptionContent.presetSix);
   public static final a_2 presetTen = new a_2(false, -1563075580, OptionRowContent.presetTen);
   public static final a_2 presetTwelve = new a_2(false, 1931819018, OptionContent.presetTwelve);
}
