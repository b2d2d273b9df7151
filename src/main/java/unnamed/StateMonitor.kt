/*
 * Marker types only: neither interface declares any members.
 */
package unnamed

/**
 * Watches a state for its [Listener].
 */
interface StateMonitor {
    interface Listener
}
