/*
 * Callback that stores the Boolean it receives into the shared preference map under its fixed key,
 * then returns Unit.
 */
package app.ui;

import state.PreferenceMap;
import core.Unit;
import functions.Callback2;

public final class BooleanStoreAction implements Callback2 {
    public final PreferenceMap map;
    public final String key;

    public BooleanStoreAction(PreferenceMap preferenceMap, String key) {
        this.map = preferenceMap;
        this.key = key;
    }

    @Override
    public final Object invoke(Object newValue) {
        // A null or non-Boolean argument throws here, before anything is stored.
        this.map.put(this.key, Boolean.valueOf(((Boolean) newValue).booleanValue()));
        return Unit.INSTANCE;
    }
}
