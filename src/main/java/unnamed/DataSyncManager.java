/*
 * Copies unsynced rows from two per-user SQLite tables to a server with Volley POST requests, then
 * updates their sync status from the server's reply. Each upload method runs only when
 * MeterController reports a network connection; otherwise it does nothing. When Volley asks for
 * the request body, getBody queries the rows with status 0, turns each into a JSON object and
 * records its id in a list. The response listener later passes that list to updateSyncStatus and
 * markUnsynced. Meter rows use the database opened in the constructor, and firmware rows use the
 * database held by DataLogger.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSyncManager {
    public Context context;
    public SQLiteDatabase database;
    public MeterDatabaseHelper dbHelper;

    /**
     * Opens the writable database once here; uploadMeterData reuses this handle both for the query
     * in getBody and for the status updates in the listener.
     */
    public DataSyncManager(Context ctx) {
        context = ctx;
        dbHelper = new MeterDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Quotes a table name for SQL by wrapping it in double quotes and doubling any double quote
     * inside, so a user name cannot end the identifier early; for example a"b_meterDataTable
     * becomes "a""b_meterDataTable".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }


    /**
     * Queues one POST of all meter rows with status 0. The result arrives later through the
     * listeners, so this method returns before any row is updated.
     */
    public void uploadMeterData() {
        if (MeterController.getInstance(context).isNetworkConnected()) {
            String url = MeterController.getInstance(context).getBaseUrl() + "save_meter_data";
            // The ids of the rows the body sends. Only these are marked synced, so a row stored
            // while the request is in flight keeps status 0 for the next upload.
            final List<String> sentIds = new ArrayList<>();
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("Response : " + response.toString());
                            try {
                                // getInt throws if "Status" is missing or not numeric, and the
                                // catch below swallows it, so no row changes. Status 1 only shows
                                // a toast, and values other than 0, 1 and 2 change nothing.
                                int reqStatus = response.getInt("Status");
                                if (reqStatus == 0) {

                                    // sentIds is the list that getBody filled for this request, so
                                    // only those rows get status 1.
                                    dbHelper.updateSyncStatus(database, 1, sentIds);

                                    Toast.makeText(context, "Meter data pushed successfully", Toast.LENGTH_LONG).show();
                                } else if (reqStatus == 1) {
                                    Toast.makeText(context, "status: " + reqStatus, Toast.LENGTH_LONG).show();
                                } else if (reqStatus == 2) {
                                    Toast.makeText(context, "status: " + reqStatus, Toast.LENGTH_LONG).show();
                                    // Runs the same update of the sent rows as status 0 before the
                                    // server's list is read. If "MeterDataNotSaved" is absent,
                                    // getJSONArray throws after this update has already run.
                                    dbHelper.updateSyncStatus(database, 1, sentIds);
                                    JSONArray meterDataNotSaved = response.getJSONArray("MeterDataNotSaved");
                                    List<String> unSynedList = new ArrayList<>();
                                    unSynedList.clear();
                                    // Copies each entry of the server's array as a string; an
                                    // empty array means markUnsynced receives an empty list.
                                    for (int a = 0; a < meterDataNotSaved.length(); a++) {
                                        unSynedList.add(meterDataNotSaved.getString(a));
                                    }

                                    // This runs after the update of the sent rows, so it is the last change
                                    // applied to the rows the server listed.
                                    dbHelper.markUnsynced(database, unSynedList);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context,"Connection Error",Toast.LENGTH_LONG).show();
                }
            }) {
                // Volley calls this when it sends the request, so the rows are read at send time
                // rather than when uploadMeterData runs.
                @Override
                public byte[] getBody() {
                    JSONObject obj = new JSONObject();
                    try {
                        JSONArray jsonArray = new JSONArray();

                        try {

                            // The table name is the current user name followed by
                            // "_meterDataTable", so each user reads only their own table, and only
                            // rows with status 0.
                            String Query = "SELECT * FROM " + quoteIdentifier(MeterController.getInstance(context).getUserName() + "_meterDataTable") + " where status=0";
                            Cursor cursor = database.rawQuery(Query, null);
                            // Cleared only after the query succeeds. If getBody runs again, as on
                            // the retry allowed below, the list then holds just the ids from the
                            // latest read, with no duplicates.
                            sentIds.clear();
                            try {
                            // Columns 0 to 9 are read by position, each with a fixed getter, and
                            // each column's own name becomes its JSON key, so the table's column
                            // order and types must match these getters. Column 0 is sent as an int
                            // but recorded in sentIds as a string.
                            if (cursor.moveToFirst()) do {
                                JSONObject eachCompObj = new JSONObject();
                                eachCompObj.put(cursor.getColumnName(0), cursor.getInt(0));
                                eachCompObj.put(cursor.getColumnName(1), cursor.getString(1));
                                eachCompObj.put(cursor.getColumnName(2), cursor.getInt(2));
                                eachCompObj.put(cursor.getColumnName(3), cursor.getString(3));
                                eachCompObj.put(cursor.getColumnName(4), cursor.getString(4));
                                eachCompObj.put(cursor.getColumnName(5), cursor.getInt(5));
                                eachCompObj.put(cursor.getColumnName(6), cursor.getInt(6));
                                eachCompObj.put(cursor.getColumnName(7), cursor.getInt(7));
                                eachCompObj.put(cursor.getColumnName(8), cursor.getString(8));
                                eachCompObj.put(cursor.getColumnName(9), cursor.getString(9));


                                // Each meter row also carries the user name under "username";
                                // firmware rows do not.
                                eachCompObj.put("username", MeterController.getInstance(context).getUserName());
                                sentIds.add(cursor.getString(0));

                                jsonArray.put(eachCompObj);
                            } while (cursor.moveToNext());
                            } finally {
                                // Closing in finally releases the cursor even when a JSON put
                                // throws partway through the rows.
                                cursor.close();
                            }
                            // With no matching rows the array is empty and the body is
                            // {"ListOfMeterData":[]}.
                            obj.put("ListOfMeterData", jsonArray);

                        } catch (SQLiteException e) {
                            // If the query fails, the key is never added and the body is just {};
                            // sentIds then keeps whatever it held before.
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // getBytes uses the platform default charset, which is UTF-8 on Android and
                    // matches the declared content type.
                    return obj.toString().getBytes();

                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // The header value is the prefix "GP " followed by the token MeterController
                    // holds when the request is sent.
                    String token = "GP " + MeterController.getInstance(context).getToken();
                    headers.put("Authorization", token);
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }


            };
            // 20000 ms initial timeout and one retry. With the default backoff multiplier of 1,
            // the retry's timeout grows to 40000 ms, so one upload makes at most two attempts.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Hands the request to the shared queue, which sends it on Volley's threads and calls
            // the listeners later.
            RequestQueueProvider.getInstance(context).add(postRequest);
        }
    }

    /**
     * Follows the same flow as uploadMeterData, but for the firmware log table, through
     * DataLogger's database, and with a different reply key.
     */
    public void uploadFirmwareData() {
        if (MeterController.getInstance(context).isNetworkConnected()) {
            DataLogger dataLogger = DataLogger.getInstance(context);
            final SQLiteDatabase db = dataLogger.getDatabase();
            // As in uploadMeterData, only the rows the body sends are marked synced.
            final List<String> sentIds = new ArrayList<>();
            String url = MeterController.getInstance(context).getBaseUrl() + "save-firmware-data";
            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("Response : " + response.toString());
                            try {
                                int reqStatus = response.getInt("Status");
                                // Unlike the meter upload, status 0 also reads "fwDataNotSaved".
                                // If it is missing, the throw comes after the update of the sent
                                // rows and before the success toast.
                                if (reqStatus == 0) {

                                    // Marks exactly the ids that getBody collected for this
                                    // request.
                                    dataLogger.updateSyncStatus(db, 1, sentIds);

                                    JSONArray fwDataNotSaved = response.getJSONArray("fwDataNotSaved");
                                    List<String> unSynedList = new ArrayList<>();
                                    unSynedList.clear();
                                    for (int a = 0; a < fwDataNotSaved.length(); a++) {
                                        unSynedList.add(fwDataNotSaved.getString(a));
                                    }

                                    dataLogger.markUnsynced(db, unSynedList);
                                    Toast.makeText(context, "Command Logs Data pushed successfully", Toast.LENGTH_LONG).show();
                                } else if (reqStatus == 1) {
                                    Toast.makeText(context, "status: " + reqStatus, Toast.LENGTH_LONG).show();
                                } else if (reqStatus == 2) {
                                    Toast.makeText(context, "status: " + reqStatus, Toast.LENGTH_LONG).show();
                                    // Runs the same update of the sent rows as status 0, then
                                    // re-marks the rows the server listed.
                                    dataLogger.updateSyncStatus(db, 1, sentIds);

                                    JSONArray fwDataNotSaved = response.getJSONArray("fwDataNotSaved");
                                    List<String> unSynedList = new ArrayList<>();
                                    unSynedList.clear();
                                    for (int a = 0; a < fwDataNotSaved.length(); a++) {
                                        unSynedList.add(fwDataNotSaved.getString(a));
                                    }

                                    dataLogger.markUnsynced(db, unSynedList);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new StringBuilder().append("volley error save fw upgrade data").append(error.toString());
                }
            }) {
                @Override
                public byte[] getBody() {
                    JSONObject obj = new JSONObject();
                    try {
                        JSONArray jsonArray = new JSONArray();

                        try {

                            // Uses the same per-user naming with "_fwLogsTable". The query runs on
                            // DataLogger's database, not on the one this class opened.
                            String Query = "SELECT * FROM " + quoteIdentifier(MeterController.getInstance(context).getUserName() + "_fwLogsTable") + " where status=0";
                            Cursor cursor = db.rawQuery(Query, null);
                            sentIds.clear();
                            try {
                            // Getter types differ from the meter table: here columns 0 and 3 to 5
                            // are ints and the rest are strings. No "username" key is added.
                            if (cursor.moveToFirst()) do {
                                JSONObject eachCompObj = new JSONObject();
                                eachCompObj.put(cursor.getColumnName(0), cursor.getInt(0));
                                eachCompObj.put(cursor.getColumnName(1), cursor.getString(1));
                                eachCompObj.put(cursor.getColumnName(2), cursor.getString(2));
                                eachCompObj.put(cursor.getColumnName(3), cursor.getInt(3));
                                eachCompObj.put(cursor.getColumnName(4), cursor.getInt(4));
                                eachCompObj.put(cursor.getColumnName(5), cursor.getInt(5));
                                eachCompObj.put(cursor.getColumnName(6), cursor.getString(6));
                                eachCompObj.put(cursor.getColumnName(7), cursor.getString(7));
                                eachCompObj.put(cursor.getColumnName(8), cursor.getString(8));
                                eachCompObj.put(cursor.getColumnName(9), cursor.getString(9));
                                sentIds.add(cursor.getString(0));
                                jsonArray.put(eachCompObj);
                            } while (cursor.moveToNext());
                            } finally {
                                cursor.close();
                            }
                            // With an empty result the body is {"ListOfFwUpgradeData":[]}.
                            obj.put("ListOfFwUpgradeData", jsonArray);

                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return obj.toString().getBytes();

                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    String token = "GP " + MeterController.getInstance(context).getToken();
                    headers.put("Authorization", token);
                    return headers;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }


            };
            // Uses the same timeout and single retry as the meter upload.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestQueueProvider.getInstance(context).add(postRequest);
        }
    }
}
