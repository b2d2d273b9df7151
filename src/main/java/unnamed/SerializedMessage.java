package unnamed;

/**
 * Builder that starts from the default SerializedMessageProto instance.
 */
public final class SerializedMessage extends LiteMessageBuilder implements LiteMessageMarker {
    public SerializedMessage(byte[] bytes) {
        super(SerializedMessageProto.getDefaultInstance());
    }
}
