package unnamed;

/**
 * Stand-in for the protobuf runtime's marker for primitive collections that store values unboxed
 * (PrimitiveNonBoxingCollection). It adds no methods.
 */
public interface SizedCollection {
}
