/*
 * Supplies the slot content for the app shell as one three-argument function object, where
 * caseIndex picks one of five bodies and each body reads its inputs from the untyped primary and
 * secondary fields. Every body casts p1 to a scope or padding value, p2 to the composer and p3 to
 * a bitmask of change flags, and calls composer.L() instead of its body when the mask and
 * composer.x() allow it. Case 0 draws four navigation tabs, caching each click lambda through the
 * composer and each vector icon in a static field. Case 1 draws two top-bar icon buttons. Case 2
 * shows either a placeholder column or a name with a button, and case 3 and the default case lay
 * out a header card and content cards. Layout nodes are emitted by the same fixed sequence of
 * composer calls each time, so keep that order when editing.
 */
package app.navigation

import H.P0_2
import H.W2_2
import H.h2_2
import K.Y_2
import K.e0_2
import K.p0_2
import K.p_2
import android.content.Context
import d0.O_2
import d0.t_2
import j0.G_2
import screens.ContextContent
import screens.ContextScreenContent
import screens.ContextStateContent
import screens.ContextTextContent
import screens.Scrolling
import screens.ScrollScreenContent
import screens.Sections
import screens.StateContextAction
import screens.StateIconContent
import screens.StatusContent
import screens.TopBarContent
import t.J_2
import t.Q_2
import t.r_2
import t0.F
import theme.AppLocals
import theme.ThemeTokens
import ui.AppComposables

// Holds several composable lambda bodies; caseIndex selects which one runs.
class ShellContentLambda(
    @JvmField val caseIndex: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
): Function3<Any?, Any?, Any?, Any?> {
    /**
     * Runs the body chosen by caseIndex. Values 0 to 3 select their own branch, and any other
     * value, negatives included, falls to the default branch. The casts of p1, p2, p3, primary and
     * secondary differ per case. A caller that pairs a caseIndex with the wrong field types gets a
     * ClassCastException at the first cast that does not match.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Bottom navigation bar items
                val scope = p1 as Q_2
                val composer = p2 as p_2
                // The change flags are copied into a var because this case may OR in bits for the
                // scope before testing them.
                var changed = (p3 as Number).toInt()
                // When neither bit of mask 6 is set, composer.f(scope) decides the bits: true ORs
                // in 4 and false ORs in 2. For example, changed = 0 with composer.f returning
                // false becomes 2, and flags that already carry 2 or 4 stay as they are.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                // The body is skipped only when the flags masked with 0x13 equal exactly 18 and
                // composer.x() also returns true. For example, 18 with x() true takes
                // composer.L(). 20 masks to 16, so the tabs are built again.
                if ((changed and 0x13) == 18 && composer.x()) {
                    composer.L()
                } else {
                    val chats = MainTab.Chats
                    val selected = primary as MainTab
                    // Each tab's selected flag comes from an equality check of primary against
                    // that tab's MainTab constant. No other state decides the highlight.
                    val chatsSelected = selected == chats
                    // composer.Q with this constant and the composer.p(false) below bracket the
                    // cached click lambda. Each of the four tabs repeats this bracket with its own
                    // constant.
                    composer.Q(-1958099013)
                    val onSelectTab = secondary as (MainTab) -> Unit
                    // composer.f runs on onSelectTab separately for every tab. Its result is one
                    // of the two triggers for replacing that tab's cached lambda.
                    val chatsChanged = composer.f(onSelectTab)
                    var chatsRemembered: Any? = composer.G()
                    // K.l_2.a is fetched once and compared by identity (===) for all four tabs. A
                    // stored value that merely equals it does not trigger a rebuild.
                    val empty: Y_2 = K.l_2.a
                    // A new TabSelectLambda is created and handed to composer.a0 only when
                    // composer.f reported true or composer.G() returned the marker itself.
                    // Otherwise the object returned by composer.G() is reused.
                    if (chatsChanged || chatsRemembered === empty) {
                        // The indices 0, 1, 2 and 3 given to TabSelectLambda in this case follow
                        // the Chats, Contacts, Settings, Profile order of the selection checks.
                        // Reordering the tabs means changing both together.
                        chatsRemembered = TabSelectLambda(0, onSelectTab)
                        composer.a0(chatsRemembered)
                    }
                    // The cast only checks the Function0 interface at runtime, so it relies on
                    // this block being the one that stored the value.
                    val onChatsClick = chatsRemembered as () -> Unit
                    composer.p(false)
                    // Icons are built once and cached in static fields.
                    var chatIcon = L2.d_2.b
                    // The icon is built only while its static field is null. The assignment at the
                    // end of this block makes every later pass skip the path code and reuse the
                    // same object.
                    if (chatIcon == null) {
                        // The builder receives the icon name and fixed size arguments. The path
                        // commands below are applied in the order written, then j0.e_2.a adds
                        // path.a with the black fill, and builder.b() produces the result.
                        val builder = j0.e_2("Outlined.ChatBubbleOutline", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0,
                                false, 96)
                        val fillType = G_2.a
                        val black = t_2.b
                        val fill = O_2(black)
                        // Every icon starts a fresh D2.n_2 path, so commands from one icon never
                        // carry into another.
                        val path = D2.n_2(2)
                        path.j(20.0f, 2.0f)
                        path.h(4.0f, 2.0f)
                        path.e(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.o(18.0f)
                        path.i(4.0f, -4.0f)
                        path.g(14.0f)
                        path.e(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.h(22.0f, 4.0f)
                        path.e(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.c()
                        path.j(20.0f, 16.0f)
                        path.h(6.0f, 16.0f)
                        path.i(-2.0f, 2.0f)
                        path.h(4.0f, 4.0f)
                        path.g(16.0f)
                        path.o(12.0f)
                        path.c()
                        // The path must be added to the builder before builder.b() is called, or
                        // the built icon would not contain it.
                        j0.e_2.a(builder, path.a, fill)
                        chatIcon = builder.b()
                        L2.d_2.b = chatIcon
                    }
                    // Only the part of the flags under mask 0xe is forwarded to each navigationTab
                    // call, which is the part computed above for the scope. For example, changed =
                    // 4 forwards 4, and changed = 18 forwards 2.
                    val scopeChanged = changed and 0xe
                    // The integer after the icon is passed through unchanged. Each tab supplies
                    // its own value here.
                    AppComposables.navigationTab(scope, chatsSelected, onChatsClick, chatIcon, 2131427591, composer, scopeChanged)
                    val contactsSelected = selected == MainTab.Contacts
                    composer.Q(-1958091778)
                    val contactsChanged = composer.f(onSelectTab)
                    var contactsRemembered: Any? = composer.G()
                    if (contactsChanged || contactsRemembered === empty) {
                        contactsRemembered = TabSelectLambda(1, onSelectTab)
                        composer.a0(contactsRemembered)
                    }
                    val onContactsClick = contactsRemembered as () -> Unit
                    composer.p(false)
                    // The contacts, settings and profile icons each live in their own static
                    // field, so each one is built at most once per null field, independently of
                    // the others.
                    var contactsIcon = a.a_2.h
                    if (contactsIcon == null) {
                        val builder = j0.e_2("Outlined.PeopleOutline", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false,
                                96)
                        val fillType = G_2.a
                        val black = t_2.b
                        val fill = O_2(black)
                        val path = D2.n_2(2)
                        path.j(9.0f, 13.75f)
                        path.e(-2.34f, 0.0f, -7.0f, 1.17f, -7.0f, 3.5f)
                        path.h(2.0f, 19.0f)
                        path.g(14.0f)
                        path.o(-1.75f)
                        path.e(0.0f, -2.33f, -4.66f, -3.5f, -7.0f, -3.5f)
                        path.c()
                        path.j(4.34f, 17.0f)
                        path.e(0.84f, -0.58f, 2.87f, -1.25f, 4.66f, -1.25f)
                        path.l(3.82f, 0.67f, 4.66f, 1.25f)
                        path.h(4.34f, 17.0f)
                        path.c()
                        path.j(9.0f, 12.0f)
                        path.e(1.93f, 0.0f, 3.5f, -1.57f, 3.5f, -3.5f)
                        path.k(10.93f, 5.0f, 9.0f, 5.0f)
                        path.k(5.5f, 6.57f, 5.5f, 8.5f)
                        path.k(7.07f, 12.0f, 9.0f, 12.0f)
                        path.c()
                        path.j(9.0f, 7.0f)
                        path.e(0.83f, 0.0f, 1.5f, 0.67f, 1.5f, 1.5f)
                        path.k(9.83f, 10.0f, 9.0f, 10.0f)
                        path.l(-1.5f, -0.67f, -1.5f, -1.5f)
                        path.k(8.17f, 7.0f, 9.0f, 7.0f)
                        path.c()
                        path.j(16.04f, 13.81f)
                        path.e(1.16f, 0.84f, 1.96f, 1.96f, 1.96f, 3.44f)
                        path.h(18.0f, 19.0f)
                        path.g(4.0f)
                        path.o(-1.75f)
                        path.e(0.0f, -2.02f, -3.5f, -3.17f, -5.96f, -3.44f)
                        path.c()
                        path.j(15.0f, 12.0f)
                        path.e(1.93f, 0.0f, 3.5f, -1.57f, 3.5f, -3.5f)
                        path.k(16.93f, 5.0f, 15.0f, 5.0f)
                        path.e(-0.54f, 0.0f, -1.04f, 0.13f, -1.5f, 0.35f)
                        path.e(0.63f, 0.89f, 1.0f, 1.98f, 1.0f, 3.15f)
                        path.l(-0.37f, 2.26f, -1.0f, 3.15f)
                        path.e(0.46f, 0.22f, 0.96f, 0.35f, 1.5f, 0.35f)
                        path.c()
                        j0.e_2.a(builder, path.a, fill)
                        contactsIcon = builder.b()
                        a.a_2.h = contactsIcon
                    }
                    // Contacts reuses scopeChanged and the same remembered-lambda pattern as
                    // Chats. Only its group constant, tab index, icon field and integer argument
                    // differ.
                    AppComposables.navigationTab(scope, contactsSelected, onContactsClick, contactsIcon, 2131427592, composer, scopeChanged)
                    val settingsSelected = selected == MainTab.Settings
                    composer.Q(-1958084482)
                    val settingsChanged = composer.f(onSelectTab)
                    var settingsRemembered: Any? = composer.G()
                    if (settingsChanged || settingsRemembered === empty) {
                        settingsRemembered = TabSelectLambda(2, onSelectTab)
                        composer.a0(settingsRemembered)
                    }
                    val onSettingsClick = settingsRemembered as () -> Unit
                    composer.p(false)
                    var settingsIcon = a.a_2.i
                    if (settingsIcon == null) {
                        val builder = j0.e_2("Outlined.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = G_2.a
                        val black = t_2.b
                        val fill = O_2(black)
                        val path = D2.n_2(2)
                        // The settings icon is made of three separate subpaths, each closed by
                        // path.c(). All are added in one j0.e_2.a call below.
                        path.j(19.43f, 12.98f)
                        path.e(0.04f, -0.32f, 0.07f, -0.64f, 0.07f, -0.98f)
                        path.e(0.0f, -0.34f, -0.03f, -0.66f, -0.07f, -0.98f)
                        path.i(2.11f, -1.65f)
                        path.e(0.19f, -0.15f, 0.24f, -0.42f, 0.12f, -0.64f)
                        path.i(-2.0f, -3.46f)
                        path.e(-0.09f, -0.16f, -0.26f, -0.25f, -0.44f, -0.25f)
                        path.e(-0.06f, 0.0f, -0.12f, 0.01f, -0.17f, 0.03f)
                        path.i(-2.49f, 1.0f)
                        path.e(-0.52f, -0.4f, -1.08f, -0.73f, -1.69f, -0.98f)
                        path.i(-0.38f, -2.65f)
                        path.d(14.46f, 2.18f, 14.25f, 2.0f, 14.0f, 2.0f)
                        path.g(-4.0f)
                        path.e(-0.25f, 0.0f, -0.46f, 0.18f, -0.49f, 0.42f)
                        path.i(-0.38f, 2.65f)
                        path.e(-0.61f, 0.25f, -1.17f, 0.59f, -1.69f, 0.98f)
                        path.i(-2.49f, -1.0f)
                        path.e(-0.06f, -0.02f, -0.12f, -0.03f, -0.18f, -0.03f)
                        path.e(-0.17f, 0.0f, -0.34f, 0.09f, -0.43f, 0.25f)
                        path.i(-2.0f, 3.46f)
                        path.e(-0.13f, 0.22f, -0.07f, 0.49f, 0.12f, 0.64f)
                        path.i(2.11f, 1.65f)
                        path.e(-0.04f, 0.32f, -0.07f, 0.65f, -0.07f, 0.98f)
                        path.e(0.0f, 0.33f, 0.03f, 0.66f, 0.07f, 0.98f)
                        path.i(-2.11f, 1.65f)
                        path.e(-0.19f, 0.15f, -0.24f, 0.42f, -0.12f, 0.64f)
                        path.i(2.0f, 3.46f)
                        path.e(0.09f, 0.16f, 0.26f, 0.25f, 0.44f, 0.25f)
                        path.e(0.06f, 0.0f, 0.12f, -0.01f, 0.17f, -0.03f)
                        path.i(2.49f, -1.0f)
                        path.e(0.52f, 0.4f, 1.08f, 0.73f, 1.69f, 0.98f)
                        path.i(0.38f, 2.65f)
                        path.e(0.03f, 0.24f, 0.24f, 0.42f, 0.49f, 0.42f)
                        path.g(4.0f)
                        path.e(0.25f, 0.0f, 0.46f, -0.18f, 0.49f, -0.42f)
                        path.i(0.38f, -2.65f)
                        path.e(0.61f, -0.25f, 1.17f, -0.59f, 1.69f, -0.98f)
                        path.i(2.49f, 1.0f)
                        path.e(0.06f, 0.02f, 0.12f, 0.03f, 0.18f, 0.03f)
                        path.e(0.17f, 0.0f, 0.34f, -0.09f, 0.43f, -0.25f)
                        path.i(2.0f, -3.46f)
                        path.e(0.12f, -0.22f, 0.07f, -0.49f, -0.12f, -0.64f)
                        path.i(-2.11f, -1.65f)
                        path.c()
                        path.j(17.45f, 11.27f)
                        path.e(0.04f, 0.31f, 0.05f, 0.52f, 0.05f, 0.73f)
                        path.e(0.0f, 0.21f, -0.02f, 0.43f, -0.05f, 0.73f)
                        path.i(-0.14f, 1.13f)
                        path.i(0.89f, 0.7f)
                        path.i(1.08f, 0.84f)
                        path.i(-0.7f, 1.21f)
                        path.i(-1.27f, -0.51f)
                        path.i(-1.04f, -0.42f)
                        path.i(-0.9f, 0.68f)
                        path.e(-0.43f, 0.32f, -0.84f, 0.56f, -1.25f, 0.73f)
                        path.i(-1.06f, 0.43f)
                        path.i(-0.16f, 1.13f)
                        path.i(-0.2f, 1.35f)
                        path.g(-1.4f)
                        path.i(-0.19f, -1.35f)
                        path.i(-0.16f, -1.13f)
                        path.i(-1.06f, -0.43f)
                        path.e(-0.43f, -0.18f, -0.83f, -0.41f, -1.23f, -0.71f)
                        path.i(-0.91f, -0.7f)
                        path.i(-1.06f, 0.43f)
                        path.i(-1.27f, 0.51f)
                        path.i(-0.7f, -1.21f)
                        path.i(1.08f, -0.84f)
                        path.i(0.89f, -0.7f)
                        path.i(-0.14f, -1.13f)
                        path.e(-0.03f, -0.31f, -0.05f, -0.54f, -0.05f, -0.74f)
                        path.l(0.02f, -0.43f, 0.05f, -0.73f)
                        path.i(0.14f, -1.13f)
                        path.i(-0.89f, -0.7f)
                        path.i(-1.08f, -0.84f)
                        path.i(0.7f, -1.21f)
                        path.i(1.27f, 0.51f)
                        path.i(1.04f, 0.42f)
                        path.i(0.9f, -0.68f)
                        path.e(0.43f, -0.32f, 0.84f, -0.56f, 1.25f, -0.73f)
                        path.i(1.06f, -0.43f)
                        path.i(0.16f, -1.13f)
                        path.i(0.2f, -1.35f)
                        path.g(1.39f)
                        path.i(0.19f, 1.35f)
                        path.i(0.16f, 1.13f)
                        path.i(1.06f, 0.43f)
                        path.e(0.43f, 0.18f, 0.83f, 0.41f, 1.23f, 0.71f)
                        path.i(0.91f, 0.7f)
                        path.i(1.06f, -0.43f)
                        path.i(1.27f, -0.51f)
                        path.i(0.7f, 1.21f)
                        path.i(-1.07f, 0.85f)
                        path.i(-0.89f, 0.7f)
                        path.i(0.14f, 1.13f)
                        path.c()
                        path.j(12.0f, 8.0f)
                        path.e(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                        path.l(1.79f, 4.0f, 4.0f, 4.0f)
                        path.l(4.0f, -1.79f, 4.0f, -4.0f)
                        path.l(-1.79f, -4.0f, -4.0f, -4.0f)
                        path.c()
                        path.j(12.0f, 14.0f)
                        path.e(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        path.l(0.9f, -2.0f, 2.0f, -2.0f)
                        path.l(2.0f, 0.9f, 2.0f, 2.0f)
                        path.l(-0.9f, 2.0f, -2.0f, 2.0f)
                        path.c()
                        j0.e_2.a(builder, path.a, fill)
                        settingsIcon = builder.b()
                        a.a_2.i = settingsIcon
                    }
                    // Settings follows the same sequence as the previous two tabs, using index 2
                    // and the field a.a_2.i.
                    AppComposables.navigationTab(scope, settingsSelected, onSettingsClick, settingsIcon, 2131427594, composer, scopeChanged)
                    val profileSelected = selected == MainTab.Profile
                    composer.Q(-1958077379)
                    val profileChanged = composer.f(onSelectTab)
                    var profileRemembered: Any? = composer.G()
                    if (profileChanged || profileRemembered === empty) {
                        profileRemembered = TabSelectLambda(3, onSelectTab)
                        composer.a0(profileRemembered)
                    }
                    val onProfileClick = profileRemembered as () -> Unit
                    composer.p(false)
                    var profileIcon = a.a_2.d_3
                    // This icon is the only one built from two paths. The outer path and innerPath
                    // are each added with their own fill before builder.b() runs.
                    if (profileIcon == null) {
                        val builder = j0.e_2("Outlined.AccountCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false,
                                96)
                        val fillType = G_2.a
                        val black = t_2.b
                        val fill = O_2(black)
                        val path = D2.n_2(2)
                        path.j(12.0f, 2.0f)
                        path.d(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.l(4.48f, 10.0f, 10.0f, 10.0f)
                        path.l(10.0f, -4.48f, 10.0f, -10.0f)
                        path.k(17.52f, 2.0f, 12.0f, 2.0f)
                        path.c()
                        path.j(7.35f, 18.5f)
                        path.d(8.66f, 17.56f, 10.26f, 17.0f, 12.0f, 17.0f)
                        path.l(3.34f, 0.56f, 4.65f, 1.5f)
                        path.d(15.34f, 19.44f, 13.74f, 20.0f, 12.0f, 20.0f)
                        path.k(8.66f, 19.44f, 7.35f, 18.5f)
                        path.c()
                        path.j(18.14f, 17.12f)
                        path.h(18.14f, 17.12f)
                        path.d(16.45f, 15.8f, 14.32f, 15.0f, 12.0f, 15.0f)
                        path.l(-4.45f, 0.8f, -6.14f, 2.12f)
                        path.i(0.0f, 0.0f)
                        path.d(4.7f, 15.73f, 4.0f, 13.95f, 4.0f, 12.0f)
                        path.e(0.0f, -4.42f, 3.58f, -8.0f, 8.0f, -8.0f)
                        path.l(8.0f, 3.58f, 8.0f, 8.0f)
                        path.d(20.0f, 13.95f, 19.3f, 15.73f, 18.14f, 17.12f)
                        path.c()
                        j0.e_2.a(builder, path.a, fill)
                        // A second fill object is created for innerPath instead of reusing fill.
                        // Both fills are built from the same black value.
                        val innerFill = O_2(black)
                        val innerPath = D2.n_2(2)
                        innerPath.j(12.0f, 6.0f)
                        innerPath.e(-1.93f, 0.0f, -3.5f, 1.57f, -3.5f, 3.5f)
                        innerPath.k(10.07f, 13.0f, 12.0f, 13.0f)
                        innerPath.l(3.5f, -1.57f, 3.5f, -3.5f)
                        innerPath.k(13.93f, 6.0f, 12.0f, 6.0f)
                        innerPath.c()
                        innerPath.j(12.0f, 11.0f)
                        innerPath.e(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                        innerPath.k(11.17f, 8.0f, 12.0f, 8.0f)
                        innerPath.l(1.5f, 0.67f, 1.5f, 1.5f)
                        innerPath.k(12.83f, 11.0f, 12.0f, 11.0f)
                        innerPath.c()
                        j0.e_2.a(builder, innerPath.a, innerFill)
                        profileIcon = builder.b()
                        a.a_2.d_3 = profileIcon
                    }
                    // The profile tab comes last, so the tabs are emitted in the order Chats,
                    // Contacts, Settings, Profile.
                    AppComposables.navigationTab(scope, profileSelected, onProfileClick, profileIcon, 2131427593, composer, scopeChanged)
                }
            }
            1 -> {
                // Top app bar actions
                val scope = p1 as Q_2
                val composer = p2 as p_2
                // Unlike case 0, this case does not add bits for the scope. The flags are tested
                // as they were received.
                val changed = (p3 as Number).toInt()
                // The mask here is 0x11, and the body is skipped only when the masked value is 16
                // and composer.x() returns true. For example, 16 skips, while 17 masks to 17 and
                // rebuilds the actions.
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // The app state comes from AppLocals.LocalAppState through composer.k. The
                    // cast to e0_2 fails if that local holds another type.
                    val appState = composer.k(AppLocals.LocalAppState) as e0_2
                    composer.Q(-1008625039)
                    val stateChanged = composer.f(appState)
                    val context = primary as Context
                    // Kotlin's Boolean `or` does not short-circuit, so both composer.f(appState)
                    // and composer.h(context) run on every pass. A change in either rebuilds the
                    // StateContextAction.
                    val invalid = stateChanged or composer.h(context)
                    var remembered: Any? = composer.G()
                    if (invalid || remembered === K.l_2.a) {
                        remembered = StateContextAction(appState, context)
                        composer.a0(remembered)
                    }
                    val onAction = remembered as () -> Unit
                    composer.p(false)
                    // The first button runs the cached action. Its icon content,
                    // StateIconContent(appState, 2), is created on every pass and passed to
                    // S.f_2.b with its own constant and the composer.
                    P0_2.d(onAction, null, false, null, null, S.f_2.b(-1711059682, StateIconContent(appState, 2), composer), composer, 196608, 30)
                    val trailingIcon = TopBarContent.trailingIcon
                    // The second button calls the caller's secondary lambda directly and uses the
                    // shared TopBarContent.trailingIcon, so nothing is cached for it in this
                    // block.
                    P0_2.d(secondary as () -> Unit, null, false, null, null, trailingIcon, composer, 196608, 30)
                }
            }
            2 -> {
                // Loading indicator or name with action button
                val inner = p1 as J_2
                val composer = p2 as p_2
                val changed = (p3 as Number).toInt()
                // This applies the same flag logic as case 0 inline, keyed on the padding value
                // inner. For example, changed = 0 with composer.f(inner) true gives 4, and 4
                // masked with 0x13 is 0, so the body runs.
                if ((((if ((changed and 6) == 0) changed or (if (composer.f(inner)) 4 else 2) else changed)) and 0x13) == 18 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = W.l_2.a
                    // The outer box modifier is derived from c_2.b together with inner. The
                    // columns inside build on the bare W.l_2.a modifier instead.
                    val boxModifier = androidx.compose.foundation.layout.b_2.e(androidx.compose.foundation.layout.c_2.b,
                            inner)
                    val boxPolicy: F = t.o_2.e(W.b_2.e, false)
                    // composer.P is captured before the node is emitted. The setter v0.j_2.g runs
                    // through a_2.z only when composer.O is true or composer.G() differs from this
                    // value.
                    val boxKeyHash = composer.P
                    val boxLocals: p0_2 = composer.m()
                    val boxMaterialized = W.a_2.d(composer, boxModifier)
                    val constructor = v0.j_2.b
                    // The node sequence is fixed: composer.U(), then composer.l(constructor) when
                    // composer.O is true or composer.d0() otherwise, then the measure policy,
                    // locals, key hash and modifier. Both column branches repeat this sequence
                    // with their own values.
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = v0.j_2.f
                    K.d_2.L(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = v0.j_2.e
                    K.d_2.L(composer, boxLocals, setLocals)
                    val setKeyHash = v0.j_2.g
                    if (composer.O || composer.G() != boxKeyHash) {
                        kotlinx.coroutines.flow.a_2.z(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    val setModifier = v0.j_2.d
                    K.d_2.L(composer, boxMaterialized, setModifier)
                    // primary must be an e0_2 whose value is a String or null. Any other value
                    // type makes the next cast fail.
                    val nameState: K.Y0_2 = primary as e0_2
                    val name = nameState.value as String?
                    val horizontalAlignment = W.b_2.p
                    // The null branch builds a column holding h2_2.a in the indicator color, a 16f
                    // spacer and a 14 sp text in the secondary color, with the text looked up
                    // through L2.l_2.F.
                    if (name == null) {
                        composer.Q(-1787835238)
                        val columnPolicy = r_2.a(t.k_2.e, horizontalAlignment, composer, 54)
                        val columnKeyHash = composer.P
                        val columnLocals: p0_2 = composer.m()
                        val columnMaterialized = W.a_2.d(composer, modifier)
                        composer.U()
                        if (composer.O) {
                            composer.l(constructor)
                        } else {
                            composer.d0()
                        }
                        K.d_2.L(composer, columnPolicy, setMeasurePolicy)
                        K.d_2.L(composer, columnLocals, setLocals)
                        if (composer.O || composer.G() != columnKeyHash) {
                            kotlinx.coroutines.flow.a_2.z(columnKeyHash, composer, columnKeyHash, setKeyHash)
                        }
                        K.d_2.L(composer, columnMaterialized, setModifier)
                        h2_2.a(null, ThemeTokens.indicatorColor(composer), 0.0f, 0L, 0, composer, 0, 29)
                        t.c_2.a(composer, androidx.compose.foundation.layout.c_2.b(modifier, 16f))
                        W2_2.b(L2.l_2.F(2131427445, composer), null, ThemeTokens.secondaryTextColor(composer), AppComposables.sp(14), null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                        // composer.p(true) closes out the column's composer.U(), then
                        // composer.p(false) follows composer.Q(-1787835238). The outer box is
                        // closed after the if/else.
                        composer.p(true)
                        composer.p(false)
                    } else {
                        composer.Q(-1787409546)
                        val arrangement = t.k_2.e
                        // Only this branch wraps its column modifier through b_2.h with 32f and
                        // 0f. The null branch uses the bare modifier.
                        val paddedModifier = androidx.compose.foundation.layout.b_2.h(modifier, 32f, 0.0f, 2)
                        val columnPolicy = r_2.a(arrangement, horizontalAlignment, composer, 54)
                        val columnKeyHash = composer.P
                        val columnLocals: p0_2 = composer.m()
                        val columnMaterialized = W.a_2.d(composer, paddedModifier)
                        composer.U()
                        if (composer.O) {
                            composer.l(constructor)
                        } else {
                            composer.d0()
                        }
                        K.d_2.L(composer, columnPolicy, setMeasurePolicy)
                        K.d_2.L(composer, columnLocals, setLocals)
                        if (composer.O || composer.G() != columnKeyHash) {
                            kotlinx.coroutines.flow.a_2.z(columnKeyHash, composer, columnKeyHash, setKeyHash)
                        }
                        K.d_2.L(composer, columnMaterialized, setModifier)
                        // The state is read a second time instead of reusing name. If it holds
                        // null at this point, the text falls back to the empty literal.
                        val currentName = nameState.value as String?
                        W2_2.b(currentName ?: "", null, ThemeTokens.primaryTextColor(composer), AppComposables.sp(14), null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                        t.c_2.a(composer, androidx.compose.foundation.layout.c_2.b(modifier, 16f))
                        val buttonLabel = StatusContent.buttonLabel
                        // The button runs the caller's secondary lambda and shows the shared
                        // StatusContent.buttonLabel.
                        P0_2.g(secondary as () -> Unit, null, false, null, null, null, null, null, null, buttonLabel, composer, 805306368, 510)
                        composer.p(true)
                        composer.p(false)
                    }
                    // This runs after whichever branch was taken and pairs with the box's
                    // composer.U(). Moving it inside one branch would leave the box unbalanced on
                    // the other path.
                    composer.p(true)
                }
            }
            3 -> {
                // This case builds a padded, non-scrolling column with a header card and a text
                // card. The default case has the same shape with scrolling added.
                val inner = p1 as J_2
                val composer = p2 as p_2
                val changed = (p3 as Number).toInt()
                if ((((if ((changed and 6) == 0) changed or (if (composer.f(inner)) 4 else 2) else changed)) and 0x13) == 18 && composer.x()) {
                    composer.L()
                } else {
                    val paddedModifier = androidx.compose.foundation.layout.b_2.e(androidx.compose.foundation.layout.c_2.b,
                            inner)
                    val spacing = 16f
                    // The 16f spacing is used twice: as padding through b_2.g, together with 20f,
                    // and as the t.h_2 arrangement of the column. Changing the variable therefore
                    // moves both.
                    val contentModifier = androidx.compose.foundation.layout.b_2.g(paddedModifier, 20f, spacing)
                    val top = t.k_2.a
                    val columnPolicy = r_2.a(t.h_2(spacing), W.b_2.n, composer, 6)
                    val keyHash = composer.P
                    val locals: p0_2 = composer.m()
                    val materialized = W.a_2.d(composer, contentModifier)
                    val constructor = v0.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    K.d_2.L(composer, columnPolicy, v0.j_2.f)
                    K.d_2.L(composer, locals, v0.j_2.e)
                    val setKeyHash = v0.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        kotlinx.coroutines.flow.a_2.z(keyHash, composer, keyHash, setKeyHash)
                    }
                    K.d_2.L(composer, materialized, v0.j_2.d)
                    // The header card is the shared ContextScreenContent.header. Only the second
                    // card depends on primary and secondary.
                    Sections.card(ContextScreenContent.header, composer, 6)
                    // Here primary must be a String and secondary a Context. This is the reverse
                    // of the default case, where primary is the Context.
                    val text = primary as String
                    val context = secondary as Context
                    // ContextTextContent is created anew on every pass with 2, the context and the
                    // text, then passed to S.f_2.b with a constant.
                    Sections.card(S.f_2.b(115150000, ContextTextContent(2, context, text), composer), composer, 6)
                    // No composer.Q is opened in this case, so this single call balances the
                    // column's composer.U().
                    composer.p(true)
                }
            }
            else -> {
                // Scrollable column of cards
                val inner = p1 as J_2
                val composer = p2 as p_2
                val changed = (p3 as Number).toInt()
                if ((((if ((changed and 6) == 0) changed or (if (composer.f(inner)) 4 else 2) else changed)) and 0x13) == 18 && composer.x()) {
                    composer.L()
                } else {
                    // The vertical scroll wraps the modifier built from inner, using a scroll
                    // state from Scrolling.rememberScrollState(composer). b_2.g then adds 20f and
                    // the spacing after the scroll.
                    val scrollModifier = Scrolling.verticalScroll(androidx.compose.foundation.layout.b_2.e(androidx.compose.foundation.layout.c_2.b,
                            inner), Scrolling.rememberScrollState(composer))
                    val spacing = 16f
                    val contentModifier = androidx.compose.foundation.layout.b_2.g(scrollModifier, 20f, spacing)
                    val top = t.k_2.a
                    val columnPolicy = r_2.a(t.h_2(spacing), W.b_2.n, composer, 6)
                    val keyHash = composer.P
                    val locals: p0_2 = composer.m()
                    val materialized = W.a_2.d(composer, contentModifier)
                    val constructor = v0.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    K.d_2.L(composer, columnPolicy, v0.j_2.f)
                    K.d_2.L(composer, locals, v0.j_2.e)
                    val setKeyHash = v0.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        kotlinx.coroutines.flow.a_2.z(keyHash, composer, keyHash, setKeyHash)
                    }
                    K.d_2.L(composer, materialized, v0.j_2.d)
                    Sections.card(ScrollScreenContent.header, composer, 6)
                    // primary is the Context and secondary an e0_2 state here. Both feed
                    // ContextStateContent, while ContextContent receives only the context and 2.
                    val context = primary as Context
                    val appState = secondary as e0_2
                    Sections.card(S.f_2.b(1228613470, ContextStateContent(context, appState, 0), composer), composer, 6)
                    // The column holds three cards in all: the shared header, the state card and
                    // the context card. Each is passed 6 as the final argument to Sections.card.
                    Sections.card(S.f_2.b(-853937889, ContextContent(context, 2), composer), composer, 6)
                    composer.p(true)
                }
            }
        }
        // Every branch, skipped or not, falls through to this point, so invoke returns Unit
        // whichever case ran.
        return Unit
    }
}
