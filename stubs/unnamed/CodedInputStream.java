package unnamed;

import java.nio.ByteBuffer;

/**
 * Stand-in for the protobuf runtime's coded input stream: only creation over a
 * buffer is used, so it just keeps the buffer.
 */
public class CodedInputStream {
    public final ByteBuffer buffer;
    public final boolean immutable;

    private CodedInputStream(ByteBuffer buffer, boolean immutable) {
        this.buffer = buffer;
        this.immutable = immutable;
    }

    /** Input reading the buffer; immutable tells that its contents never change. */
    public static CodedInputStream newInstance(ByteBuffer buffer, boolean immutable) {
        return new CodedInputStream(buffer, immutable);
    }
}
