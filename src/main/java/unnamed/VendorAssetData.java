/*
 * Immutable record of a vendor asset: an int id, twelve strings that must not be null, and an int
 * sync status. The constructor rejects null for each string before assigning anything, so hashCode
 * can call methods on the strings without null checks. equals and hashCode cover all fourteen
 * fields in the same order, so instances with equal fields are equal and hash alike. toString
 * prints every field with a label.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VendorAssetData {

    /**
     * Printed as "id" by toString, unlike the other fields, whose labels match their constructor
     * check names.
     */
    public final int assetId;
    @NotNull
    public final String project;
    @NotNull
    public final String lotNumber;
    @NotNull
    public final String assetType;
    @NotNull
    public final String serialNo;
    @NotNull
    public final String meterIp;
    @NotNull
    public final String meterPhase;
    /**
     * Kept as raw text, so two JSON strings that differ only in whitespace or key order make the
     * records unequal.
     */
    @NotNull
    public final String assetLifeJson;
    @NotNull
    public final String currentStatus;
    @NotNull
    public final String currentStatusDate;
    /**
     * A string rather than a boolean, so equality depends on the exact text stored.
     */
    @NotNull
    public final String isCompleteCi;
    @NotNull
    public final String allottedBy;
    @NotNull
    public final String invoiceNumber;

    /**
     * The getter comes before the field it reads; Java resolves fields at class level, so the
     * order is allowed.
     */
    public final int getSyncStatus() {
        return this.syncStatus;
    }

    /**
     * Compared last in equals and added last in hashCode.
     */
    public final int syncStatus;

    /**
     * All twelve checks run before any assignment, so a null leaves no partly built object. The
     * exception names the parameter with the given label, such as "MeterIP".
     */
    public VendorAssetData(int assetId, @NotNull String project, @NotNull String lotNumber, @NotNull String assetType, @NotNull String serialNo, @NotNull String meterIp, @NotNull String meterPhase, @NotNull String assetLifeJson, @NotNull String currentStatus, @NotNull String currentStatusDate, @NotNull String isCompleteCi, @NotNull String allottedBy, @NotNull String invoiceNumber, int syncStatus) {
        Intrinsics.checkNotNullParameter(project, "Project");
        Intrinsics.checkNotNullParameter(lotNumber, "LotNumber");
        Intrinsics.checkNotNullParameter(assetType, "AssetType");
        Intrinsics.checkNotNullParameter(serialNo, "SerialNo");
        Intrinsics.checkNotNullParameter(meterIp, "MeterIP");
        Intrinsics.checkNotNullParameter(meterPhase, "MeterPhase");
        Intrinsics.checkNotNullParameter(assetLifeJson, "AssetLifeJson");
        Intrinsics.checkNotNullParameter(currentStatus, "CurrentStatus");
        Intrinsics.checkNotNullParameter(currentStatusDate, "CurrentStatusDate");
        Intrinsics.checkNotNullParameter(isCompleteCi, "IsCompleteCI");
        Intrinsics.checkNotNullParameter(allottedBy, "AllottedBy");
        Intrinsics.checkNotNullParameter(invoiceNumber, "InvoiceNumber");
        this.assetId = assetId;
        this.project = project;
        this.lotNumber = lotNumber;
        this.assetType = assetType;
        this.serialNo = serialNo;
        this.meterIp = meterIp;
        this.meterPhase = meterPhase;
        this.assetLifeJson = assetLifeJson;
        this.currentStatus = currentStatus;
        this.currentStatusDate = currentStatusDate;
        this.isCompleteCi = isCompleteCi;
        this.allottedBy = allottedBy;
        this.invoiceNumber = invoiceNumber;
        this.syncStatus = syncStatus;
    }

    @NotNull
    public final String getAllottedBy() {
        return this.allottedBy;
    }

    @NotNull
    public final String getAssetLifeJson() {
        return this.assetLifeJson;
    }

    @NotNull
    public final String getAssetType() {
        return this.assetType;
    }

    @NotNull
    public final String getCurrentStatus() {
        return this.currentStatus;
    }

    @NotNull
    public final String getCurrentStatusDate() {
        return this.currentStatusDate;
    }

    /**
     * Fields are compared in declaration order and the first mismatch returns false. A null
     * argument fails the instanceof test, and Intrinsics.areEqual is null-safe although these
     * fields are never null.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VendorAssetData)) {
            return false;
        } else {
            VendorAssetData that = (VendorAssetData) other;
            if (this.assetId != that.assetId) {
                return false;
            } else if (!Intrinsics.areEqual(this.project, that.project)) {
                return false;
            } else if (!Intrinsics.areEqual(this.lotNumber, that.lotNumber)) {
                return false;
            } else if (!Intrinsics.areEqual(this.assetType, that.assetType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.serialNo, that.serialNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterIp, that.meterIp)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterPhase, that.meterPhase)) {
                return false;
            } else if (!Intrinsics.areEqual(this.assetLifeJson, that.assetLifeJson)) {
                return false;
            } else if (!Intrinsics.areEqual(this.currentStatus, that.currentStatus)) {
                return false;
            } else if (!Intrinsics.areEqual(this.currentStatusDate, that.currentStatusDate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.isCompleteCi, that.isCompleteCi)) {
                return false;
            } else if (!Intrinsics.areEqual(this.allottedBy, that.allottedBy)) {
                return false;
            } else if (!Intrinsics.areEqual(this.invoiceNumber, that.invoiceNumber)) {
                return false;
            } else {
                return this.syncStatus == that.syncStatus;
            }
        }
    }

    public final int getAssetId() {
        return this.assetId;
    }

    @NotNull
    public final String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    @NotNull
    public final String getIsCompleteCi() {
        return this.isCompleteCi;
    }

    @Override
    public int hashCode() {
        // Example: with assetId 2, the result is 2, then 62 plus the project hash, and each later
        // field multiplies by 31 and adds its hash; int overflow wraps without error.
        int result = this.assetId;
        result = result * 31 + this.project.hashCode();
        result = result * 31 + this.lotNumber.hashCode();
        result = result * 31 + this.assetType.hashCode();
        result = result * 31 + this.serialNo.hashCode();
        result = result * 31 + this.meterIp.hashCode();
        result = result * 31 + this.meterPhase.hashCode();
        result = result * 31 + this.assetLifeJson.hashCode();
        result = result * 31 + this.currentStatus.hashCode();
        result = result * 31 + this.currentStatusDate.hashCode();
        result = result * 31 + this.isCompleteCi.hashCode();
        result = result * 31 + this.allottedBy.hashCode();
        result = result * 31 + this.invoiceNumber.hashCode();
        // syncStatus is added after the final multiply and is not multiplied again.
        return result * 31 + this.syncStatus;
    }

    @NotNull
    public final String getLotNumber() {
        return this.lotNumber;
    }

    @NotNull
    public final String getMeterIp() {
        return this.meterIp;
    }

    @NotNull
    public final String getMeterPhase() {
        return this.meterPhase;
    }

    @NotNull
    public final String getProject() {
        return this.project;
    }

    @NotNull
    public final String getSerialNo() {
        return this.serialNo;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints every field, including the whole assetLifeJson text, so the output can be long.
        return "VendorAssetData(id=" + this.assetId + ", Project=" + this.project + ", LotNumber=" + this.lotNumber + ", AssetType=" + this.assetType + ", SerialNo=" + this.serialNo + ", MeterIP=" + this.meterIp + ", MeterPhase=" + this.meterPhase + ", AssetLifeJson=" + this.assetLifeJson + ", CurrentStatus=" + this.currentStatus + ", CurrentStatusDate=" + this.currentStatusDate + ", IsCompleteCI=" + this.isCompleteCi + ", AllottedBy=" + this.allottedBy + ", InvoiceNumber=" + this.invoiceNumber + ", syncStatus=" + this.syncStatus + ")";
    }
}
