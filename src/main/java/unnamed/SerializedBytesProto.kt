package unnamed

/**
 * The serialized-bytes message; its one default instance is where each SerializedBytes builder starts.
 */
class SerializedBytesProto private constructor() {
    companion object {
        private val DEFAULT_INSTANCE = SerializedBytesProto()

        @JvmStatic
        fun getDefaultInstance(): SerializedBytesProto = DEFAULT_INSTANCE
    }
}
