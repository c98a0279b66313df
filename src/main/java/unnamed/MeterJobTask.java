package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

/**
 * Runs one dongle job off the main thread and shows its text, or the failure's message, in the
 * output view; the shared progress dialog is dismissed when it ends. Used by the dongle screens
 * that talk to the device directly (RC shell, flash, tamper log, ISM firmware).
 */
public abstract class MeterJobTask extends AsyncTask<Void, Void, String> {
    public Context context;
    public TextView output;

    public MeterJobTask(Context context, TextView output) {
        this.context = context;
        this.output = output;
    }

    public abstract String run() throws Exception;

    @Override
    public String doInBackground(Void... voids) {
        try {
            return run();
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            MeterController.getInstance(context).sessionHelper.writeLog(getClass().getSimpleName(), String.valueOf(cause.getMessage()), "", true);
            return String.valueOf(cause.getMessage());
        }
    }

    @Override
    public void onPostExecute(String result) {
        output.setText("?".equals(result) ? "Command is not implemented." : result);
        MeterController.getInstance(context).dismissProgressDialog();
    }
}
