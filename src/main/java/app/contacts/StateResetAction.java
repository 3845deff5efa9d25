/*
 * Wraps a single write into a shared q0.V_2 state as a no-argument action, with kind selecting
 * what is written. Most kinds write Boolean.FALSE, Boolean.TRUE or null directly. Others hand the
 * state and a boolean to a helper in ChatScreensKt, TopBarContent or ChatScreenContent. Kind 27
 * writes the negation of the current value. Every kind returns h4.p_2.a after its write.
 */
package app.contacts;

import java.util.List;

public final class StateResetAction implements v4.a_2 {
    public final int kind;
    /**
     * The only state this action touches. It is fixed at construction, so every invoke on the same
     * instance writes to the same state.
     */
    public final q0.V_2 state;

    public StateResetAction(q0.V_2 mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        q0.V_2 mutableState = this.state;
        switch (this.kind) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                return h4.p_2.a;
            case 1:
                // Kinds 1 and 21 pass false through ChatScreensKt.setFlag instead of writing the
                // state directly.
                ChatScreensKt.setFlag(mutableState, false);
                return h4.p_2.a;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                return h4.p_2.a;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                return h4.p_2.a;
            case 4:
                mutableState.setValue(Boolean.FALSE);
                return h4.p_2.a;
            case 5:
                mutableState.setValue(null);
                return h4.p_2.a;
            case 6:
                mutableState.setValue(Boolean.TRUE);
                return h4.p_2.a;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                return h4.p_2.a;
            case 8:
                mutableState.setValue(null);
                return h4.p_2.a;
            case 9:
                mutableState.setValue(null);
                return h4.p_2.a;
            case 10:
                // Kinds 10 and 11 delegate to TopBarContent.setBooleanState with true and false.
                // Kinds 14, 15 and 17 delegate to ChatScreenContent.setFlagState with true, true
                // and false.
                TopBarContent.setBooleanState(mutableState, true);
                return h4.p_2.a;
            case 11:
                TopBarContent.setBooleanState(mutableState, false);
                return h4.p_2.a;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                return h4.p_2.a;
            case 13:
                mutableState.setValue(Boolean.TRUE);
                return h4.p_2.a;
            case 14:
                ChatScreenContent.setFlagState(mutableState, true);
                return h4.p_2.a;
            case 15:
                ChatScreenContent.setFlagState(mutableState, true);
                return h4.p_2.a;
            case 16:
                {
                    // Reading the field makes sure ChatScreensKt is initialized.
                    List items = ChatScreensKt.items;
                    mutableState.setValue(null);
                    return h4.p_2.a;
                }
            case 17:
                ChatScreenContent.setFlagState(mutableState, false);
                return h4.p_2.a;
            case 18:
                {
                    // Same read of ChatScreensKt.items as kind 16 before the write. Kinds 19, 20
                    // and 22 to 25 repeat it; 19 writes null and the rest write Boolean.FALSE.
                    List items = ChatScreensKt.items;
                    mutableState.setValue(null);
                    return h4.p_2.a;
                }
            case 19:
                {
                    List items = ChatScreensKt.items;
                    mutableState.setValue(null);
                    return h4.p_2.a;
                }
            case 20:
                {
                    List items = ChatScreensKt.items;
                    mutableState.setValue(Boolean.FALSE);
                    return h4.p_2.a;
                }
            case 21:
                ChatScreensKt.setFlag(mutableState, false);
                return h4.p_2.a;
            case 22:
                {
                    List items = ChatScreensKt.items;
                    mutableState.setValue(Boolean.FALSE);
                    return h4.p_2.a;
                }
            case 23:
                {
                    List items = ChatScreensKt.items;
                    mutableState.setValue(Boolean.FALSE);
                    return h4.p_2.a;
                }
            case 24:
                {
                    List items = ChatScreensKt.items;
                    mutableState.setValue(Boolean.FALSE);
                    return h4.p_2.a;
                }
            case 25:
                {
                    List items = ChatScreensKt.items;
                    mutableState.setValue(Boolean.FALSE);
                    return h4.p_2.a;
                }
            case 26:
                mutableState.setValue(null);
                return h4.p_2.a;
            case 27:
                // Kind 27 toggles the value. It reads the current value through
                // ContactComponentsKt.getBooleanValue and writes the negation, so a state holding
                // true becomes false and a second invoke restores true.
                mutableState.setValue(!ContactComponentsKt.getBooleanValue(mutableState));
                return h4.p_2.a;
            case 28:
                mutableState.setValue(Boolean.FALSE);
                return h4.p_2.a;
            default:
                // The default serves kind 29 and any other unmatched value. It clears the state to
                // null, like kinds 5, 8, 9 and 26.
                mutableState.setValue(null);
                return h4.p_2.a;
        }
    }
}
