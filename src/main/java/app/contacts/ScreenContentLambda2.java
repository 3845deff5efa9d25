/*
 * Stores the arguments for one of four composables and calls it from invoke:
 * ContactsPicker.ContactGroupRow, InboxComposables.ThreadList, ChatScreensKt.ThreadScreen or
 * ChatScreensKt.MessageMenu. The six value fields are untyped slots whose contents depend on
 * variant. invoke casts each slot back to the type its target takes, so a mismatch shows up as
 * ClassCastException when invoke runs, not when the object is built.
 */
package app.contacts;

import app.hermes.messaging.Message;
import java.util.List;

public final class ScreenContentLambda2 implements v4.e_2 {
    public final int variant;
    /**
     * What each slot holds is set by the constructor that filled it and is read back by the
     * matching case in invoke.
     */
    public final Object data;
    public final Object onRetryNearby;
    public final Object type;
    public final Object onOpen;
    public final h4.c_2 onPickUp;
    public final h4.c_2 onMarkAllRead;
    public final int flags;

    /**
     * Takes variant explicitly. With 0, the slots must hold a ContactGroup, three Strings and two
     * v4.c_2 values; with any value other than 0, 1 or 2, they must hold a Message and five v4.a_2
     * values for MessageMenu.
     */
    public ScreenContentLambda2(Object thread, Object messages, Object listState, Object peerPresent, h4.c_2 onOpenThread, h4.c_2 onHoldToTalk, int changedFlags, int variant) {
        this.variant = variant;
        this.data = thread;
        this.onRetryNearby = messages;
        this.type = listState;
        this.onOpen = peerPresent;
        this.onPickUp = onOpenThread;
        this.onMarkAllRead = onHoldToTalk;
        this.flags = changedFlags;
    }

    /**
     * Always builds variant 1. toggle goes to onPickUp and canEdit to onOpen, which is where case
     * 1 reads them back as v4.c_2 and v4.f_2.
     */
    public ScreenContentLambda2(List groups, Long step, v4.a_2 openGroup, v4.c_2 toggle, v4.f_2 canEdit, v4.a_2 savePickedContact, int changedFlags) {
        this.variant = 1;
        this.data = groups;
        this.onRetryNearby = step;
        this.type = openGroup;
        this.onOpen = canEdit;
        this.onMarkAllRead = savePickedContact;
        this.onPickUp = toggle;
        this.flags = changedFlags;
    }

    /**
     * Always builds variant 2. The node id sits in onRetryNearby and openVoiceNote in data, which
     * matches the first two ThreadScreen arguments in case 2.
     */
    public ScreenContentLambda2(String nodeId, v4.a_2 openVoiceNote, v4.a_2 openImage, v4.c_2 seekAudio, v4.c_2 openReactionReplies, v4.c_2 showAllReactions, int changedFlags) {
        this.variant = 2;
        this.onRetryNearby = nodeId;
        this.data = openVoiceNote;
        this.type = openImage;
        this.onOpen = showAllReactions;
        this.onPickUp = seekAudio;
        this.onMarkAllRead = openReactionReplies;
        this.flags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0: {
                q0.o_2 composer = (q0.o_2) composerObject;
                ((Integer) changedObject).intValue();
                // Each case sets the lowest bit of flags before q0.d_2.S, so stored flags of 6 are
                // passed as 7.
                ContactsPicker.ContactGroupRow((ContactGroup) this.data, (String) this.onRetryNearby, (String) this.type, (String) this.onOpen, (v4.c_2) this.onPickUp, (v4.c_2) this.onMarkAllRead, composer, q0.d_2.S(this.flags | 1));
                return h4.p_2.a;
            }
            case 1: {
                q0.o_2 composer = (q0.o_2) composerObject;
                ((Integer) changedObject).intValue();
                InboxComposables.ThreadList((List) this.data, (Long) this.onRetryNearby, (v4.a_2) this.type, (v4.c_2) this.onPickUp, (v4.f_2) this.onOpen, (v4.a_2) this.onMarkAllRead, composer, q0.d_2.S(this.flags | 1));
                return h4.p_2.a;
            }
            case 2: {
                q0.o_2 composer2 = (q0.o_2) composerObject;
                ((Integer) changedObject).getClass();
                v4.c_2 function1 = (v4.c_2) this.onPickUp;
                ChatScreensKt.ThreadScreen((String) this.onRetryNearby, (v4.a_2) this.data, (v4.a_2) this.type, function1, (v4.c_2) this.onMarkAllRead, (v4.c_2) this.onOpen, composer2, q0.d_2.S(this.flags | 1));
                return h4.p_2.a;
            }
            default: {
                // This branch is reached only through the first constructor, since the other two
                // fix variant at 1 and 2.
                q0.o_2 composer3 = (q0.o_2) composerObject;
                ((Integer) changedObject).intValue();
                ChatScreensKt.MessageMenu((Message) this.data, (v4.a_2) this.onRetryNearby, (v4.a_2) this.type, (v4.a_2) this.onOpen, (v4.a_2) this.onPickUp, (v4.a_2) this.onMarkAllRead, composer3, q0.d_2.S(this.flags | 1));
                return h4.p_2.a;
            }
        }
    }
}
