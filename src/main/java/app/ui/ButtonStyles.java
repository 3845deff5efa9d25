/*
 * Holds six shared S.a_2 instances, each built once at class load from false, a fixed int and a
 * content object. The first two take an IconContentSlot instance and the rest take ThemeTextRole
 * values.
 */
package app.ui;

public abstract class ButtonStyles {
    public static final S.a_2 buttonPrimary = new S.a_2(false, 1905472438, IconContentSlot.defaultInstance);
    public static final S.a_2 buttonSecondary = new S.a_2(false, -647086763, IconContentSlot.alternateInstance);
    public static final S.a_2 buttonText = new S.a_2(false, -1258011774, ThemeTextRole.buttonText);
    public static final S.a_2 buttonIcon = new S.a_2(false, -1111076935, ThemeTextRole.buttonIcon);
    public static final S.a_2 buttonDanger = new S.a_2(false, 107202682, ThemeTextRole.buttonDanger);
    public static final S.a_2 buttonDisabled = new S.a_2(false, 1913813263, ThemeTextRole.buttonDisabled);
}
