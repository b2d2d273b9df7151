package unnamed

/**
 * The app's flags.
 */
object FlagRegistry {
    @JvmField
    val entries: List<Any> = listOf(FlagValues)
}
