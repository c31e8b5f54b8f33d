/*
 * Checks LongArrayList as a List<Long> backed by a long array and a count, where only the first
 * count slots are content. It covers inserts, removals and their bounds messages, bulk adds and
 * range removal. It also covers equality and hashing against ordinary lists, copying with a set
 * capacity, and that an immutable list refuses every change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class LongArrayListTest {

    @Test
    public void insertsGetsSetsAndRemoves() {
        // Starts from a zero-length array, so every insert also grows it.
        LongArrayList list = new LongArrayList(new long[0], 0);
        list.add(1L);
        list.add(3L);
        // Inserting at index 1 shifts 3 to the right.
        list.add(1, 2L);
        assertEquals(Arrays.asList(1L, 2L, 3L), list);
        // set returns the old value.
        assertEquals(2L, (long) list.set(1, 20L));
        assertEquals(Long.valueOf(20L), list.get(1));

        // An Integer never equals a Long, so removal by object fails for Integer 3. Removal by
        // Long then succeeds, and remove(1) removes by index and returns 3.
        assertFalse(list.remove(Integer.valueOf(3)));
        assertTrue(list.remove(Long.valueOf(1L)));
        assertEquals(3L, (long) list.remove(1));
        assertEquals(Collections.singletonList(20L), list);
        try {
            list.get(1);
            fail();
        } catch (IndexOutOfBoundsException e) {
            // The message has the form "Index:i, Size:n".
            assertEquals("Index:1, Size:1", e.getMessage());
        }
        try {
            // Index 3 lies beyond size 1; inserting at index 1, equal to the size, would still be
            // allowed.
            list.add(3, 5L);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void addsAllAndRemovesRange() {
        LongArrayList list = new LongArrayList();
        for (long i = 0; i < 8; i++) {
            list.add(i);
        }
        // Only the first 5 of the 6 slots are copied, so 99 is left out. The backing array is
        // sized exactly to the 13 elements.
        assertTrue(list.addAll(new LongArrayList(new long[] {8, 9, 10, 11, 12, 99}, 5)));
        assertEquals(13, list.elements.length);
        assertTrue(list.addAll(Arrays.asList(13L, 14L)));
        // Adding an empty list changes nothing and returns false.
        assertFalse(list.addAll(new LongArrayList()));
        assertEquals(15, list.size());

        // The end is exclusive, so indices 1 and 2 go and 15 becomes 13; 14 moves to the last
        // index, 12.
        list.removeRange(1, 3);
        assertEquals(13, list.size());
        assertEquals(Arrays.asList(0L, 3L, 4L), list.subList(0, 3));
        assertEquals(14L, list.getLong(12));
        try {
            // A start after the end is rejected.
            list.removeRange(3, 1);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void equalsAndHashesLikeAnyList() {
        // The 99 beyond size 3 is ignored by equals and hashCode.
        LongArrayList list = new LongArrayList(new long[] {1, 2, 3, 99}, 3);
        assertEquals(Arrays.asList(1L, 2L, 3L), list);
        assertEquals(list, Arrays.asList(1L, 2L, 3L));
        // The hash follows the List contract, so it matches an ordinary list of the same values.
        assertEquals(Arrays.asList(1L, 2L, 3L).hashCode(), list.hashCode());
        assertEquals(new LongArrayList(new long[] {1, 2, 3}, 3), list);
        assertNotEquals(new LongArrayList(new long[] {1, 2, 4}, 3), list);
    }

    @Test
    public void copiesWithCapacityIntoOwnArray() {
        LongArrayList list = new LongArrayList(new long[] {1, 2}, 2);
        list.makeImmutable();
        // Copying a frozen list gives a mutable list with its own array of exactly the requested
        // length.
        LongArrayList copy = (LongArrayList) list.mutableCopyWithCapacity(10);
        assertEquals(10, copy.elements.length);
        copy.set(0, 7L);
        copy.add(3L);
        // Changes to the copy leave the original untouched.
        assertEquals(Arrays.asList(1L, 2L), list);
        assertEquals(Arrays.asList(7L, 2L, 3L), copy);
        try {
            // A capacity below the current size of 2 is rejected.
            list.mutableCopyWithCapacity(1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void immutableListsRefuseChanges() {
        // The shared EMPTY list is immutable as well.
        assertRefused(() -> LongArrayList.EMPTY.add(1L));
        LongArrayList list = new LongArrayList(new long[] {1, 2, 3}, 3);
        list.makeImmutable();
        assertRefused(() -> list.add(4L));
        assertRefused(() -> list.add(0, 4L));
        assertRefused(() -> list.addAll(new LongArrayList(new long[] {4}, 1)));
        assertRefused(() -> list.addAll(Arrays.asList(4L)));
        assertRefused(() -> list.set(0, 4L));
        assertRefused(() -> list.remove(0));
        assertRefused(() -> list.remove(Long.valueOf(1L)));
        assertRefused(() -> list.removeRange(0, 1));
        // None of the refused calls changed anything partway.
        assertEquals(Arrays.asList(1L, 2L, 3L), list);
    }

    private static void assertRefused(Runnable change) {
        try {
            change.run();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
