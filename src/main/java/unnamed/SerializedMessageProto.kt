package unnamed

/**
 * The serialized-message message; its one default instance is where each SerializedMessage builder starts.
 */
class SerializedMessageProto private constructor() {
    companion object {
        private val DEFAULT_INSTANCE = SerializedMessageProto()

        @JvmStatic
        fun getDefaultInstance(): SerializedMessageProto = DEFAULT_INSTANCE
    }
}
