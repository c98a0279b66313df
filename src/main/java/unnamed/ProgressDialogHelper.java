package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** Shows and hides the app's progress dialog: a spinner with a message that the user can't cancel. */
public class ProgressDialogHelper extends ProgressDialog {

    public ProgressDialogHelper(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
