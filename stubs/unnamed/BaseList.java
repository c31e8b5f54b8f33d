package unnamed;

import java.util.AbstractList;
import java.util.Collection;

/**
 * Stand-in for the protobuf runtime's AbstractProtobufList: a list that starts mutable and, once
 * made immutable, refuses every change.
 */
public abstract class BaseList<E> extends AbstractList<E> {
    private boolean isMutable = true;

    /** Freezes the list; later changes throw UnsupportedOperationException. */
    public final void makeImmutable() {
        isMutable = false;
    }

    /** Throws UnsupportedOperationException when the list was made immutable. */
    protected void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * This is the only mutator guarded here. Protobuf's list also guards clear, remove, removeAll,
     * retainAll and set.
     */
    @Override
    public boolean addAll(Collection<? extends E> c) {
        ensureIsMutable();
        return super.addAll(c);
    }
}
