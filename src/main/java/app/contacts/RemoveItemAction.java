/*
 * Removes the entry at one position from the list held in state. The shortened copy is then
 * handed, with the stored Context, to RelaySettings.saveRelays.
 */
package app.contacts;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class RemoveItemAction implements v4.a_2 {
    public final q0.V_2 state;
    public final int index;
    public final Context context;

    public RemoveItemAction(int index, Context context, q0.V_2 state) {
        this.state = state;
        this.index = index;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Iterable iterable = (List) this.state.getValue();
        ArrayList arrayList = new ArrayList();
        int i = 0;
        // Copies every element except the one whose position equals index. For [a, b, c] with
        // index 1 the copy is [a, c]. An index outside 0..size-1 copies everything, and equal
        // values at other positions are kept.
        for (Object next : iterable) {
            int nextIndex = i + 1;
            if (i < 0) {
                i4.o_2.W();
                throw null;
            }
            if (i != this.index) {
                arrayList.add(next);
            }
            i = nextIndex;
        }
        RelaySettings.saveRelays(this.context, this.state, arrayList);
        return h4.p_2.a;
    }
}
