package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * An implementation of {@link java.util.List} which primarily intended to hold {@code long} elements to avoid excess of
 * reference allocations. This implementation doesn't permit to store {@code null} elements.
 *
 */
final public class LongArrayList extends BaseList<Long> implements Checks.ResizableList, RandomAccess, SizedCollection {

    /**
     * Shared zero-length instance. The static block makes it immutable, and every mutator here
     * calls ensureIsMutable before changing state.
     */
    public static final LongArrayList EMPTY = new LongArrayList(new long[0], 0);

    static {
        // the shared empty instance is immutable
        EMPTY.makeImmutable();
    }

    /**
     * Only slots 0 to size - 1 hold elements. Slots from size up to elements.length are spare
     * capacity and are never read by get, equals or hashCode.
     */
    public long[] elements;
    public int size;

    /**
     * Constructs an empty list with the default initial capacity.
     */
    public LongArrayList() {
        // A capacity of 10 lets the first ten appends run without reallocating.
        this(new long[10], 0);
    }

    /**
     * Constructs a list backed by the given array that holds {@code size} elements.
     *
     */
    public LongArrayList(long[] array, int size) {
        // The array is kept as given, not copied, so size must not exceed array.length and later
        // writes to the array show through this list.
        this.elements = array;
        this.size = size;
    }

    public static LongArrayList empty() {
        return EMPTY;
    }

    /**
     * Appends the specified element to the end of this list.
     *
     */
    public void appendLong(long value) {
        insertLong(size, value);
    }

    /**
     * Inserts the specified element at the specified position in this list.
     * Shifts the element currently at that position (if any) and any
     * subsequent elements to the right (adds one to their indices).
     *
     */
    @Override
    public void add(int index, Long element) {
        insertLong(index, element);
    }

    /**
     * Appends all of the elements in the specified collection to the end of
     * this list, in the order that they are returned by the
     * specified collection's Iterator.
     *
     */
    @Override
    public boolean addAll(Collection<? extends Long> c) {
        ensureIsMutable();
        Checks.checkNotNull(c);
        // Other collections go through the superclass's element-by-element path. Only a
        // LongArrayList source gets the bulk array copy below.
        if (!(c instanceof LongArrayList)) {
            return super.addAll(c);
        }

        final int cSize = ((LongArrayList) c).size;
        if (cSize == 0) {
            return false;
        }

        // Written as a subtraction so the check itself cannot overflow, since size + cSize past
        // Integer.MAX_VALUE would wrap negative.
        if (Integer.MAX_VALUE - size < cSize) {
            throw new OutOfMemoryError();
        }

        final int newSize = size + cSize;
        // Grows to exactly the needed length with no spare room, e.g. size 8 plus 5 in a 10-slot
        // array gives a 13-slot array.
        if (newSize > elements.length) {
            elements = Arrays.copyOf(elements, newSize);
        }

        System.arraycopy(((LongArrayList) c).elements, 0, elements, size, cSize);
        size = newSize;
        modCount++;
        return true;
    }

    /**
     * Returns the element at the specified position in this list.
     *
     * @throws IndexOutOfBoundsException {@inheritDoc}
     */
    @Override
    public Long get(int index) {
        return getLong(index);
    }

    /**
     * Removes the first occurrence of the specified element from this list,
     * if it is present.  If the list does not contain the element, it is
     * unchanged.  More formally, removes the element with the lowest index
     * {@code i} such that {@code o.equals(get(i))}
     * (if such an element exists).  Returns {@code true} if this list
     * contained the specified element (or equivalently, if this list
     * changed as a result of the call).
     *
     */
    @Override
    public boolean remove(Object o) {
        ensureIsMutable();
        for (int index = 0; index < size; index++) {
            // o is compared with equals against a boxed long, so only a Long of the same value
            // matches. An Integer of equal value does not match, and a null o throws
            // NullPointerException.
            if (o.equals(elements[index])) {
                int numMoved = size - index - 1;
                if (numMoved > 0) {
                    System.arraycopy(elements, index + 1, elements, index, numMoved);
                }
                size--;
                modCount++;
                return true;
            }
        }
        return false;
    }

    /**
     * Removes from this list all of the elements whose index is between
     * {@code fromIndex}, inclusive, and {@code toIndex}, exclusive.
     * Shifts any succeeding elements to the left (reduces their index).
     * This call shortens the list by {@code (toIndex - fromIndex)} elements.
     * (If {@code toIndex==fromIndex}, this operation has no effect.)
     *
     */
    @Override
    public void removeRange(int fromIndex, int toIndex) {
        ensureIsMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        // Shifts the tail down over the removed range, e.g. size 6 with range 1 to 3 moves
        // elements 3..5 to 1..3 and leaves size 4.
        System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);

        size -= (toIndex - fromIndex);
        modCount++;
    }

    /**
     * Compares the specified object with this list for equality.  Returns
     * {@code true} if and only if the specified object is also a list,
     * both lists have the same size, and all corresponding pairs of elements
     * in the two lists are <i>equal</i>.  In other words, two lists are
     * defined to be equal if they contain the same elements in the same order.
     *
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // Lists of other types use the superclass comparison. Two LongArrayLists compare raw long
        // values without boxing.
        if (!(o instanceof LongArrayList)) {
            return super.equals(o);
        }

        final LongArrayList other = (LongArrayList) o;
        if (size != other.size) {
            return false;
        }

        final long[] thisArray = elements;
        final long[] otherArray = other.elements;
        for (int index = 0; index < size; index++) {
            if (thisArray[index] != otherArray[index]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns a hash code value for this list.
     *
     * @return a hash code value for this list
     */
    @Override
    public int hashCode() {
        // Uses the 31 * hash + element scheme of List.hashCode over the first size elements only.
        int hash = 1;
        for (int index = 0; index < size; index++) {
            hash = 31 * hash + Checks.hashLong(elements[index]);
        }
        return hash;
    }

    /**
     * Returns the number of elements in this list.
     *
     */
    @Override
    public int size() {
        return size;
    }

    @Override
    public Checks.ResizableList mutableCopyWithCapacity(int capacity) {
        // The copy must hold every current element. Capacity beyond size is zero-filled spare
        // room.
        if (capacity < size) {
            throw new IllegalArgumentException();
        }

        // The copy has its own array, so later writes to either list do not reach the other.
        return new LongArrayList(Arrays.copyOf(elements, capacity), size);
    }

    /**
     * Replaces the element at the specified position in this list with
     * the specified element.
     *
     * @return the element previously at the specified position
     */
    @Override
    public Long set(int index, Long element) {
        return setLong(index, element);
    }

    /**
     * Removes the element at the specified position in this list.
     * Shifts any subsequent elements to the left (subtracts one from their indices).
     * Returns the element that was removed from the list.
     *
     */
    @Override
    public Long remove(int index) {
        ensureIsMutable();

        checkIndex(index);

        long value = elements[index];
        // Count of elements after index that shift left one slot. It is zero when the last element
        // is removed.
        int numMoved = size - index - 1;
        if (numMoved > 0) {
            System.arraycopy(elements, index + 1, elements, index, numMoved);
        }
        size--;
        modCount++;
        return value;
    }

    /**
     * Check if the given index is in range.  If not, throw an
     * IndexOutOfBoundsException.
     */
    public final void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    /**
     * Constructs an IndexOutOfBoundsException detail message.
     */
    public final String outOfBoundsMessage(int index) {
        return "Index:" + index + ", Size:" + size;
    }

    public long getLong(int index) {
        checkIndex(index);
        return elements[index];
    }

    /**
     * modCount is left alone because replacing a value does not change the size.
     */
    public long setLong(int index, long element) {
        ensureIsMutable();

        checkIndex(index);

        long oldValue = elements[index];
        elements[index] = element;
        return oldValue;
    }

    public final void insertLong(int index, long value) {
        ensureIsMutable();

        // index == size is allowed and appends.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }

        // There is still room, so the tail shifts one slot right in place to open index.
        if (size < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, size - index);
        } else {
            // The array is full, so it grows by half plus one, e.g. 10 becomes 16 and 0 becomes 1.
            // A zero-length array such as EMPTY's can therefore still grow.
            long newElements[] = new long[(size * 3 / 2) + 1];
            // Head and tail are copied separately, which opens the gap at index during the copy
            // rather than by a second shift.
            System.arraycopy(elements, 0, newElements, 0, index);
            System.arraycopy(this.elements, index, newElements, index + 1,
                    this.size - index);
            this.elements = newElements;
        }

        elements[index] = value;
        size++;
        modCount++;
    }
}
