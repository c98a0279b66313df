/*
 * Fills a map from response code to name in its constructor. The nonzero codes are single bits, so
 * a combined value such as 0x03 has no entry and get returns null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ResponseCodes {
  public Map<Integer, String> codeMessages;
  public ResponseCodes()
  {
      codeMessages=new HashMap<Integer, String>();
      codeMessages.put(0x00, "CMD_RESP_OK");
      codeMessages.put(0x01, "CMD_RESP_NOT_SUPPORTED");
      codeMessages.put(0x02, "CMD_RESP_INVALID_PARAMS");
      codeMessages.put(0x04, "CMD_RESP_FAILED");
      codeMessages.put(0x08, "CMD_RESP_CRC_MISMATCH");
      codeMessages.put(0x10, "CMD_RESP_SOF_MISMATCH");
      codeMessages.put(0x20, "CMD_RESP_INCORRECT_DST");
  }
}
