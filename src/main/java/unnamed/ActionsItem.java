package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsatro.ffm.R;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.List;
import java.util.Map;

/**
 * The actions of one DCU fault, shown under its header: each action's name, then its steps one per
 * line. An action is a map with "ActionName" and the list "ActionSteps".
 */
@Layout(R.layout.dcu_factor_actions_item)
public class ActionsItem {

    public Context context;

    public List<Object> actions;

    @View(R.id.ll_factor_actions)
    public LinearLayout actionsLayout;

    public ActionsItem(Context context, List<Object> actions) {
        this.context = context;
        this.actions = actions;
    }

    @Resolve
    public void onResolved() {
        actionsLayout.removeAllViews();
        for (Object action : actions) {
            Map<?, ?> actionMap = (Map<?, ?>) action;
            TextView nameView = new TextView(context);
            nameView.setText(String.valueOf(actionMap.get("ActionName")));
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
            nameView.setPadding(0, 16, 0, 4);
            actionsLayout.addView(nameView);
            Object steps = actionMap.get("ActionSteps");
            if (steps instanceof List) {
                for (Object step : (List<?>) steps) {
                    TextView stepView = new TextView(context);
                    stepView.setText(String.valueOf(step));
                    actionsLayout.addView(stepView);
                }
            }
        }
    }
}
