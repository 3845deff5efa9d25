/*
 * Holds 21 shared a_2 values, defaultOption1 through defaultOption21, each built from false, a
 * fixed int and one content object taken from OptionContent or OptionRowContent. They are created
 * once when the class is first initialized and then read directly by callers; the class is
 * abstract and has no members beyond these fields, so it is never instantiated. The number in a
 * field's name matches the number in the content field it wraps.
 */
package app.contacts;

import y0.a_2;

public abstract class DefaultOptions {
   public static final a_2 defaultOption1 = new a_2(false, 637447080, OptionContent.defaultOption1);
   public static final a_2 defaultOption2 = new a_2(false, 1960085865, OptionContent.defaultOption2);
   public static final a_2 defaultOption3 = new a_2(false, 631920981, OptionContent.defaultOption3);
   public static final a_2 defaultOption4 = new a_2(false, -1056328883, OptionContent.defaultOption4);
   public static final a_2 defaultOption5 = new a_2(false, 1624452309, OptionContent.defaultOption5);
   public static final a_2 defaultOption6 = new a_2(false, -166002292, OptionContent.defaultOption6);
   public static final a_2 defaultOption7 = new a_2(false, 1560777586, OptionContent.defaultOption7);
   public static final a_2 defaultOption8 = new a_2(false, 932087771, OptionContent.defaultOption8);
   public static final a_2 defaultOption9 = new a_2(false, -250792001, OptionContent.defaultOption9);
   public static final a_2 defaultOption10 = new a_2(false, 205469096, OptionContent.defaultOption10);
   public static final a_2 defaultOption11 = new a_2(false, -1676104088, OptionContent.defaultOption11);
   public static final a_2 defaultOption12 = new a_2(false, 1972369346, OptionContent.defaultOption12);
   /**
    * Entries 13, 14, 17, 18 and 21 draw their content from OptionRowContent; the other sixteen use
    * OptionContent.
    */
   public static final a_2 defaultOption13 = new a_2(false, 1330395358, OptionRowContent.defaultOption13);
   public static final a_2 defaultOption14 = new a_2(false, -394212964, OptionRowContent.defaultOption14);
   public static final a_2 defaultOption15 = new a_2(false, 377059063, OptionContent.defaultOption15);
   public static final a_2 defaultOption16 = new a_2(false, 1536319879, OptionContent.defaultOption16);
   public static final a_2 defaultOption17 = new a_2(false, -495383595, OptionRowContent.defaultOption17);
   public static final a_2 defaultOption18 = new a_2(false, 13395219, OptionRowContent.defaultOption18);
   public static final a_2 defaultOption19 = new a_2(false, -1823529042, OptionContent.defaultOption19);
   public static final a_2 defaultOption20 = new a_2(false, -170414530, OptionContent.defaultOption20);
   /**
    * Because all fields are static final, reordering them only changes initialization order, not
    * the values any caller sees.
    */
   public static final a_2 defaultOption21 = new a_2(false, -1773615429, OptionRowContent.defaultOption21);
}
