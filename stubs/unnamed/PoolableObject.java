package unnamed;

/**
 * Stand-in for the image library's marker of objects kept in a pool. It adds no methods.
 */
public interface PoolableObject {
}
