package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/**
 * The serialized-message message, without fields; its one default instance is where each SerializedMessage
 * builder starts.
 */
public final class SerializedMessageProto extends GeneratedMessageLite {
    private static final SerializedMessageProto DEFAULT_INSTANCE = new SerializedMessageProto();

    static {
        GeneratedMessageLite.registerDefaultInstance(SerializedMessageProto.class, DEFAULT_INSTANCE);
    }

    private SerializedMessageProto() {
    }

    public static SerializedMessageProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SerializedMessageProto();
            case NEW_BUILDER:
                return new SerializedMessage(null);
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
