package unnamed;

public final class SerializedBytes extends LiteMessageBuilder implements LiteMessageMarker {
    public SerializedBytes(byte[] bytes) {
        super(SerializedBytesProto.getDefaultInstance());
    }
}
