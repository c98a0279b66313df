/*
 * Retrofit declaration of five vendor endpoints. Each is a POST that sends a JSON body with a
 * caller-supplied Authorization header and returns a Call. A Call does no network work until it is
 * executed or enqueued. Paths are relative to the base URL of the Retrofit instance that builds
 * this interface.
 */
package unnamed;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface VendorApiService {

    /**
     * Content-Type is fixed per method, while the JsonObject body is serialized by the converter
     * given to the Retrofit instance.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("get_vendor_access_control")
    Call<VendorAccessResponse> getVendorAccessControl(@Header("Authorization")String authorization,
                                                      @Body JsonObject jsonObject);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("request_sites_access")
    Call<SitesAccessResponse> requestSitesAccess(@Header("Authorization")String authorization,
                                                 @Body JsonObject jsonObject);

    /**
     * The parsed response is an AssignedAssetsResponse, even though the path names a meters list.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("get_vendor_meters_list")
    Call<AssignedAssetsResponse> getVendorMetersList(@Header("Authorization")String authorization,
                                                     @Body JsonObject jsonObject);

    @Headers({
            "Content-Type: application/json"
    })
    @POST("get_vendor_bills_list")
    Call<VendorBillsResponse> getVendorBillsList(@Header("Authorization")String authorization,
                                                      @Body JsonObject jsonObject);

    /**
     * The response type here is LotVerified rather than a Response-named class like the other
     * four.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("vendor_bill_lot_verification")
    Call<LotVerified> vendorBillLotVerification(@Header("Authorization")String authorization,
                                                @Body JsonObject jsonObject);

}
