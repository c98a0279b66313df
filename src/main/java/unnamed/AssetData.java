/*
 * Holds one asset's attributes as an id plus twelve non-null strings, with SerializedName labels
 * that let Gson map JSON keys such as "MeterIP" onto the fields. The constructor checks every
 * string argument before storing it. equals and hashCode cover the same thirteen fields, so the
 * two stay consistent, and toString prints each field under its JSON label. The fields are public
 * and non-final, so the null checks only hold at construction time.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Record of one asset. Each field carries an SerializedName label that is also the label used in Intrinsics.checkNotNullParameter and
 * toString.
 */
public final class AssetData
{
  /**
   * The only primitive field, so it needs no null check; equals compares it with != and hashCode
   * uses it as the seed.
   */
  @SerializedName("Id")
  public int id;

  @SerializedName("Project")
  @NotNull
  public String project;

  @SerializedName("LotNumber")
  @NotNull
  public String lotNumber;

  @SerializedName("AssetType")
  @NotNull
  public String assetType;

  @SerializedName("SerialNo")
  @NotNull
  public String serialNo;

  @SerializedName("MeterIP")
  @NotNull
  public String meterIp;

  @SerializedName("MeterPhase")
  @NotNull
  public String meterPhase;

  /**
   * Kept as a raw string: nothing in this class parses or validates its contents.
   */
  @SerializedName("AssetLifeJson")
  @NotNull
  public String assetLifeJson;

  @SerializedName("CurrentStatus")
  @NotNull
  public String currentStatus;

  /**
   * Stored as text with no date parsing or format check, so equals compares the exact characters.
   */
  @SerializedName("CurrentStatusDate")
  @NotNull
  public String currentStatusDate;

  @SerializedName("IsCompleteCI")
  @NotNull
  public String isCompleteCI;

  @SerializedName("AllottedBy")
  @NotNull
  public String allottedBy;

  @SerializedName("InvoiceNumber")
  @NotNull
  public String invoiceNumber;

  /**
   * Each String argument is passed to Intrinsics.checkNotNullParameter with its label before any field is assigned.
   */
  public AssetData(int id, @NotNull String project, @NotNull String lotNumber, @NotNull String assetType, @NotNull String serialNo, @NotNull String meterIp, @NotNull String meterPhase, @NotNull String assetLifeJson, @NotNull String currentStatus, @NotNull String currentStatusDate, @NotNull String isCompleteCI, @NotNull String allottedBy, @NotNull String invoiceNumber)
  {
    // All twelve checks run before the first assignment, so a null argument throws before any
    // field is set. The exception names the parameter by its JSON label, for example "MeterIP"
    // rather than meterIp.
    Intrinsics.checkNotNullParameter(project, "Project");
    Intrinsics.checkNotNullParameter(lotNumber, "LotNumber");
    Intrinsics.checkNotNullParameter(assetType, "AssetType");
    Intrinsics.checkNotNullParameter(serialNo, "SerialNo");
    Intrinsics.checkNotNullParameter(meterIp, "MeterIP");
    Intrinsics.checkNotNullParameter(meterPhase, "MeterPhase");
    Intrinsics.checkNotNullParameter(assetLifeJson, "AssetLifeJson");
    Intrinsics.checkNotNullParameter(currentStatus, "CurrentStatus");
    Intrinsics.checkNotNullParameter(currentStatusDate, "CurrentStatusDate");
    Intrinsics.checkNotNullParameter(isCompleteCI, "IsCompleteCI");
    Intrinsics.checkNotNullParameter(allottedBy, "AllottedBy");
    Intrinsics.checkNotNullParameter(invoiceNumber, "InvoiceNumber");
    this.id = id;
    this.project = project;
    this.lotNumber = lotNumber;
    this.assetType = assetType;
    this.serialNo = serialNo;
    this.meterIp = meterIp;
    this.meterPhase = meterPhase;
    this.assetLifeJson = assetLifeJson;
    this.currentStatus = currentStatus;
    this.currentStatusDate = currentStatusDate;
    this.isCompleteCI = isCompleteCI;
    this.allottedBy = allottedBy;
    this.invoiceNumber = invoiceNumber;
  }

  /**
   * Getters return the stored reference directly. Because the fields are public, callers can
   * bypass them and assign a field directly, including a null that the constructor would have
   * rejected.
   */
  @NotNull
  public final String getAllottedBy()
  {
    return this.allottedBy;
  }

  @NotNull
  public final String getAssetLifeJson()
  {
    return this.assetLifeJson;
  }

  @NotNull
  public final String getAssetType()
  {
    return this.assetType;
  }

  @NotNull
  public final String getCurrentStatus()
  {
    return this.currentStatus;
  }

  @NotNull
  public final String getCurrentStatusDate()
  {
    return this.currentStatusDate;
  }

  /**
   * Compares all 13 fields, id first, and the strings through Intrinsics.areEqual.
   */
  @Override
  public boolean equals(@Nullable Object paramObject)
  {
    // Identity shortcut, which makes equals reflexive without visiting any field.
    if (this == paramObject)
      return true;
    // instanceof is false for null, so equals(null) returns false here; the class is final, so no
    // subclass can make this check asymmetric.
    if (!(paramObject instanceof AssetData))
      return false;
    AssetData other = (AssetData)paramObject;
    if (this.id != other.id)
      return false;
    // areEqual tolerates a null on either side, so equals keeps working even if a public field was
    // later set to null.
    if (!Intrinsics.areEqual(this.project, other.project))
      return false;
    if (!Intrinsics.areEqual(this.lotNumber, other.lotNumber))
      return false;
    if (!Intrinsics.areEqual(this.assetType, other.assetType))
      return false;
    if (!Intrinsics.areEqual(this.serialNo, other.serialNo))
      return false;
    if (!Intrinsics.areEqual(this.meterIp, other.meterIp))
      return false;
    if (!Intrinsics.areEqual(this.meterPhase, other.meterPhase))
      return false;
    if (!Intrinsics.areEqual(this.assetLifeJson, other.assetLifeJson))
      return false;
    if (!Intrinsics.areEqual(this.currentStatus, other.currentStatus))
      return false;
    if (!Intrinsics.areEqual(this.currentStatusDate, other.currentStatusDate))
      return false;
    if (!Intrinsics.areEqual(this.isCompleteCI, other.isCompleteCI))
      return false;
    if (!Intrinsics.areEqual(this.allottedBy, other.allottedBy))
      return false;
    if (!Intrinsics.areEqual(this.invoiceNumber, other.invoiceNumber))
      return false;
    return true;
  }

  public final int getId()
  {
    return this.id;
  }

  @NotNull
  public final String getInvoiceNumber()
  {
    return this.invoiceNumber;
  }

  @NotNull
  public final String getIsCompleteCI()
  {
    return this.isCompleteCI;
  }

  @Override
  public int hashCode()
  {
    // Folds the fields in the same order as equals with multiplier 31, so id ends up multiplied by
    // 31 twelve times: an id of 1 contributes 31^12, wrapped by int overflow. Unlike equals, this
    // calls hashCode on each string directly, so it throws NullPointerException if any field was
    // set to null after construction.
    return (((((((((((this.id * 31 + this.project.hashCode()) * 31 + this.lotNumber.hashCode()) * 31 + this.assetType.hashCode()) * 31 + this.serialNo.hashCode()) * 31 + this.meterIp.hashCode()) * 31 + this.meterPhase.hashCode()) * 31 + this.assetLifeJson.hashCode()) * 31 + this.currentStatus.hashCode()) * 31 + this.currentStatusDate.hashCode()) * 31 + this.isCompleteCI.hashCode()) * 31 + this.allottedBy.hashCode()) * 31 + this.invoiceNumber.hashCode();
  }

  @NotNull
  public final String getLotNumber()
  {
    return this.lotNumber;
  }

  @NotNull
  public final String getMeterIp()
  {
    return this.meterIp;
  }

  @NotNull
  public final String getMeterPhase()
  {
    return this.meterPhase;
  }

  @NotNull
  public final String getProject()
  {
    return this.project;
  }

  @NotNull
  public final String getSerialNo()
  {
    return this.serialNo;
  }

  @Override
  @NotNull
  public String toString()
  {
    // Labels match the SerializedName values, and assetLifeJson is embedded as-is, so the output
    // grows with that string.
    return "AssetData(Id=" + this.id + ", Project=" + this.project + ", LotNumber=" + this.lotNumber + ", AssetType=" + this.assetType + ", SerialNo=" + this.serialNo + ", MeterIP=" + this.meterIp + ", MeterPhase=" + this.meterPhase + ", AssetLifeJson=" + this.assetLifeJson + ", CurrentStatus=" + this.currentStatus + ", CurrentStatusDate=" + this.currentStatusDate + ", IsCompleteCI=" + this.isCompleteCI + ", AllottedBy=" + this.allottedBy + ", InvoiceNumber=" + this.invoiceNumber + ")";
  }
}
