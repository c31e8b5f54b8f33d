package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the image library's queue helper.
 */
public final class ArrayQueues {
    private ArrayQueues() {
    }

    /** Empty queue sized for capacity elements. */
    public static <T> Queue<T> createQueue(int capacity) {
        return new ArrayDeque<>(capacity);
    }
}
