package unnamed;

import androidx.lifecycle.LiveData;

/**
 * Each method returns its liveData right away; that liveData receives a value only from inside the
 * callback passed to Y.
 */
public class VendorRepository {

    public VendorApiService api;

    public VendorRepository() {
        // The service is created once per repository, and every request made here shares it.
        this.api = ServiceFactory.getInstance().create(VendorApiService.class);
    }

    /**
     * userId and jsonObject go unchanged to getVendorAccessControl; the null and no-value rules
     * below apply to every method here.
     */
    public LiveData<VendorAccessResponse> getVendorAccessControl(String userId, ge0 jsonObject) {
        uo0<VendorAccessResponse> liveData = new uo0<>();
        api.getVendorAccessControl(userId, jsonObject).Y(new re<VendorAccessResponse>() {
            @Override
            public void a(ne<VendorAccessResponse> call, Throwable t) {
                // A Throwable reaching this override puts null into liveData, so observers must
                // treat null as a failed request.
                t.getMessage();
                liveData.l(null);
            }

            @Override
            public void b(ne<VendorAccessResponse> call, f81<VendorAccessResponse> response) {
                new StringBuilder().append("Vendor Access control onResponse response:: ").append(response);
                // When response.a() is null nothing goes into liveData, so observers see no value
                // at all for that request rather than null.
                if (response.a() != null) {
                    liveData.l(response.a());
                    new StringBuilder().append("Vendor access control status result:: ").append(response.a().getStatus());
                }
            }
        });
        return liveData;
    }

    /**
     * Same pattern as above; only the service call and the response type differ.
     */
    public LiveData<VendorBillsResponse> getAllottedBills(String userId, ge0 jsonObject) {
        uo0<VendorBillsResponse> liveData = new uo0<>();
        api.getVendorBillsList(userId, jsonObject).Y(new re<VendorBillsResponse>() {
            @Override
            public void a(ne<VendorBillsResponse> call, Throwable t) {
                t.getMessage();
                liveData.l(null);
            }

            @Override
            public void b(ne<VendorBillsResponse> call, f81<VendorBillsResponse> response) {
                new StringBuilder().append("Vendor alloted bills list onResponse response:: ").append(response);
                if (response.a() != null) {
                    liveData.l(response.a());
                    new StringBuilder().append("Vendor assigned assets list response status:: ").append(response.a().getStatus());
                    new StringBuilder().append("Vendor assigned assets list response bills details:: ").append(response.a().getBillDetails());
                }
            }
        });
        return liveData;
    }

    public LiveData<AssignedAssetsResponse> getAssignedAssets(String vendorUserId, ge0 jsonObject) {
        uo0<AssignedAssetsResponse> liveData = new uo0<>();
        api.getVendorMetersList(vendorUserId, jsonObject).Y(new re<AssignedAssetsResponse>() {
            @Override
            public void a(ne<AssignedAssetsResponse> call, Throwable t) {
                t.getMessage();
                liveData.l(null);
            }

            @Override
            public void b(ne<AssignedAssetsResponse> call, f81<AssignedAssetsResponse> response) {
                new StringBuilder().append("Vendor assigned assets list onResponse response:: ").append(response);
                if (response.a() != null) {
                    liveData.l(response.a());
                    new StringBuilder().append("Vendor assigned assets list response status:: ").append(response.a().getStatus());
                    new StringBuilder().append("Vendor assigned assets list response asset details:: ").append(response.a().getAssetDetails());
                }
            }
        });
        return liveData;
    }

    public LiveData<SitesAccessResponse> getSitesAccess(String userId, ge0 requestBody) {
        uo0<SitesAccessResponse> liveData = new uo0<>();
        api.requestSitesAccess(userId, requestBody).Y(new re<SitesAccessResponse>() {
            @Override
            public void a(ne<SitesAccessResponse> call, Throwable t) {
                t.getMessage();
                liveData.l(null);
            }

            @Override
            public void b(ne<SitesAccessResponse> call, f81<SitesAccessResponse> response) {
                new StringBuilder().append("RequestSitesAccessResponse onResponse response:: ").append(response);
                if (response.a() != null) {
                    liveData.l(response.a());
                    new StringBuilder().append("RequestSitesAccessResponse status result:: ").append(response.a().getStatus());
                }
            }
        });
        return liveData;
    }

    /**
     * Calls vendorBillLotVerification with vendorId and follows the same null and no-value rules
     * as the methods above.
     */
    public LiveData<LotVerified> getAllottedBillList(String vendorId, ge0 jsonObject) {
        uo0<LotVerified> liveData = new uo0<>();
        api.vendorBillLotVerification(vendorId, jsonObject).Y(new re<LotVerified>() {
            @Override
            public void a(ne<LotVerified> call, Throwable t) {
                t.getMessage();
                liveData.l(null);
            }

            @Override
            public void b(ne<LotVerified> call, f81<LotVerified> response) {
                new StringBuilder().append("Vendor alloted bill list onResponse response:: ").append(response);
                if (response.a() != null) {
                    liveData.l(response.a());
                }
            }
        });
        return liveData;
    }
}
