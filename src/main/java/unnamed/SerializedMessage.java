/*
 * Protobuf-lite builder for SerializedMessageProto, started from that message's default instance.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SerializedMessage extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public SerializedMessage(byte[] bytes) {
        super(SerializedMessageProto.getDefaultInstance());
    }
}
