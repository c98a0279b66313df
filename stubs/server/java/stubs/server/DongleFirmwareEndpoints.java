/*
 * Part of the backend stand-in (BackendServer): the meters' firmware images, which the dongle's
 * Firmware Upgrade screen downloads from S3. Seeded (seed-dongle-firmware.json: "firmware", version
 * -> image in base64) into the S3 stand-in (S3Endpoints): bucket "surveydata", key
 * "surveyor/MeterData/out_<version>.bin".
 */
package stubs.server;

import com.google.gson.JsonElement;

import java.util.Base64;
import java.util.Map;

final class DongleFirmwareEndpoints {

    private DongleFirmwareEndpoints() {
    }

    static void register(BackendServer s) {
        s.addSeed("seed-dongle-firmware.json");
        for (Map.Entry<String, JsonElement> e : s.seed().getAsJsonObject("firmware").entrySet()) {
            S3Endpoints.of(s).put("surveydata", "surveyor/MeterData/out_" + e.getKey() + ".bin", Base64.getDecoder().decode(e.getValue().getAsString()));
        }
    }
}
