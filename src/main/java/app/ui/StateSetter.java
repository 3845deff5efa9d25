/*
 * Writes one fixed value into a shared K.e0_2 state when invoked, and always returns e2.n_2.a.
 * kind, set once in the constructor, picks whether that value is Boolean.TRUE, Boolean.FALSE, null
 * or one of four ProfileField constants.
 */
package app.ui;

public final class StateSetter implements s2.a_2 {
    public final K.e0_2 state;

    /**
     * The state comes first and the kind second. The same field receives Booleans, null or
     * ProfileField values depending on kind, so the kind must suit the type that readers of that
     * state expect.
     */
    public StateSetter(K.e0_2 mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    /**
     * Writes Boolean.FALSE. Kinds 0, 1, 3, 4, 7, 14, 16, 17, 19, 21, 22 and 23 all make this same
     * write through their own methods.
     */
    private final e2.n_2 invoke$lambda$0$0$0() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$0$1() {
        Boolean valueOf = Boolean.FALSE;
        state.setValue(valueOf);
        return e2.n_2.a;
    }

    /**
     * Kinds 2, 8, 10, 11, 15 and 18 write Boolean.TRUE, as does the default branch.
     */
    private final e2.n_2 invoke$lambda$0$0$2() {
        Boolean valueOf = Boolean.TRUE;
        state.setValue(valueOf);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$0() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$1() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    /**
     * Kinds 5, 6, 9, 12, 13 and 20 set the state to null, which is a different value from
     * Boolean.FALSE.
     */
    private final e2.n_2 invoke$lambda$0$1$2() {
        state.setValue(null);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$3() {
        state.setValue(null);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$4() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$5() {
        Boolean valueOf = Boolean.TRUE;
        state.setValue(valueOf);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$6() {
        state.setValue(null);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$7() {
        Boolean valueOf = Boolean.TRUE;
        state.setValue(valueOf);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$8() {
        Boolean valueOf = Boolean.TRUE;
        state.setValue(valueOf);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$9() {
        state.setValue(null);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$10() {
        state.setValue(null);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$11() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$12() {
        Boolean valueOf = Boolean.TRUE;
        state.setValue(valueOf);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$13() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$14() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$15() {
        Boolean valueOf = Boolean.TRUE;
        state.setValue(valueOf);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$16() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$17() {
        state.setValue(null);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$18() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$19() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$20() {
        state.setValue(Boolean.FALSE);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$21() {
        // Kinds 24 to 27 store ProfileField.FirstName, LastName, Username and About in that order,
        // so the state then holds an enum constant instead of a Boolean.
        ProfileField value = ProfileField.FirstName;

        state.setValue(value);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$22() {
        ProfileField value = ProfileField.LastName;

        state.setValue(value);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$23() {
        ProfileField value = ProfileField.Username;

        state.setValue(value);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$24() {
        ProfileField value = ProfileField.About;

        state.setValue(value);
        return e2.n_2.a;
    }

    private final e2.n_2 invoke$lambda$0$1$25() {
        Boolean valueOf = Boolean.TRUE;
        state.setValue(valueOf);
        return e2.n_2.a;
    }

    public final int kind;

    @Override
    public final Object invoke() {

        // Method suffixes do not match the kind numbers. Kinds 0 to 2 run $0$0$n, and any kind n
        // from 3 to 27 runs $0$1$(n-3). For example, kind 24 runs invoke$lambda$0$1$21 and stores
        // ProfileField.FirstName, kind 5 stores null and kind 2 stores TRUE.
        switch (this.kind) {
            case 0:
                return invoke$lambda$0$0$0();
            case 1:
                return invoke$lambda$0$0$1();
            case 2:
                return invoke$lambda$0$0$2();
            case 3:
                return invoke$lambda$0$1$0();
            case 4:
                return invoke$lambda$0$1$1();
            case 5:
                return invoke$lambda$0$1$2();
            case 6:
                return invoke$lambda$0$1$3();
            case 7:
                return invoke$lambda$0$1$4();
            case 8:
                return invoke$lambda$0$1$5();
            case 9:
                return invoke$lambda$0$1$6();
            case 10:
                return invoke$lambda$0$1$7();
            case 11:
                return invoke$lambda$0$1$8();
            case 12:
                return invoke$lambda$0$1$9();
            case 13:
                return invoke$lambda$0$1$10();
            case 14:
                return invoke$lambda$0$1$11();
            case 15:
                return invoke$lambda$0$1$12();
            case 16:
                return invoke$lambda$0$1$13();
            case 17:
                return invoke$lambda$0$1$14();
            case 18:
                return invoke$lambda$0$1$15();
            case 19:
                return invoke$lambda$0$1$16();
            case 20:
                return invoke$lambda$0$1$17();
            case 21:
                return invoke$lambda$0$1$18();
            case 22:
                return invoke$lambda$0$1$19();
            case 23:
                return invoke$lambda$0$1$20();
            case 24:
                return invoke$lambda$0$1$21();
            case 25:
                return invoke$lambda$0$1$22();
            case 26:
                return invoke$lambda$0$1$23();
            case 27:
                return invoke$lambda$0$1$24();
            // Kind 28 and anything outside 0 to 27, negatives included, write Boolean.TRUE.
            default:
                return invoke$lambda$0$1$25();
        }
    }

}
