/*
 * Keeps the measurable in a snapshot state created with a never-equal policy. Each of the four
 * intrinsic queries reads that state afresh and forwards its arguments unchanged. Because the
 * value is read on every call, a caller that observes reads records a dependency on the state. A
 * different measurable stored there is used from the next query on.
 */
package app.flowutil;

import intrinsics.IntrinsicMeasurable;
import runtime.ComposerSetter;
import runtime.EmptyMarker;
import runtime.State;
import measure.Density;
import measure.IntrinsicSize;

/**
 * Forwards every query to the measurable currently held in state.
 */
public final class LazyIntrinsicMeasurable implements IntrinsicMeasurable {

    public final State delegate;

    public LazyIntrinsicMeasurable(IntrinsicMeasurable intrinsicMeasurable) {
        // neverEqualPolicy makes every write count as a change, even one that stores the same
        // instance again.
        this.delegate = ComposerSetter.mutableStateOf(intrinsicMeasurable, EmptyMarker.neverEqualPolicy);
    }

    @Override
    public int minIntrinsicWidth(Density density) {
        // The cast requires the held value to be an IntrinsicMeasurable; anything else throws
        // ClassCastException, and null throws NullPointerException.
        return ((IntrinsicMeasurable) (delegate.getValue())).minIntrinsicWidth(density);
    }

    @Override
    public int minIntrinsicHeight(Density density, IntrinsicSize intrinsicSize) {
        return ((IntrinsicMeasurable) (delegate.getValue())).minIntrinsicHeight(density, intrinsicSize);
    }

    @Override
    public int maxIntrinsicWidth(Density density) {
        // Width queries forward only density, while both height queries also pass the
        // IntrinsicSize argument through.
        return ((IntrinsicMeasurable) (delegate.getValue())).maxIntrinsicWidth(density);
    }

    @Override
    public int maxIntrinsicHeight(Density density, IntrinsicSize intrinsicSize) {
        return ((IntrinsicMeasurable) (delegate.getValue())).maxIntrinsicHeight(density, intrinsicSize);
    }
}
