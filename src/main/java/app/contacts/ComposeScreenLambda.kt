/*
 * Behaves as one two-argument function whose body is fixed by the index given at construction:
 * invoke casts its arguments to a q0.o_2 composer and an Int, then dispatches on index to one of
 * 29 branches (0 to 27 plus an else case). Most branches come in pairs. One is an icon-button body
 * that passes callbacks and a TopBarParts object's iconButtonContent to L0_2.d. The other is a
 * title-bar body that wraps a new ComposeScreenLambda with the partner index through y0.f_2.b and
 * hands it to n0.u_2.b as navigation content. Indices 10, 11 and 13 instead build a row by hand on
 * the composer, holding an icon, a column and two texts. The only shared state is two static icon
 * slots read and written by bodies 10 and 13, plus callbacks, which is forwarded unchanged into
 * every body's calls and nested lambdas.
 */
package app.contacts

import app.screens.ActionsLambda
import app.theme.AppTheme
import kotlin.jvm.functions.Function2

// Several composable lambda bodies in one class; [index] selects the body to run.
class ComposeScreenLambda(
    @JvmField val callbacks: () -> Unit,
    @JvmField val index: Int
) : Function2<Any?, Any?, Any> {

    /**
     * Both arguments arrive untyped, so the casts below throw before any body runs if rawComposer
     * is not a q0.o_2 or rawChanged is not a Number. The result is always Unit. It comes either
     * from the final return or from the helpers for indices 24 to 27, which return Unit
     * themselves.
     */
    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any {
        val composer = rawComposer as q0.o_2
        // changed is only ever tested through its low two bits, in the guard that every body
        // shares.
        val changed = (rawChanged as Number).toInt()

        when (index) {
            // Shared guard: a body is skipped in favour of composer.O() only when the low two bits
            // of changed equal 2 and composer.B() returns true. For example, changed = 6 gives 6
            // and 3 = 2, so B() decides. changed = 1 gives 1 and 3 = 1, so the body runs without
            // B() being called, because the || stops early.
            0 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsOne.title
                // The navigation slot gets a wrapper that y0.f_2.b builds around
                // ScreenContentLambda with index 29, sharing this instance's callbacks. The
                // integer in front is a fixed constant passed as is.
                val navigationIcon = y0.f_2.b(1968944588, ScreenContentLambda(callbacks, 29), composer)
                // n0.u_2.b takes the title first and the navigation wrapper third. The seventh
                // argument is rebuilt through N2_2.a from AppTheme.topBar(composer) each time this
                // body runs.
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()

            1 -> if ((changed and 3) != 2 || !composer.B()) {
                // Icon-button body. callbacks goes in as the first argument of L0_2.d and
                // TopBarPartsTwo.iconButtonContent as the content. Body 2 wraps a new instance
                // with index 1 to place this button in its title bar.
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsTwo.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            2 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsTwo.title
                // Index 1 must name the icon-button body that uses the same TopBarParts object as
                // this title. Any other index would put a different object's button content beside
                // this title.
                val navigationIcon = y0.f_2.b(-191207656, ComposeScreenLambda(callbacks, 1), composer)
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()

            3 -> if ((changed and 3) != 2 || !composer.B()) {
                // Bodies 3, 4 and 7 have the same shape as body 1 and differ only in the content
                // object: TopBarPartsThree, Four and Six.
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsThree.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            4 -> if ((changed and 3) != 2 || !composer.B()) {
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsFour.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            5 -> if ((changed and 3) != 2 || !composer.B()) {
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsFive.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            6 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsFive.title
                // Same pairing: body 6 shows TopBarPartsFive's title and wraps body 5, which uses
                // TopBarPartsFive's button content.
                val navigationIcon = y0.f_2.b(320763246, ComposeScreenLambda(callbacks, 5), composer)
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()

            7 -> if ((changed and 3) != 2 || !composer.B()) {
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsSix.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            8 -> if ((changed and 3) != 2 || !composer.B()) {
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsSeven.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            9 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsSeven.title
                // Body 9 wraps body 8, both built from TopBarPartsSeven.
                val navigationIcon = y0.f_2.b(-2103725702, ComposeScreenLambda(callbacks, 8), composer)
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()

            10 -> if ((changed and 3) != 2 || !composer.B()) {
                // The row modifier passes layout c_2.a through foundation a_2.e, with callbacks as
                // the fourth argument, then through layout a_2.k with 0.0f, 6 and 1. Bodies 11 and
                // 13 build the same chain, so all three rows hand callbacks to the same call.
                val rowModifier = androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.a_2.e(androidx.compose.foundation.layout.c_2.a, false, null, callbacks, 7),
                    0.0f, 6, 1
                )
                val verticalAlignment = C0.b_2.l
                // Row policy comes from Y.W.a with Y.l_2.a and the alignment C0.b_2.l. Body 13
                // swaps in Y.l_2.g(12) and passes 54 instead of 48.
                val rowPolicy = Y.W.a(Y.l_2.a, verticalAlignment, composer, 48)
                // The key hash, locals and materialized modifier are captured before composer.Y(),
                // in that order. They are applied to the node only after it has been opened below.
                val rowKeyHash = composer.P_3
                val rowLocals = composer.m()
                val rowMaterialized = C0.a_2.d(rowModifier, composer)
                val nodeFactory = b1.j_2.b
                // Row node: create or reuse it, then set measure policy, locals, key hash and modifier
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                val setPolicy = b1.j_2.f
                q0.d_2.P(rowPolicy, composer, setPolicy)
                val setLocals = b1.j_2.e
                q0.d_2.P(rowLocals, composer, setLocals)
                val setKeyHash = b1.j_2.g
                // The key-hash setter runs only when composer.O is true or composer.K() differs
                // from the captured hash; otherwise the call is skipped. The same test guards
                // every node in bodies 10, 11 and 13.
                if (composer.O || composer.K() != rowKeyHash) {
                    A.e_2.r(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                val setModifier = b1.j_2.d
                q0.d_2.P(rowMaterialized, composer, setModifier)
                // Icon vector is built once and cached
                var personAddIcon = a.a_2.e
                // a.a_2.e is a static slot outside this class. The first run of body 10 that finds
                // it null builds the vector and stores it. Every later run, in this or any other
                // instance, reads the stored vector and skips all path commands.
                if (personAddIcon == null) {
                    // The builder receives the name string, four 24.0f values, 0L, 0, false and
                    // 96. Body 13's builder passes true in the eighth slot instead.
                    val builder = P0.e_2("Outlined.PersonAddAlt", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = J0.O_2(J0.t_2.b)
                    // Every path command is issued before path.a is passed to P0.e_2.a. The
                    // commands form five groups, each begun by l(...) and ended by c().
                    val path = A.b0_2(2)
                    path.l(20.0f, 9.0f)
                    path.q(6.0f)
                    path.i(-2.0f)
                    path.r(3.0f)
                    path.i(-3.0f)
                    path.r(2.0f)
                    path.i(3.0f)
                    path.r(3.0f)
                    path.i(2.0f)
                    path.r(-3.0f)
                    path.i(3.0f)
                    path.q(9.0f)
                    path.h(20.0f)
                    path.c()
                    path.l(9.0f, 12.0f)
                    path.f(2.21f, 0.0f, 4.0f, -1.79f, 4.0f, -4.0f)
                    path.f(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f)
                    path.n(5.0f, 5.79f, 5.0f, 8.0f)
                    path.e(5.0f, 10.21f, 6.79f, 12.0f, 9.0f, 12.0f)
                    path.c()
                    path.l(9.0f, 6.0f)
                    path.f(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
                    path.f(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f)
                    path.n(7.0f, 9.1f, 7.0f, 8.0f)
                    path.e(7.0f, 6.9f, 7.9f, 6.0f, 9.0f, 6.0f)
                    path.c()
                    path.l(15.39f, 14.56f)
                    path.e(13.71f, 13.7f, 11.53f, 13.0f, 9.0f, 13.0f)
                    path.f(-2.53f, 0.0f, -4.71f, 0.7f, -6.39f, 1.56f)
                    path.e(1.61f, 15.07f, 1.0f, 16.1f, 1.0f, 17.22f)
                    path.q(20.0f)
                    path.i(16.0f)
                    path.r(-2.78f)
                    path.e(17.0f, 16.1f, 16.39f, 15.07f, 15.39f, 14.56f)
                    path.c()
                    path.l(15.0f, 18.0f)
                    path.h(3.0f)
                    path.r(-0.78f)
                    path.f(0.0f, -0.38f, 0.2f, -0.72f, 0.52f, -0.88f)
                    path.e(4.71f, 15.73f, 6.63f, 15.0f, 9.0f, 15.0f)
                    path.f(2.37f, 0.0f, 4.29f, 0.73f, 5.48f, 1.34f)
                    path.e(14.8f, 16.5f, 15.0f, 16.84f, 15.0f, 17.22f)
                    path.q(18.0f)
                    path.c()
                    // Only one path is added, with the fill made from J0.t_2.b. builder.b() is
                    // then called once, and its result is what gets stored in the static slot.
                    P0.e_2.a(builder, path.a, fill)
                    personAddIcon = builder.b()
                    a.a_2.e = personAddIcon
                }
                val iconTint = AppTheme.textPrimary(composer)
                // n0.r0_2.a receives the vector (cached or just built), a null second argument, a
                // modifier from c_2.k(C0.n_2.a, 20) and the textPrimary tint.
                n0.r0_2.a(personAddIcon, null, androidx.compose.foundation.layout.c_2.k(C0.n_2.a, 20), iconTint, composer, 432, 0)
                // Y.d_2.a gets a modifier from c_2.o(C0.n_2.a, 12) and sits between the icon and
                // the column, still inside the row node.
                Y.d_2.a(androidx.compose.foundation.layout.c_2.o(C0.n_2.a, 12), composer)
                // The column modifier comes from Y.Y_2.a applied to C0.n_2.a, and its policy from
                // Y.u_2.a with Y.l_2.c and C0.b_2.n.
                val columnModifier = Y.Y_2.a(Y.Y_2.a, C0.n_2.a)
                val columnPolicy = Y.u_2.a(Y.l_2.c, C0.b_2.n, composer, 0)
                val columnKeyHash = composer.P_3
                val columnLocals = composer.m()
                val columnMaterialized = C0.a_2.d(columnModifier, composer)
                // The column reuses nodeFactory and the four setters fetched for the row, so every
                // node in this body is built by the same factory and setters.
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                q0.d_2.P(columnPolicy, composer, setPolicy)
                q0.d_2.P(columnLocals, composer, setLocals)
                if (composer.O || composer.K() != columnKeyHash) {
                    A.e_2.r(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                q0.d_2.P(columnMaterialized, composer, setModifier)
                // Two texts follow, each from a string that y.c_2.M fetches by a fixed id. The
                // first uses textPrimary, 14 and p1.k_2.d. The second uses textSecondary and 11,
                // with null in that style slot.
                app.ui.style.H2_2.b(y.c_2.M(2131624575, composer), null, AppTheme.textPrimary(composer), v1.f_2.c(14), null, p1.k_2.d, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
                app.ui.style.H2_2.b(y.c_2.M(2131624576, composer), null, AppTheme.textSecondary(composer), v1.f_2.c(11), null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                // One p(true) follows for each composer.Y() in this body, column first and row
                // second. The counts must stay equal if a node is added or removed.
                composer.p(true)
                composer.p(true)
            } else composer.O()

            11 -> if ((changed and 3) != 2 || !composer.B()) {
                val rowModifier = androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.a_2.e(androidx.compose.foundation.layout.c_2.a, false, null, callbacks, 7),
                    0.0f, 6, 1
                )
                val verticalAlignment = C0.b_2.l
                val rowPolicy = Y.W.a(Y.l_2.a, verticalAlignment, composer, 48)
                val rowKeyHash = composer.P_3
                val rowLocals = composer.m()
                val rowMaterialized = C0.a_2.d(rowModifier, composer)
                val nodeFactory = b1.j_2.b
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                val setPolicy = b1.j_2.f
                q0.d_2.P(rowPolicy, composer, setPolicy)
                val setLocals = b1.j_2.e
                q0.d_2.P(rowLocals, composer, setLocals)
                val setKeyHash = b1.j_2.g
                if (composer.O || composer.K() != rowKeyHash) {
                    A.e_2.r(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                val setModifier = b1.j_2.d
                q0.d_2.P(rowMaterialized, composer, setModifier)
                // Body 11 differs from body 10 only here and in its string ids. Its icon comes
                // from N4.d_2.z() on each run rather than from a static slot.
                val rowIcon = N4.d_2.z()
                val iconTint = AppTheme.textPrimary(composer)
                n0.r0_2.a(rowIcon, null, androidx.compose.foundation.layout.c_2.k(C0.n_2.a, 20), iconTint, composer, 432, 0)
                Y.d_2.a(androidx.compose.foundation.layout.c_2.o(C0.n_2.a, 12), composer)
                val columnModifier = Y.Y_2.a(Y.Y_2.a, C0.n_2.a)
                val columnPolicy = Y.u_2.a(Y.l_2.c, C0.b_2.n, composer, 0)
                val columnKeyHash = composer.P_3
                val columnLocals = composer.m()
                val columnMaterialized = C0.a_2.d(columnModifier, composer)
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                q0.d_2.P(columnPolicy, composer, setPolicy)
                q0.d_2.P(columnLocals, composer, setLocals)
                if (composer.O || composer.K() != columnKeyHash) {
                    A.e_2.r(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                q0.d_2.P(columnMaterialized, composer, setModifier)
                app.ui.style.H2_2.b(y.c_2.M(2131624600, composer), null, AppTheme.textPrimary(composer), v1.f_2.c(14), null, p1.k_2.d, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
                app.ui.style.H2_2.b(y.c_2.M(2131624599, composer), null, AppTheme.textSecondary(composer), v1.f_2.c(11), null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                composer.p(true)
                composer.p(true)
            } else composer.O()

            12 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsEight.title
                // Body 12 is the one title bar with no navigation wrapper.
                // ActionsLambda(callbacks, 5) is wrapped and passed in the fourth slot with null
                // in the third, and the trailing integers become 3078 and 182.
                val actions = y0.f_2.b(-1144323172, ActionsLambda(callbacks, 5), composer)
                n0.u_2.b(title, null, null, actions, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 3078, 182)
            } else composer.O()

            13 -> if ((changed and 3) != 2 || !composer.B()) {
                val rowModifier = androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.a_2.e(androidx.compose.foundation.layout.c_2.a, false, null, callbacks, 7),
                    0.0f, 6, 1
                )
                val verticalAlignment = C0.b_2.l
                // Unlike bodies 10 and 11, the row arrangement here is Y.l_2.g(12) with flag 54.
                val rowPolicy = Y.W.a(Y.l_2.g(12), verticalAlignment, composer, 54)
                val rowKeyHash = composer.P_3
                val rowLocals = composer.m()
                val rowMaterialized = C0.a_2.d(rowModifier, composer)
                val nodeFactory = b1.j_2.b
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                val setPolicy = b1.j_2.f
                q0.d_2.P(rowPolicy, composer, setPolicy)
                val setLocals = b1.j_2.e
                q0.d_2.P(rowLocals, composer, setLocals)
                val setKeyHash = b1.j_2.g
                if (composer.O || composer.K() != rowKeyHash) {
                    A.e_2.r(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                val setModifier = b1.j_2.d
                q0.d_2.P(rowMaterialized, composer, setModifier)
                // Body 13 nests a third node around its icon, built from c_2.k(C0.n_2.a, 40),
                // J0.t_2.b(0.15f, accent) and e0.e_2.a(10). Its policy comes from Y.q_2.e with
                // C0.b_2.e and false.
                val boxModifier = androidx.compose.foundation.a_2.a(
                    androidx.compose.foundation.layout.c_2.k(C0.n_2.a, 40),
                    J0.t_2.b(0.15f, AppTheme.accent(composer)),
                    e0.e_2.a(10)
                )
                val boxPolicy = Y.q_2.e(C0.b_2.e, false)
                val boxKeyHash = composer.P_3
                val boxLocals = composer.m()
                val boxMaterialized = C0.a_2.d(boxModifier, composer)
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                q0.d_2.P(boxPolicy, composer, setPolicy)
                q0.d_2.P(boxLocals, composer, setLocals)
                if (composer.O || composer.K() != boxKeyHash) {
                    A.e_2.r(boxKeyHash, composer, boxKeyHash, setKeyHash)
                }
                q0.d_2.P(boxMaterialized, composer, setModifier)
                // Icon vector is built once and cached
                var exitIcon = N4.l_2.b
                // N4.l_2.b is a different static slot from body 10's, so the two vectors are
                // stored independently. This path has two l(...)/c() groups.
                if (exitIcon == null) {
                    val builder = P0.e_2("AutoMirrored.Outlined.ExitToApp", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96)
                    val fill = J0.O_2(J0.t_2.b)
                    val path = A.b0_2(2)
                    path.l(10.09f, 15.59f)
                    path.j(11.5f, 17.0f)
                    path.k(5.0f, -5.0f)
                    path.k(-5.0f, -5.0f)
                    path.k(-1.41f, 1.41f)
                    path.j(12.67f, 11.0f)
                    path.h(3.0f)
                    path.r(2.0f)
                    path.i(9.67f)
                    path.k(-2.58f, 2.59f)
                    path.c()
                    path.l(19.0f, 3.0f)
                    path.h(5.0f)
                    path.f(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    path.r(4.0f)
                    path.i(2.0f)
                    path.q(5.0f)
                    path.i(14.0f)
                    path.r(14.0f)
                    path.h(5.0f)
                    path.r(-4.0f)
                    path.h(3.0f)
                    path.r(4.0f)
                    path.f(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                    path.i(14.0f)
                    path.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    path.q(5.0f)
                    path.f(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    path.c()
                    P0.e_2.a(builder, path.a, fill)
                    exitIcon = builder.b()
                    N4.l_2.b = exitIcon
                }
                // The icon tint, the box background and the first text colour all derive from
                // AppTheme.accent.
                val iconTint = AppTheme.accent(composer)
                n0.r0_2.a(exitIcon, null, androidx.compose.foundation.layout.c_2.k(C0.n_2.a, 22), iconTint, composer, 432, 0)
                // This p(true) matches the box's Y() before the column's Y(), so the column is
                // opened after the box within the row.
                composer.p(true)
                val columnModifier = Y.Y_2.a(Y.Y_2.a, C0.n_2.a)
                val columnPolicy = Y.u_2.a(Y.l_2.c, C0.b_2.n, composer, 0)
                val columnKeyHash = composer.P_3
                val columnLocals = composer.m()
                val columnMaterialized = C0.a_2.d(columnModifier, composer)
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                q0.d_2.P(columnPolicy, composer, setPolicy)
                q0.d_2.P(columnLocals, composer, setLocals)
                if (composer.O || composer.K() != columnKeyHash) {
                    A.e_2.r(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                q0.d_2.P(columnMaterialized, composer, setModifier)
                // Text sizes here are 15 and 12, not 14 and 11, and the first text takes the
                // accent colour.
                app.ui.style.H2_2.b(y.c_2.M(2131624621, composer), null, AppTheme.accent(composer), v1.f_2.c(15), null, p1.k_2.d, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026)
                app.ui.style.H2_2.b(y.c_2.M(2131624622, composer), null, AppTheme.textSecondary(composer), v1.f_2.c(12), null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                // With these two, body 13 has three p(true) calls, one per composer.Y().
                composer.p(true)
                composer.p(true)
            } else composer.O()

            // Bodies 14 to 23 repeat the pairing in steps of two. Each even index is an icon
            // button, and the next odd index is the title bar wrapping it, for TopBarPartsNine
            // through TopBarPartsThirteen.
            14 -> if ((changed and 3) != 2 || !composer.B()) {
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsNine.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            15 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsNine.title
                val navigationIcon = y0.f_2.b(-2058684020, ComposeScreenLambda(callbacks, 14), composer)
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()

            16 -> if ((changed and 3) != 2 || !composer.B()) {
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsTen.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            17 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsTen.title
                val navigationIcon = y0.f_2.b(1858317161, ComposeScreenLambda(callbacks, 16), composer)
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()

            18 -> if ((changed and 3) != 2 || !composer.B()) {
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsEleven.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            19 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsEleven.title
                val navigationIcon = y0.f_2.b(2138059212, ComposeScreenLambda(callbacks, 18), composer)
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()

            20 -> if ((changed and 3) != 2 || !composer.B()) {
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsTwelve.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            21 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsTwelve.title
                val navigationIcon = y0.f_2.b(-218823496, ComposeScreenLambda(callbacks, 20), composer)
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()

            22 -> if ((changed and 3) != 2 || !composer.B()) {
                app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsThirteen.iconButtonContent, composer, 196608, 30)
            } else composer.O()

            23 -> if ((changed and 3) != 2 || !composer.B()) {
                val title = TopBarPartsThirteen.title
                val navigationIcon = y0.f_2.b(-1049583752, ComposeScreenLambda(callbacks, 22), composer)
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()

            // Indices 24 to 27 go through private helpers, and their Unit is returned at once. Go
            // by each helper's body: 24, 25 and 27 call L0_2.d, while 26 builds the title bar that
            // wraps index 25.
            24 -> return renderTopBar(composer, changed)

            25 -> return renderBackButton(composer, changed)

            26 -> return renderIconRow(composer, changed)

            27 -> return renderCloseButton(composer, changed)

            else -> if ((changed and 3) != 2 || !composer.B()) {
                // Any index outside 0 to 27 lands here, including negatives. For example, index 28
                // or -1 shows TopBarPartsSixteen's title with a wrapper around index 27, whose
                // helper supplies TopBarPartsSixteen's button content.
                val title = TopBarPartsSixteen.title
                val navigationIcon = y0.f_2.b(-683305212, ComposeScreenLambda(callbacks, 27), composer)
                n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
            } else composer.O()
        }
        // Reached by indices 0 to 23 and by the else case, whether the body ran or was skipped.
        return Unit
    }

    /**
     * Called for index 24: an icon-button body for TopBarPartsFourteen, behind the same guard on
     * changed.
     */
    private fun renderTopBar(composer: q0.o_2, changed: Int) {
        if ((changed and 3) != 2 || !composer.B()) {
            app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsFourteen.iconButtonContent, composer, 196608, 30)
        } else composer.O()
    }

    /**
     * Called for index 26: builds TopBarPartsFifteen's title bar and wraps a new instance with
     * index 25. That instance routes to renderBackButton, so the bar shows the same
     * TopBarPartsFifteen object's button content.
     */
    private fun renderIconRow(composer: q0.o_2, changed: Int) {
        if ((changed and 3) != 2 || !composer.B()) {
            val title = TopBarPartsFifteen.title
            val navigationIcon = y0.f_2.b(-466385340, ComposeScreenLambda(callbacks, 25), composer)
            n0.u_2.b(title, null, navigationIcon, null, 0.0f, null, app.ui.style.N2_2.a(AppTheme.topBar(composer), 0L, 0L, composer, 30), composer, 390, 186)
        } else composer.O()
    }

    /**
     * Called for index 25, which is the instance renderIconRow places as navigation content.
     */
    private fun renderBackButton(composer: q0.o_2, changed: Int) {
        if ((changed and 3) != 2 || !composer.B()) {
            app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsFifteen.iconButtonContent, composer, 196608, 30)
        } else composer.O()
    }

    /**
     * Called for index 27. The else branch of invoke wraps index 27, pairing this button with
     * TopBarPartsSixteen's title.
     */
    private fun renderCloseButton(composer: q0.o_2, changed: Int) {
        if ((changed and 3) != 2 || !composer.B()) {
            app.ui.style.L0_2.d(callbacks, null, false, null, null, TopBarPartsSixteen.iconButtonContent, composer, 196608, 30)
        } else composer.O()
    }
}
