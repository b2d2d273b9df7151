package unnamed

/**
 * Builder of a lite message, started from the message's default instance.
 */
abstract class LiteMessageBuilder(@JvmField val defaultInstance: Any)
