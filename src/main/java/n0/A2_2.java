/*
 * Provides a shared instance, four float constants and helpers for one styled component. c()
 * builds a v2_2 of defaults from color-scheme roles once per L_2, caches it in that scheme's V
 * field, and returns a copy that takes seven caller colors with J0.t_2.g elsewhere. a() picks a
 * container color from four v2_2 fields by enabled, pressed and a state read from
 * interactionSource, then passes modifiers built from it to Y.q_2.a. b() fills padding and
 * container defaults and forwards everything to app.flowutil.U_2.a. Both a() and b() build change
 * masks from $changed, skip their body when the masks allow, and store an object holding all
 * arguments in composer.t()'s result.
 */
package n0;

public final class A2_2 {
    /**
     * a() and b() are instance methods, and each feeds this instance to composer.f(this) in its
     * last change slot.
     */
    public static final A2_2 a = new A2_2();
    public static final float b = 56;
    public static final float c = 280;
    public static final float d = 1;
    public static final float e = 2;

    public static v2_2 c(long focusedTextColor, long unfocusedTextColor, long focusedContainerColor,
            long unfocusedContainerColor, long cursorColor, long focusedIndicatorColor, long unfocusedIndicatorColor,
            q0.o_2 composer) {
        // Every slot of the copy that the caller does not supply gets this value, and the eleventh
        // argument of the copy is null.
        long unspecified = J0.t_2.g;
        L_2 scheme = (L_2) composer.k(N_2.a);
        // cached default colors, built once per color scheme
        v2_2 defaults = scheme.V;
        composer.U(27085453);
        // The large constructor runs only while scheme.V is null. Once the result is stored, later
        // calls with the same L_2 skip the constructor, and the composer.k(j0.U_2.a) value inside
        // it is read only at that first build.
        if (defaults == null) {
            defaults = new v2_2(N_2.c(scheme, 18), N_2.c(scheme, 18), J0.t_2.b(0.38F, N_2.c(scheme, 18)),
                    N_2.c(scheme, 18), N_2.c(scheme, 39), N_2.c(scheme, 39), N_2.c(scheme, 39), N_2.c(scheme, 39),
                    N_2.c(scheme, 26), N_2.c(scheme, 2), (j0.T_2) composer.k(j0.U_2.a), N_2.c(scheme, 26),
                    N_2.c(scheme, 19), J0.t_2.b(0.38F, N_2.c(scheme, 18)), N_2.c(scheme, 2), N_2.c(scheme, 19),
                    N_2.c(scheme, 19), J0.t_2.b(0.38F, N_2.c(scheme, 18)), N_2.c(scheme, 19), N_2.c(scheme, 19),
                    N_2.c(scheme, 19), J0.t_2.b(0.38F, N_2.c(scheme, 18)), N_2.c(scheme, 2), N_2.c(scheme, 26),
                    N_2.c(scheme, 19), J0.t_2.b(0.38F, N_2.c(scheme, 18)), N_2.c(scheme, 2), N_2.c(scheme, 19),
                    N_2.c(scheme, 19), J0.t_2.b(0.38F, N_2.c(scheme, 18)), N_2.c(scheme, 19), N_2.c(scheme, 19),
                    N_2.c(scheme, 19), J0.t_2.b(0.38F, N_2.c(scheme, 18)), N_2.c(scheme, 2), N_2.c(scheme, 19),
                    N_2.c(scheme, 19), J0.t_2.b(0.38F, N_2.c(scheme, 19)), N_2.c(scheme, 19), N_2.c(scheme, 19),
                    N_2.c(scheme, 19), J0.t_2.b(0.38F, N_2.c(scheme, 19)), N_2.c(scheme, 19));
            scheme.V = defaults;
        }
        composer.p(false);
        // The caller supplies only seven colors: focused and unfocused text, focused and unfocused
        // container, cursor, and focused and unfocused indicator.
        return defaults.a(focusedTextColor, unfocusedTextColor, unspecified, unspecified, focusedContainerColor,
                unfocusedContainerColor, unspecified, unspecified, cursorColor, unspecified, null,
                focusedIndicatorColor, unfocusedIndicatorColor,
                unspecified, unspecified, unspecified, unspecified, unspecified,
                unspecified, unspecified, unspecified, unspecified, unspecified,
                unspecified, unspecified, unspecified, unspecified, unspecified,
                unspecified, unspecified, unspecified, unspecified, unspecified,
                unspecified, unspecified, unspecified, unspecified, unspecified,
                unspecified, unspecified, unspecified, unspecified, unspecified);
    }

    /**
     * Puts U_2.b in the first and third places, U_2.d in the second, and zero in the fourth.
     */
    public static Y.Q_2 d() {
        float horizontal = app.flowutil.U_2.b;
        float top = app.flowutil.U_2.d;
        return new Y.Q_2(horizontal, top, horizontal, 0);
    }

    public final void a(boolean enabled, boolean pressed, X.k_2 interactionSource, C0.q_2 modifier, v2_2 colors,
            J0.M_2 shape, float borderThickness, float rippleSize, q0.o_2 composer, int $changed) {
        composer.W(-818661242);
        int $dirty;
        // Each argument has a slot in $changed, tested with 6, 48, 384 and so on, each mask eight
        // times the last. When the caller leaves a slot at zero, the composer is asked, and the
        // slot gets the higher of its two bits on true and the lower on false; for example,
        // pressed gets 32 or 16.
        if (($changed & 6) == 0) {
            $dirty = (composer.g(enabled) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= composer.g(pressed) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= composer.f(interactionSource) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= composer.f(modifier) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {
            $dirty |= composer.f(colors) ? 16384 : 8192;
        }
        if (($changed & 196608) == 0) {
            $dirty |= composer.f(shape) ? 131072 : 65536;
        }
        if (($changed & 1572864) == 0) {
            $dirty |= composer.c(borderThickness) ? 1048576 : 524288;
        }
        if (($changed & 12582912) == 0) {
            $dirty |= composer.c(rippleSize) ? 8388608 : 4194304;
        }
        if (($changed & 100663296) == 0) {
            $dirty |= composer.f(this) ? 67108864 : 33554432;
        }
        // 38347922 is the sum of the nine lower bits 2, 16, 128 and so on up to 33554432, and
        // 38347923 adds bit 0. So the body is skipped only when bit 0 of $changed is clear, every
        // slot has its lower bit set, and composer.B() is true.
        if ((38347923 & $dirty) == 38347922 && composer.B()) {
            composer.O();
        } else {
            composer.Q();
            if (($changed & 1) != 0 && !composer.z()) {
                composer.O();
            }
            composer.q();
            // ($dirty >> 6) & 14 moves interactionSource's slot down to the first position before
            // the value is passed on.
            boolean onTheCircle = (Boolean) N4.d_2.r(interactionSource, composer, ($dirty >> 6) & 14).getValue();
            // Disabled gives colors.g whatever pressed is; enabled and pressed gives h; enabled,
            // not pressed and onTheCircle true gives e; otherwise f. For example, enabled=true,
            // pressed=false and onTheCircle=false yield colors.f.
            long container = enabled ? pressed ? colors.h : onTheCircle ? colors.e : colors.f : colors.g;
            Class<q0.N0_2> stateClass = q0.N0_2.class;
            q0.N0_2 containerColor$delegate = R.Q_2.a(container, S.e_2.o(150, 0, null, 6), composer, 48);
            // The getter wraps containerColor$delegate's getValue, so shadowSource gets the state
            // holder and not the container long computed above.
            Z.l_2 valueGetter = new Z.l_2(0, 3, stateClass, containerColor$delegate, "value",
                    "getValue()Ljava/lang/Object;");
            z2_2 shadowSource = new z2_2(valueGetter);
            float padding = app.flowutil.U_2.b;
            Y.q_2.a(C0.a_2.b(androidx.compose.ui.draw.a_2.b(modifier, new c1.s1_2(28, shape, shadowSource)),
                    new y2_2(interactionSource, enabled, pressed, colors, borderThickness, rippleSize)), composer, 0);
        }
        // When composer.t() returns non-null, its d field gets a w2_2 holding this, every
        // argument, and the original $changed instead of $dirty.
        q0.j0_2 endRestartGroup = composer.t();
        if (endRestartGroup != null) {
            endRestartGroup.d = new w2_2(this, enabled, pressed, interactionSource, modifier, colors, shape,
                    borderThickness, rippleSize, $changed);
        }
    }

    public final void b(String text, v4.e_2 onClick, boolean enabled, boolean highlighted, q1.I_2 textStyle,
            X.k_2 interactionSource, boolean shape, v4.e_2 colors, v4.e_2 content, v4.e_2 shadowSource,
            v4.e_2 containerColor$delegate, v4.e_2 decoration, v4.e_2 onActive, v4.e_2 finalModifier,
            J0.M_2 boxShape, v2_2 shape2, Y.O_2 onActive2, v4.e_2 androidScrollActiveIndicator, q0.o_2 composer,
            int $changed, int $changed1) {
        composer.W(289640444);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = (composer.f(text) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= composer.h(onClick) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= composer.g(enabled) ? 256 : 128;
        }
        if (($changed & 3072) == 0) {
            $dirty |= composer.g(highlighted) ? 2048 : 1024;
        }
        if (($changed & 24576) == 0) {
            $dirty |= composer.f(textStyle) ? 16384 : 8192;
        }
        if (($changed & 196608) == 0) {
            $dirty |= composer.f(interactionSource) ? 131072 : 65536;
        }
        if (($changed & 1572864) == 0) {
            $dirty |= composer.g(shape) ? 1048576 : 524288;
        }
        if (($changed & 12582912) == 0) {
            $dirty |= composer.h(colors) ? 8388608 : 4194304;
        }
        if (($changed & 100663296) == 0) {
            $dirty |= composer.h(content) ? 67108864 : 33554432;
        }
        if (($changed & 805306368) == 0) {
            $dirty |= composer.h(shadowSource) ? 536870912 : 268435456;
        }
        int $dirty1;
        if (($changed1 & 6) == 0) {
            $dirty1 = $changed1 | (composer.h(containerColor$delegate) ? 4 : 2);
        } else {
            $dirty1 = $changed1;
        }
        if (($changed1 & 48) == 0) {
            $dirty1 |= composer.h(decoration) ? 32 : 16;
        }
        if (($changed1 & 384) == 0) {
            $dirty1 |= composer.h(onActive) ? 256 : 128;
        }
        if (($changed1 & 3072) == 0) {
            $dirty1 |= composer.h(finalModifier) ? 2048 : 1024;
        }
        if (($changed1 & 24576) == 0) {
            $dirty1 |= composer.f(boxShape) ? 16384 : 8192;
        }
        if (($changed1 & 196608) == 0) {
            $dirty1 |= composer.f(shape2) ? 131072 : 65536;
        }
        // The onActive2 slot gets its lower bit whenever the caller leaves it zero, without asking
        // the composer, and androidScrollActiveIndicator's slot is always ORed with 12582912,
        // which sets both of its bits.
        int $dirty12 = (($changed1 & 1572864) == 0 ? $dirty1 | 524288 : $dirty1) | 12582912;
        if (($changed1 & 100663296) == 0) {
            $dirty12 |= composer.f(this) ? 67108864 : 33554432;
        }
        Y.O_2 finalPadding;
        v4.e_2 finalContainer;
        // The same rule as in a(), applied to ten slots in $dirty (306783378) and nine in
        // $dirty12; both masks must pass, and composer.B() must be true.
        if (($dirty & 306783379) == 306783378 && (38347923 & $dirty12) == 38347922 && composer.B()) {
            composer.O();
            finalPadding = onActive2;
            finalContainer = androidScrollActiveIndicator;
        } else {
            composer.Q();
            int $dirtyNoDefaults;
            // Only here, with bit 0 of $changed set and composer.z() false, are the given
            // onActive2 and androidScrollActiveIndicator kept; in the other branch both are
            // replaced by the defaults below.
            if (($changed & 1) != 0 && !composer.z()) {
                composer.O();
                // Clearing 0x380000 drops onActive2's slot in both branches, so the masks passed
                // to U_2.a carry no change bits for the padding.
                $dirtyNoDefaults = $dirty12 & ~0x380000;
                finalPadding = onActive2;
                finalContainer = androidScrollActiveIndicator;
            } else {
                // default padding depends on whether a label slot is given
                Y.Q_2 defaultPadding;
                if (colors == null) {
                    float horizontal = app.flowutil.U_2.b;
                    defaultPadding = new Y.Q_2(horizontal, horizontal, horizontal, horizontal);
                } else {
                    float horizontal = app.flowutil.U_2.b;
                    float vertical = D2_2.a;
                    defaultPadding = new Y.Q_2(horizontal, vertical, horizontal, vertical);
                }
                $dirtyNoDefaults = ~0x380000 & $dirty12;
                // A new C1_2 is constructed from enabled, shape, interactionSource, shape2 and
                // boxShape with tag 1 on every pass through this branch.
                y0.a_2 defaultContainer = y0.f_2.b(-435523791,
                        new C1_2(enabled, shape, interactionSource, shape2, boxShape, 1), composer);
                finalPadding = defaultPadding;
                finalContainer = defaultContainer;
            }
            composer.q();
            // The first argument is always Filled, and the 6 ORed into the first mask below fills
            // its slot.
            app.flowutil.V_2 finalApplier = app.flowutil.V_2.Filled;
            // Trace of the remapping: text's bits (0xe in $dirty) shifted left by 3 land in 0x70,
            // the callee's second slot, and onClick's 0x70 lands in 0x380, because Filled occupies
            // the first slot.
            int dirtyShl3 = $dirty << 3;
            int dirtyShr3 = $dirty >> 3;
            int dirtyShr9 = $dirty >> 9;
            int dirty1Shl21 = $dirtyNoDefaults << 21;
            app.flowutil.U_2.a(finalApplier, text, onClick, textStyle, colors, content, shadowSource, containerColor$delegate,
                    decoration, onActive, finalModifier, highlighted, enabled, shape, interactionSource, finalPadding,
                    shape2, finalContainer, composer,
                    dirtyShl3 & 0x70 | 6 | dirtyShl3 & 0x380 | dirtyShr3 & 0x1c00 | dirtyShr9 & 0xe000
                    | dirtyShr9 & 0x70000 | dirtyShr9 & 0x380000 | dirty1Shl21 & 0x1c00000
                    | dirty1Shl21 & 0xe000000 | dirty1Shl21 & 0x70000000,
                    $dirty & 0x380 | ($dirtyNoDefaults >> 9 & 0xe | $dirty >> 6 & 0x70) | dirtyShr9 & 0x1c00
                    | dirtyShr3 & 0xe000 | $dirtyNoDefaults << 3 & 0x380000 | $dirtyNoDefaults & 0x1c00000);
        }
        q0.j0_2 endRestartGroup = composer.t();
        if (endRestartGroup != null) {
            // x2_2 receives finalPadding and finalContainer, not the original onActive2 and
            // androidScrollActiveIndicator, together with both raw $changed values.
            endRestartGroup.d = new x2_2(this, text, onClick, enabled, highlighted, textStyle, interactionSource,
                    shape, colors, content, shadowSource, containerColor$delegate, decoration, onActive,
                    finalModifier, boxShape, shape2, finalPadding, finalContainer, $changed, $changed1);
        }
    }
}
