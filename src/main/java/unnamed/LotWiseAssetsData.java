/*
 * Gson model of one asset lot, with each field mapped to the JSON key named by @SerializedName.
 * The constructor rejects null strings. equals, hashCode and toString cover all seven fields in
 * declaration order, which gives the class value semantics.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LotWiseAssetsData {

    @SerializedName("LotNumber")
    @NotNull
    public String lotNumber;

    @SerializedName("AllottedBy")
    @NotNull
    public String allottedBy;

    @SerializedName("TotalAssets")
    public int totalAssets;

    @SerializedName("AllottedDate")
    @NotNull
    public String allottedDate;

    @SerializedName("InvoiceNumber")
    @NotNull
    public String invoiceNumber;

    @SerializedName("CurrentStatus")
    @NotNull
    public String currentStatus;

    @SerializedName("Id")
    @NotNull
    public String id;

    /**
     * Each null check reports the JSON key name, so a null lot number fails naming "LotNumber".
     * Gson does not run this constructor when deserializing, because the class has no no-arg
     * constructor, so these checks apply only to direct construction.
     */
    public LotWiseAssetsData(@NotNull String lotNumber, @NotNull String allottedBy, int totalAssets, @NotNull String allottedDate, @NotNull String invoiceNumber, @NotNull String currentStatus, @NotNull String id) {
        Intrinsics.checkNotNullParameter(lotNumber, "LotNumber");
        Intrinsics.checkNotNullParameter(allottedBy, "AllottedBy");
        Intrinsics.checkNotNullParameter(allottedDate, "AllottedDate");
        Intrinsics.checkNotNullParameter(invoiceNumber, "InvoiceNumber");
        Intrinsics.checkNotNullParameter(currentStatus, "CurrentStatus");
        Intrinsics.checkNotNullParameter(id, "Id");
        this.lotNumber = lotNumber;
        this.allottedBy = allottedBy;
        this.totalAssets = totalAssets;
        this.allottedDate = allottedDate;
        this.invoiceNumber = invoiceNumber;
        this.currentStatus = currentStatus;
        this.id = id;
    }

    @NotNull
    public final String getAllottedBy() {
        return this.allottedBy;
    }

    @NotNull
    public final String getAllottedDate() {
        return this.allottedDate;
    }

    @NotNull
    public final String getCurrentStatus() {
        return this.currentStatus;
    }

    @NotNull
    public final String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    @NotNull
    public final String getLotNumber() {
        return this.lotNumber;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Identity short-circuits to true. Otherwise the other object must be a LotWiseAssetsData
        // with every field equal, with strings compared through the null-safe areEqual.
        if (this != obj) {
            if (!(obj instanceof LotWiseAssetsData)) {
                return false;
            }
            LotWiseAssetsData lotWiseAssetsData = (LotWiseAssetsData) obj;
            if (!Intrinsics.areEqual(this.lotNumber, lotWiseAssetsData.lotNumber) || !Intrinsics.areEqual(this.allottedBy, lotWiseAssetsData.allottedBy) || this.totalAssets != lotWiseAssetsData.totalAssets || !Intrinsics.areEqual(this.allottedDate, lotWiseAssetsData.allottedDate) || !Intrinsics.areEqual(this.invoiceNumber, lotWiseAssetsData.invoiceNumber) || !Intrinsics.areEqual(this.currentStatus, lotWiseAssetsData.currentStatus) || !Intrinsics.areEqual(this.id, lotWiseAssetsData.id)) {
                return false;
            }
        }
        return true;
    }

    public final int getTotalAssets() {
        return this.totalAssets;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, wrapping on int overflow. With
        // every string hashing to 0 and totalAssets equal to 2, the result is 2 × 31^4 = 1847042.
        // Every string field must be non-null here.
        return (((((((((((this.lotNumber.hashCode() * 31) + this.allottedBy.hashCode()) * 31) + this.totalAssets) * 31) + this.allottedDate.hashCode()) * 31) + this.invoiceNumber.hashCode()) * 31) + this.currentStatus.hashCode()) * 31) + this.id.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        // Labels use the JSON key names, giving text such as "LotWiseAssetsData(LotNumber=...,
        // AllottedBy=..., ..., Id=...)".
        return "LotWiseAssetsData(LotNumber=" + this.lotNumber + ", AllottedBy=" + this.allottedBy + ", TotalAssets=" + this.totalAssets + ", AllottedDate=" + this.allottedDate + ", InvoiceNumber=" + this.invoiceNumber + ", CurrentStatus=" + this.currentStatus + ", Id=" + this.id + ')';
    }
}
