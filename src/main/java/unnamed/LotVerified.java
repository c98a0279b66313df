/*
 * Gson-bound holder for one integer read from the "Status" key, with equality and hashing based
 * only on that value.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LotVerified {
    @SerializedName("Status")
    public int status;

    public final int getStatus() {
        return this.status;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(other instanceof LotVerified)) {
            return false;
        }
        LotVerified lotVerified = (LotVerified) other;
        return this.status == lotVerified.status;
    }

    public int hashCode() {
        // The status serves directly as the hash, which matches equals comparing status alone.
        return this.status;
    }

    @NotNull
    public String toString() {
        int i = this.status;
        return "LotVerified(status=" + i + ")";
    }
}
