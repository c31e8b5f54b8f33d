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
    public static final ByteString b = new Literal(new byte[0]);

    /** Copies the remaining bytes of the buffer. */
    public static ByteString a(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new Literal(bytes);
    }

    /** Byte at index. */
    public abstract byte a(int index);

    /** Byte at index without range check. */
    public abstract byte f(int index);

    public abstract int size();

    /** Substring [beginIndex, endIndex). */
    public abstract ByteString a(int beginIndex, int endIndex);

    /** Copies length bytes from sourceOffset into target at targetOffset. */
    public abstract void b(byte[] target, int sourceOffset, int targetOffset, int length);

    /** Whether the bytes are valid UTF-8. */
    public abstract boolean c();

    /** Partial UTF-8 check over a range, continuing from state. */
    public abstract int b(int state, int offset, int length);

    /** Coded input over the bytes. */
    public abstract if_ d();

    /** Hash fold over a range, continuing from hash. */
    public abstract int a(int hash, int offset, int length);

    /** Decodes the bytes with the charset. */
    public abstract String b(Charset charset);

    public abstract void a(gf output) throws IOException;

    /** Read-only view of the bytes. */
    public abstract ByteBuffer a();

    /** Copy of all bytes. */
    public final byte[] f() {
        byte[] copy = new byte[size()];
        b(copy, 0, 0, copy.length);
        return copy;
    }

    /** Hash fold over all bytes, seeded with the size; never 0. */
    @Override
    public int hashCode() {
        int n = size();
        int h = a(n, 0, n);
        return h == 0 ? 1 : h;
    }

    /** Leaf string: holds its bytes itself. */
    public abstract static class i extends ByteString {
        /** Whether the first length bytes equal other's bytes [offset, offset + length). */
        public abstract boolean a(ByteString other, int offset, int length);
    }

    /** Array-backed leaf. */
    static final class Literal extends i {
        final byte[] bytes;

        Literal(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public byte a(int index) {
            return bytes[index];
        }

        @Override
        public byte f(int index) {
            return bytes[index];
        }

        @Override
        public int size() {
            return bytes.length;
        }

        @Override
        public ByteString a(int beginIndex, int endIndex) {
            return new Literal(Arrays.copyOfRange(bytes, beginIndex, endIndex));
        }

        @Override
        public void b(byte[] target, int sourceOffset, int targetOffset, int length) {
            System.arraycopy(bytes, sourceOffset, target, targetOffset, length);
        }

        @Override
        public boolean c() {
            return si.a(ByteBuffer.wrap(bytes));
        }

        @Override
        public int b(int state, int offset, int length) {
            return si.a(state, ByteBuffer.wrap(bytes), offset, offset + length);
        }

        @Override
        public if_ d() {
            return if_.a(ByteBuffer.wrap(bytes), true);
        }

        @Override
        public int a(int hash, int offset, int length) {
            for (int k = offset; k < offset + length; k++) {
                hash = hash * 31 + bytes[k];
            }
            return hash;
        }

        @Override
        public String b(Charset charset) {
            return new String(bytes, charset);
        }

        @Override
        public void a(gf output) throws IOException {
            output.a(ByteBuffer.wrap(bytes).asReadOnlyBuffer());
        }

        @Override
        public ByteBuffer a() {
            return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
        }

        @Override
        public boolean a(ByteString other, int offset, int length) {
            return Arrays.equals(Arrays.copyOf(bytes, length), other.a(offset, offset + length).f());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ByteString && a().equals(((ByteString) o).a());
        }
    }
}
