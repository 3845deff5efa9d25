package app.directory.extras

import common.Extras

/**
 * Default implementation of [Extras] that is mutable.
 *
 * Not thread safe.
 *
 * @constructor Create a new DefaultExtras with the given initial state.
 */
public class DefaultExtras(initialExtras: Extras = EmptyExtras) : Extras(3) {

    /**
     * Starts from the entries of initialExtras; an empty source adds nothing.
     */
    init {
        map.putAll(initialExtras.map)
    }
}
