/*
 * A no-argument action that passes item.phoneNumber to callback. Both the 0 branch and the default
 * branch pass the same value, so kind does not change the outcome. item must be non-null by the
 * time invoke runs.
 */
package app.ui;

import app.contacts.ListItem;

public final class ItemClickAction implements s2.a_2 {
    public final int kind;
    public final s2.c_2 callback;
    public final ListItem item;

    public ItemClickAction(s2.c_2 callback, ListItem listItem, int i) {
        this.kind = i;
        this.callback = callback;
        this.item = listItem;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String dialId = this.item.phoneNumber;
                this.callback.invoke(dialId);
                return e2.n_2.a;
            default:
                String phoneNumber = this.item.phoneNumber;
                this.callback.invoke(phoneNumber);
                return e2.n_2.a;
        }
    }
}
