package unnamed;

/**
 * Settings checker that runs each check as a call queued on the supplied client.
 */
public final class ClientCall implements SettingsChecker {
    public ClientCall() {
    }

    // Queues the settings check call on the given client.
    @Override
    public final ResultTask<StatusResult3> execute(ApiClient googleApiClient, SettingsCheckRequest locationSettingsRequest) {
        return googleApiClient.enqueue(new SettingsCheckCall(this, googleApiClient, locationSettingsRequest, null));
    }
}
