/*
 * Holds nine shared a_2 values, toggleOne through toggleNine, each made once at class
 * initialization from false, a fixed int and a content object.
 */
package app.contacts;

import y0.a_2;

public abstract class ToggleOptions {
   public static final a_2 toggleEight = new a_2(false, -764672876, OptionContent.toggleEight);
   /**
    * toggleFive, toggleSix and toggleTwo take OptionRowContent content; the other six use
    * OptionContent.
    */
   public static final a_2 toggleFive = new a_2(false, -1326103516, OptionRowContent.toggleFive);
   public static final a_2 toggleFour = new a_2(false, 522460867, OptionContent.toggleFour);
   public static final a_2 toggleNine = new a_2(false, -1587268661, OptionContent.toggleNine);
   public static final a_2 toggleOne = new a_2(false, -1724098383, OptionContent.toggleOne);
   public static final a_2 toggleSeven = new a_2(false, 150999403, OptionContent.toggleSeven);
   public static final a_2 toggleSix = new a_2(false, 120477350, OptionRowContent.toggleSix);
   public static final a_2 toggleThree = new a_2(false, 329529666, OptionContent.toggleThree);
   public static final a_2 toggleTwo = new a_2(false, -494352837, OptionRowContent.toggleTwo);
}
