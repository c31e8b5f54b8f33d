package unnamed;

import java.util.Queue;

/**
 * Keeps at most 20 reusable objects. acquire takes a pooled object or calls create when the pool
 * is empty, and release drops objects once 20 are held.
 */
public abstract class ObjectPool<T extends PoolableObject> {
    private static final int POOL_LIMIT = 20;
    public final Queue<T> pool;

    ObjectPool() {
        this.pool = ArrayQueues.createQueue(POOL_LIMIT);
    }

    public T acquire() {
        T poolObject = this.pool.poll();
        return poolObject == null ? create() : poolObject;
    }

    public void release(T object) {
        if (this.pool.size() < POOL_LIMIT) {
            this.pool.offer(object);
        }
    }

    public abstract T create();
}
