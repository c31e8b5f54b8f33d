package unnamed;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * ByteString view over a ByteBuffer slice.
 */
public final class NioByteString extends ByteString.i
{
    public final ByteBuffer d;
    
    public NioByteString(final ByteBuffer buffer) {
        ig.a(buffer, "buffer");
        // Slicing pins index 0 to the buffer's position at construction, so later moves of the
        // caller's position or limit do not affect this view. The contents stay shared.
        this.d = buffer.slice().order(ByteOrder.nativeOrder());
    }
    
    /**
     * Serialization goes through writeReplace, so a stream holding this class directly is
     * rejected.
     */
    private void readObject(final ObjectInputStream objectInputStream) throws IOException {
        throw new InvalidObjectException("NioByteString instances are not to be serialized directly");
    }
    
    private Object writeReplace() {
        return ByteString.a(this.d.slice());
    }
    
    /**
     * Indexes are relative to the slice. Every out-of-range failure is reported as
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public byte a(final int index) {
        try {
            return this.d.get(index);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw ex;
        }
        catch (IndexOutOfBoundsException ex2) {
            throw new ArrayIndexOutOfBoundsException(ex2.getMessage());
        }
    }
    
    @Override
    public void b(final byte[] target, final int sourceOffset, final int targetOffset, final int length) {
        // Reads through a fresh slice, so d's position never moves.
        final ByteBuffer slice = this.d.slice();
        // Buffer cast keeps the call binary compatible with older runtimes
        ((Buffer) slice).position(sourceOffset);
        slice.get(target, targetOffset, length);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ByteString)) {
            return false;
        }
        final ByteString byteString = (ByteString)o;
        if (this.size() != byteString.size()) {
            return false;
        }
        if (this.size() == 0) {
            return true;
        }
        if (o instanceof NioByteString) {
            return this.d.equals(((NioByteString)o).d);
        }
        if (o instanceof ai) {
            return o.equals(this);
        }
        return this.d.equals(byteString.a());
    }
    
    @Override
    public byte f(final int index) {
        return this.a(index);
    }
    
    @Override
    public boolean c() {
        return si.a(this.d);
    }
    
    @Override
    public if_ d() {
        return if_.a(this.d, true);
    }
    
    /**
     * Folds signed bytes as h*31+b. Example: hash 1 with bytes {2, -1} gives 33, then 1022.
     */
    @Override
    public int a(final int hash, final int offset, final int length) {
        int result = hash;
        for (int i = offset; i < offset + length; ++i) {
            result = result * 31 + this.d.get(i);
        }
        return result;
    }
    
    @Override
    public int b(final int state, final int offset, final int length) {
        return si.a(state, this.d, offset, offset + length);
    }
    
    @Override
    public int size() {
        return this.d.remaining();
    }
    
    /**
     * Bad indices throw IllegalArgumentException from c(), which these catches let through.
     */
    @Override
    public ByteString a(final int beginIndex, final int endIndex) {
        try {
            return new NioByteString(this.c(beginIndex, endIndex));
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw ex;
        }
        catch (IndexOutOfBoundsException ex2) {
            throw new ArrayIndexOutOfBoundsException(ex2.getMessage());
        }
    }
    
    @Override
    public String b(final Charset charset) {
        // Array-backed buffers are decoded in place. Example: arrayOffset 4, position 0, remaining
        // 10 decodes array bytes 4..13.
        if (this.d.hasArray()) {
            return new String(this.d.array(), this.d.arrayOffset() + this.d.position(), this.d.remaining(), charset);
        }
        final byte[] byteArray = this.f();
        return new String(byteArray, 0, byteArray.length, charset);
    }
    
    @Override
    public void a(final gf output) throws IOException {
        output.a(this.d.slice());
    }
    
    @Override
    public ByteBuffer a() {
        // Read-only, so callers cannot write into the shared contents.
        return this.d.asReadOnlyBuffer();
    }
    
    @Override
    public boolean a(final ByteString other, final int offset, final int length) {
        // Compares this string's first length bytes with other's [offset, offset+length).
        return this.a(0, length).equals(other.a(offset, length + offset));
    }
    
    /**
     * d's position stays 0, because every read uses get(index) or a slice. Example: limit 10 and
     * c(2, 5) give a slice of bytes 2..4, size 3.
     */
    public final ByteBuffer c(final int beginIndex, final int endIndex) {
        if (beginIndex < this.d.position() || endIndex > this.d.limit() || beginIndex > endIndex) {
            throw new IllegalArgumentException(String.format("Invalid indices [%d, %d]", new Object[] { beginIndex, endIndex }));
        }
        final ByteBuffer slice = this.d.slice();
        ((Buffer) slice).position(beginIndex - this.d.position());
        ((Buffer) slice).limit(endIndex - this.d.position());
        return slice;
    }
    
}
