/*
 * Lets the user fetch a project's site list from the server, tick sites, and download their
 * billing data into the local database. onCreate reads the "Project" extra, wires the buttons and
 * search box, and calls fetchSiteList. That method posts a SiteListRequest; a status-0 reply
 * replaces the stored sites, and loadSites rebuilds listOfSites and the adapter from the database.
 * The download button sends the ticked, already-synced sites through downloadBillingData and
 * BillingDataRequest. onBillingDataResponse stores the rows and shows a result dialog, whose Ok
 * button opens SelectSiteActivity. One progress dialog field is replaced by each request and
 * hidden by the response and error handlers.
 */
package com.dorsatro.fieldforce.BillDistribution.Activities

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.dorsatro.fieldforce.R

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONException
import org.json.JSONObject

import com.android.volley.DefaultRetryPolicy
import androidx.appcompat.app.AppCompatActivity
import unnamed.DownloadBillingDataResponse
import unnamed.FieldForceDatabase
import unnamed.FieldForceSession
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import unnamed.ProgressDialogHelper
import unnamed.RequestQueueProvider
import unnamed.SiteDownloadWrapper
import unnamed.SiteListResponse
import unnamed.SitesAdapter
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.AuthFailureError

class SiteListDownloadActivity : AppCompatActivity() {

    /**
     * Full, unfiltered site list rebuilt by loadSites. filterSites hands the adapter subsets that
     * hold these same wrapper objects, and the download button reads isChecked from this list.
     */
    lateinit var listOfSites: MutableList<SiteDownloadWrapper>
    lateinit var adapter: SitesAdapter
    lateinit var project: String
    lateinit var context: Context
    /**
     * Assigned only when a request starts, so onPause and onResume check isInitialized before
     * touching it.
     */
    lateinit var customAJProgressDialog: ProgressDialogHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_site_list_activity)
        val value = intent.extras
        // A missing extra makes the safe call yield null, and null.toString() gives the text
        // "null", which is then sent as the project.
        project = value?.getString("Project").toString()

        setSupportActionBar(findViewById(R.id.toolbar_download_site_list_activity))
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(false)
        context = this
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        listOfSites = ArrayList()
        findViewById<View>(R.id.back_button).setOnClickListener{
            finish()
        }
        findViewById<View>(R.id.download_button).setOnClickListener {
            val list  = ArrayList<String>()
            // The loop stops at the first ticked site whose billing data is not yet synced, shows
            // that site's second "_" segment in a toast, and aborts the whole download.
            var isAllSitesSynced = true
            for (site in listOfSites) {
                if(site.isChecked){
                    list.add(site.siteName)
                    if(!FieldForceDatabase.getInstance(context).isSiteBillingSynced(site.siteName)){
                        isAllSitesSynced = false
                        Toast.makeText(context,"Please click on sync button to upload bill distribution data of site:${site.siteName.split("_").getOrElse(1) { site.siteName }}",Toast.LENGTH_LONG).show()
                        break
                    }
                }
            }
            if(!isAllSitesSynced){
                return@setOnClickListener
            }
            if(list.size>0){
                "size of list :${list.size}"
                // This session flag is set before the request is sent, whatever the request's
                // outcome.
                FieldForceSession.getInstance(context).setBillingDataDownload(true)
                downloadBillingData(list)
            }else{
                Toast.makeText(context,"Please select atleast one site",Toast.LENGTH_LONG).show()
            }
        }
        findViewById<EditText>(R.id.searchBox).hint = "Enter Site Name"
        // Filtering runs after every edit, so the list narrows as the user types.
        findViewById<EditText>(R.id.searchBox).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                filterSites(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
            }
        })
        fetchSiteList()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.activity_site_list_download_menu, menu)
        // Returns the superclass result after inflating the refresh menu.
        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // The menu entry re-fetches the site list from the server, which replaces the stored
            // sites for the project.
            R.id.menu_site_list_download ->{
                fetchSiteList()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides a showing dialog so it is not left over while the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        if(this::customAJProgressDialog.isInitialized){
            if(customAJProgressDialog.isShowing){
                customAJProgressDialog.hide()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(this::customAJProgressDialog.isInitialized){
            if(customAJProgressDialog.isShowing){
                customAJProgressDialog.hide()
            }
        }
        // Runs on every return to the foreground, including the first start right after onCreate.
        fetchSiteList()
    }
    /**
     * Sends the request only when the session reports a network; otherwise only a snackbar
     * appears, and its RETRY action calls this method again. A new progress dialog is created on
     * each call and replaces the previous one. The result arrives later through onSiteListResponse
     * or onSiteListError.
     */
    fun fetchSiteList() {
        if (FieldForceSession.getInstance(this).isNetworkConnected()) {
            customAJProgressDialog = ProgressDialogHelper(this, "Loading")
            if (!customAJProgressDialog.isShowing) {
                customAJProgressDialog.show()
            }
            val url = FieldForceSession.getInstance(context).baseUrl + "get_site_list"
            val jsonRequest =
                SiteListRequest(
                    url, this,
                    Response.Listener { response: JSONObject ->
                        onSiteListResponse(
                            response
                        )
                    },
                    Response.ErrorListener { error: VolleyError? ->
                        onSiteListError(
                            error
                        )
                    }
                )
            // Volley's DefaultRetryPolicy arguments are the timeout, retry count and backoff: 50
            // s, no retries, multiplier 1.0.
            jsonRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    50000,
                    0,
                    1.0f
                )
            )
            RequestQueueProvider.getInstance(context).add(jsonRequest)
        } else {
            showSnackbar("No Internet Connection")
        }
    }
     /**
      * POSTs a JSON body that is built when Volley sends the request, not at construction. The
      * body takes the activity's current project and the session's vendor access. The null request
      * object passed to JsonObjectRequest is replaced by the overridden getBody.
      */
     class SiteListRequest(
        url: String,
        private val activity: SiteListDownloadActivity,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener?
    ) : JsonObjectRequest(
        Request.Method.POST,
        url, null, listener, errorListener
    ) {
        /**
         * For a non-vendor user on project "P1" this yields {"Project":"P1","Flag":2}; with vendor
         * access Flag is 4. If a put throws, whatever was already added is still sent.
         */
        override fun getBody(): ByteArray {
            var params = JSONObject()
            try {
                params.put("Project", activity.project)
                val checkVendorAccess = (FieldForceSession.getInstance(activity.context).isVendorAccess())
                if(checkVendorAccess){
                    params.put("Flag", 4)
                }else{
                    params.put("Flag", 2)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
                "in site list exception $e"
            }

            return params.toString().toByteArray(Charsets.UTF_8)
        }

        override fun getBodyContentType() = "application/json; charset=utf-8"
         /**
          * Every request carries "Authorization: GP <token>", with the token read at send time.
          */
         override fun getHeaders(): MutableMap<String, String> {
             val header = HashMap<String, String>()
             val session = FieldForceSession(activity.context)
             val token = session.getToken()
             header["Authorization"] = "GP $token"
             return header
         }

    }

    /**
     * Dispatches on the integer "Status". On 0, Gson maps the whole reply to SiteListResponse, the
     * project's stored sites are replaced, and loadSites redraws the list. On any other status a
     * snackbar reports it. A missing "Status" or a parse failure falls into the catch, which hides
     * the dialog and shows a generic message.
     */
    private fun onSiteListResponse(response: JSONObject) {
        "site list download response : $response"
        try {
            val status = response!!.getInt("Status")
            when (status) {
                0 -> {
                    "in site list download status 0 response $response"
                    val gson = Gson()
                    val resp = gson.fromJson(
                        response.toString(),
                        SiteListResponse::class.java
                    )
                    // Deleting before saving means the database holds only the freshly received
                    // sites for this project.
                    FieldForceDatabase.getInstance(context).deleteEmptySiteList(project)
                    FieldForceDatabase.getInstance(context).saveSiteList(
                        resp.siteList,
                        project
                    )
                    customAJProgressDialog.hide()
                    loadSites()
                }
                1 -> {
                    customAJProgressDialog.hide()
                    showSnackbar("Something wrong on server")
                }
                2 -> {
                    customAJProgressDialog.hide()
                    showSnackbar("No sites available in this project")
                }
                else -> {
                    customAJProgressDialog.hide()
                    showSnackbar("in site list download status $status")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            customAJProgressDialog.hide()
            showSnackbar("Something wrong in data")
            "in site list download exception $e"
        }
    }

    /**
     * On an auth failure the session exchanges its token, but the request is not resent. The user
     * can retry through the snackbar.
     */
    private fun onSiteListError(error: VolleyError?) {
        customAJProgressDialog.hide()
        showSnackbar("Volley Error ")
        if (error is AuthFailureError) {
            FieldForceSession.getInstance(context).exchangeToken()
            "Volley Error  in  site list download $error"
        } else
            "Volley Error  in site list download 1 :$error"
    }

    /**
     * The dialog is shown before the network check, which is why the offline branch has to hide it
     * again.
     */
    private fun downloadBillingData(list:List<String>) {
        customAJProgressDialog = ProgressDialogHelper(this, "Downloading Billing Data")
        customAJProgressDialog.show()


        if (FieldForceSession.getInstance(this).isNetworkConnected()) {
            val url = FieldForceSession.getInstance(context).baseUrl + "sites_billing_data_download"
            val jsonRequest =
                BillingDataRequest(
                    url,list, this,
                    Response.Listener { response: JSONObject ->
                        onBillingDataResponse(
                            response
                        )
                    },
                    Response.ErrorListener { error: VolleyError? ->
                        onBillingDataError(
                            error
                        )
                    }
                )
            jsonRequest.setRetryPolicy(
                DefaultRetryPolicy(
                    50000,
                    0,
                    1.0f
                )
            )
            RequestQueueProvider.getInstance(context).add(jsonRequest)
        } else {
            customAJProgressDialog.hide()
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Same request pattern as SiteListRequest, but the body carries the selected site names.
     */
    class BillingDataRequest(
        url: String,
        private val list:List<String>,
        private val activity: SiteListDownloadActivity,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener?
    ) : JsonObjectRequest(
        Request.Method.POST,
        url, null, listener, errorListener
    ) {
        override fun getBody(): ByteArray {
            var params = JSONObject()
            try {
                // The site list is serialised by Gson, then the project is added. For example,
                // ["P1_A","P1_B"] on project P1 becomes
                // {"SiteIDList":["P1_A","P1_B"],"Project":"P1"}.
                val billingRequst = "{\"SiteIDList\":" + Gson().toJson(list)+"}"
                params = JSONObject(billingRequst)
                params.put("Project", activity.project)


                "body :$params"

            } catch (e: JSONException) {
                e.printStackTrace()
                "billing data download  exception $e"
            }

            return params.toString().toByteArray(Charsets.UTF_8)
        }

        override fun getBodyContentType() = "application/json; charset=utf-8"
         override fun getHeaders(): MutableMap<String, String> {
             val header = HashMap<String, String>()
             val session = FieldForceSession(activity.context)
             val token = session.getToken()
             header["Authorization"] = "GP $token"
             return header
         }

    }
    /**
     * On status 0 the reply becomes a DownloadBillingDataResponse and is stored. Its siteId list
     * drives the result dialog. Any other status shows the "No Data" dialog.
     */
    private fun onBillingDataResponse(response: JSONObject) {
        "billing data download  response : $response"
        try {
            val status = response!!.getInt("Status")
            when (status) {
                0 -> {
                    "billing data download status 0 response $response"
                    val gson = Gson()
                    val resp = gson.fromJson(
                        response.toString(),
                        DownloadBillingDataResponse::class.java
                    )
                    // Location settings sit in their own try with an empty catch, so a failure
                    // here does not stop the billing data from being saved.
                    try {
                        FieldForceSession.getInstance(context).minimumLocationAccuracy = (resp.locationMinimumAccuracy)
                        FieldForceSession.getInstance(context).locationMaxRetry = resp.locationMaxRetry
                    } catch (e: Exception) {

                    }
                    // The order matters: old rows for the returned sites are removed, new rows are
                    // saved, and then those sites' download time is stamped for the project.
                    FieldForceDatabase.getInstance(context).deleteBillingDataBySites(resp.siteId)
                    FieldForceDatabase.getInstance(context).saveBillingData(resp.billingData)
                    FieldForceDatabase.getInstance(context).updateSiteDownloadTime(resp.siteId,project)
                    customAJProgressDialog.hide()
                    showDownloadResult(resp.siteId)
                }
                else -> {
                    customAJProgressDialog.hide()
                    "billing data download status $status"
                    showDownloadResult(ArrayList())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            customAJProgressDialog.hide()
            "in billing data download  exception $e"
        }
    }

    /**
     * Unlike the site-list error, this shows the user nothing; it only hides the dialog and
     * exchanges the token on an auth failure.
     */
    private fun onBillingDataError(error: VolleyError?) {
        customAJProgressDialog.hide()
        if (error is AuthFailureError) {
            FieldForceSession.getInstance(context).exchangeToken()
            "Volley Error  in  billing data download  $error"
        } else
            "Volley Error  billing data download  1 :$error"
    }
    /**
     * Matches by case-insensitive substring on the site name. For example, "sitea" keeps
     * "P1_SiteA_2", and empty text keeps every site. Nothing is shown if the adapter does not
     * exist yet.
     */
    fun filterSites(searchText : String){
        val listToLoad = ArrayList<SiteDownloadWrapper>()
        listOfSites.forEach { site ->
            if(site.siteName.lowercase().contains(searchText.lowercase())){
                listToLoad.add(site)
            }
        }
        if(this::adapter.isInitialized){
            adapter.setSites(listToLoad)
        }
    }
    /**
     * Reads the site name and timestamp by column index 2 and 3 of the cursor from
     * getSitesByProject. Every box starts unticked, so ticks are lost on each reload. The adapter
     * is rebuilt over listOfSites. A null or empty cursor triggers another server fetch.
     */
    fun loadSites(){
        listOfSites.clear()
        val cursor = FieldForceDatabase.getInstance(context).getSitesByProject(project)
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val siteName = cursor.getString(2)
                val downloadTimeStamp = cursor.getString(3)
                listOfSites.add(
                    SiteDownloadWrapper(
                        false,
                        siteName,
                        downloadTimeStamp
                    )
                )

            } while (cursor.moveToNext())

            adapter = SitesAdapter(context, listOfSites)
            findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        }else{
            fetchSiteList()
        }
    }
    private fun showDownloadResult(resp: List<String>){
        val dialog = AlertDialog.Builder(context)
        var result = ""
        resp.forEach { site ->
            if(result.isEmpty()){
                // Only the second "_" segment of each name (the whole name without one) is shown. For example, "P1_SiteA_2"
                // shows "SiteA".
                result = site.split("_").getOrElse(1) { site }
            }else{
                // Names are joined with a comma and two spaces. For example, ["P1_A","P1_B"] gives
                // "A,  B".
                result = "$result,  " + site.split("_").getOrElse(1) { site }
            }
        }
        val title:String
        // An empty list, which also comes from a non-zero status, produces the "No Data" title and
        // message.
        if(result.isEmpty()){
            title = "No Data"
            result = "No data found for selected sites"
        }else{
            title = "Downloaded Site List"
        }
            dialog
                .setTitle(title)
                .setMessage(result)
                .setPositiveButton("Ok") { di, which ->
                    onResultDialogOk(dialog = di,which = which)
                }
                        .show()
    }
    /**
     * Shows the message for 10000 ms in yellow text. The RETRY action always re-fetches the site
     * list, whichever failure produced the message.
     */
    private fun showSnackbar(msg: String){
        val snackView: View = findViewById(R.id.cnsrt_download_bill_data)
        val snackbar = Snackbar.make(snackView,msg,10000)
        val view = snackbar.view
        val textView = view.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.YELLOW)
        snackbar.setAction("RETRY", View.OnClickListener {
            onRetryClick(view = it)
        }).setActionTextColor(resources.getColor(R.color.white))
        snackbar.show()
    }
    private fun onRetryClick(view: View){
        fetchSiteList()
    }
    /**
     * Finishing after starting SelectSiteActivity passes the project on and removes this screen
     * from the back stack.
     */
    private fun onResultDialogOk(dialog: DialogInterface,which:Int){
        dialog.cancel()
        val i = Intent(context, SelectSiteActivity::class.java)
        i.putExtra("Project", project)
        startActivity(i)
        finish()
    }

}
