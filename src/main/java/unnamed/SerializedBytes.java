/*
 * Protobuf-lite builder for SerializedBytesProto, started from that message's default instance.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SerializedBytes extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public SerializedBytes(byte[] bytes) {
        super(SerializedBytesProto.getDefaultInstance());
    }
}
