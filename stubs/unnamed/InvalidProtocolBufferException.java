package unnamed;

import java.io.IOException;

/**
 * Stand-in for the protobuf runtime's InvalidProtocolBufferException: bytes that do not parse.
 */
public class InvalidProtocolBufferException extends IOException {
    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
