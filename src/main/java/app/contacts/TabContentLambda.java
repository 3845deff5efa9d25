/*
 * Renders one navigation tab through RadioButtonRow.Tab, and token picks the destination: 0 for
 * Contacts, 1 for Chats, 2 for Profile and any other value for Settings. The stored v4.c_2 is
 * handed to the tab unchanged. Each case first checks the low two bits of the second argument and
 * composer.B().
 */
package app.contacts;

import app.navigation.Destination;
import app.tabs.RadioButtonRow;

public final class TabContentLambda implements v4.e_2 {
    /**
     * token acts as the selector and is never passed to Tab, which receives 6 as its last argument
     * in every case.
     */
    public final int token;
    public final v4.c_2 track;

    public TabContentLambda(int token, v4.c_2 track) {
        this.token = token;
        this.track = track;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.token) {
            case 0: {
                q0.o_2 composer = (q0.o_2) composerObject;
                // With a changed value of 2 or 6 the low bits equal 2, so composer.B() decides;
                // with 0 or 1 the tab is drawn.
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                } else {
                    // The first three cases pass track even when it is null.
                    RadioButtonRow.Tab(Destination.Contacts, this.track, composer, 6);
                }
                return h4.p_2.a;
            }
            case 1: {
                q0.o_2 composer = (q0.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                } else {
                    RadioButtonRow.Tab(Destination.Chats, this.track, composer, 6);
                }
                return h4.p_2.a;
            }
            case 2: {
                q0.o_2 composer = (q0.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                } else {
                    RadioButtonRow.Tab(Destination.Profile, this.track, composer, 6);
                }
                return h4.p_2.a;
            }
            default: {
                q0.o_2 composer = (q0.o_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) == 2 && composer.B()) {
                    composer.O();
                } else {
                    v4.c_2 track = this.track;
                    // Only the Settings case checks for null: with no track nothing is drawn, and
                    // h4.p_2.a is still returned.
                    if (track != null) {
                        RadioButtonRow.Tab(Destination.Settings, track, composer, 6);
                    }
                }
                return h4.p_2.a;
            }
        }
    }
}
