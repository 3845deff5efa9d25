/*
 * In selection mode, removes the item's peerPubkeyHex from the selected list if it was marked
 * selected and adds it otherwise; outside selection mode, it passes that key to onToggle instead.
 */
package app.contacts;

import app.hermes.messaging.ThreadSummary;

public final class ToggleSelectionAction implements v4.a_2 {
    public final boolean isSelecting;

    public final boolean isSelected;

    public final A0.x_2 selectedList;

    public final ThreadSummary item;

    public final v4.c_2 onToggle;

    public ToggleSelectionAction(boolean isSelecting, boolean isSelected, A0.x_2 selectedList, ThreadSummary item, v4.c_2 onToggle) {
        this.isSelecting = isSelecting;
        this.isSelected = isSelected;
        this.selectedList = selectedList;
        this.item = item;
        this.onToggle = onToggle;
    }

    @Override
    public final Object invoke() {
        // Both flags are captured at construction, so the branch reflects the state when this
        // action was built, not the list's current contents.
        if (this.isSelecting) {
            if (this.isSelected) {
                this.selectedList.remove(this.item.peerPubkeyHex);
            } else {
                this.selectedList.add(this.item.peerPubkeyHex);
            }
        } else {
            String peerPubkeyHex = this.item.peerPubkeyHex;
            this.onToggle.invoke(peerPubkeyHex);
        }
        return h4.p_2.a;
    }
}
