package unnamed;

/**
 * Stand-in for the protobuf runtime's field Reader; only its unknown-field policy is asked.
 */
public interface Reader {
    /** Whether unknown fields read are to be dropped. */
    boolean shouldDiscardUnknownFields();
}
