package unnamed;

/**
 * Stand-in for the transport library's abstract ClientInfo, with its abstract builder.
 */
public abstract class ClientInfoBase {

    /** Builder of client info. */
    public abstract static class ClientInfoBuilderBase {
        public abstract ClientInfoBuilderBase setClientType(ClientType clientType);

        public abstract ClientInfoBuilderBase setAndroidClientInfo(AndroidClientInfo androidClientInfo);

        public abstract ClientInfoBase build();
    }
}
