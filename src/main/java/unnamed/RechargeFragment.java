/*
 * Android screen where the user enters a recharge amount, checks it against a locally held bucket
 * balance and sends it to a meter on a background task, then lowers the balance and posts it to a
 * server. onCreate gathers the controller's session, bucket amount and the allowNeg flag before
 * onCreateView wires the buttons. RechargeTask and CreditsTask run the meter calls through
 * NetworkAPI off the UI thread and update views in onPostExecute. syncBucketAmount runs after each
 * accepted positive recharge when a network is available.
 */
package unnamed;

import android.app.Activity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.dorsatro.networkapi.NetworkAPI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeFragment extends Fragment {
    public String amountText;
    public View rootView;
    public TextInputEditText amountInput;
    public TextView errorText;
    public CardView card;
    public DeviceClient session;
    /**
     * Local copy of the controller's bucket balance, read in onCreate. It is the upper limit for a
     * recharge and is reduced in RechargeTask.onPostExecute after an accepted recharge.
     */
    public double bucketAmount;
    public TextView bucketText;
    public Context appContext;
    public Button rechargeButton;
    public SharedPreferences prefs;
    public OnFragmentInteractionListener listener;

    public TextView creditsText;
    /**
     * Read from the allowNeg argument. In RechargeTask a true value is what lets non-integer
     * amounts go through rechargeFract. It stays null when the fragment has no arguments.
     */
    public Boolean allowNegative;

    public RechargeFragment() {
    }

    /**
     * Stores the flag in the argument bundle under allowNeg, where onCreate reads it back.
     * Arguments set this way are kept by the framework when the fragment is recreated, which
     * constructor parameters are not.
     */
    public static RechargeFragment newInstance(Boolean isNegRechargeAllowed) {
        RechargeFragment rechargeFragment = new RechargeFragment();
        Bundle args = new Bundle();
        args.putBoolean("allowNeg", isNegRechargeAllowed);
        rechargeFragment.setArguments(args);
        return rechargeFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails if the host activity does not implement the listener interface. The
            // rethrown exception names the activity so the mismatch shows in the log.
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getActivity();
        // This session is handed to every NetworkAPI built in the two tasks below, so it must be
        // set before any button can be pressed.
        session = MeterController.getInstance(getActivity()).getSerialPort();
        MeterController.getInstance(getActivity()).showProgressDialog(getActivity());
        prefs = getActivity().getBaseContext().getSharedPreferences("MyPrefs", Context.MODE_MULTI_PROCESS);
        if (getArguments() != null) {
            allowNegative = getArguments().getBoolean("allowNeg");

        }
        // The header text and the recharge limit both use this snapshot until a recharge succeeds.
        bucketAmount = MeterController.getInstance(appContext).getBucketAmount();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
        rechargeButton = rootView.findViewById(R.id.recharge);
        amountInput = rootView.findViewById(R.id.amount);
        errorText = rootView.findViewById(R.id.error);
        card = rootView.findViewById(R.id.credits);

        creditsText = rootView.findViewById(R.id.credits_txt);
        creditsText.setVisibility(View.GONE);

        bucketText = rootView.findViewById(R.id.sub_header);
        // Shows the balance in bold. A bucket of 500 displays as 500.0 because Double.toString
        // keeps a decimal part.
        bucketText.setText(Html.fromHtml("Current Recharge Bucket Amount :" + "<b>" + Double.toString(bucketAmount) + "</b>" + "/-"));

        final Button amt50 = rootView.findViewById(R.id.amt_50);
        final Button amt100 = rootView.findViewById(R.id.amt_100);
        final Button amt200 = rootView.findViewById(R.id.amt_200);

        amt50.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String val = amountInput.getText().toString().trim();
                if (val.length() > 0) {
                    // Adds to the amount already typed, so 30 becomes 80. An empty field
                    // starts at 50.
                    BigDecimal amt50 = new BigDecimal(val).add(BigDecimal.valueOf(50));
                    amountInput.setText(String.valueOf(amt50));
                } else {
                    amountInput.setText(String.valueOf(50));
                }
            }
        });

        // Uses the same accumulate-or-start logic as the 50 button, adding 100. The field must
        // hold a number, because the BigDecimal constructor throws NumberFormatException
        // otherwise.
        amt100.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String val = amountInput.getText().toString().trim();
                if (val.length() > 0) {
                    BigDecimal amt50 = new BigDecimal(val).add(BigDecimal.valueOf(100));
                    amountInput.setText(String.valueOf(amt50));
                } else {
                    amountInput.setText(String.valueOf(100));
                }
            }
        });

        // Uses the same logic again with 200, so an empty field becomes 200 and 30 becomes 230.
        amt200.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String val = amountInput.getText().toString().trim();
                if (val.length() > 0) {
                    BigDecimal amt50 = new BigDecimal(val).add(BigDecimal.valueOf(200));
                    amountInput.setText(String.valueOf(amt50));
                } else {
                    amountInput.setText(String.valueOf(200));
                }
            }
        });


        rechargeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the raw text without trimming, unlike the quick-amount buttons. Empty or
                // non-float input stops here with an error message and nothing is sent.
                amountText = amountInput.getEditableText().toString();
                if (amountText.equals("") || !ReportUtils.isFloat(amountText)) {
                    errorText.setText("Please enter a numeric amount.");
                }
                else
                {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // Only amounts up to the current balance are sent. With a balance of 500,
                    // entering 500 goes out, but 600 shows "Maximum recharge amount only 500.0".
                    if(Double.parseDouble(amountText)<=bucketAmount)
                    {
                        MeterController.getInstance(getActivity()).startProgressTimer(6000);
                        // The button stays disabled until RechargeTask.onPostExecute enables it
                        // again, so a second recharge can't start while one is pending. The input
                        // can be cleared because the task already holds its own copy of the
                        // amount.
                        new RechargeTask(MeterAddress.getDefault(), amountText).execute();
                        rechargeButton.setEnabled(false);
                        amountInput.setText("");
                    }
                    else
                    {
                        errorText.setText("Maximum recharge amount only "+ bucketAmount);

                    }
                }
            }
        });

        card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                creditsText.setVisibility(View.VISIBLE);
                try {
                    MeterController.getInstance(getActivity()).startProgressTimer(6000);
                    // Looks up NetworkAPI.getCredits(MeterAddress) by reflection so CreditsTask
                    // can call it through a Method object. If that signature is not found, a fixed
                    // error toast is shown and no task runs.
                    new CreditsTask(creditsText,
                            NetworkAPI.class.getDeclaredMethod("getCredits",
                                    MeterAddress.class),
                            MeterAddress.getDefault()).execute();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, "System Error. Contact admin.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity that is going away.
        listener = null;
    }

    /**
     * Calls a reflected NetworkAPI method with one MeterAddress argument on a background thread
     * and shows its String result, or an error text, in the given TextView.
     */
    public class CreditsTask extends AsyncTask<Void, Void, String> {
        public Method method;
        public MeterAddress task;
        public TextView statusView;

        public CreditsTask(TextView statusView, Method method, MeterAddress task) {
            this.method = method; this.task = task;
            this.statusView = statusView;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            NetworkAPI api = new NetworkAPI(session, appContext);
            try {
                // The reflected method must return a String. An exception thrown inside it arrives
                // wrapped in InvocationTargetException, and its cause's message is both logged and
                // shown.
                return (String) method.invoke(api, task);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), "unimplemented function", task.toString(), true);
                return "System Error. Contact admin.";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), task.toString(), true);
                return e.getCause().getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog(method.getName(), e.getCause().getMessage(), task.toString(), true);
                return e.getCause().getMessage();
            }
        }

        @Override
        public void onPostExecute(String credits) {
            String val = credits;
            // A reply of "?" is shown as "Command is not implemented."; any other reply is shown
            // as it is.
            if ("?".equals(credits))
                val = "Command is not implemented.";
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(val);
            // Dismisses the controller's progress dialog, if it exists and is showing, once the
            // result is on screen.
            if (MeterController.getInstance(appContext).progressDialog != null) {
                if (MeterController.getInstance(appContext).progressDialog.isShowing()) {
                    MeterController.getInstance(appContext).progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Sends the recharge to the meter off the UI thread and returns the text to display, writing
     * each failure to the controller's log helper.
     */
    public class RechargeTask extends AsyncTask<Void, Void, String> {
        public MeterAddress task;
        public String amount;

        public RechargeTask(MeterAddress task, String amount) {
            this.task = task;
            this.amount = amount;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            NetworkAPI api = new NetworkAPI(session, appContext);
            try {
                // Amounts that ReportUtils.isInteger accepts always go through recharge. Any other
                // amount is sent with rechargeFract only when allowNegative is true, and is
                // refused otherwise. For example, 20 calls recharge(task, 20); 12.5 returns the
                // refusal text when allowNegative is false, and calls rechargeFract with 12.5f
                // when it is true.
                if (ReportUtils.isInteger(amount) || !allowNegative) {
                    if (ReportUtils.isInteger(amount)) {
                        int amt = Integer.parseInt(amount);
                        return api.recharge(task, amt);
                    } else {
                        return "Don't have access of doing fractional recharge!!";
                    }
                } else {
                    if (ReportUtils.isFloat(amount)) {
                        float amount_new = Float.parseFloat(amount);
                        return api.rechargeFract(task, amount_new);
                    } else {
                        return "Please enter amount in correct format...";
                    }
                }
            } catch (MeterTimeoutException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog("recharge", e.getMessage(), task.toString(), true);
                return e.getMessage();
            } catch (MeterException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog("recharge", e.getMessage(), task.toString(), true);
                return e.getMessage();
            } catch (RechargeException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog("recharge", e.getMessage(), e.getReason().getDetails().toString(), true);
                return e.getMessage();
            } catch (MeterResponseException e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog("recharge", e.getMessage(), task.toString(), true);
                return e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                MeterController.getInstance(getActivity()).sessionHelper.writeLog("recharge", e.getMessage(), task.toString(), true);
                return e.getMessage();
            }
        }

        @Override
        public void onPostExecute(String msg) {
            super.onPostExecute(msg);
            // Only the replies "ok" and "Recharge Accepted" count as success. Any other string,
            // including an error message, leaves the balance unchanged and is only displayed.
            if("ok".equals(msg) || "Recharge Accepted".equals(msg))
            {
                if(Double.parseDouble(amount)>0){
                    // A balance of 500 and an amount of 120 leave 380, which is passed to the
                    // controller with updateBucket before the server sync. Zero or negative
                    // amounts change nothing here.
                    bucketAmount -= Double.parseDouble(amount);
                    MeterController.getInstance(appContext).updateBucket(bucketAmount,1);
                    if (ReportUtils.isNetworkConnected(getActivity())) {
                        syncBucketAmount();
                    } else {
                        Toast.makeText(appContext, "No Network Connectivity", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Runs for every outcome: it shows the message, enables the button again after the
            // click handler disabled it, and redraws the balance.
            errorText.setText(msg);
            rechargeButton.setEnabled(true);
            bucketText.setText(Html.fromHtml("Current Recharge Bucket Amount :" + "<b>" + Double.toString(bucketAmount) + "</b>" + "/-"));
            if (MeterController.getInstance(appContext).progressDialog != null) {
                if (MeterController.getInstance(appContext).progressDialog.isShowing()) {
                    MeterController.getInstance(appContext).progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Host activities must implement this interface, which declares no methods. The cast in
     * onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Synchronizing bucket amount between local and server
     */
    public void syncBucketAmount() {
        // Posts the balance to sync_bucket_amount under the controller's base URL. A Status of 0
        // makes the server's rechargeAmount the controller's bucket through updateBucket with 0,
        // and Status 1 shows a server error toast. A missing or non-numeric field throws inside
        // the try and shows the sync failure toast.
        String url = MeterController.getInstance(getActivity()).getBaseUrl() + "sync_bucket_amount";
        Request<JSONObject> bucketDecrementReq = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int status = response.getInt("Status");
                            String statusStr = String.valueOf(status);
                            if (status == 0) {

                                double sync_bucket_amount = response.getDouble("rechargeAmount");
                                MeterController.getInstance(appContext).updateBucket(sync_bucket_amount, 0);
                                Toast.makeText(appContext, "Successfully Recharge updated", Toast.LENGTH_SHORT).show();

                            } else if (status == 1) {
                                Toast.makeText(appContext, "Something wring with server", Toast.LENGTH_SHORT).show();
                            } else {
                                new StringBuilder().append("status in recharge sync api :").append(status);
                            }
                        } catch (Exception e) {
                            Toast.makeText(appContext, "Unable to sync recharge bucket", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new StringBuilder().append("Error in recharge sync: ").append(error.toString());
            }
        }) {
            // The request was built with a null JSON object and the body is produced in getBody,
            // so the JSON content type is declared here.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                JSONObject jsonBody = new JSONObject();
                try {
                    // Reads the balance from the controller at send time, not from this fragment's
                    // field.
                    jsonBody.put("rechargeAmount", MeterController.getInstance(RechargeFragment.this.getActivity()).getBucketAmount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonBody.toString().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The header value is the controller's token with "GP " in front of it.
                String content = "GP " + MeterController.getInstance(RechargeFragment.this.getActivity()).getToken();
                headers.put("Authorization", content);
                return headers;
            }
        };
        // Sets a 20000 ms timeout, one retry and a backoff multiplier of 1. Volley grows the
        // timeout by the timeout times the multiplier, so the retry waits up to 40000 ms.
        bucketDecrementReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1));
        RequestQueueProvider.getInstance(getContext()).add(bucketDecrementReq);
    }
}
