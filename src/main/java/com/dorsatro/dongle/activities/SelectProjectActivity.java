/*
 * Lets the user choose a project, saves it through MeterController, and then loads that project's
 * site list, marking the user as logged in once a list is stored. For any choice other than
 * "Other", submit runs SiteListTask. The task POSTs the project as JSON to get_site_list and, on
 * Status 0, stores the site_list array and sets isLoggedin in MyPrefs. "Other" makes no request:
 * it stores an empty list "[]" and sets the flag at once. projectSelected and redirectFlag decide
 * where back navigation goes, with the same rules for the system back key and the toolbar back
 * button.
 */
package com.dorsatro.dongle.activities;

import com.dorsatro.dongle.R;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.MeterController;
import unnamed.ReportUtils;
import androidx.appcompat.app.ActionBar;

public class SelectProjectActivity extends AppCompatActivity
{
    public Spinner projectSpinner;
    /**
     * Set on the first submit and never cleared; from then on, back leads to SettingsActivity.
     */
    public boolean projectSelected = false;
    /**
     * Comes from the launching intent's extras. It stays 0 when the extra is absent, since
     * Bundle.getInt defaults to 0.
     */
    public int redirectFlag = 0;

    @Override
    public void onBackPressed()
    {
        // projectSelected takes precedence over redirectFlag; with neither set, the screen only
        // finishes. The same branching is repeated in the toolbar back handler, so the two must
        // change together.
        if (projectSelected)
        {
            Intent in = new Intent(SelectProjectActivity.this, SettingsActivity.class);
            startActivity(in);
        } else if (redirectFlag == 1)
        {
            Intent intent = new Intent(SelectProjectActivity.this, DongleMainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            redirectFlag = extras.getInt("redirectFlag");
        }
        // The progress dialog is shown as soon as the screen opens, before any submit.
        MeterController.getInstance(this).showProgressDialog(this);
        Toolbar topbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(topbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        ImageView backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (projectSelected)
                {
                    Intent in = new Intent(SelectProjectActivity.this, SettingsActivity.class);
                    startActivity(in);
                } else if (redirectFlag == 1)
                {
                    Intent intent = new Intent(SelectProjectActivity.this, DongleMainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        projectSpinner = (Spinner) findViewById(R.id.projectSpinner);
        Button button = (Button) findViewById(R.id.projectSubmitButton);
        List<String> list = new ArrayList<String>();
        try
        {
            // The stored project list must be a JSON array. If parsing fails, the exception is
            // only printed and the spinner keeps the entries added before the failure.
            JSONArray jsonArray = new JSONArray(MeterController.getInstance(this).getProjectListJson());
            for (int i = 0; i < jsonArray.length(); i++)
            {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectSpinner.setAdapter(dataAdapter);
        // Preselects the saved project; getPosition gives -1 when it is not in the list.
        projectSpinner.setSelection(dataAdapter.getPosition(MeterController.getInstance(this).getProject()));
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The project is saved before the network check, so it stays stored even when
                // offline or when the site list request later fails.
                projectSelected = true;
                MeterController.getInstance(SelectProjectActivity.this).saveProject(projectSpinner.getSelectedItem().toString());
                System.out.println("next project:" + MeterController.getInstance(SelectProjectActivity.this).getProject());
                if (!projectSpinner.getSelectedItem().toString().equalsIgnoreCase("Other"))
                {
                    // get_site_list is appended to the base URL with no separator added.
                    String url = MeterController.getInstance(SelectProjectActivity.this).getBaseUrl() + "get_site_list";

                    ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected())
                    {
                        // A fresh task each time, since an AsyncTask instance can run only once.
                        // The task reads the project back through getProject rather than taking it
                        // as a parameter.
                        new SiteListTask().execute(url);
                    } else
                    {
                        Toast.makeText(getApplicationContext(), "Network connection not avaialble", Toast.LENGTH_LONG).show();
                    }
                } else
                {

                    // "Other" has no server-side sites. It stores an empty JSON array and marks
                    // the user logged in immediately.
                    MeterController.getInstance(SelectProjectActivity.this).saveSiteList("[]");
                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefs",
                            MODE_MULTI_PROCESS).edit();
                    editor.putBoolean("isLoggedin", true);
                    // commit() writes synchronously. isLoggedin is set only here and after a
                    // Status 0 site list.
                    editor.commit();
                    Toast.makeText(getApplicationContext(), "Empty sites list in Other project", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * One POST per execute. doInBackground records failure in success and resultMessage, and
     * onPostExecute reads them on the UI thread.
     */
    public class SiteListTask extends AsyncTask<String, Void, String>
    {
        public String resultMessage = "";
        public boolean success = true;

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // Shows MeterController's shared progressDialog before the request starts;
            // onPostExecute dismisses it.
            MeterController.getInstance(SelectProjectActivity.this).progressDialog.show();
        }

        @Override
        public String doInBackground(String... url)
        {
            String responseText = new String();
            HttpURLConnection httpClient = null;
            try
            {
                URL obj = new URL(url[0]);
                httpClient = (HttpURLConnection) obj.openConnection();
                // An 8 s connect timeout; no read timeout is set.
                httpClient.setConnectTimeout(8000);
                httpClient.setRequestMethod("POST");
                httpClient.setRequestProperty("Content-Type", "application/json");
                // The token from MeterController is sent after the "GP " prefix.
                httpClient.setRequestProperty("Authorization", "GP " + MeterController.getInstance(SelectProjectActivity.this).getToken());

                httpClient.setDoInput(true);
                httpClient.setDoOutput(true);
                httpClient.setUseCaches(false);
                JSONObject jsonParam = new JSONObject();
                // The body is {"Project": <saved project>, "Flag": 0}; for a project named North
                // it is {"Project":"North","Flag":0}.
                jsonParam.put("Project", MeterController.getInstance(SelectProjectActivity.this).getProject());
                jsonParam.put("Flag", 0);
                DataOutputStream wr = new DataOutputStream(httpClient.getOutputStream());
                try
                {
                    byte b[] = jsonParam.toString().getBytes();
                    wr.write(b, 0, b.length);
                    wr.flush();
                } finally
                {
                    // Closed in finally, so the output stream is released even if the write
                    // throws.
                    wr.close();
                }
                // The request completes here. (code / 100) != 2 rejects anything outside 200–299;
                // for example, 500 / 100 = 5.
                int responsecode = httpClient.getResponseCode();
                System.out.println(responsecode);
                if ((responsecode / 100) != 2)
                {
                    System.out.println("server error");
                    resultMessage = "server error";
                    success = false;
                    // On this path success is false, so the empty text is never parsed.
                    return responseText;
                } else
                {
                    resultMessage = "success";
                }
                System.out.println("server");
                InputStream in = httpClient.getInputStream();

                if (in != null)
                {
                    try
                    {
                        responseText = ReportUtils.readAll(in);
                    } finally
                    {
                        // The input stream is closed right after reading; the connection is
                        // disconnected in the outer finally on every path, including the early
                        // return.
                        in.close();
                    }
                } else
                {
                    resultMessage = "fail to connect";
                    success = false;
                }
            } catch (Exception e)
            {
                success = false;
                // Any exception, for example a JSON or I/O failure, marks failure and its
                // localized message is shown as the toast text.
                resultMessage = e.getLocalizedMessage();
            } finally
            {
                if (httpClient != null)
                {
                    httpClient.disconnect();
                }
            }
            return responseText;

        }


        @Override
        public void onPostExecute(String result)
        {
            // The body must be a JSON object with both site_list and Status. site_list is read
            // first, so a reply lacking it shows the parse-error toast even when Status is 1 or 2.
            if (success)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("site_list");
                    int status = jsonObject.getInt("Status");
                    // Only status 0 stores the list and sets isLoggedin. Status 1 shows a toast.
                    // Other statuses leave the stored list and the login flag unchanged.
                    if (status == 0)
                    {
                        Toast.makeText(getApplicationContext(), "Site list downloaded successfully", Toast.LENGTH_SHORT).show();
                        System.out.println("Site list downloaded successfully");
                        MeterController.getInstance(SelectProjectActivity.this).saveSiteList(jsonArray.toString());
                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_MULTI_PROCESS).edit();
                        editor.putBoolean("isLoggedin", true);
                        editor.commit();

                    } else if (status == 1)
                    {
                        Toast.makeText(SelectProjectActivity.this, "Something went wrong with server in site list api", Toast.LENGTH_SHORT).show();
                    } else if (status == 2)
                    {

                    } else
                    {
                        String message = "status in site list api :" + status;
                    }
                } catch (JSONException e)
                {
                    Toast.makeText(getBaseContext(), "Exception in parsing json", Toast.LENGTH_SHORT).show();
                }

            } else
            {
                Toast.makeText(getApplicationContext(), "result not:" + resultMessage, Toast.LENGTH_SHORT).show();
            }
            // Reached on every outcome, after any toast, and dismisses the dialog only if it
            // exists and is still showing.
            if ((MeterController.getInstance(SelectProjectActivity.this).progressDialog != null) && MeterController.getInstance(SelectProjectActivity.this).progressDialog.isShowing())
            {
                MeterController.getInstance(SelectProjectActivity.this).progressDialog.dismiss();
            }

        }


    }
}
