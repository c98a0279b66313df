/*
 * Holds a JSON response that Gson maps through the serialized names, with value-based equality,
 * hashing and a readable string form covering all five fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadBillingDataResponse {
  /**
   * Gson writes these public fields directly by reflection, so the JSON key names in the
   * annotations, not the Java names, must match the payload.
   */
  @SerializedName("BillingData")
  @NotNull
  public List<BillingData> billingData;
  
  @SerializedName("LocationMaxRetry")
  public int locationMaxRetry;
  
  @SerializedName("LocationMinimumAccuracy")
  public int locationMinimumAccuracy;
  
  @SerializedName("SiteId")
  @NotNull
  public List<String> siteId;
  
  @SerializedName("Status")
  public int status;
  
  @NotNull
  public final List<BillingData> getBillingData() {
    return this.billingData;
  }
  
  public final int getLocationMaxRetry() {
    return this.locationMaxRetry;
  }
  
  public final int getLocationMinimumAccuracy() {
    return this.locationMinimumAccuracy;
  }
  
  @NotNull
  public final List<String> getSiteId() {
    return this.siteId;
  }
  
  public String toString() {
    return "DownloadBillingDataResponse(status=" + this.status + ", locationMinimumAccuracy=" + this.locationMinimumAccuracy + ", locationMaxRetry=" + this.locationMaxRetry + ", billingData=" + this.billingData + ", siteId=" + this.siteId + ')';
  }
  
  /**
   * Folds status, minimum accuracy, max retry, billingData and siteId in that order with
   * multiplier 31. For example, status 1, accuracy 2 and retry 3 give (1*31+2)*31+3 = 1026, which
   * is then multiplied by 31 before each list hash is added.
   */
  public int hashCode() {
    int result = this.status;
    result = result * 31 + this.locationMinimumAccuracy;
    result = result * 31 + this.locationMaxRetry;
    result = result * 31 + this.billingData.hashCode();
    return result * 31 + this.siteId.hashCode();
  }
  
  public boolean equals(@Nullable Object other) {
    if (this == other)
      return true; 
    // The instanceof test also returns false for a null argument.
    if (!(other instanceof DownloadBillingDataResponse))
      return false; 
    DownloadBillingDataResponse downloadBillingDataResponse = (DownloadBillingDataResponse)other;
    // Compares the three ints first and then both lists with Intrinsics.areEqual, which accepts
    // nulls, stopping at the first mismatch so the list comparisons run only when every int
    // matches.
    return (this.status != downloadBillingDataResponse.status) ? false : ((this.locationMinimumAccuracy != downloadBillingDataResponse.locationMinimumAccuracy) ? false : ((this.locationMaxRetry != downloadBillingDataResponse.locationMaxRetry) ? false : ((!Intrinsics.areEqual(this.billingData, downloadBillingDataResponse.billingData)) ? false : (!!Intrinsics.areEqual(this.siteId, downloadBillingDataResponse.siteId)))));
  }
}
