/*
 * Immutable value pairing a client type with Android client details, either of which may be null.
 * Instances come only from ClientInfoBuilder, since the constructor is private. equals, hashCode
 * and toString all use both fields.
 */
package unnamed;

public final class ClientInfo extends ClientInfoBase {
    public final ClientType clientType;
    public final AndroidClientInfo androidClientInfo;

    private ClientInfo(ClientType clientType, AndroidClientInfo androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    public AndroidClientInfo getAndroidClientInfo() {
        return androidClientInfo;
    }

    public ClientType getClientType() {
        return clientType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ClientInfoBase) {
            ClientInfo that = (ClientInfo) o;
            // Each field matches when both values are null or the non-null value equals the other.
            if (this.clientType != null ? this.clientType.equals(that.clientType) : that.clientType == null) {
                if (this.androidClientInfo != null ? this.androidClientInfo.equals(that.androidClientInfo) : that.androidClientInfo == null) return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int h = 1;
        h = h * 1000003;
        // Each field is mixed in by multiplying by 1000003 and XOR-ing its hash, with a null field
        // adding 0.
        h ^= this.clientType == null ? 0 : this.clientType.hashCode();
        h = h * 1000003;
        h ^= this.androidClientInfo == null ? 0 : this.androidClientInfo.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // With both fields unset this gives ClientInfo{clientType=null, androidClientInfo=null}.
        return "ClientInfo{clientType=" + this.clientType + ", androidClientInfo=" + this.androidClientInfo + "}";
    }

    /**
     * Mutable builder whose setters return it for chaining. Unset fields stay null, and each build
     * makes a new ClientInfo from the current values, so the builder can be reused.
     */
    public static final class ClientInfoBuilder extends ClientInfoBase.ClientInfoBuilderBase {
        public ClientType clientType;
        public AndroidClientInfo androidClientInfo;

        @Override
        public ClientInfoBuilderBase setClientType(ClientType clientType) {
            this.clientType = clientType;
            return this;
        }

        @Override
        public ClientInfoBuilderBase setAndroidClientInfo(AndroidClientInfo androidClientInfo) {
            this.androidClientInfo = androidClientInfo;
            return this;
        }

        @Override
        public ClientInfoBase build() {
            return new ClientInfo(this.clientType, this.androidClientInfo);
        }
    }
}
