/*
 * Callback that flips a captured Boolean: when invoked it stores the negation of the value given
 * at construction under its key.
 */
package app.ui;

import state.PreferenceMap;
import functions.Callback;
import core.Unit;

public final class BooleanToggleAction implements Callback {
    public final PreferenceMap map;
    public final String key;
    public final boolean value;

    public BooleanToggleAction(PreferenceMap preferenceMap, String key, boolean value) {
        this.map = preferenceMap;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // The written value is always the negation of the captured value, so calling it twice
        // writes the same result both times.
        this.map.put(this.key, Boolean.valueOf(!this.value));
        return Unit.INSTANCE;
    }
}
