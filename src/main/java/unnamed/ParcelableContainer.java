/*
 * Holds a version code and two payloads, of types nk and ui2, and writes them to a Parcel under
 * field ids 1, 2 and 3. Reading back goes through the wh2 CREATOR set in the static block.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableContainer extends v {
    public static final Parcelable.Creator<ParcelableContainer> CREATOR;
    public final int versionCode;
    public final nk primaryPayload;
    public final ui2 secondaryPayload;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The start value from ob1.a is handed to ob1.b after the three fields, so any new field
        // is written between these two calls.
        int start = ob1.a(dest);
        ob1.j(dest, 1, this.versionCode);
        ob1.n(dest, 2, this.primaryPayload, flags, false);
        ob1.n(dest, 3, this.secondaryPayload, flags, false);
        ob1.b(dest, start);
    }

    public ParcelableContainer(int versionCode, nk primaryPayload, ui2 secondaryPayload) {
        this.versionCode = versionCode;
        this.primaryPayload = primaryPayload;
        this.secondaryPayload = secondaryPayload;
    }

    public final nk getPrimaryPayload() {
        return this.primaryPayload;
    }

    public final ui2 getSecondaryPayload() {
        return this.secondaryPayload;
    }

    static {
        CREATOR = new wh2();
    }
}
