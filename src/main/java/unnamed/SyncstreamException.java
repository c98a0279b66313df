/*
 * Checked exception carrying an ErrorCode for setup, data-request and protocol failures. Its
 * message is derived only from that code.
 */
package unnamed;

public class SyncstreamException extends Exception {
    public enum ErrorCode{
        // Setup failures
        SETUP_FORMAT_ERROR,
        SETUP_TIME_DIFF_EXCEEDS_LIMIT,
        SETUP_START_TIME_LESS_THAN_NOW,
        SETUP_ALREADY_RUNNING,
        // Request data failures
        REQ_DATA_TIME_INTERVAL_OFF,
        REQ_DATA_NOW_LT_START_TIME,
        REQ_DATA_FORMAT,
        REQ_DATA_SLAVE_NOT_SET_UP,
        REQ_DATA_LENGTH_INCORRECT,
        // Bad protocol
        BAD_PROTOCOL_VERSION,
        // Unknown
        UNKNOWN_ERROR;

        public static ErrorCode[] getAllErrors(){
            // Returns all 11 constants in declaration order, as a new array on each call.
            return new ErrorCode[]{SETUP_FORMAT_ERROR,
                                    SETUP_TIME_DIFF_EXCEEDS_LIMIT,
                                    SETUP_START_TIME_LESS_THAN_NOW,
                                    SETUP_ALREADY_RUNNING,
                                    REQ_DATA_TIME_INTERVAL_OFF,
                                    REQ_DATA_NOW_LT_START_TIME,
                                    REQ_DATA_FORMAT,
                                    REQ_DATA_SLAVE_NOT_SET_UP,
                                    REQ_DATA_LENGTH_INCORRECT,
                                    BAD_PROTOCOL_VERSION,
                                    UNKNOWN_ERROR};
        }
    }
    public ErrorCode errorCode;
    public SyncstreamException(ErrorCode errorCode, Packet packet) {
        super();
        this.errorCode=errorCode;
        // Prints the code name followed by the packet's string form; the packet itself is not
        // kept.
        System.out.println(this.errorCode.name() + packet);
    }

    @Override
    public String getMessage(){
        // For example, REQ_DATA_FORMAT gives "Syncstream Error: REQ_DATA_FORMAT".
        return "Syncstream Error: " + errorCode.name();
    }
}
