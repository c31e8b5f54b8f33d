/*
 * Presents a ByteBuffer as a ByteString by keeping a zero-based slice of it and reading only by
 * absolute index or through fresh slices, so the slice's own position never moves. Size, equality,
 * hashing, UTF-8 checks, string conversion and substrings all work from that slice, and substring
 * shares its bytes rather than copying them. Java serialization goes through writeReplace, which
 * writes a copied ByteString, and readObject refuses direct deserialization.
 */
package unnamed;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class NioByteString extends ByteString.LeafByteString
{
    public final ByteBuffer buffer;
    
    public NioByteString(final ByteBuffer buffer) {
        Internal.checkNotNull(buffer, "buffer");
        // slice() starts the view at index 0 with size equal to the input's remaining bytes; later
        // position or limit changes on the input do not move these bounds, though the content is
        // shared.
        this.buffer = buffer.slice().order(ByteOrder.nativeOrder());
    }
    
    private void readObject(final ObjectInputStream objectInputStream) throws IOException {
        // Serialized streams hold the replacement from writeReplace, so reading this class itself
        // is refused.
        throw new InvalidObjectException("NioByteString instances are not to be serialized directly");
    }
    
    private Object writeReplace() {
        return ByteString.copyFrom(this.buffer.slice());
    }
    
    @Override
    public byte byteAt(final int index) {
        try {
            return this.buffer.get(index);
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw ex;
        }
        catch (IndexOutOfBoundsException ex2) {
            throw new ArrayIndexOutOfBoundsException(ex2.getMessage());
        }
    }
    
    @Override
    public void copyToInternal(final byte[] target, final int sourceOffset, final int targetOffset, final int length) {
        // Reads through a fresh slice, so buffer's position never moves.
        final ByteBuffer slice = this.buffer.slice();
        // Buffer cast keeps the call binary compatible with older runtimes
        ((Buffer) slice).position(sourceOffset);
        // Throws if sourceOffset or length reaches past the slice or the target array.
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
        // Two empty strings are equal without reading either buffer.
        if (this.size() == 0) {
            return true;
        }
        if (o instanceof NioByteString) {
            return this.buffer.equals(((NioByteString)o).buffer);
        }
        if (o instanceof RopeByteString) {
            // A rope compares by its own equals, which reverses the call.
            return o.equals(this);
        }
        // ByteBuffer.equals compares the remaining bytes of both views one by one.
        return this.buffer.equals(byteString.asReadOnlyByteBuffer());
    }
    
    @Override
    public byte internalByteAt(final int index) {
        return this.byteAt(index);
    }
    
    @Override
    public boolean isValidUtf8() {
        return Utf8.isValidUtf8(this.buffer);
    }
    
    @Override
    public CodedInputStream newCodedInput() {
        return CodedInputStream.newInstance(this.buffer, true);
    }
    
    @Override
    public int partialHash(final int hash, final int offset, final int length) {
        int result = hash;
        for (int i = offset; i < offset + length; ++i) {
            // Bytes are signed: hash 1 over bytes 2 and 3 gives 1 * 31 + 2 = 33, then 33 * 31 + 3
            // = 1026; a byte 0xFF adds -1.
            result = result * 31 + this.buffer.get(i);
        }
        return result;
    }
    
    @Override
    public int partialIsValidUtf8(final int state, final int offset, final int length) {
        // Utf8.partialIsValidUtf8 takes an end index, so offset + length is passed rather than
        // length.
        return Utf8.partialIsValidUtf8(state, this.buffer, offset, offset + length);
    }
    
    @Override
    public int size() {
        // Stays fixed because the position is never moved.
        return this.buffer.remaining();
    }
    
    /**
     * Bad indices throw IllegalArgumentException from slice(), which these catches let through.
     */
    @Override
    public ByteString substring(final int beginIndex, final int endIndex) {
        try {
            return new NioByteString(this.slice(beginIndex, endIndex));
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            throw ex;
        }
        catch (IndexOutOfBoundsException ex2) {
            throw new ArrayIndexOutOfBoundsException(ex2.getMessage());
        }
    }
    
    @Override
    public String toStringInternal(final Charset charset) {
        // Heap buffers are decoded in place from the backing array at arrayOffset + position;
        // other buffers are copied out first.
        if (this.buffer.hasArray()) {
            return new String(this.buffer.array(), this.buffer.arrayOffset() + this.buffer.position(), this.buffer.remaining(), charset);
        }
        final byte[] byteArray = this.toByteArray();
        return new String(byteArray, 0, byteArray.length, charset);
    }
    
    @Override
    public void writeTo(final ByteOutput output) throws IOException {
        // The output receives a slice sharing this content, so nothing is copied here.
        output.writeLazy(this.buffer.slice());
    }
    
    @Override
    public ByteBuffer asReadOnlyByteBuffer() {
        // Read-only view over the same bytes, so callers cannot change this string through it.
        return this.buffer.asReadOnlyBuffer();
    }
    
    @Override
    public boolean equalsRange(final ByteString other, final int offset, final int length) {
        // Compares this string's first length bytes with other's bytes from offset to offset +
        // length: offset 2 and length 3 compare this[0, 3) with other[2, 5).
        return this.substring(0, length).equals(other.substring(offset, length + offset));
    }
    
    /**
     * buffer's position stays 0, because every read uses get(index) or a slice. Example: limit 10 and
     * slice(2, 5) give a slice of bytes 2..4, size 3.
     */
    public final ByteBuffer slice(final int beginIndex, final int endIndex) {
        if (beginIndex < this.buffer.position() || endIndex > this.buffer.limit() || beginIndex > endIndex) {
            throw new IllegalArgumentException(String.format("Invalid indices [%d, %d]", beginIndex, endIndex));
        }
        // Positions are relative to the fresh slice, which starts at buffer's position.
        final ByteBuffer slice = this.buffer.slice();
        ((Buffer) slice).position(beginIndex - this.buffer.position());
        ((Buffer) slice).limit(endIndex - this.buffer.position());
        return slice;
    }
    
}
