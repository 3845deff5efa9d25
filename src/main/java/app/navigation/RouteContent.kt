/*
 * Renders the body of one navigation destination: the Int given at construction selects one of 29
 * numbered branches (0 to 28), and any other value falls to a final default branch. Each branch
 * first builds the callbacks its screen needs and then calls exactly one screen composable. Every
 * callback is an object that captures host and an integer tag, plus the decoded route argument or
 * the Context on a few routes. Each is cached per call site through the composer, so later
 * compositions can reuse it. Routes with arguments read them from the navigation entry's bundle,
 * URL-decode them, and fall back to an empty string when absent. Branches 27 and 28 live in two
 * private helpers.
 */
package app.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.ui.platform.LocalContext
import app.calls.CallSignaling
import app.checks.Preconditions
import app.contacts.AuthMode
import app.contacts.ChatScreensKt
import app.contacts.ChoiceScreen
import app.contacts.ContactComponentsKt
import app.contacts.ContactPickerComposables
import app.contacts.ContactRowContent
import app.contacts.ExtraSectionScreens
import app.contacts.PhoneRestoreScreens
import app.contacts.RelaySettings
import app.contacts.SearchScreen
import app.contacts.SectionScreens
import app.contacts.SessionScreens
import app.contacts.ShareLauncher
import app.contacts.ShareLinkKt
import app.contacts.SignInScreenKt
import app.contacts.ThreadUi
import app.contacts.TrustedKeysScreen
import app.extras.ExtrasScreen
import app.lists.ListActionsScreen
import app.lists.ListsKt
import app.options.OptionsScreen
import hermes.core.RelayListResolver
import app.result.ResultKt
import app.sharing.SharingScreen
import app.verification.Assertions

/**
 * Content of the navigation graph's composable destinations. [screenIndex] picks the
 * screen; every callback handed to a screen is built on [host] and remembered in its
 * own replace group, so it is only rebuilt when [host] (or its other inputs) change.
 */
class RouteContent(
    @JvmField val host: h2.E_2,
    @JvmField val screenIndex: Int,
) : v4.g_2 {
    /**
     * Called for each composition of a destination. entryArg must be an h2.k_2 and composerArg a
     * q0.o_2, or the casts below throw ClassCastException before any branch runs. The result is
     * always Unit: each inline branch ends in Unit, and the two helper branches return Unit as
     * well.
     */
    override fun invoke(scopeArg: Any?, entryArg: Any?, composerArg: Any?, flags: Any?): Any? {
        // Cast for every index, even for screens that never read a route argument, so the type
        // precondition on entryArg holds for all routes.
        val entry = entryArg as h2.k_2
        val composer = composerArg as q0.o_2
        // Read once per call and compared by identity (===) with what composer.K() returns at each
        // call site. A match makes that site build a new callback even when composer.h(host)
        // reports false.
        val empty = q0.l_2.a
        // screenIndex is fixed at construction, so one instance always renders the same screen.
        // Values outside 0..28, including negative ones, take the else branch and show
        // ListActionsScreen.
        return when (screenIndex) {
            0 -> {
                // Every callback below follows the same steps. Open with composer.U and a key that
                // differs from every other call site in this file. Read composer.h(host) and then
                // composer.K(). Build a new object and pass it to composer.e0 only when the check
                // is true or the read value is empty; otherwise cast the read value back. Finally
                // close with composer.p(false) before the next U. Keep that sequence and give any
                // added callback its own key.
                composer.U(-1095249354)
                var changed = composer.h(host)
                var remembered = composer.K()
                // Trace: on the first composition K() returns empty, so RouteNavigator(host, 2) is
                // created and handed to e0. On a later composition, if h(host) is false and K()
                // returns that same object, it is reused as is. Whenever h(host) returns true, a
                // fresh RouteNavigator capturing the current host is built instead.
                val firstHandler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 2)
                    composer.e0(created)
                    created
                } else {
                    // The value read back at this call site must be a v4.c_2; anything else stored
                    // here would fail this cast.
                    remembered as v4.c_2
                }
                composer.p(false)
                composer.U(-1095243787)
                changed = composer.h(host)
                remembered = composer.K()
                // Actions (v4.a_2) and handlers (v4.c_2) are two separate callback types.
                // RouteNavigationAction and HostNavigationAction are assigned as the first,
                // RouteNavigator as the second.
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 5)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095242078)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 6)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095239500)
                changed = composer.h(host)
                remembered = composer.K()
                val secondHandler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 3)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                composer.U(-1095235773)
                changed = composer.h(host)
                remembered = composer.K()
                val thirdAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 7)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                // The five callbacks are built in the order handler, action, action, handler,
                // action. They are passed with the three actions first (tags 5, 6, 7), then the
                // handlers (tags 2 and 3). The leading 0 goes to ContactPicker unchanged.
                ContactPickerComposables.ContactPicker(0, composer, firstAction, secondAction, thirdAction, firstHandler, secondHandler)

                Unit
            }
            // Route without arguments: TrustedKeysScreen gets a null preselection list, true, and
            // a null tid, with handler tag 4 and action tag 8.
            1 -> {
                composer.U(-1095229280)
                var changed = composer.h(host)
                var remembered = composer.K()
                val handler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 4)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                composer.U(-1095223403)
                changed = composer.h(host)
                remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 8)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                TrustedKeysScreen.Screen(handler, action, null, true, null, composer, 3072, 20)

                Unit
            }
            // Route with a preselect argument. The list is recomputed on every call, but the
            // callbacks capture only host, so only host is checked for them.
            2 -> {
                composer.U(-1095202560);
                // entry.f() may return null. The ?. chain then skips getString and decoding, and
                // the elvis operator supplies an empty string, just as when the key is missing.
                val bundle = entry.f()
                // Decoding runs before the split, so an encoded comma (%2C) also acts as a
                // separator. Example: a 64-character token, a space, then ",abc" splits into the
                // padded token and "abc". Trimming brings the token back to 64 characters, so it
                // is kept, while "abc" is dropped. An empty raw value splits into one empty entry,
                // which fails the length test and leaves an empty list.
                val preselectRaw = bundle?.getString("preselect")?.let { Uri.decode(it) } ?: ""
                // Comma-separated list; only trimmed entries of exactly 64 characters are kept.
                val preselected = preselectRaw.split(',').map { it.trim() }.filter { it.length == 64 }
                // The group opened at the top of this branch also encloses the bundle read. These
                // checks for the first handler run inside it, and the p(false) below closes it.
                var changed = composer.h(host)
                var remembered = composer.K()
                val handler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 5)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                composer.U(-1095196683)
                changed = composer.h(host)
                remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 9)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                // The list may be empty but is never null here, unlike branch 1. This is the only
                // one of the three TrustedKeysScreen calls that passes false, and no tid is given.
                TrustedKeysScreen.Screen(handler, action, preselected, false, null, composer, 0, 24)

                Unit
            }
            // Reads two arguments through separate entry.f() calls. Each is null-checked and
            // decoded on its own, so a missing tid with a present preselect, or the reverse, is
            // handled independently.
            3 -> {
                composer.U(-1095168384);
                val tidBundle = entry.f()
                // A missing tid becomes an empty string rather than null, so TrustedKeysScreen
                // always receives a non-null tid on this route.
                val tid = tidBundle?.getString("tid")?.let { Uri.decode(it) } ?: ""
                val preselectBundle = entry.f()
                // Parsed by the same rule as branch 2: decode, split on commas, trim, and keep
                // only 64-character entries.
                val preselectRaw = preselectBundle?.getString("preselect")?.let { Uri.decode(it) } ?: ""
                // Comma-separated list; only trimmed entries of exactly 64 characters are kept.
                val preselected = preselectRaw.split(',').map { it.trim() }.filter { it.length == 64 }
                var changed = composer.h(host)
                var remembered = composer.K()
                val handler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 6)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                composer.U(-1095162507)
                changed = composer.h(host)
                remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 10)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                // The only TrustedKeysScreen call that passes both a preselection list and a tid.
                TrustedKeysScreen.Screen(handler, action, preselected, true, tid, composer, 3072, 0)

                Unit
            }
            // Single-callback route: one RouteNavigationAction tagged 14 for ListsKt.ListScreen.
            4 -> {
                composer.U(-1095141163)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 14)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                ListsKt.ListScreen(action, composer, 0)

                Unit
            }
            // The action (tag 15) is built before the handler (tag 8), and both are passed to
            // SearchScreen.Content in that order.
            5 -> {
                composer.U(-1095136939)
                var changed = composer.h(host)
                var remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 15)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095135112)
                changed = composer.h(host)
                remembered = composer.K()
                val handler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 8)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                SearchScreen.Content(action, handler, composer, 0)

                Unit
            }
            // Five actions, RouteNavigationAction tags 0 through 4, each under its own group key.
            // They are passed to ResultScreen in the same order they are built.
            6 -> {
                composer.U(-1095424223)
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 0)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095415266)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 1)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095408447)
                changed = composer.h(host)
                remembered = composer.K()
                val thirdAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 2)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095413279)
                changed = composer.h(host)
                remembered = composer.K()
                val fourthAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 3)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095411003)
                changed = composer.h(host)
                remembered = composer.K()
                val fifthAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 4)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                ResultKt.ResultScreen(firstAction, secondAction, thirdAction, fourthAction, fifthAction, composer, 0, 0)

                Unit
            }
            // Route with a peer argument. Its second callback depends on peer as well as host; the
            // other four capture only host.
            7 -> {
                composer.U(-1095118891);
                val bundle = entry.f()
                // A missing bundle or key yields an empty peer. Uri.decode turns percent-escapes
                // back into characters before the value is captured or shown.
                val peer = bundle?.getString("peer")?.let { Uri.decode(it) } ?: ""
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 19)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095117079)
                // Kotlin's Boolean or does not short-circuit. Both composer.h(host) and
                // composer.f(peer) are therefore called on every composition, whatever the first
                // one returns.
                changed = composer.h(host) or composer.f(peer)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    // ChatRouteAction captures peer, so its rebuild condition also includes the
                    // peer check. The handlers around it capture only host and check only host.
                    val created = ChatRouteAction(0, host, peer)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095114465)
                changed = composer.h(host)
                remembered = composer.K()
                val firstHandler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 9)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                composer.U(-1095110338)
                changed = composer.h(host)
                remembered = composer.K()
                val secondHandler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 10)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                composer.U(-1095104275)
                changed = composer.h(host)
                remembered = composer.K()
                val thirdHandler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 11)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                // peer comes first, then the two actions (tag 19, then the peer-bound
                // ChatRouteAction), then the handlers tagged 9, 10 and 11.
                ContactRowContent.Content(peer, firstAction, secondAction, firstHandler, secondHandler, thirdHandler, composer, 0)

                Unit
            }
            // Unlike the other argument routes, the bundle and the Context are read before the
            // first group opens, so these reads sit outside every callback group.
            8 -> {
                val bundle = entry.f()
                val peer = bundle?.getString("peer")?.let { Uri.decode(it) } ?: ""
                // The Context comes from Compose's LocalContext and is cast to
                // android.content.Context. Only the second handler uses it.
                val context = composer.k(LocalContext) as Context
                composer.U(-1095088587);
                var changed = composer.h(host)
                var remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 20)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095086754)
                changed = composer.h(host)
                remembered = composer.K()
                val firstHandler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 12)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                composer.U(-1095061472)
                // Three checks joined with non-short-circuit or, so context, peer and host are all
                // checked each time. Any true result rebuilds the handler, which captures all
                // three.
                changed = composer.h(context) or composer.f(peer) or composer.h(host)
                remembered = composer.K()
                val secondHandler: v4.c_2 = if (changed || remembered === empty) {
                    // Built with the literal 2 alongside the three captured values. Unlike the
                    // other handlers in this branch, it is not a RouteNavigator.
                    val created = kotlinx.coroutines.tasks.a_2(context, peer, host, 2)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                composer.U(-1095049395)
                changed = composer.h(host)
                remembered = composer.K()
                val thirdHandler: v4.c_2 = if (changed || remembered === empty) {
                    val created = RouteNavigator(host, 13)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.c_2
                }
                composer.p(false)
                // ThreadScreen gets peer first, then the action tagged 20. The handlers follow in
                // build order: RouteNavigator 12, the context-bound handler, then RouteNavigator
                // 13.
                ThreadUi.ThreadScreen(peer, action, firstHandler, secondHandler, thirdHandler, composer, 0)

                Unit
            }
            // The peer is decoded as in branches 7 and 8, but here only PeerDetails uses it. The
            // action (tag 21) captures host alone, so only host is checked.
            9 -> {
                composer.U(-1095036011);
                val bundle = entry.f()
                val peer = bundle?.getString("peer")?.let { Uri.decode(it) } ?: ""
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 21)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                ContactComponentsKt.PeerDetails(peer, action, composer, 0)

                Unit
            }
            // From here on most routes use HostNavigationAction instead of RouteNavigationAction.
            // The tag is 6 here and 7 in branch 11.
            10 -> {
                composer.U(-1094991051)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 6)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                ShareLinkKt.ShareLink(action, composer, 0)

                Unit
            }
            11 -> {
                composer.U(-1094988299)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 7)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                RelayListResolver.Screen(action, composer, 0)

                Unit
            }
            // Sign-in form with RouteNavigationAction tags 16, 17, 18 and AuthMode.SIGN_IN. Branch
            // 23 calls the same AuthScreen with HostNavigationAction tags 8, 9, 10 and
            // AuthMode.SIGN_UP, so the two modes share one composable but not the callbacks.
            12 -> {
                composer.U(-1095399359)
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 16)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095393451)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 17)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095389026)
                changed = composer.h(host)
                remembered = composer.K()
                val thirdAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = RouteNavigationAction(host, 18)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                SignInScreenKt.AuthScreen(firstAction, secondAction, thirdAction, AuthMode.SIGN_IN, composer, 3072)

                Unit
            }
            // Single-action routes map to HostNavigationAction tags as follows: branch 13 uses 11,
            // and branches 15 to 21 use the branch index minus one. For example, branch 18 uses
            // tag 17. Branch 14 takes the two tags in between, 12 and 13.
            13 -> {
                composer.U(-1094985547)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 11)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                SessionScreens.Sessions(action, composer, 0)

                Unit
            }
            // Two actions, tags 12 then 13, passed to Preconditions.Screen in build order.
            14 -> {
                composer.U(-1094981483)
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 12)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1094979780)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 13)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                Preconditions.Screen(firstAction, secondAction, composer, 0)

                Unit
            }
            // Tag 14 is 15 minus 1, the first of the branch-minus-one pattern that runs through
            // branch 21.
            15 -> {
                composer.U(-1094976171)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 14)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                PhoneRestoreScreens.PhoneRestore(action, composer, 0)

                Unit
            }
            16 -> {
                composer.U(-1094973419)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 15)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                SectionScreens.Screen(action, composer, 0)

                Unit
            }
            17 -> {
                composer.U(-1094970603)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 16)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                SharingScreen.Screen(action, composer, 0)

                Unit
            }
            18 -> {
                composer.U(-1094967979)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 17)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                // Tag 17 for branch 18, following the same pattern.
                ChatScreensKt.ChatScreen(action, composer, 0)

                Unit
            }
            19 -> {
                composer.U(-1094965291)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 18)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                RelaySettings.Screen(action, composer, 0)

                Unit
            }
            20 -> {
                composer.U(-1094962283)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 19)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                ExtraSectionScreens.Screen(action, composer, 0)

                Unit
            }
            21 -> {
                composer.U(-1094959723)
                val changed = composer.h(host)
                val remembered = composer.K()
                val action: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 20)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                ExtrasScreen.Screen(action, composer, 0)

                Unit
            }
            // Three HostNavigationAction tags, 21, 22 and 23, passed to OptionsScreen in build
            // order.
            22 -> {
                composer.U(-1094956107)
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 21)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1094954338)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 22)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1094952125)
                changed = composer.h(host)
                remembered = composer.K()
                val thirdAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 23)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                OptionsScreen.Screen(firstAction, secondAction, thirdAction, composer, 0)

                Unit
            }
            // Sign-up counterpart of branch 12. The group keys and callback tags differ, while the
            // screen and its argument layout match apart from AuthMode.
            23 -> {
                composer.U(-1095382495)
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 8)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095376587)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 9)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095374594)
                changed = composer.h(host)
                remembered = composer.K()
                val thirdAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 10)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                SignInScreenKt.AuthScreen(firstAction, secondAction, thirdAction, AuthMode.SIGN_UP, composer, 3072)

                Unit
            }
            // Two actions, tags 27 and 28, given to ShareLauncher.Screen in the first and third
            // positions with null between them. Branch 28 fills all three positions instead.
            24 -> {
                composer.U(-1094940267)
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 27)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1094938274)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 28)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                ShareLauncher.Screen(firstAction, null, secondAction, composer, 0, 2)

                Unit
            }
            // Mixes callback classes: HostNavigationAction tag 29 first, then Conflict tag 0.
            // Conflict tags continue in order through branches 26 to 28.
            25 -> {
                composer.U(-1094933387)
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 29)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1094931583)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = Conflict(host, 0)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                ChoiceScreen.Screen(firstAction, secondAction, composer, 0)

                Unit
            }
            // Two Conflict callbacks, tags 1 and 2, for Assertions.Screen. Like the other
            // callbacks, they capture only host.
            26 -> {
                composer.U(-1094926411)
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = Conflict(host, 1)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1094924575)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = Conflict(host, 2)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                Assertions.Screen(firstAction, secondAction, composer, 0)

                Unit
            }
            // Delegates to a helper. The value of the when expression is the helper's Unit,
            // matching the other branches.
            27 -> { contentWithTwoActions(scopeArg, entryArg, composerArg, flags) }
            // Same delegation for the three-callback share route.
            28 -> { contentWithThreeActions(scopeArg, entryArg, composerArg, flags) }
            else -> {
                // Reached for every screenIndex not matched above, including negative values and
                // anything above 28. Builds HostNavigationAction tags 24, 25 and 26 for
                // ListActionsScreen.
                composer.U(-1095367967)
                var changed = composer.h(host)
                var remembered = composer.K()
                val firstAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 24)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095362059)
                changed = composer.h(host)
                remembered = composer.K()
                val secondAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 25)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                composer.U(-1095348815)
                changed = composer.h(host)
                remembered = composer.K()
                val thirdAction: v4.a_2 = if (changed || remembered === empty) {
                    val created = HostNavigationAction(host, 26)
                    composer.e0(created)
                    created
                } else {
                    remembered as v4.a_2
                }
                composer.p(false)
                ListActionsScreen.Screen(firstAction, secondAction, thirdAction, composer, 0)

                Unit
            }
        }
    }

    /**
     * Body of branch 27: the same build-or-reuse steps, with Conflict tags 3 and 4 for
     * CallSignaling.Screen. It casts composerArg and reads q0.l_2.a itself, because none of
     * invoke's locals are passed in.
     */
    private fun contentWithTwoActions(
        scopeArg: Any?,
        entryArg: Any?,
        composerArg: Any?,
        flags: Any?,
    ) {
        val composer = composerArg as q0.o_2
        val empty = q0.l_2.a
        composer.U(-1094913983)
        var changed = composer.h(host)
        var remembered = composer.K()
        val firstAction: v4.a_2 =
            if (changed || remembered === empty) {
                val created = Conflict(host, 3)
                composer.e0(created)
                created
            } else {
                // Must be a v4.a_2 at this call site, as in every action slot.
                remembered as v4.a_2
            }
        composer.p(false)
        composer.U(-1094915755)
        changed = composer.h(host)
        remembered = composer.K()
        val secondAction: v4.a_2 =
            if (changed || remembered === empty) {
                val created = Conflict(host, 4)
                composer.e0(created)
                created
            } else {
                remembered as v4.a_2
            }
        composer.p(false)
        // Returns Unit implicitly, and invoke passes that on as its result.
        CallSignaling.Screen(firstAction, secondAction, composer, 0)
    }

    /**
     * Body of branch 28: Conflict tags 5, 6 and 7, built in order and passed as all three
     * ShareLauncher.Screen callbacks.
     */
    private fun contentWithThreeActions(
        scopeArg: Any?,
        entryArg: Any?,
        composerArg: Any?,
        flags: Any?,
    ) {
        val composer = composerArg as q0.o_2
        val empty = q0.l_2.a
        composer.U(-1094895595)
        var changed = composer.h(host)
        var remembered = composer.K()
        val firstAction: v4.a_2 =
            if (changed || remembered === empty) {
                val created = Conflict(host, 5)
                composer.e0(created)
                created
            } else {
                remembered as v4.a_2
            }
        composer.p(false)
        composer.U(-1094893887)
        changed = composer.h(host)
        remembered = composer.K()
        val secondAction: v4.a_2 =
            if (changed || remembered === empty) {
                val created = Conflict(host, 6)
                composer.e0(created)
                created
            } else {
                remembered as v4.a_2
            }
        composer.p(false)
        composer.U(-1094887554)
        changed = composer.h(host)
        remembered = composer.K()
        val thirdAction: v4.a_2 =
            if (changed || remembered === empty) {
                val created = Conflict(host, 7)
                composer.e0(created)
                created
            } else {
                remembered as v4.a_2
            }
        composer.p(false)
        // Unlike branch 24, which leaves the second position null and passes 2 last, this call
        // fills every position and passes 0 last.
        ShareLauncher.Screen(
            firstAction,
            secondAction,
            thirdAction,
            composer,
            0,
            0,
        )
    }
}
