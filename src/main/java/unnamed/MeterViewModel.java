/*
 * Gives the UI one LiveData per request kind, each obtained by passing an API key and JSON body to
 * a single VendorRepository. Every load call overwrites its field with the repository's new
 * LiveData and returns that same object, so after a call the field refers to the latest request of
 * its kind.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;

public class MeterViewModel extends AndroidViewModel {

    public LiveData<VendorAccessResponse> summaryLiveData;
    public LiveData<VendorBillsResponse> surveyLiveData;
    public LiveData<AssignedAssetsResponse> eventLiveData;
    public LiveData<SitesAccessResponse> demandLiveData;
    public LiveData<LotVerified> profileLiveData;


    /**
     * One repository, created with the view model, serves all five load methods.
     */
    public VendorRepository repository = new VendorRepository();

    public MeterViewModel(Application application) {
        super(application);
    }

    /**
     * Profile data comes from getAllottedBillList, and the object stored in the field is the one
     * returned.
     */
    public LiveData<LotVerified> loadProfile(String apiKey, JsonObject body) {
        profileLiveData = repository.getAllottedBillList(apiKey, body);
        return profileLiveData;
    }

    public LiveData<AssignedAssetsResponse> loadEvents(String apiKey, JsonObject body) {
        eventLiveData = repository.getAssignedAssets(apiKey, body);
        return eventLiveData;
    }

    public LiveData<VendorBillsResponse> loadSurvey(String apiKey, JsonObject body) {
        surveyLiveData = repository.getAllottedBills(apiKey, body);
        return surveyLiveData;
    }

    public LiveData<VendorAccessResponse> loadSummary(String apiKey, JsonObject body) {
        summaryLiveData = repository.getVendorAccessControl(apiKey, body);
        return summaryLiveData;
    }

    public LiveData<SitesAccessResponse> loadDemand(String apiKey, JsonObject body) {
        demandLiveData = repository.getSitesAccess(apiKey, body);
        return demandLiveData;
    }
}
