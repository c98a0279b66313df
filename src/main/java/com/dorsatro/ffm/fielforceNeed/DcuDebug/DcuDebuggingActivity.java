/*
 * Shows a DCU troubleshooting guide as an expandable list built from a JSON string held in
 * onCreate. Gson maps the string onto a DcuDebugResponse. For each factor it holds, the activity
 * adds a header item carrying the factor name and then an item carrying that factor's actions, so
 * headers and action items alternate in the view.
 */
package com.dorsatro.ffm.fielforceNeed.DcuDebug;

import android.content.Context;
import android.os.Bundle;

import com.dorsatro.ffm.R;
import com.mindorks.placeholderview.ExpandablePlaceHolderView;

import java.util.List;

import unnamed.ActionsItem;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.DcuDebugFactor;
import unnamed.DcuDebugResponse;
import unnamed.FactorsHeaderItem;
import com.google.gson.Gson;

public class DcuDebuggingActivity extends AppCompatActivity {

    public Context context;
    public ExpandablePlaceHolderView expandableView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcu_debugging);

        context = this;
        expandableView = findViewById(R.id.duc_debugging_expandable_view);

        // Each entry in DisFunctioningFactors has a Factor name and a list of Actions, and each
        // action is an ActionName with ordered ActionSteps. Here one factor has three actions:
        // Symptoms, Reasons and Resolving steps.
        String test = "{\n" +
                "  \"Status\": 0,\n" +
                "  \"DisFunctioningFactors\": [\n" +
                "    {\n" +
                "      \"Factor\": \"Internet not available\",\n" +
                "      \"Actions\": [\n" +
                "        {\n" +
                "          \"ActionName\": \"Symptoms\",\n" +
                "          \"ActionSteps\": [\n" +
                "            \"1.Data not syncing to server\",\n" +
                "            \"2.Ping google is not successful in DCU console\"\n" +
                "          ]\n" +
                "        },\n" +
                "        {\n" +
                "          \"ActionName\": \"Reasons\",\n" +
                "          \"ActionSteps\": [\n" +
                "            \"1. Modem faulty\",\n" +
                "            \"2. Modem Not Detecting\",\n" +
                "            \"3. Sim card not Recharged\",\n" +
                "            \"4. Sim card deactivated\",\n" +
                "            \"5. Antenna or RG-58 cable issue\"\n" +
                "          ]\n" +
                "        },\n" +
                "        {\n" +
                "          \"ActionName\": \"Resolving steps\",\n" +
                "          \"ActionSteps\": [\n" +
                "            \"1. In case of V3 Novus modem if Modem is not detecting. Replace the USB A to B cable. If Still problem persisting, replace the modem\",\n" +
                "            \"2. In case of Modem faulty replace the Modem\",\n" +
                "            \"3. In case of SIM recharge issue please recharge it \",\n" +
                "            \"4. In case of SIM deactivated please replace SIM card\",\n" +
                "            \"5. In case of Antenna issue replace the Antenna accessories.\"\n" +
                "          ]\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}";

        Gson jsonParser = new Gson();
        // How the JSON keys map onto DcuDebugResponse and DcuDebugFactor is set in those classes;
        // the loop below only needs getFactors to return a non-null list.
        List<DcuDebugFactor> factors = jsonParser.fromJson(test, DcuDebugResponse.class).getFactors();

        for(int i = 0; i < factors.size(); i++){
            DcuDebugFactor factor = factors.get(i);
            String factorName = factor.getFactorName();
            // The context field is assigned before this loop because every item is built with it.
            expandableView.addView(new FactorsHeaderItem(context, factorName,1));

            // The actions are handed whole to one ActionsItem rather than split into a view per
            // action.
            List<Object> factorActions = factor.getActions();
            expandableView.addView(new ActionsItem(context, factorActions));
        }
    }
}
