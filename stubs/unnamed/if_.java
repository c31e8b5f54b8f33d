package unnamed;

import java.nio.ByteBuffer;

/**
 * Stand-in for the protobuf runtime's coded input stream (CodedInputStream): only creation over a
 * buffer is used, so it just keeps the buffer.
 */
public class if_ {
    public final ByteBuffer buffer;
    public final boolean immutable;

    private if_(ByteBuffer buffer, boolean immutable) {
        this.buffer = buffer;
        this.immutable = immutable;
    }

    /** Input reading the buffer; immutable tells that its contents never change. */
    public static if_ a(ByteBuffer buffer, boolean immutable) {
        return new if_(buffer, immutable);
    }
}
