/*
 * Gives the base a copy of the first 25 bytes, zero-padded if shorter, while getBytes returns the
 * full array.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayPrefix extends BytesBase {
    public final byte[] data;

    public ByteArrayPrefix(byte[] data) {
        super(Arrays.copyOfRange(data, 0, 25));
        this.data = data;
    }

    @Override
    public final byte[] getBytes() {
        return data;
    }
}
