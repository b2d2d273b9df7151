package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/**
 * The serialized-bytes message, without fields; its one default instance is where each SerializedBytes
 * builder starts.
 */
public final class SerializedBytesProto extends GeneratedMessageLite {
    private static final SerializedBytesProto DEFAULT_INSTANCE = new SerializedBytesProto();

    static {
        GeneratedMessageLite.registerDefaultInstance(SerializedBytesProto.class, DEFAULT_INSTANCE);
    }

    private SerializedBytesProto() {
    }

    public static SerializedBytesProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SerializedBytesProto();
            case NEW_BUILDER:
                return new SerializedBytes(null);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            default:
                return null;
        }
    }
}
