package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the protobuf runtime's byte sink (ByteOutput) that ByteStrings write themselves to.
 */
public abstract class gf {
    /** Takes the buffer's remaining bytes; the buffer may be kept, not copied. */
    public abstract void a(ByteBuffer value) throws IOException;
}
