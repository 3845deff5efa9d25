/*
 * Builds two fixed lookup tables once, when the class is first initialized: a palette of twelve
 * colour entries made from long constants, and a list of twelve icon vectors. Most icons are read
 * from static fields on other classes. Each is built here only when its field is still null, and
 * is then written back so later readers share it. getColor and getIcon wrap any int index onto
 * these tables, negative ones included, so callers can pass an arbitrary counter or id without a
 * range check.
 */
package app.actions;

import hermes.core.RelayListResolver;
import java.util.ArrayList;
import java.util.List;

/**
 * Declared abstract and holding only static state, so it is used through its static lists and
 * methods rather than instantiated.
 */
public abstract class IconLibrary {
    /**
     * Twelve J0.t_2 entries in the order of colorsArray; getColor returns field a of the entry at
     * the wrapped index.
     */
    public static final List palette;
    /**
     * Twelve icon vectors whose positions are fixed by the array built at the end of the static
     * block; getIcon returns by position, so reordering that array changes which icon an existing
     * index maps to.
     */
    public static final List icons;

    static {
        // Each entry wraps the result of J0.I_2.d on one long constant; its position here is the
        // index getColor serves it for, so inserting or reordering entries shifts every later
        // colour.
        J0.t_2[] colorsArray = {
                new J0.t_2(J0.I_2.d(4283417591L)),
                new J0.t_2(J0.I_2.d(4280731354L)),
                new J0.t_2(J0.I_2.d(4280723098L)),
                new J0.t_2(J0.I_2.d(4284922730L)),
                new J0.t_2(J0.I_2.d(4288466021L)),
                new J0.t_2(J0.I_2.d(4294953512L)),
                new J0.t_2(J0.I_2.d(4294944550L)),
                new J0.t_2(J0.I_2.d(4293874512L)),
                new J0.t_2(J0.I_2.d(4293673082L)),
                new J0.t_2(J0.I_2.d(4289415100L)),
                new J0.t_2(J0.I_2.d(4286470082L)),
                new J0.t_2(J0.I_2.d(4287458915L))
        };
        // palette is assigned from i4.o_2.S over the array; the static initializer finishes before
        // other code can use the class, so getColor always sees it set.
        palette = i4.o_2.S(colorsArray);

        // The folder icon comes straight from y.c_2.A(), with no null check or write-back done
        // here.
        P0.f_2 folderIcon = y.c_2.A();
        // Cached-field pattern repeated for each icon below: read the shared static field, and
        // only if it is null build the vector and store it back. Once the field is set, this block
        // and any other reader reuse it instead of rebuilding the path.
        P0.f_2 chatIcon = U2.a_2.e;
        if (chatIcon == null) {
            // The builder gets the icon's name string, the 24.0f sizes and the trailing arguments,
            // which are passed identically for every icon in this block.
            P0.e_2 builder2 = new P0.e_2("Outlined.Chat", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType2 = P0.H_2.a;
            // Colour object wrapping J0.t_2.b; it is passed with the finished command list to
            // P0.e_2.a, so the path is added together with this value.
            J0.O_2 solidColor2 = new J0.O_2(J0.t_2.b);
            // Commands are appended in call order to this builder's list, exposed as field a. The
            // call sequence fixes the outline, so reordering or dropping a step changes the shape.
            // The c() calls split the sequence into separate groups.
            A.b0_2 pathBuilder2 = new A.b0_2(2);
            pathBuilder2.l(4.0f, 4.0f);
            pathBuilder2.i(16.0f);
            pathBuilder2.r(12.0f);
            pathBuilder2.j(5.17f, 16.0f);
            pathBuilder2.j(4.0f, 17.17f);
            pathBuilder2.j(4.0f, 4.0f);
            pathBuilder2.m(0.0f, -2.0f);
            pathBuilder2.f(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f);
            pathBuilder2.j(2.0f, 22.0f);
            pathBuilder2.k(4.0f, -4.0f);
            pathBuilder2.i(14.0f);
            pathBuilder2.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            pathBuilder2.j(22.0f, 4.0f);
            pathBuilder2.f(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
            pathBuilder2.j(4.0f, 2.0f);
            pathBuilder2.c();
            pathBuilder2.l(6.0f, 12.0f);
            pathBuilder2.i(8.0f);
            pathBuilder2.r(2.0f);
            pathBuilder2.j(6.0f, 14.0f);
            pathBuilder2.r(-2.0f);
            pathBuilder2.c();
            pathBuilder2.l(6.0f, 9.0f);
            pathBuilder2.i(12.0f);
            pathBuilder2.r(2.0f);
            pathBuilder2.j(6.0f, 11.0f);
            pathBuilder2.j(6.0f, 9.0f);
            pathBuilder2.c();
            pathBuilder2.l(6.0f, 6.0f);
            pathBuilder2.i(12.0f);
            pathBuilder2.r(2.0f);
            pathBuilder2.j(6.0f, 8.0f);
            pathBuilder2.j(6.0f, 6.0f);
            pathBuilder2.c();
            // Attaches the accumulated list and colour to builder2; b() has to run after this, or
            // the built vector would lack the path.
            P0.e_2.a(builder2, pathBuilder2.a, solidColor2);
            chatIcon = builder2.b();
            // Writing the result to U2.a_2.e is what lets the next read of that field skip the
            // build.
            U2.a_2.e = chatIcon;
        }
        // The people icon comes from B.e_2.A(), again with no cache check here.
        P0.f_2 peopleIcon = B.e_2.A();
        // Work icon, cached in U2.a_2.j, the same class that holds the chat icon's cache.
        P0.f_2 imageVector = U2.a_2.j;
        if (imageVector == null) {
            P0.e_2 builder3 = new P0.e_2("Outlined.Work", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType3 = P0.H_2.a;
            J0.O_2 solidColor3 = new J0.O_2(J0.t_2.b);
            A.b0_2 pathBuilder3 = new A.b0_2(2);
            pathBuilder3.l(20.0f, 6.0f);
            pathBuilder3.i(-4.0f);
            pathBuilder3.j(16.0f, 4.0f);
            pathBuilder3.f(0.0f, -1.11f, -0.89f, -2.0f, -2.0f, -2.0f);
            pathBuilder3.i(-4.0f);
            pathBuilder3.f(-1.11f, 0.0f, -2.0f, 0.89f, -2.0f, 2.0f);
            pathBuilder3.r(2.0f);
            pathBuilder3.j(4.0f, 6.0f);
            pathBuilder3.f(-1.11f, 0.0f, -1.99f, 0.89f, -1.99f, 2.0f);
            pathBuilder3.j(2.0f, 19.0f);
            pathBuilder3.f(0.0f, 1.11f, 0.89f, 2.0f, 2.0f, 2.0f);
            pathBuilder3.i(16.0f);
            pathBuilder3.f(1.11f, 0.0f, 2.0f, -0.89f, 2.0f, -2.0f);
            pathBuilder3.j(22.0f, 8.0f);
            pathBuilder3.f(0.0f, -1.11f, -0.89f, -2.0f, -2.0f, -2.0f);
            pathBuilder3.c();
            pathBuilder3.l(14.0f, 6.0f);
            pathBuilder3.i(-4.0f);
            pathBuilder3.j(10.0f, 4.0f);
            pathBuilder3.i(4.0f);
            pathBuilder3.r(2.0f);
            pathBuilder3.c();
            P0.e_2.a(builder3, pathBuilder3.a, solidColor3);
            imageVector = builder3.b();
            U2.a_2.j = imageVector;
        }
        // Home icon, cached in C.i_2.h.
        P0.f_2 imageVector2 = C.i_2.h;
        if (imageVector2 == null) {
            P0.e_2 builder4 = new P0.e_2("Outlined.Home", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType4 = P0.H_2.a;
            J0.O_2 solidColor4 = new J0.O_2(J0.t_2.b);
            A.b0_2 pathBuilder4 = new A.b0_2(2);
            pathBuilder4.l(12.0f, 5.69f);
            pathBuilder4.k(5.0f, 4.5f);
            pathBuilder4.q(18.0f);
            pathBuilder4.i(-2.0f);
            pathBuilder4.r(-6.0f);
            pathBuilder4.h(9.0f);
            pathBuilder4.r(6.0f);
            pathBuilder4.h(7.0f);
            pathBuilder4.r(-7.81f);
            pathBuilder4.k(5.0f, -4.5f);
            pathBuilder4.l(12.0f, 3.0f);
            pathBuilder4.j(2.0f, 12.0f);
            pathBuilder4.i(3.0f);
            pathBuilder4.r(8.0f);
            pathBuilder4.i(6.0f);
            pathBuilder4.r(-6.0f);
            pathBuilder4.i(2.0f);
            pathBuilder4.r(6.0f);
            pathBuilder4.i(6.0f);
            pathBuilder4.r(-8.0f);
            pathBuilder4.i(3.0f);
            pathBuilder4.j(12.0f, 3.0f);
            pathBuilder4.c();
            P0.e_2.a(builder4, pathBuilder4.a, solidColor4);
            imageVector2 = builder4.b();
            C.i_2.h = imageVector2;
        }
        // Favorite icon, cached in RadioButtonRow.g; RadioButtonRow.e is also the method
        // IconRowContent forwards to.
        P0.f_2 imageVector4 = RadioButtonRow.g;
        if (imageVector4 == null) {
            P0.e_2 builder5 = new P0.e_2("Outlined.Favorite", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType5 = P0.H_2.a;
            J0.O_2 solidColor5 = new J0.O_2(J0.t_2.b);
            A.b0_2 pathBuilder5 = new A.b0_2(2);
            pathBuilder5.l(12.0f, 21.35f);
            pathBuilder5.k(-1.45f, -1.32f);
            pathBuilder5.e(5.4f, 15.36f, 2.0f, 12.28f, 2.0f, 8.5f);
            pathBuilder5.e(2.0f, 5.42f, 4.42f, 3.0f, 7.5f, 3.0f);
            pathBuilder5.f(1.74f, 0.0f, 3.41f, 0.81f, 4.5f, 2.09f);
            pathBuilder5.e(13.09f, 3.81f, 14.76f, 3.0f, 16.5f, 3.0f);
            pathBuilder5.e(19.58f, 3.0f, 22.0f, 5.42f, 22.0f, 8.5f);
            pathBuilder5.f(0.0f, 3.78f, -3.4f, 6.86f, -8.55f, 11.54f);
            pathBuilder5.j(12.0f, 21.35f);
            pathBuilder5.c();
            P0.e_2.a(builder5, pathBuilder5.a, solidColor5);
            imageVector4 = builder5.b();
            RadioButtonRow.g = imageVector4;
        }
        // Star icon, cached in y.c_2.g, on the same class whose A() supplied the folder icon.
        P0.f_2 imageVector6 = y.c_2.g;
        if (imageVector6 == null) {
            P0.e_2 builder6 = new P0.e_2("Outlined.Star", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType6 = P0.H_2.a;
            J0.O_2 solidColor6 = new J0.O_2(J0.t_2.b);
            A.b0_2 pathBuilder6 = new A.b0_2(2);
            pathBuilder6.l(12.0f, 17.27f);
            pathBuilder6.j(18.18f, 21.0f);
            pathBuilder6.k(-1.64f, -7.03f);
            pathBuilder6.j(22.0f, 9.24f);
            pathBuilder6.k(-7.19f, -0.61f);
            pathBuilder6.j(12.0f, 2.0f);
            pathBuilder6.j(9.19f, 8.63f);
            pathBuilder6.j(2.0f, 9.24f);
            pathBuilder6.k(5.46f, 4.73f);
            pathBuilder6.j(5.82f, 21.0f);
            pathBuilder6.j(12.0f, 17.27f);
            pathBuilder6.c();
            P0.e_2.a(builder6, pathBuilder6.a, solidColor6);
            imageVector6 = builder6.b();
            y.c_2.g = imageVector6;
        }
        // Shopping-bag icon, cached in x4.a_2.g; x4.a_2 also holds the flag cache (d) and the pets
        // cache (f_3).
        P0.f_2 imageVector8 = x4.a_2.g;
        if (imageVector8 == null) {
            P0.e_2 builder7 = new P0.e_2("Outlined.ShoppingBag", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType7 = P0.H_2.a;
            J0.O_2 solidColor7 = new J0.O_2(J0.t_2.b);
            A.b0_2 pathBuilder7 = new A.b0_2(2);
            pathBuilder7.l(18.0f, 6.0f);
            pathBuilder7.i(-2.0f);
            pathBuilder7.f(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f);
            pathBuilder7.n(8.0f, 3.79f, 8.0f, 6.0f);
            pathBuilder7.h(6.0f);
            pathBuilder7.e(4.9f, 6.0f, 4.0f, 6.9f, 4.0f, 8.0f);
            pathBuilder7.r(12.0f);
            pathBuilder7.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            pathBuilder7.i(12.0f);
            pathBuilder7.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            pathBuilder7.q(8.0f);
            pathBuilder7.e(20.0f, 6.9f, 19.1f, 6.0f, 18.0f, 6.0f);
            pathBuilder7.c();
            pathBuilder7.l(12.0f, 4.0f);
            pathBuilder7.f(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f);
            pathBuilder7.i(-4.0f);
            pathBuilder7.e(10.0f, 4.9f, 10.9f, 4.0f, 12.0f, 4.0f);
            pathBuilder7.c();
            pathBuilder7.l(18.0f, 20.0f);
            pathBuilder7.h(6.0f);
            pathBuilder7.q(8.0f);
            pathBuilder7.i(2.0f);
            pathBuilder7.r(2.0f);
            pathBuilder7.f(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
            pathBuilder7.o(1.0f, -0.45f, 1.0f, -1.0f);
            pathBuilder7.q(8.0f);
            pathBuilder7.i(4.0f);
            pathBuilder7.r(2.0f);
            pathBuilder7.f(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f);
            pathBuilder7.o(1.0f, -0.45f, 1.0f, -1.0f);
            pathBuilder7.q(8.0f);
            pathBuilder7.i(2.0f);
            pathBuilder7.q(20.0f);
            pathBuilder7.c();
            P0.e_2.a(builder7, pathBuilder7.a, solidColor7);
            imageVector8 = builder7.b();
            x4.a_2.g = imageVector8;
        }
        // Flag icon, cached in x4.a_2.d.
        P0.f_2 imageVector10 = x4.a_2.d;
        if (imageVector10 == null) {
            P0.e_2 builder8 = new P0.e_2("Outlined.Flag", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType8 = P0.H_2.a;
            J0.O_2 solidColor8 = new J0.O_2(J0.t_2.b);
            A.b0_2 pathBuilder8 = new A.b0_2(2);
            pathBuilder8.l(12.36f, 6.0f);
            pathBuilder8.k(0.4f, 2.0f);
            pathBuilder8.h(18.0f);
            pathBuilder8.r(6.0f);
            pathBuilder8.i(-3.36f);
            pathBuilder8.k(-0.4f, -2.0f);
            pathBuilder8.h(7.0f);
            pathBuilder8.q(6.0f);
            pathBuilder8.i(5.36f);
            pathBuilder8.l(14.0f, 4.0f);
            pathBuilder8.h(5.0f);
            pathBuilder8.r(17.0f);
            pathBuilder8.i(2.0f);
            pathBuilder8.r(-7.0f);
            pathBuilder8.i(5.6f);
            pathBuilder8.k(0.4f, 2.0f);
            pathBuilder8.i(7.0f);
            pathBuilder8.q(6.0f);
            pathBuilder8.i(-5.6f);
            pathBuilder8.j(14.0f, 4.0f);
            pathBuilder8.c();
            P0.e_2.a(builder8, pathBuilder8.a, solidColor8);
            imageVector10 = builder8.b();
            x4.a_2.d = imageVector10;
        }
        // Bolt icon, cached in RelayListResolver.a from hermes.core.
        P0.f_2 imageVector12 = RelayListResolver.a;
        if (imageVector12 == null) {
            P0.e_2 builder9 = new P0.e_2("Outlined.Bolt", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType9 = P0.H_2.a;
            J0.O_2 solidColor9 = new J0.O_2(J0.t_2.b);
            A.b0_2 pathBuilder9 = new A.b0_2(2);
            pathBuilder9.l(11.0f, 21.0f);
            pathBuilder9.i(-1.0f);
            pathBuilder9.k(1.0f, -7.0f);
            pathBuilder9.h(7.5f);
            pathBuilder9.f(-0.88f, 0.0f, -0.33f, -0.75f, -0.31f, -0.78f);
            pathBuilder9.e(8.48f, 10.94f, 10.42f, 7.54f, 13.01f, 3.0f);
            pathBuilder9.i(1.0f);
            pathBuilder9.k(-1.0f, 7.0f);
            pathBuilder9.i(3.51f);
            pathBuilder9.f(0.4f, 0.0f, 0.62f, 0.19f, 0.4f, 0.66f);
            pathBuilder9.e(12.97f, 17.55f, 11.0f, 21.0f, 11.0f, 21.0f);
            pathBuilder9.c();
            P0.e_2.a(builder9, pathBuilder9.a, solidColor9);
            imageVector12 = builder9.b();
            RelayListResolver.a = imageVector12;
        }
        // Pets icon: five parts, each passed to P0.e_2.a with its own colour object, added to one
        // builder before b() is called.
        P0.f_2 imageVector14 = x4.a_2.f_3;
        if (imageVector14 == null) {
            P0.e_2 builder10 = new P0.e_2("Outlined.Pets", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType10 = P0.H_2.a;
            {
                J0.O_2 solidColor10 = new J0.O_2(J0.t_2.b);
                // Each of the four lists starts with a P0.n_2 at a different point: (4.5, 9.5),
                // (9.0, 5.5), (15.0, 5.5) and (19.5, 9.5). The three entries after it are
                // identical across the four lists. The 32 is only the ArrayList's initial
                // capacity.
                ArrayList arrayList = new ArrayList(32);
                arrayList.add(new P0.n_2(4.5f, 9.5f));
                arrayList.add(new P0.v_2(-2.5f, 0.0f));
                arrayList.add(new P0.r_2(2.5f, 2.5f, 0.0f, true, true, 5.0f, 0.0f));
                arrayList.add(new P0.r_2(2.5f, 2.5f, 0.0f, true, true, -5.0f, 0.0f));
                P0.e_2.a(builder10, arrayList, solidColor10);
            }
            {
                J0.O_2 solidColor11 = new J0.O_2(J0.t_2.b);
                ArrayList arrayList2 = new ArrayList(32);
                arrayList2.add(new P0.n_2(9.0f, 5.5f));
                arrayList2.add(new P0.v_2(-2.5f, 0.0f));
                arrayList2.add(new P0.r_2(2.5f, 2.5f, 0.0f, true, true, 5.0f, 0.0f));
                arrayList2.add(new P0.r_2(2.5f, 2.5f, 0.0f, true, true, -5.0f, 0.0f));
                P0.e_2.a(builder10, arrayList2, solidColor11);
            }
            {
                J0.O_2 solidColor12 = new J0.O_2(J0.t_2.b);
                ArrayList arrayList3 = new ArrayList(32);
                arrayList3.add(new P0.n_2(15.0f, 5.5f));
                arrayList3.add(new P0.v_2(-2.5f, 0.0f));
                arrayList3.add(new P0.r_2(2.5f, 2.5f, 0.0f, true, true, 5.0f, 0.0f));
                arrayList3.add(new P0.r_2(2.5f, 2.5f, 0.0f, true, true, -5.0f, 0.0f));
                P0.e_2.a(builder10, arrayList3, solidColor12);
            }
            {
                J0.O_2 solidColor13 = new J0.O_2(J0.t_2.b);
                ArrayList arrayList4 = new ArrayList(32);
                arrayList4.add(new P0.n_2(19.5f, 9.5f));
                arrayList4.add(new P0.v_2(-2.5f, 0.0f));
                arrayList4.add(new P0.r_2(2.5f, 2.5f, 0.0f, true, true, 5.0f, 0.0f));
                arrayList4.add(new P0.r_2(2.5f, 2.5f, 0.0f, true, true, -5.0f, 0.0f));
                P0.e_2.a(builder10, arrayList4, solidColor13);
            }
            {
                J0.O_2 solidColor14 = new J0.O_2(J0.t_2.b);
                // The fifth part starts its builder with f.d_2.d(17.34f, 14.86f) instead of new
                // A.b0_2(2), then appends commands the same way as the other icons.
                A.b0_2 pathBuilder10 = f.d_2.d(17.34f, 14.86f);
                pathBuilder10.f(-0.87f, -1.02f, -1.6f, -1.89f, -2.48f, -2.91f);
                pathBuilder10.f(-0.46f, -0.54f, -1.05f, -1.08f, -1.75f, -1.32f);
                pathBuilder10.f(-0.11f, -0.04f, -0.22f, -0.07f, -0.33f, -0.09f);
                pathBuilder10.f(-0.25f, -0.04f, -0.52f, -0.04f, -0.78f, -0.04f);
                pathBuilder10.o(-0.53f, 0.0f, -0.79f, 0.05f);
                pathBuilder10.f(-0.11f, 0.02f, -0.22f, 0.05f, -0.33f, 0.09f);
                pathBuilder10.f(-0.7f, 0.24f, -1.28f, 0.78f, -1.75f, 1.32f);
                pathBuilder10.f(-0.87f, 1.02f, -1.6f, 1.89f, -2.48f, 2.91f);
                pathBuilder10.f(-1.31f, 1.31f, -2.92f, 2.76f, -2.62f, 4.79f);
                pathBuilder10.f(0.29f, 1.02f, 1.02f, 2.03f, 2.33f, 2.32f);
                pathBuilder10.f(0.73f, 0.15f, 3.06f, -0.44f, 5.54f, -0.44f);
                pathBuilder10.i(0.18f);
                pathBuilder10.f(2.48f, 0.0f, 4.81f, 0.58f, 5.54f, 0.44f);
                pathBuilder10.f(1.31f, -0.29f, 2.04f, -1.31f, 2.33f, -2.32f);
                pathBuilder10.f(0.31f, -2.04f, -1.3f, -3.49f, -2.61f, -4.8f);
                pathBuilder10.c();
                P0.e_2.a(builder10, pathBuilder10.a, solidColor14);
            }
            // b() is called only after all five parts are attached, so the cached vector holds all
            // of them.
            imageVector14 = builder10.b();
            x4.a_2.f_3 = imageVector14;
        }
        // Public icon, cached in N4.d_2.g; N4.d_2.f is the method IconSlotContent forwards to.
        P0.f_2 imageVector16 = N4.d_2.g;
        if (imageVector16 == null) {
            P0.e_2 builder11 = new P0.e_2("Outlined.Public", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType11 = P0.H_2.a;
            J0.O_2 solidColor15 = new J0.O_2(J0.t_2.b);
            A.b0_2 pathBuilder11 = f.d_2.d(12.0f, 2.0f);
            pathBuilder11.e(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
            pathBuilder11.o(4.48f, 10.0f, 10.0f, 10.0f);
            pathBuilder11.o(10.0f, -4.48f, 10.0f, -10.0f);
            pathBuilder11.n(17.52f, 2.0f, 12.0f, 2.0f);
            pathBuilder11.c();
            pathBuilder11.l(4.0f, 12.0f);
            pathBuilder11.f(0.0f, -0.61f, 0.08f, -1.21f, 0.21f, -1.78f);
            pathBuilder11.j(8.99f, 15.0f);
            pathBuilder11.r(1.0f);
            pathBuilder11.f(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
            pathBuilder11.r(1.93f);
            pathBuilder11.e(7.06f, 19.43f, 4.0f, 16.07f, 4.0f, 12.0f);
            pathBuilder11.c();
            pathBuilder11.l(17.89f, 17.4f);
            pathBuilder11.f(-0.26f, -0.81f, -1.0f, -1.4f, -1.9f, -1.4f);
            pathBuilder11.i(-1.0f);
            pathBuilder11.r(-3.0f);
            pathBuilder11.f(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f);
            pathBuilder11.i(-6.0f);
            pathBuilder11.r(-2.0f);
            pathBuilder11.i(2.0f);
            pathBuilder11.f(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f);
            pathBuilder11.j(10.99f, 7.0f);
            pathBuilder11.i(2.0f);
            pathBuilder11.f(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
            pathBuilder11.r(-0.41f);
            pathBuilder11.e(17.92f, 5.77f, 20.0f, 8.65f, 20.0f, 12.0f);
            pathBuilder11.f(0.0f, 2.08f, -0.81f, 3.98f, -2.11f, 5.4f);
            pathBuilder11.c();
            P0.e_2.a(builder11, pathBuilder11.a, solidColor15);
            imageVector16 = builder11.b();
            N4.d_2.g = imageVector16;
        }
        // Array order sets icon indices: getIcon(0) is the folder icon, getIcon(1) the chat icon,
        // and getIcon(11) the Outlined.Public vector. The folder and people entries are the values
        // returned by the A() calls and are stored without a null check.
        icons = i4.o_2.S(new P0.f_2[]{folderIcon, chatIcon, peopleIcon, imageVector, imageVector2, imageVector4, imageVector6, imageVector8, imageVector10, imageVector12, imageVector14, imageVector16});
        i4.o_2.S(new String[]{"Folder", "Chat", "People", "Work", "Home", "Favourite", "Starred", "Shopping", "Flag", "Bolt", "Pets", "Global"});
    }

    /**
     * Java's % keeps the sign of the dividend, so a negative remainder is shifted up by the size.
     * With twelve entries, index 25 gives 1, and index -1 gives -1 and then 11. Integer.MIN_VALUE
     * gives -8 and then 4, so every int lands on a valid position.
     */
    public static long getColor(int index) {
        int i = index % palette.size();
        if (i < 0) i += palette.size();
        // Returns the long in field a of the chosen J0.t_2, not the entry object itself.
        return ((J0.t_2) palette.get(i)).a;
    }

    /**
     * Wraps the index the same way as getColor: with twelve icons, -13 % 12 is -1, which becomes
     * 11, and 13 becomes 1.
     */
    public static P0.f_2 getIcon(int index) {
        int i = index % icons.size();
        if (i < 0) i += icons.size();
        return (P0.f_2) icons.get(i);
    }
}
