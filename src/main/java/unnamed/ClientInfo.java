/*
 * Immutable value holding a client type and Android client info, either of which may be null, plus
 * a builder that fills both through chained setters before build. Equality is checked against any
 * ClientInfoBase through its getters, and hashCode mixes the two field hashes.
 */
package unnamed;

public final class ClientInfo extends ClientInfoBase {
    public final ClientInfoBase.ClientType clientType;
    public final AndroidClientInfo androidClientInfo;

    public ClientInfo(ClientInfoBase.ClientType clientType, AndroidClientInfo androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Comparing through getters means any ClientInfoBase with the same two values is equal,
        // not only this class.
        if (o instanceof ClientInfoBase) {
            ClientInfoBase other = (ClientInfoBase) o;
            ClientInfoBase.ClientType type = clientType;
            if (type == null ? other.getClientType() == null : type.equals(other.getClientType())) {
                AndroidClientInfo info = androidClientInfo;
                if (info == null ? other.getAndroidClientInfo() == null : info.equals(other.getAndroidClientInfo())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        ClientInfoBase.ClientType type = clientType;
        // Null fields hash as 0. The type hash is XORed with a fixed constant and multiplied by
        // 1000003 before the info hash is XORed in, so equal field values give equal hashes.
        int hash = ((type == null ? 0 : type.hashCode()) ^ 0xf4243) * 1000003;
        AndroidClientInfo info = androidClientInfo;
        return hash ^ (info != null ? info.hashCode() : 0);
    }

    @Override
    public AndroidClientInfo getAndroidClientInfo() {
        return androidClientInfo;
    }

    @Override
    public ClientInfoBase.ClientType getClientType() {
        return clientType;
    }

    @Override
    public String toString() {
        return "ClientInfo{clientType=" + clientType + ", androidClientInfo=" + androidClientInfo + "}";
    }

    /**
     * Both fields start null, so build may run with either unset and yields a ClientInfo with that
     * field null.
     */
    public static final class Builder extends ClientInfoBase.Builder {
        public ClientInfoBase.ClientType clientType;
        public AndroidClientInfo androidClientInfo;

        @Override
        public ClientInfoBase build() {
            return new ClientInfo(clientType, androidClientInfo);
        }

        @Override
        public ClientInfoBase.Builder setAndroidClientInfo(AndroidClientInfo androidClientInfo) {
            this.androidClientInfo = androidClientInfo;
            return this;
        }

        @Override
        public ClientInfoBase.Builder setClientType(ClientInfoBase.ClientType clientType) {
            this.clientType = clientType;
            return this;
        }
    }
}
