/*
 * Wraps a prebuilt Dialog in a DialogFragment so the fragment manager shows it, and forwards
 * cancellation to an optional listener. newInstance stores the dialog and listener in fields.
 * onCreateDialog hands back that dialog, or a placeholder when none is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class CancelableDialogFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public Dialog fallbackDialog;

    public static CancelableDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener) {
        CancelableDialogFragment fragment = new CancelableDialogFragment();
        // Removes any cancel and dismiss listeners already on the dialog before the fragment takes
        // it over.
        Dialog checkedDialog = Preconditions2.checkNotNull(dialog, "Cannot display null dialog");
        checkedDialog.setOnCancelListener(null);
        checkedDialog.setOnDismissListener(null);
        fragment.dialog = checkedDialog;
        if (cancelListener != null) {
            fragment.cancelListener = cancelListener;
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog lives in a plain field rather than the arguments, so a fragment recreated
        // through the no-arg constructor has none. It then stops showing as a dialog and returns
        // one placeholder AlertDialog, built once and reused.
        if (this.dialog == null) {
            setShowsDialog(false);
            if (this.fallbackDialog == null) {
                this.fallbackDialog = new AlertDialog.Builder(Preconditions2.checkNotNull(getActivity())).create();
            }
            return this.fallbackDialog;
        }
        return this.dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void show(FragmentManager FragMan, String TAG) {
        super.show(FragMan, TAG);
    }
}
