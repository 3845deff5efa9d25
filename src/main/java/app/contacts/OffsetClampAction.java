/*
 * Applies a packed two-component offset to two shared float states, combining each one with its
 * own pair of limits through N4.d_2.n. invoke first calls a() on the V0.r_2 argument, then reads
 * each state, adds one component and writes the result back.
 */
package app.contacts;

public final class OffsetClampAction implements v4.e_2 {
    public final float minX;
    public final float layout;
    public final q0.V_2 columnWidthPx;
    public final float layoutDirection;
    public final q0.V_2 maxHeight;
    public final float parentHeight;

    /**
     * The four floats come in as two pairs: minX and layout go with columnWidthPx, while
     * layoutDirection and parentHeight go with maxHeight.
     */
    public OffsetClampAction(float minX, float layout, float layoutDirection, float parentHeight, q0.V_2 columnWidthPx, q0.V_2 maxHeight) {
        this.minX = minX;
        this.layout = layout;
        this.layoutDirection = layoutDirection;
        this.parentHeight = parentHeight;
        this.columnWidthPx = columnWidthPx;
        this.maxHeight = maxHeight;
    }

    @Override
    public final Object invoke(Object changeObject, Object offsetObject) {
        V0.r_2 dragScope = (V0.r_2) changeObject;
        // The second argument must be an I0.c_2, and its long field a carries both components,
        // which I0.c_2.e and I0.c_2.f read out.
        long packedValue = ((I0.c_2) offsetObject).a;
        dragScope.a();
        // Move by the drag delta, clamped to the allowed range on each axis.
        q0.V_2 mutableState = this.columnWidthPx;
        // Example: with the state at 10 and I0.c_2.e giving 5, N4.d_2.n receives 15, minX and
        // layout, and its result is stored back as a Float.
        mutableState.setValue(Float.valueOf(N4.d_2.n(I0.c_2.e(packedValue) + ((Number) mutableState.getValue()).floatValue(), this.minX, this.layout)));
        q0.V_2 mutableState2 = this.maxHeight;
        mutableState2.setValue(Float.valueOf(N4.d_2.n(I0.c_2.f(packedValue) + ((Number) mutableState2.getValue()).floatValue(), this.layoutDirection, this.parentHeight)));
        return h4.p_2.a;
    }
}
