/*
 * Draws one of thirty fixed pieces of content, chosen by variant, into the composer passed as the
 * first argument. invoke first lets the composer skip when that is allowed. Otherwise it either
 * shows a string resource as text through app.ui.style.H2_2.b, tinted with a HermesTheme color, or
 * shows a P0.f_2 vector with a string through n0.r0_2.a. Three of the vectors are built on first
 * use and kept in static fields, so later renders reuse them.
 */
package app.contacts;

import app.theme.HermesTheme;
import java.util.ArrayList;

public final class ScreenContentLambda3 implements v4.e_2 {
    /**
     * Selects the switch case in invoke. Values 0 to 28 each have their own case, and any other
     * value, including 29, falls to default.
     */
    public final int variant;

    /**
     * The switch in invoke decides what each instance draws, not the field name. For example,
     * helpIcon (variant 0) shows tinted text, and infoIcon (variant 29) reaches the default case.
     */
    public static final ScreenContentLambda3 helpIcon = new ScreenContentLambda3(0);
    public static final ScreenContentLambda3 arrowIcon = new ScreenContentLambda3(1);
    public static final ScreenContentLambda3 shareIcon = new ScreenContentLambda3(2);
    public static final ScreenContentLambda3 wifiIcon = new ScreenContentLambda3(3);
    public static final ScreenContentLambda3 pinIcon = new ScreenContentLambda3(4);
    public static final ScreenContentLambda3 scanQrButton = new ScreenContentLambda3(5);
    public static final ScreenContentLambda3 linkIcon = new ScreenContentLambda3(6);
    public static final ScreenContentLambda3 keyboardIcon = new ScreenContentLambda3(7);
    public static final ScreenContentLambda3 closeIcon = new ScreenContentLambda3(8);
    public static final ScreenContentLambda3 editIcon = new ScreenContentLambda3(9);
    public static final ScreenContentLambda3 deleteIcon = new ScreenContentLambda3(10);
    public static final ScreenContentLambda3 keyboardArrowDown = new ScreenContentLambda3(11);
    public static final ScreenContentLambda3 accountIcon = new ScreenContentLambda3(12);
    public static final ScreenContentLambda3 sentimentIcon = new ScreenContentLambda3(13);
    public static final ScreenContentLambda3 cameraIcon = new ScreenContentLambda3(14);
    public static final ScreenContentLambda3 searchIcon = new ScreenContentLambda3(15);
    public static final ScreenContentLambda3 menuIcon = new ScreenContentLambda3(16);
    public static final ScreenContentLambda3 attachFileIcon = new ScreenContentLambda3(17);
    public static final ScreenContentLambda3 homeIcon = new ScreenContentLambda3(18);
    public static final ScreenContentLambda3 lockIcon = new ScreenContentLambda3(19);
    public static final ScreenContentLambda3 starIcon = new ScreenContentLambda3(20);
    public static final ScreenContentLambda3 noteIcon = new ScreenContentLambda3(21);
    public static final ScreenContentLambda3 tuneIcon = new ScreenContentLambda3(22);
    public static final ScreenContentLambda3 listIcon = new ScreenContentLambda3(23);
    public static final ScreenContentLambda3 mailIcon = new ScreenContentLambda3(24);
    public static final ScreenContentLambda3 phoneIcon = new ScreenContentLambda3(25);
    public static final ScreenContentLambda3 printIcon = new ScreenContentLambda3(26);
    public static final ScreenContentLambda3 saveIcon = new ScreenContentLambda3(27);
    public static final ScreenContentLambda3 refreshIcon = new ScreenContentLambda3(28);
    public static final ScreenContentLambda3 infoIcon = new ScreenContentLambda3(29);

    public ScreenContentLambda3(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        q0.o_2 composer = (q0.o_2) obj;
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            composer.O();
            return h4.p_2.a;
        }
        switch (variant) {
            case 0: {
                // The text cases differ only in resource id and tint (getMut, getInk or getErr).
                // Every other argument to H2_2.b is identical, ending in 131066.
                String text = y.c_2.M(2131624239, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getMut(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 1: {
                String text = y.c_2.M(2131624142, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 2: {
                String text = y.c_2.M(2131624136, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 3: {
                String text = y.c_2.M(2131624138, composer);
                // Variants 3, 9 and 10 are the only ones tinted with getErr.
                app.ui.style.H2_2.b(text, null, HermesTheme.getErr(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 4: {
                String text = y.c_2.M(2131624262, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 5: {
                // This is the only case that passes a literal string instead of a y.c_2.M lookup.
                // Its trailing values are 48 and 4, where several other icon calls pass 0 and 4.
                n0.r0_2.a(B.e_2.D(), "Scan QR", null, HermesTheme.getMut(composer), composer, 48, 4);
                break;
            }
            case 6: {
                // No HermesTheme color is looked up here: the tint argument is 0L and the trailing
                // values are 0 and 12.
                n0.r0_2.a(N4.l_2.v(), y.c_2.M(2131624149, composer), null, 0L, composer, 0, 12);
                break;
            }
            case 7: {
                P0.f_2 icon = D4.i_2.x();
                String text = y.c_2.M(2131624381, composer);
                // Icon cases fetch a P0.f_2 from a helper call, look up the text with y.c_2.M and
                // pass both to n0.r0_2.a with a tint. A null third argument means no modifier is
                // given.
                n0.r0_2.a(icon, text, null, HermesTheme.getMut(composer), composer, 0, 4);
                break;
            }
            case 8: {
                String text = y.c_2.M(2131624110, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 9: {
                String text = y.c_2.M(2131624108, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getErr(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 10: {
                String text = y.c_2.M(2131624111, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getErr(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 11: {
                // Build the outlined icon once and cache it
                P0.f_2 icon = T0.c_2.e;
                // The vector is built only while the static T0.c_2.e is null. After the first
                // render of variant 11 the stored instance is reused, so edits to the node list
                // take effect only before that field is first set.
                if (icon == null) {
                    P0.e_2 builder = new P0.e_2("Outlined.KeyboardArrowDown", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    int fillType = P0.H_2.a;
                    J0.O_2 fill = new J0.O_2(J0.t_2.b);
                    ArrayList nodes = new ArrayList(32);
                    nodes.add(new P0.n_2(7.41f, 8.59f));
                    nodes.add(new P0.m_2(12.0f, 13.17f));
                    nodes.add(new P0.u_2(4.59f, -4.58f));
                    nodes.add(new P0.m_2(18.0f, 10.0f));
                    nodes.add(new P0.u_2(-6.0f, 6.0f));
                    nodes.add(new P0.u_2(-6.0f, -6.0f));
                    nodes.add(new P0.u_2(1.41f, -1.41f));
                    nodes.add(P0.j_2.c);
                    // The node list and fill go to P0.e_2.a, then builder.b() yields the vector.
                    P0.e_2.a(builder, nodes, fill);
                    icon = builder.b();
                    // The field is assigned only after builder.b() returns, so a build that throws
                    // leaves it null and the next render tries again.
                    T0.c_2.e = icon;
                }
                String text = y.c_2.M(2131624129, composer);
                // This passes a modifier made by layout.c_2.k from C0.n_2.a and 24, a 0L tint
                // instead of a theme color, and trailing values 384 and 8.
                n0.r0_2.a(icon, text, androidx.compose.foundation.layout.c_2.k(C0.n_2.a, 24), 0L, composer, 384, 8);
                break;
            }
            case 12: {
                P0.f_2 icon = a.b_2.G();
                String text = y.c_2.M(2131624072, composer);
                long tint = HermesTheme.getMut(composer);
                // Uses the same vector and string as variant 17, but tinted with getMut and given
                // a modifier built with 18. Variant 17 uses the fixed J0.t_2.c tint and no
                // modifier.
                n0.r0_2.a(icon, text, androidx.compose.foundation.layout.c_2.k(C0.n_2.a, 18), tint, composer, 384, 0);
                break;
            }
            case 13: {
                // Build the outlined icon once and cache it
                P0.f_2 icon = a.a_2.f_3;
                // Built only while a.a_2.f_3 is null, then cached there. Three node lists go to
                // P0.e_2.a in the order rightEye, leftEye, then the face path's list, each with
                // its own fill of the same J0.t_2.b color.
                if (icon == null) {
                    P0.e_2 builder = new P0.e_2("Outlined.SentimentSatisfied", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    int fillType = P0.H_2.a;
                    long fillColor = J0.t_2.b;
                    J0.O_2 rightEyeFill = new J0.O_2(fillColor);
                    ArrayList rightEye = new ArrayList(32);
                    rightEye.add(new P0.n_2(15.5f, 9.5f));
                    rightEye.add(new P0.v_2(-1.5f, 0.0f));
                    rightEye.add(new P0.r_2(1.5f, 1.5f, 0.0f, true, true, 3.0f, 0.0f));
                    rightEye.add(new P0.r_2(1.5f, 1.5f, 0.0f, true, true, -3.0f, 0.0f));
                    P0.e_2.a(builder, rightEye, rightEyeFill);
                    J0.O_2 leftEyeFill = new J0.O_2(fillColor);
                    ArrayList leftEye = new ArrayList(32);
                    leftEye.add(new P0.n_2(8.5f, 9.5f));
                    leftEye.add(new P0.v_2(-1.5f, 0.0f));
                    leftEye.add(new P0.r_2(1.5f, 1.5f, 0.0f, true, true, 3.0f, 0.0f));
                    leftEye.add(new P0.r_2(1.5f, 1.5f, 0.0f, true, true, -3.0f, 0.0f));
                    P0.e_2.a(builder, leftEye, leftEyeFill);
                    J0.O_2 faceFill = new J0.O_2(fillColor);
                    // The face path starts from f.d_2.d(12, 16). Its nodes are read from face.a
                    // only after every call below has added to it.
                    A.b0_2 face = f.d_2.d(12.0f, 16.0f);
                    face.f(-1.48f, 0.0f, -2.75f, -0.81f, -3.45f, -2.0f);
                    face.j(6.88f, 14.0f);
                    face.f(0.8f, 2.05f, 2.79f, 3.5f, 5.12f, 3.5f);
                    face.o(4.32f, -1.45f, 5.12f, -3.5f);
                    face.i(-1.67f);
                    face.f(-0.7f, 1.19f, -1.97f, 2.0f, -3.45f, 2.0f);
                    face.c();
                    face.l(11.99f, 2.0f);
                    face.e(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                    face.o(4.47f, 10.0f, 9.99f, 10.0f);
                    face.e(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f);
                    face.n(17.52f, 2.0f, 11.99f, 2.0f);
                    face.c();
                    face.l(12.0f, 20.0f);
                    face.f(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f);
                    face.o(3.58f, -8.0f, 8.0f, -8.0f);
                    face.o(8.0f, 3.58f, 8.0f, 8.0f);
                    face.o(-3.58f, 8.0f, -8.0f, 8.0f);
                    face.c();
                    P0.e_2.a(builder, face.a, faceFill);
                    icon = builder.b();
                    // As in variant 11, the field is set only after builder.b() succeeds.
                    a.a_2.f_3 = icon;
                }
                String text = y.c_2.M(2131624092, composer);
                n0.r0_2.a(icon, text, null, HermesTheme.getMut(composer), composer, 0, 4);
                break;
            }
            case 14: {
                String text = y.c_2.M(2131624107, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getMut(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 15: {
                P0.f_2 icon = C.i_2.y();
                String text = y.c_2.M(2131624078, composer);
                n0.r0_2.a(icon, text, null, HermesTheme.getMut(composer), composer, 0, 4);
                break;
            }
            case 16: {
                // Build the outlined icon once and cache it
                P0.f_2 icon = U2.a_2.d;
                // Built only while U2.a_2.d is null, then cached. The nodes come from a fresh
                // A.b0_2(2), whose list path.a is passed to P0.e_2.a once the path is complete.
                if (icon == null) {
                    P0.e_2 builder = new P0.e_2("Outlined.AttachFile", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    int fillType = P0.H_2.a;
                    J0.O_2 fill = new J0.O_2(J0.t_2.b);
                    A.b0_2 path = new A.b0_2(2);
                    path.l(16.5f, 6.0f);
                    path.r(11.5f);
                    path.f(0.0f, 2.21f, -1.79f, 4.0f, -4.0f, 4.0f);
                    path.o(-4.0f, -1.79f, -4.0f, -4.0f);
                    path.q(5.0f);
                    path.f(0.0f, -1.38f, 1.12f, -2.5f, 2.5f, -2.5f);
                    path.o(2.5f, 1.12f, 2.5f, 2.5f);
                    path.r(10.5f);
                    path.f(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f);
                    path.o(-1.0f, -0.45f, -1.0f, -1.0f);
                    path.q(6.0f);
                    path.h(10.0f);
                    path.r(9.5f);
                    path.f(0.0f, 1.38f, 1.12f, 2.5f, 2.5f, 2.5f);
                    path.o(2.5f, -1.12f, 2.5f, -2.5f);
                    path.q(5.0f);
                    path.f(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f);
                    path.n(7.0f, 2.79f, 7.0f, 5.0f);
                    path.r(12.5f);
                    path.f(0.0f, 3.04f, 2.46f, 5.5f, 5.5f, 5.5f);
                    path.o(5.5f, -2.46f, 5.5f, -5.5f);
                    path.q(6.0f);
                    path.i(-1.5f);
                    path.c();
                    P0.e_2.a(builder, path.a, fill);
                    icon = builder.b();
                    // Stored only after builder.b() returns, so a failed build is retried on the
                    // next render.
                    U2.a_2.d = icon;
                }
                String text = y.c_2.M(2131624074, composer);
                long tint = HermesTheme.getMut(composer);
                // The modifier comes from androidx.compose.ui.graphics.a_2.b applied to C0.n_2.a,
                // with -45.0f among its arguments. The tint is getMut and the trailing values are
                // 0 and 0.
                n0.r0_2.a(icon, text, androidx.compose.ui.graphics.a_2.b(C0.n_2.a, 0.0f, 0.0f, -45.0f, null, false, 130815), tint, composer, 0, 0);
                break;
            }
            case 17: {
                P0.f_2 icon = a.b_2.G();
                String text = y.c_2.M(2131624072, composer);
                // The tint here is the fixed J0.t_2.c instead of a HermesTheme color, with
                // trailing values 3072 and 4.
                n0.r0_2.a(icon, text, null, J0.t_2.c, composer, 3072, 4);
                break;
            }
            case 18: {
                P0.f_2 icon = B.e_2.x();
                String text = y.c_2.M(2131624077, composer);
                n0.r0_2.a(icon, text, null, HermesTheme.getMut(composer), composer, 0, 4);
                break;
            }
            case 19: {
                // Same string as variant 9, but tinted with getInk rather than getErr. Variant 20
                // repeats variant 8 exactly, and variant 22 repeats variant 10 with getInk in
                // place of getErr.
                String text = y.c_2.M(2131624108, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 20: {
                String text = y.c_2.M(2131624110, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 21: {
                String text = y.c_2.M(2131624080, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getMut(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 22: {
                String text = y.c_2.M(2131624111, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 23: {
                P0.f_2 icon = N4.d_2.D();
                String text = y.c_2.M(2131624134, composer);
                n0.r0_2.a(icon, text, null, HermesTheme.getMut(composer), composer, 0, 4);
                break;
            }
            case 24: {
                String text = y.c_2.M(2131624101, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 25: {
                String text = y.c_2.M(2131624438, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getMut(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 26: {
                String text = y.c_2.M(2131624095, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 27: {
                String text = y.c_2.M(2131624093, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getMut(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
            case 28: {
                P0.f_2 icon = B.e_2.C();
                String text = y.c_2.M(2131624109, composer);
                n0.r0_2.a(icon, text, null, HermesTheme.getMut(composer), composer, 0, 4);
                break;
            }
            default: {
                // Reached by variant 29 and by any variant outside 0 to 28. It shows the resource
                // text tinted with getInk.
                String text = y.c_2.M(2131624124, composer);
                app.ui.style.H2_2.b(text, null, HermesTheme.getInk(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
                break;
            }
        }
        // Every path, including the early skip, returns the same h4.p_2.a value.
        return h4.p_2.a;
    }
}
