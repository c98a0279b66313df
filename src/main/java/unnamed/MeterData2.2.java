package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Survey record for one meter. Each field carries its own JsonField key, and several keys differ
 * from the field names: surveyId is "Id", dcuGridId is "dcuGridID" and scNo is "ScNo". Renaming a
 * field leaves its key as is. Fields are public and mutable, and equals and hashCode read their
 * current values. Changing one while the object is a HashMap key or in a HashSet makes it
 * unfindable there.
 */
public final class MeterData2 {
    @JsonField("Id")
    public int surveyId;
    @JsonField("dcuGridID")
    @NotNull
    public String dcuGridId;
    @JsonField("PropertyName")
    @NotNull
    public String propertyName;
    @JsonField("ScNo")
    @NotNull
    public String scNo;
    @JsonField("MeterMapping")
    @NotNull
    public String meterMapping;
    @JsonField("MeterSerialNo")
    @NotNull
    public String meterSerialNo;
    @JsonField("MeterAddress")
    @NotNull
    public String meterAddress;
    @JsonField("SoftwareVersion")
    public int softwareVersion;
    @JsonField("PhaseType")
    @NotNull
    public String phaseType;
    @JsonField("Latitude")
    public double latitude;
    @JsonField("Longitude")
    public double longitude;
    @JsonField("Accuracy")
    public double accuracy;
    @JsonField("GovtSerialNo")
    @NotNull
    public String govtSerialNo;
    @JsonField("ContractedDemand")
    @NotNull
    public String contractedDemand;
    @JsonField("MeterType")
    @NotNull
    public String meterType;

    /**
     * Every String parameter must be non-null. hashCode calls hashCode() on each String field with
     * no null check.
     */
    public MeterData2(int id, @NotNull String dcuGridId, @NotNull String propertyName, @NotNull String scNo, @NotNull String meterMapping, @NotNull String meterSerialNo, @NotNull String meterAddress, int softwareVersion, @NotNull String phaseType, double latitude, double longitude, double accuracy, @NotNull String govtSerialNo, @NotNull String contractedDemand, @NotNull String meterType) {
        Intrinsics.e(dcuGridId, "dcuGridID");
        Intrinsics.e(propertyName, "propertyName");
        Intrinsics.e(scNo, "ScNo");
        Intrinsics.e(meterMapping, "meterMapping");
        Intrinsics.e(meterSerialNo, "meterSerialNo");
        Intrinsics.e(meterAddress, "meterAddress");
        Intrinsics.e(phaseType, "phaseType");
        Intrinsics.e(govtSerialNo, "govtSerialNo");
        Intrinsics.e(contractedDemand, "contractedDemand");
        Intrinsics.e(meterType, "meterType");
        this.surveyId = id;
        this.dcuGridId = dcuGridId;
        this.propertyName = propertyName;
        this.scNo = scNo;
        this.meterMapping = meterMapping;
        this.meterSerialNo = meterSerialNo;
        this.meterAddress = meterAddress;
        this.softwareVersion = softwareVersion;
        this.phaseType = phaseType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.govtSerialNo = govtSerialNo;
        this.contractedDemand = contractedDemand;
        this.meterType = meterType;
    }

    // Uses "" for govtSerialNo, contractedDemand and meterType when their bits are set in the mask.
    public MeterData2(int id, String dcuGridId, String propertyName, String scNo, String meterMapping, String meterSerialNo, String meterAddress, int softwareVersion, String phaseType, double latitude, double longitude, double accuracy, String govtSerialNo, String contractedDemand, String meterType, int mask, DefaultConstructorMarker marker) {
        // Mask bit n selects parameter n, counted from 0. 4096, 8192 and 16384 are bits 12, 13 and
        // 14, the last three Strings. Other mask bits have no effect. Where a bit is clear, the
        // value passed in that slot is used as given.
        this(id, dcuGridId, propertyName, scNo, meterMapping, meterSerialNo, meterAddress, softwareVersion, phaseType, latitude, longitude, accuracy, (mask & 4096) != 0 ? "" : govtSerialNo, (mask & 8192) != 0 ? "" : contractedDemand, (mask & 16384) != 0 ? "" : meterType);
    }

    public final double getAccuracy() {
        return this.accuracy;
    }

    @NotNull
    public final String getContractedDemand() {
        return this.contractedDemand;
    }

    @NotNull
    public final String getDcuGridId() {
        return this.dcuGridId;
    }

    @NotNull
    public final String getGovtSerialNo() {
        return this.govtSerialNo;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    /**
     * Compares all fifteen fields in declaration order and returns at the first difference. The
     * class is final, so the instanceof test cannot mix in subclasses.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MeterData2)) {
            return false;
        } else {
            MeterData2 that = (MeterData2) other;
            if (this.surveyId != that.surveyId) {
                return false;
            } else if (!Intrinsics.areEqual(this.dcuGridId, that.dcuGridId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.propertyName, that.propertyName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.scNo, that.scNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterMapping, that.meterMapping)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterSerialNo, that.meterSerialNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterAddress, that.meterAddress)) {
                return false;
            } else if (this.softwareVersion != that.softwareVersion) {
                return false;
            } else if (!Intrinsics.areEqual(this.phaseType, that.phaseType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.latitude, that.latitude)) {
                return false;
            } else if (!Intrinsics.areEqual(this.longitude, that.longitude)) {
                return false;
            } else if (!Intrinsics.areEqual(this.accuracy, that.accuracy)) {
                return false;
            } else if (!Intrinsics.areEqual(this.govtSerialNo, that.govtSerialNo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.contractedDemand, that.contractedDemand)) {
                return false;
            } else if (!Intrinsics.areEqual(this.meterType, that.meterType)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final double getLongitude() {
        return this.longitude;
    }

    @NotNull
    public final String getMeterAddress() {
        return this.meterAddress;
    }

    @NotNull
    public final String getMeterMapping() {
        return this.meterMapping;
    }

    /**
     * Folds the same fifteen fields that equals compares, in the same order, multiplying by 31 at
     * each step; int overflow simply wraps. A field added to equals must be added here too, or
     * equal objects may hash differently.
     */
    @Override
    public int hashCode() {
        return (((((((((((((this.surveyId * 31 + this.dcuGridId.hashCode()) * 31 + this.propertyName.hashCode()) * 31 + this.scNo.hashCode()) * 31 + this.meterMapping.hashCode()) * 31 + this.meterSerialNo.hashCode()) * 31 + this.meterAddress.hashCode()) * 31 + this.softwareVersion) * 31 + this.phaseType.hashCode()) * 31 + Double.hashCode(this.latitude)) * 31 + Double.hashCode(this.longitude)) * 31 + Double.hashCode(this.accuracy)) * 31 + this.govtSerialNo.hashCode()) * 31 + this.contractedDemand.hashCode()) * 31 + this.meterType.hashCode();
    }

    @NotNull
    public final String getMeterSerialNo() {
        return this.meterSerialNo;
    }

    @NotNull
    public final String getMeterType() {
        return this.meterType;
    }

    @NotNull
    public final String getPhaseType() {
        return this.phaseType;
    }

    @NotNull
    public final String getPropertyName() {
        return this.propertyName;
    }

    @NotNull
    public final String getScNo() {
        return this.scNo;
    }

    /**
     * Output begins "MeterSurveyDataWrapper(" and uses the labels id, dcuGridID and ScNo rather
     * than the Java field names. Values appear in constructor order, with strings unquoted.
     */
    @Override
    @NotNull
    public String toString() {
        int surveyId = this.surveyId;
        String dcuGridId = this.dcuGridId;
        String propertyName = this.propertyName;
        String scNo = this.scNo;
        String meterMapping = this.meterMapping;
        String meterSerialNo = this.meterSerialNo;
        String meterAddress = this.meterAddress;
        int softwareVersion = this.softwareVersion;
        String phaseType = this.phaseType;
        double latitude = this.latitude;
        double longitude = this.longitude;
        double accuracy = this.accuracy;
        String govtSerialNo = this.govtSerialNo;
        String contractedDemand = this.contractedDemand;
        String meterType = this.meterType;
        StringBuilder builder = new StringBuilder();
        builder.append("MeterSurveyDataWrapper(id=");
        builder.append(surveyId);
        builder.append(", dcuGridID=");
        builder.append(dcuGridId);
        builder.append(", propertyName=");
        builder.append(propertyName);
        builder.append(", ScNo=");
        builder.append(scNo);
        builder.append(", meterMapping=");
        builder.append(meterMapping);
        builder.append(", meterSerialNo=");
        builder.append(meterSerialNo);
        builder.append(", meterAddress=");
        builder.append(meterAddress);
        builder.append(", softwareVersion=");
        builder.append(softwareVersion);
        builder.append(", phaseType=");
        builder.append(phaseType);
        builder.append(", latitude=");
        builder.append(latitude);
        builder.append(", longitude=");
        builder.append(longitude);
        builder.append(", accuracy=");
        builder.append(accuracy);
        builder.append(", govtSerialNo=");
        builder.append(govtSerialNo);
        builder.append(", contractedDemand=");
        builder.append(contractedDemand);
        builder.append(", meterType=");
        builder.append(meterType);
        builder.append(")");
        return builder.toString();
    }
}
