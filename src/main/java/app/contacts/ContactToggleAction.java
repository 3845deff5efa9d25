/*
 * Handles a tap on a contact. In selection mode it toggles the contact's pubkey in the shared
 * KeySet; otherwise it passes the pubkey to onClick.
 */
package app.contacts;

import snapshots.KeySet;
import base.UnitValue;
import st.silentmode.hermes.inbox.db.ContactEntity;
import functions.ClickAction;
import functions.Function1;

public final class ContactToggleAction implements ClickAction {

    public final boolean selected;
    public final KeySet selectedKeys;
    public final ContactEntity contact;
    public final Function1 onClick;

    public ContactToggleAction(boolean selected, KeySet selectedKeys, ContactEntity contact, Function1 onClick) {
        this.selected = selected;
        this.selectedKeys = selectedKeys;
        this.contact = contact;
        this.onClick = onClick;
    }

    /**
     * Invokes the action
     */
    @Override
    public Object invoke() {
        final KeySet keys;

        keys = this.selectedKeys;
        // With selected true, a pubkey already in keys is removed and a missing one is added, so
        // two taps restore the set; onClick is not called in that mode.
        if (selected) {
            if (keys.contains(contact.getPubkeyHex())) {
                keys.remove(contact.getPubkeyHex());
            } else {
                keys.add(contact.getPubkeyHex());
            }
        } else {
            this.onClick.invoke(contact.getPubkeyHex());
        }

        return UnitValue.INSTANCE;
    }
}
