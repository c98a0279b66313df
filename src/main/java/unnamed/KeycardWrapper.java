/*
 * Value object for a keycard record of four strings that Gson maps through the keys in its
 * @SerializedName annotations. The constructor rejects null arguments and fills public, mutable
 * fields. equals and hashCode both use all four fields, so two wrappers are equal only when serial
 * number, MAC address, room number and property name all match.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeycardWrapper {

    /**
     * Mapped from the "SerialNo" key but filled from the constructor parameter portNumber.
     */
    @NotNull
    @SerializedName("SerialNo")
    public String serialNumber;

    @NotNull
    @SerializedName("MacAddress")
    public String macAddress;

    @NotNull
    @SerializedName("RoomNumber")
    public String roomNumber;

    @NotNull
    @SerializedName("PropertyName")
    public String propertyName;

    /**
     * Each argument is checked in order, and the first null throws with that parameter's name
     * before any field is set.
     */
    public KeycardWrapper(@NotNull String portNumber, @NotNull String macAddress, @NotNull String roomNo, @NotNull String propertyName) {
        Intrinsics.checkNotNullParameter(portNumber, "portNumber");
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        Intrinsics.checkNotNullParameter(roomNo, "roomNo");
        Intrinsics.checkNotNullParameter(propertyName, "propertyName");
        // Fills serialNumber from portNumber and roomNumber from roomNo.
        this.serialNumber = portNumber;
        this.macAddress = macAddress;
        this.roomNumber = roomNo;
        this.propertyName = propertyName;
    }

    @NotNull
    public final String getMacAddress() {
        return this.macAddress;
    }

    @NotNull
    public final String getSerialNumber() {
        return this.serialNumber;
    }

    @NotNull
    public final String getPropertyName() {
        return this.propertyName;
    }

    @NotNull
    public final String getRoomNumber() {
        return this.roomNumber;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so the instanceof test is enough for symmetric equality.
        if (!(obj instanceof KeycardWrapper)) {
            return false;
        }
        KeycardWrapper keycardWrapper = (KeycardWrapper) obj;
        // Intrinsics.areEqual compares null-safely, so this would not throw even if a public field
        // had been set to null.
        if (!Intrinsics.areEqual(this.serialNumber, keycardWrapper.serialNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.macAddress, keycardWrapper.macAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.roomNumber, keycardWrapper.roomNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.propertyName, keycardWrapper.propertyName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Expands to ((serial*31 + mac)*31 + room)*31 + property; any of these fields set to null
        // after construction makes this throw NullPointerException.
        return (((((this.serialNumber.hashCode() * 31) + this.macAddress.hashCode()) * 31) + this.roomNumber.hashCode()) * 31) + this.propertyName.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        // Labels use the constructor parameter names, so the serial number prints as portNumber
        // and the room number as roomNo.
        return "KeycardWrapper(portNumber=" + this.serialNumber + ", macAddress=" + this.macAddress + ", roomNo=" + this.roomNumber + ", propertyName=" + this.propertyName + ')';
    }
}
