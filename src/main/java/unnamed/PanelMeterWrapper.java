/*
 * Gson-annotated record of one meter's eleven values, built through a constructor that checks the
 * String arguments and read through getters. Fields stay public and non-final, so they can be
 * reassigned after construction without those checks. equals and hashCode must keep matching field
 * by field: equals uses Double.compare for the doubles and Intrinsics.areEqual for the rest, while
 * hashCode folds the same fields in the same order.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Plain value holder for one meter row. Each field carries an SerializedName key, and equals, hashCode and
 * toString all cover the same eleven fields.
 */
public final class PanelMeterWrapper {
    /**
     * With Gson, the SerializedName value, not the Java field name, is the JSON key, so renaming
     * the field leaves the JSON format unchanged but editing the annotation string changes it.
     */
    @SerializedName("MeterSerialNo")
    public @NotNull String meterSerialNo;

    @SerializedName("MeterName")
    public @NotNull String meterName;

    @SerializedName("DealType")
    public @NotNull String dealType;

    @SerializedName("AreaType")
    public @NotNull String areaType;

    @SerializedName("PerUnitPrice")
    public double perUnitPrice;

    @SerializedName("FixedAmount")
    public double fixedAmount;

    @SerializedName("PercentOfSubmeter")
    public double percentOfSubmeter;

    /**
     * This is the only nullable field. A null ctRatio is accepted here, compared through Intrinsics.areEqual and
     * hashed as 0.
     */
    @SerializedName("CTRatio")
    public @Nullable Integer ctRatio;

    @SerializedName("ScNo")
    public @NotNull String scNo;

    @SerializedName("HouseId")
    public @NotNull String houseId;

    @SerializedName("ImagesCount")
    public int imagesCount;

    public PanelMeterWrapper(@NotNull String meterSerialNo, @NotNull String meterName, @NotNull String dealType,
                             @NotNull String areaType, double perUnitPrice, double fixedAmount,
                             double percentOfSubmeter, @Nullable Integer ctRatio, @NotNull String scNo,
                             @NotNull String houseId, int imagesCount) {
        // Only the six String parameters go through Intrinsics.checkNotNullParameter. The doubles, imagesCount and ctRatio
        // are stored without any check.
        Intrinsics.checkNotNullParameter(meterSerialNo, "meterSerialNo");
        Intrinsics.checkNotNullParameter(meterName, "meterName");
        Intrinsics.checkNotNullParameter(dealType, "dealType");
        Intrinsics.checkNotNullParameter(areaType, "areaType");
        Intrinsics.checkNotNullParameter(scNo, "scNo");
        Intrinsics.checkNotNullParameter(houseId, "houseId");

        // Values are stored as passed; ctRatio keeps the same Integer reference the caller gave.
        this.meterSerialNo = meterSerialNo;
        this.meterName = meterName;
        this.dealType = dealType;
        this.areaType = areaType;
        this.perUnitPrice = perUnitPrice;
        this.fixedAmount = fixedAmount;
        this.percentOfSubmeter = percentOfSubmeter;
        this.ctRatio = ctRatio;
        this.scNo = scNo;
        this.houseId = houseId;
        this.imagesCount = imagesCount;
    }

    public final @NotNull String getAreaType() {
        return areaType;
    }

    public final @Nullable Integer getCtRatio() {
        return ctRatio;
    }

    public final @NotNull String getDealType() {
        return dealType;
    }

    public final double getFixedAmount() {
        return fixedAmount;
    }

    public final @NotNull String getHouseId() {
        return houseId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        // instanceof rejects null and any other type; because the class is final, no subclass can
        // make the comparison asymmetric.
        if (!(other instanceof PanelMeterWrapper)) return false;

        PanelMeterWrapper that = (PanelMeterWrapper) other;

        if (!Intrinsics.areEqual(this.meterSerialNo, that.meterSerialNo)) return false;
        if (!Intrinsics.areEqual(this.meterName, that.meterName)) return false;
        if (!Intrinsics.areEqual(this.dealType, that.dealType)) return false;
        if (!Intrinsics.areEqual(this.areaType, that.areaType)) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with Double.hashCode in hashCode; a plain == would break that pairing.
        if (Double.compare(this.perUnitPrice, that.perUnitPrice) != 0) return false;
        if (Double.compare(this.fixedAmount, that.fixedAmount) != 0) return false;
        if (Double.compare(this.percentOfSubmeter, that.percentOfSubmeter) != 0) return false;
        if (!Intrinsics.areEqual(this.ctRatio, that.ctRatio)) return false;
        if (!Intrinsics.areEqual(this.scNo, that.scNo)) return false;
        if (!Intrinsics.areEqual(this.houseId, that.houseId)) return false;
        return this.imagesCount == that.imagesCount;
    }

    public final int getImagesCount() {
        return imagesCount;
    }

    public final @NotNull String getMeterName() {
        return meterName;
    }

    public final @NotNull String getMeterSerialNo() {
        return meterSerialNo;
    }

    @Override
    public int hashCode() {
        // Calls hashCode directly on the six String fields, so a null left in any of them by a
        // later assignment makes this throw NullPointerException, unlike equals.
        int hash = meterSerialNo.hashCode();
        // Each step multiplies by 31 and adds the next field; with meterSerialNo hashing to 1 and
        // meterName to 2, hash is 1 * 31 + 2 = 33 after this line. int overflow just wraps.
        hash = hash * 31 + meterName.hashCode();
        hash = hash * 31 + dealType.hashCode();
        hash = hash * 31 + areaType.hashCode();
        hash = hash * 31 + Double.hashCode(perUnitPrice);
        hash = hash * 31 + Double.hashCode(fixedAmount);
        hash = hash * 31 + Double.hashCode(percentOfSubmeter);
        // Multiplying here and adding ctRatioHash below gives the same result as hash * 31 +
        // ctRatioHash, with the null check placed between.
        hash = hash * 31;

        int ctRatioHash = 0;
        if (ctRatio != null) {
            ctRatioHash = ctRatio.hashCode();
        }
        hash += ctRatioHash;

        hash = hash * 31 + scNo.hashCode();
        hash = hash * 31 + houseId.hashCode();
        hash = hash * 31 + imagesCount;

        return hash;
    }

    public final double getPerUnitPrice() {
        return perUnitPrice;
    }

    public final double getPercentOfSubmeter() {
        return percentOfSubmeter;
    }

    @Override
    public @NotNull String toString() {
        // Doubles print through Double.toString, so 5.0 prints as 5.0, and a null ctRatio prints
        // as null.
        return "PanelMeterWrapper(meterSerialNo=" + meterSerialNo + ", meterName=" + meterName +
                ", dealType=" + dealType + ", areaType=" + areaType + ", perUnitPrice=" + perUnitPrice +
                ", fixedAmount=" + fixedAmount + ", percentOfSubmeter=" + percentOfSubmeter +
                ", ctRatio=" + ctRatio + ", scNo=" + scNo + ", houseId=" + houseId +
                ", imagesCount=" + imagesCount + ")";
    }
}
