/*
 * Immutable pair of a networkType and a mobileSubtype, built through Builder, whose b and c each
 * store one field and whose a creates the instance. equals accepts any mp0, compares through its
 * c() and b() accessors, and treats two nulls as equal.
 */
package unnamed;

public final class NetworkConnectionInfo extends mp0 {
    public final c networkType;
    public final b mobileSubtype;

    public static final class Builder extends a {
        public c networkType;
        public b mobileSubtype;

        @Override
        public mp0.a b(mp0.b mobileSubtype) {
            this.mobileSubtype = mobileSubtype;
            return this;
        }

        @Override
        public mp0.a c(mp0.c networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Builder fields that were never set pass through as null; no check is made.
         */
        @Override
        public mp0 a() {
            return new NetworkConnectionInfo(this.networkType, this.mobileSubtype);
        }
    }

    @Override
    public c c() {
        return this.networkType;
    }

    @Override
    public b b() {
        return this.mobileSubtype;
    }

    @Override
    public boolean equals(Object o) {
        boolean eq = true;
        if (o == this) {
            return true;
        }
        if (o instanceof mp0) {
            mp0 that = (mp0) o;
            if (this.networkType == null ? that.c() == null : this.networkType.equals(that.c())) {
                if (this.mobileSubtype == null ? that.b() == null : this.mobileSubtype.equals(that.b())) {
                    return eq;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: with networkType null, h2 is 1000003 times 1000003, wrapped to int, then XORed
        // with the subtype hash, or with 0 if the subtype is null.
        int h = 0;
        int h2 = ((this.networkType == null ? 0 : this.networkType.hashCode()) ^ 1000003) * 1000003;
        b subtype = this.mobileSubtype;
        if (subtype != null) {
            h = subtype.hashCode();
        }
        return h2 ^ h;
    }

    @Override
    public String toString() {
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }

    public NetworkConnectionInfo(c networkType, b mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }
}
