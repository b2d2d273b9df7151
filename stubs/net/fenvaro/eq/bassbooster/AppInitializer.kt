// Stand-in for the start-up of the outside SDKs (ads, analytics, promotion) that the screen and
// the service run first, once per process. Their stand-ins need no start-up.
package net.fenvaro.eq.bassbooster

object AppInitializer {
    fun initialize() {}
}
