/*
 * Declares a single lookup that returns an int index from a measure scope, a long and an int.
 */
package app.flowutil;

public interface IndexFinder {

    int findIndex(measure.MeasureScope measureScope, long j, int i);
}
