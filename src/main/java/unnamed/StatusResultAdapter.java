/*
 * Base for API methods whose toResult returns the given Status itself as the result, so subclasses
 * get the status back as their result object.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class StatusResultAdapter extends LocationApis.ApiMethod {
    public StatusResultAdapter(GoogleApiClient client) {
        super(client);
    }

    @Override
    public StatusResult toResult(final Status status) {
        return status;
    }
}
