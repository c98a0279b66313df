package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dorsatro.ffm.activities.FeederSurveyActivity;

/**
 * Click handler for one option in a selection dialog. It passes the captured id, text, category
 * and dialog, plus the clicked view, to FeederSurveyActivity.openReplacementOptions.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final FeederSurveyActivity activity;
    public final String selectedId;
    public final String selectedText;
    public final String categoryName;
    public final Dialog selectionDialog;

    public DialogClickListener(FeederSurveyActivity activity, String selectedId, String selectedText, String categoryName, Dialog selectionDialog) {
        this.activity = activity;
        this.selectedId = selectedId;
        this.selectedText = selectedText;
        this.categoryName = categoryName;
        this.selectionDialog = selectionDialog;
    }

    @Override
    public final void onClick(View view) {
        activity.openReplacementOptions(selectedId, selectedText, categoryName, selectionDialog, view);
    }
}
