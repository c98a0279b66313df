/*
 * Part of the backend stand-in (BackendServer): the dongle part's seed, a user (arjun) whose
 * download_dongle_json levels open every dongle screen.
 */
package stubs.server;

final class DongleEndpoints {

    private DongleEndpoints() {
    }

    static void register(BackendServer s) {
        s.addSeed("seed-dongle.json");
    }
}
