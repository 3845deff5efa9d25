/*
 * Replays one of two stored calls with the composer taken from obj. Kind 0 calls
 * InviteContactsUi.ContactRow with a ListItem, three Strings and an s2.c_2. Any other kind calls
 * ThreadScreens.messageContextMenu with a ChatMessage and four s2.a_2 actions. The Object fields
 * and onSelect are cast at invoke time, so they must match the kind or a ClassCastException
 * follows.
 */
package app.ui;

import app.contacts.ListItem;
import app.inbox.ChatMessage;

public final class ScreenContentAction implements s2.e_2 {
    public final int kind;
    public final int flags;
    public final Object state;
    public final Object onClick;
    public final Object onLongClick;
    public final Object onDismiss;
    public final e2.c_2 onSelect;

    /**
     * The sixth argument is flags and the last is kind; both branches set bit 0 of flags before
     * K.d_2.O.
     */
    public ScreenContentAction(Object obj, Object obj2, Object obj3, Object obj4, e2.c_2 select, int i, int i2) {
        this.kind = i2;
        this.state = obj;
        this.onClick = obj2;
        this.onLongClick = obj3;
        this.onDismiss = obj4;
        this.onSelect = select;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                K.p_2 composer = (K.p_2) obj;
                ((Integer) obj2).intValue();
                int changedFlags = K.d_2.O(this.flags | 1);
                InviteContactsUi.ContactRow((ListItem) this.state, (String) this.onClick, (String) this.onLongClick, (String) this.onDismiss, (s2.c_2) this.onSelect, composer, changedFlags);
                return e2.n_2.a;
            default:
                K.p_2 composer2 = (K.p_2) obj;
                ((Integer) obj2).intValue();
                int changedFlags2 = K.d_2.O(this.flags | 1);
                ThreadScreens.messageContextMenu((ChatMessage) this.state, (s2.a_2) this.onClick, (s2.a_2) this.onLongClick, (s2.a_2) this.onDismiss, (s2.a_2) this.onSelect, composer2, changedFlags2);
                return e2.n_2.a;
        }
    }
}
