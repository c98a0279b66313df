package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorsatro.ffm.activities.FeederSurveyActivity;

/**
 * Click handler for the edit button of the DCU details dialog. It passes the captured notes field
 * and buttons, plus the clicked view, to FeederSurveyActivity.enableEditing.
 */
public final class EditButtonListener implements View.OnClickListener {
    public final FeederSurveyActivity activity;
    public final EditText notes;
    public final Button surveyButton;
    public final Button cancelButton;
    public final Button issuesImageButton;
    public final Button sim1ImageButton;
    public final Button sim2ImageButton;
    public final Button dcuImageButton;
    public final Button updateButton;
    public final Button deleteButton;

    public EditButtonListener(FeederSurveyActivity activity, EditText notes, Button surveyButton, Button cancelButton,
                              Button issuesImageButton, Button sim1ImageButton, Button sim2ImageButton,
                              Button dcuImageButton, Button updateButton, Button deleteButton) {
        this.activity = activity;
        this.notes = notes;
        this.surveyButton = surveyButton;
        this.cancelButton = cancelButton;
        this.issuesImageButton = issuesImageButton;
        this.sim1ImageButton = sim1ImageButton;
        this.sim2ImageButton = sim2ImageButton;
        this.dcuImageButton = dcuImageButton;
        this.updateButton = updateButton;
        this.deleteButton = deleteButton;
    }

    @Override
    public final void onClick(View view) {
        activity.enableEditing(notes, surveyButton, cancelButton, issuesImageButton, sim1ImageButton,
                sim2ImageButton, dcuImageButton, updateButton, deleteButton, view);
    }
}
