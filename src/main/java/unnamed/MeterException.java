package unnamed;

import android.content.Context;

/**
 * A failure of the byte device between the app and the meter (the USB dongle). Code 1 means the
 * device is gone or could not be opened, so the whole job stops; code 2 means the device did not
 * answer in time, and callers rebuild it and retry (MeterController.recreateDeviceAndReset).
 */
public class MeterException extends Exception {
    public int code;
    public Context context;

    public MeterException(int code, Context context) {
        super(describe(code));
        this.code = code;
        this.context = context;
    }

    public int getCode() {
        return code;
    }

    public static String describe(int code) {
        switch (code) {
            case 1:
                return "USB device not connected.";
            case 2:
                return "USB device did not answer in time.";
            default:
                return "USB device error " + code + ".";
        }
    }
}
