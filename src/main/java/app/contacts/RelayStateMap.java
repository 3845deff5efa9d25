/*
 * Builds a table once, at class load, from each RelayConnection.State ordinal to a case number
 * from 1 to 5. A switch can then branch on the array entry instead of the enum. Any state not set
 * here keeps 0.
 */
package app.contacts;

import st.silentmode.hermes.nostr.RelayConnection;

public abstract class RelayStateMap {
    public static final int[] $SwitchMap$st$silentmode$hermes$nostr$RelayConnection$State;

    static {
        int[] mapping = new int[RelayConnection.State.values().length];
        // Each store sits in its own try block. If a constant is missing from the loaded enum, the
        // NoSuchFieldError affects only that line: its slot stays 0 and the other stores still
        // run.
        try {
            mapping[RelayConnection.State.Idle.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[RelayConnection.State.Connecting.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[RelayConnection.State.Connected.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[RelayConnection.State.Reconnecting.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[RelayConnection.State.Closed.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$st$silentmode$hermes$nostr$RelayConnection$State = mapping;
    }
}
