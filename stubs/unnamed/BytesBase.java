package unnamed;

import java.util.Arrays;

/**
 * Stand-in for Play services' certificate bytes holder: hashes by the prefix given to it and
 * compares by the full bytes of getBytes.
 */
public abstract class BytesBase {
    private final int hash;

    protected BytesBase(byte[] prefix) {
        this.hash = Arrays.hashCode(prefix);
    }

    /** The full bytes. */
    public abstract byte[] getBytes();

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BytesBase && Arrays.equals(getBytes(), ((BytesBase) o).getBytes());
    }
}
