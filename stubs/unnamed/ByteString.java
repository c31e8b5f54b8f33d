package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Stand-in for the protobuf runtime's immutable byte sequence (ByteString). Holds the members the
 * carried NioByteString overrides and calls; copies are kept by an array-backed leaf, which is what
 * a NioByteString serializes as.
 */
public abstract class ByteString implements Serializable {

    /** The empty string. */
    public static final ByteString EMPTY = new Literal(new byte[0]);

    /** Copies the remaining bytes of the buffer. */
    public static ByteString copyFrom(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new Literal(bytes);
    }

    /** Byte at index. */
    public abstract byte byteAt(int index);

    /** Byte at index without range check. */
    public abstract byte internalByteAt(int index);

    public abstract int size();

    /** Substring [beginIndex, endIndex). */
    public abstract ByteString substring(int beginIndex, int endIndex);

    /** Copies length bytes from sourceOffset into target at targetOffset. */
    public abstract void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int length);

    /** Whether the bytes are valid UTF-8. */
    public abstract boolean isValidUtf8();

    /** Partial UTF-8 check over a range, continuing from state. */
    public abstract int partialIsValidUtf8(int state, int offset, int length);

    /** Coded input over the bytes. */
    public abstract CodedInputStream newCodedInput();

    /** Hash fold over a range, continuing from hash. */
    public abstract int partialHash(int hash, int offset, int length);

    /** Decodes the bytes with the charset. */
    public abstract String toStringInternal(Charset charset);

    public abstract void writeTo(ByteOutput output) throws IOException;

    /** Read-only view of the bytes. */
    public abstract ByteBuffer asReadOnlyByteBuffer();

    /** Copy of all bytes. */
    public final byte[] toByteArray() {
        byte[] copy = new byte[size()];
        copyToInternal(copy, 0, 0, copy.length);
        return copy;
    }

    /** Hash fold over all bytes, seeded with the size; never 0. */
    @Override
    public int hashCode() {
        int n = size();
        int h = partialHash(n, 0, n);
        return h == 0 ? 1 : h;
    }

    /** Leaf string: holds its bytes itself. */
    public abstract static class LeafByteString extends ByteString {
        /** Whether the first length bytes equal other's bytes [offset, offset + length). */
        public abstract boolean equalsRange(ByteString other, int offset, int length);
    }

    /** Array-backed leaf. */
    static final class Literal extends LeafByteString {
        final byte[] bytes;

        Literal(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public byte byteAt(int index) {
            return bytes[index];
        }

        @Override
        public byte internalByteAt(int index) {
            return bytes[index];
        }

        @Override
        public int size() {
            return bytes.length;
        }

        /**
         * Copies the range, where protobuf shares the array. An endIndex past the end pads with
         * zero bytes here instead of throwing IndexOutOfBoundsException. A beginIndex above
         * endIndex throws IllegalArgumentException from Arrays.copyOfRange.
         */
        @Override
        public ByteString substring(int beginIndex, int endIndex) {
            return new Literal(Arrays.copyOfRange(bytes, beginIndex, endIndex));
        }

        @Override
        public void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int length) {
            System.arraycopy(bytes, sourceOffset, target, targetOffset, length);
        }

        @Override
        public boolean isValidUtf8() {
            return Utf8.isValidUtf8(ByteBuffer.wrap(bytes));
        }

        @Override
        public int partialIsValidUtf8(int state, int offset, int length) {
            return Utf8.partialIsValidUtf8(state, ByteBuffer.wrap(bytes), offset, offset + length);
        }

        @Override
        public CodedInputStream newCodedInput() {
            return CodedInputStream.newInstance(ByteBuffer.wrap(bytes), true);
        }

        @Override
        public int partialHash(int hash, int offset, int length) {
            for (int k = offset; k < offset + length; k++) {
                hash = hash * 31 + bytes[k];
            }
            return hash;
        }

        @Override
        public String toStringInternal(Charset charset) {
            return new String(bytes, charset);
        }

        @Override
        public void writeTo(ByteOutput output) throws IOException {
            output.writeLazy(ByteBuffer.wrap(bytes).asReadOnlyBuffer());
        }

        @Override
        public ByteBuffer asReadOnlyByteBuffer() {
            return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
        }

        /**
         * Arrays.copyOf pads with zeros when length exceeds size(), so no error is raised.
         * Protobuf throws IllegalArgumentException for a length that large.
         */
        @Override
        public boolean equalsRange(ByteString other, int offset, int length) {
            return Arrays.equals(Arrays.copyOf(bytes, length), other.substring(offset, offset + length).toByteArray());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ByteString && asReadOnlyByteBuffer().equals(((ByteString) o).asReadOnlyByteBuffer());
        }
    }
}
