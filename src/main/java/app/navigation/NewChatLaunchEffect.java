/*
 * Coroutine step that passes "chats/new" and a new NavigationLambda(19) to the controller's l()
 * when chatName is neither null nor empty, and otherwise skips that call; it returns p_2.a.
 */
package app.navigation;

import h2.E_2;

import h4.p_2;

import app.coroutine.d_2;

import o4.i_2;

import v4.e_2;

public final class NewChatLaunchEffect extends i_2 implements e_2 {
    public final E_2 navigator;
    public final String chatName;

    public NewChatLaunchEffect(String str, E_2 navigator, d_2 continuation) {
        super(2, continuation);
        this.chatName = str;
        this.navigator = navigator;
    }

    @Override // o4.i_2
    public final d_2 create(Object p1, d_2 completion) {
        // p1 is ignored: only chatName and the controller carry over to the copy bound to
        // completion.
        return new NewChatLaunchEffect(this.chatName, this.navigator, completion);
    }

    @Override // v4.e_2
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy and runs its body directly with p_2.a as the result argument.
        NewChatLaunchEffect effect = (NewChatLaunchEffect) create(obj, (d_2) obj2);
        p_2 unit = p_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override // o4.i_2
    public final Object invokeSuspend(Object $result) {
        Object coroutineSuspended = n4.a_2.COROUTINE_SUSPENDED;
        B.e_2.Q($result);
        String str = this.chatName;
        // A blank but non-empty name such as " " still passes this check.
        if (str != null && str.length() != 0) {
            NavigationLambda builder = new NavigationLambda(19);
            this.navigator.l("chats/new", builder);
        }
        return p_2.a;
    }
}
