/*
 * Turns VendorApiService calls into LiveData. The constructor builds the service once from
 * ServiceFactory, and each of the five methods creates a MutableLiveData, enqueues its Retrofit
 * call with an anonymous callback, and returns that LiveData. A failure posts null, a response
 * with a non-null body posts the body, and a response with a null body posts nothing. postValue is
 * allowed from any thread and delivers to observers on the main thread.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each method returns its liveData right away; that liveData receives a value only from inside the
 * callback passed to enqueue.
 */
public class VendorRepository {

    /**
     * Public and set in the constructor; replacing it affects only calls made afterwards.
     */
    public VendorApiService api;

    public VendorRepository() {
        this.api = ServiceFactory.getInstance().create(VendorApiService.class);
    }

    public LiveData<VendorAccessResponse> getVendorAccessControl(String userId, JsonObject jsonObject) {
        MutableLiveData<VendorAccessResponse> liveData = new MutableLiveData<>();
        // Each call makes a new MutableLiveData, so observers of an earlier result receive nothing
        // from a later request.
        api.getVendorAccessControl(userId, jsonObject).enqueue(new Callback<VendorAccessResponse>() {
            @Override
            public void onFailure(Call<VendorAccessResponse> call, Throwable t) {
                // The message is read and dropped; observers learn of a failure only through the
                // null value posted next.
                t.getMessage();
                // Null here means a network or conversion failure, so observers must check for
                // null before using the value.
                liveData.postValue(null);
            }

            @Override
            public void onResponse(Call<VendorAccessResponse> call, Response<VendorAccessResponse> response) {
                // When response.body() is null nothing goes into liveData, so observers see no value
                // at all for that request rather than null.
                if (response.body() != null) {
                    liveData.postValue(response.body());
                }
            }
        });
        return liveData;
    }

    public LiveData<VendorBillsResponse> getAllottedBills(String userId, JsonObject jsonObject) {
        MutableLiveData<VendorBillsResponse> liveData = new MutableLiveData<>();
        // Same flow as above: failure posts null and a non-null body is posted as is.
        api.getVendorBillsList(userId, jsonObject).enqueue(new Callback<VendorBillsResponse>() {
            @Override
            public void onFailure(Call<VendorBillsResponse> call, Throwable t) {
                t.getMessage();
                liveData.postValue(null);
            }

            @Override
            public void onResponse(Call<VendorBillsResponse> call, Response<VendorBillsResponse> response) {
                // Retrofit calls onResponse with a null body for non-2xx replies such as 404, so
                // those produce no value and observers keep waiting.
                if (response.body() != null) {
                    liveData.postValue(response.body());
                }
            }
        });
        return liveData;
    }

    public LiveData<AssignedAssetsResponse> getAssignedAssets(String vendorUserId, JsonObject jsonObject) {
        MutableLiveData<AssignedAssetsResponse> liveData = new MutableLiveData<>();
        // The vendorUserId argument is passed unchanged to getVendorMetersList; null handling is
        // the same as the other methods.
        api.getVendorMetersList(vendorUserId, jsonObject).enqueue(new Callback<AssignedAssetsResponse>() {
            @Override
            public void onFailure(Call<AssignedAssetsResponse> call, Throwable t) {
                t.getMessage();
                liveData.postValue(null);
            }

            @Override
            public void onResponse(Call<AssignedAssetsResponse> call, Response<AssignedAssetsResponse> response) {
                if (response.body() != null) {
                    liveData.postValue(response.body());
                }
            }
        });
        return liveData;
    }

    public LiveData<SitesAccessResponse> getSitesAccess(String userId, JsonObject requestBody) {
        MutableLiveData<SitesAccessResponse> liveData = new MutableLiveData<>();
        // The request body goes to requestSitesAccess as given; a failure still yields null for
        // observers.
        api.requestSitesAccess(userId, requestBody).enqueue(new Callback<SitesAccessResponse>() {
            @Override
            public void onFailure(Call<SitesAccessResponse> call, Throwable t) {
                t.getMessage();
                liveData.postValue(null);
            }

            @Override
            public void onResponse(Call<SitesAccessResponse> call, Response<SitesAccessResponse> response) {
                if (response.body() != null) {
                    liveData.postValue(response.body());
                }
            }
        });
        return liveData;
    }

    public LiveData<LotVerified> getAllottedBillList(String vendorId, JsonObject jsonObject) {
        MutableLiveData<LotVerified> liveData = new MutableLiveData<>();
        // Posts the LotVerified body from vendorBillLotVerification; an error reply with no body
        // leaves this LiveData without any value.
        api.vendorBillLotVerification(vendorId, jsonObject).enqueue(new Callback<LotVerified>() {
            @Override
            public void onFailure(Call<LotVerified> call, Throwable t) {
                t.getMessage();
                liveData.postValue(null);
            }

            @Override
            public void onResponse(Call<LotVerified> call, Response<LotVerified> response) {
                if (response.body() != null) {
                    liveData.postValue(response.body());
                }
            }
        });
        return liveData;
    }
}
