/*
 * Declares a lookup shaped like IndexFinder's, with an extra IntrinsicSize argument.
 */
package app.flowutil;

public interface IndexedFinder {

    int findIndexWithKey(measure.MeasureScope measureScope, long j, int i, measure.IntrinsicSize intrinsicSize);
}
