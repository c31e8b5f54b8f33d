package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the protobuf runtime's byte sink that ByteStrings write themselves to.
 */
public abstract class ByteOutput {
    /** Takes the buffer's remaining bytes; the buffer may be kept, not copied. */
    public abstract void writeLazy(ByteBuffer value) throws IOException;
}
