package unnamed

/**
 * Marks the lite message builders.
 */
interface LiteMessageMarker
