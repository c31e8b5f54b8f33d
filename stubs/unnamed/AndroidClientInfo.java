package unnamed;

/**
 * Stand-in for the transport library's AndroidClientInfo: details of the sending device. Only its
 * identity is used.
 */
public final class AndroidClientInfo {
}
