package unnamed;

/**
 * Stand-in for the transport library's ClientInfo.ClientType: the kind of client sending events.
 */
public enum ClientType {
    UNKNOWN,
    ANDROID_FIREBASE
}
