/*
 * Passes a tab choice to the stored onSelect callback when invoked. Kinds 0 to 3 pass
 * MainTab.Chats, Contacts, Settings and Profile in that order, while kind 4 and every other value
 * pass null.
 */
package app.navigation;

import e2.Unit;

import s2.Callback;
import s2.Callback2;

public final class TabSelectAction implements Callback {
    public final int kind;
    /**
     * Called once on each invoke, with either a MainTab or null, so whatever it is must handle a
     * null choice.
     */
    public final Callback2 onSelect;

    public TabSelectAction(int kind, Callback2 onSelect) {
        this.kind = kind;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    MainTab tab = MainTab.Chats;
                    onSelect.invoke(tab);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    MainTab tab = MainTab.Contacts;
                    onSelect.invoke(tab);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    MainTab tab = MainTab.Settings;
                    onSelect.invoke(tab);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    MainTab tab = MainTab.Profile;
                    onSelect.invoke(tab);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    onSelect.invoke(null);
                    return Unit.INSTANCE;
                }
            default:
                {
                    onSelect.invoke(null);
                    return Unit.INSTANCE;
                }
        }
    }
}
