/*
 * Records the distribution status of one bill. It reads a BillingData JSON extra, fills the form
 * from it, and on submit writes a BillingRecord through FieldForceDatabase. Photos come from the
 * camera or a gallery chooser, pass through onActivityResult into storeImage, and stay in
 * mapOfImages until submit writes them to shared storage. When the bill's otpFlag is "1", the
 * mobile number must first be verified through two Volley POSTs, request_otp and verify_otp, whose
 * handlers record the outcome only by toggling view visibility, which the submit handler reads
 * back. Location comes from a GPSTracker started in onResume and stopped in onStop, and submit is
 * refused unless its accuracy is below 10.
 */
package com.dorsatro.fieldforce.BillDistribution.Activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium
import com.dorsatro.fieldforce.Others.GPSTracker
import com.dorsatro.fieldforce.Others.cameraImageProvider
import com.dorsatro.fieldforce.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

import unnamed.AppUtils
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import androidx.appcompat.app.AppCompatActivity
import unnamed.BillingData
import unnamed.BillingRecord
import unnamed.CapturedImage
import unnamed.FieldForceDatabase
import unnamed.FieldForceSession
import unnamed.ProgressDialogHelper
import unnamed.RequestQueueProvider
import com.android.volley.Response
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import androidx.core.content.ContextCompat

/**
 * Screen state lives in fields: lateinit fields are set in onCreate or onResume before any click
 * handler can run, and the nested listener and request classes reach the activity through an
 * explicit reference.
 */
class BillDistributionActivity : AppCompatActivity() {

    /**
     * Keyed by "meter", "distributionStatus" or "consumerId" and created as a LinkedHashMap in
     * onCreate. A second image under the same key replaces the first, and saveImagesToStorage
     * writes entries in insertion order. Only these entries' file names reach the saved record.
     */
    lateinit var mapOfImages: MutableMap<String, CapturedImage>
    /**
     * Set to this at the start of onCreate; the request classes read it in getHeaders to build the
     * session that supplies the token.
     */
    lateinit var context: Context
    /**
     * Parsed from the "billingData" extra in onCreate. Its siteId names image files and becomes
     * the record's DR number, and its latitude and longitude feed the navigation menu item.
     */
    lateinit var billingDataObj: BillingData
    /**
     * Must differ from galleryRequestCode, because onActivityResult tells camera results from
     * gallery results only by this value.
     */
    var cameraRequestCode = 0
    /**
     * A new dialog is assigned on every OTP call; each response branch and the error listener hide
     * whichever one was assigned last.
     */
    lateinit var customAJProgressDialog: ProgressDialogHelper
    /**
     * True only when otpFlag is "1". In that case an empty mobile number fails validation and
     * submit requires the verified label to be showing.
     */
    var otpRequired = false
    /**
     * Reset at the start of each saveImagesToStorage call and set by any failed compress or
     * IOException. After the call it tells whether at least one image of that batch failed.
     */
    private var imageWriteFailed = false

    /**
     * Assigned only when onResume finds fine location granted, which is why onStop checks
     * isInitialized before using it.
     */
    lateinit var mLocationManager: LocationManager
    /**
     * Recreated on every onResume; the submit handler reads latitude, longitude and accuracy from
     * it.
     */
    lateinit var mGPSTracker: GPSTracker

    val permissionRequestCode = 1337
    /**
     * All four are requested together whenever any checked one is missing, even if some are
     * already granted.
     */
    val permissions =
        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * The key under which the next camera or gallery result is stored. The browse button sets it
     * before the source dialog opens, and storeImage reads it on both result paths.
     */
    var currentImageOf: String = ""
    val galleryRequestCode = 1

    /**
     * Asks a camera app to write the full-size photo to cameraImageProvider.imageUri.
     * processCameraImage later reads newImage.jpg from the app files directory, so the capture is
     * found only when that URI resolves to that file. The imageOf argument is not read here; the
     * key travels in currentImageOf.
     */
    fun openCamera(imageOf: String) {
        var cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri)
        startActivityForResult(cameraIntent, cameraRequestCode)
    }


    /**
     * Decodes the chosen content URI into a bitmap through the content resolver and resizes it
     * with the bounds 800 and 1000 given to AppUtils.resizeBitmap. It names the image after
     * siteId, the username and the moment the result is handled, then stores it under
     * currentImageOf. A null intent or an IOException while decoding ends in an error toast, and
     * nothing is stored.
     */
    fun processGalleryResult(data: Intent?) {
        var c: Date = Calendar.getInstance().getTime()

        // The pattern yyyyMMdd_HHmmss has second resolution, so two results handled in the same
        // second get the same file name.
        var df: SimpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        //handle image select
        var selectedimage: Bitmap? = null

        if (data != null) {
            try {
                selectedimage =
                    MediaStore.Images.Media.getBitmap(applicationContext.getContentResolver(),
                        data.getData())
            } catch (e: IOException) {
                selectedimage = null
                e.printStackTrace();
            }
        }
        if (selectedimage == null) {
            Toast.makeText(getBaseContext(),
                "Error while selecting image",
                Toast.LENGTH_LONG).show()
            return
        }

        selectedimage =
            AppUtils.resizeBitmap(selectedimage, 800.0F, 1000.0F, false);
        var capturedImage = CapturedImage(selectedimage,
            billingDataObj.siteId + "_IMG_" + FieldForceSession.getInstance(context)
                .getUsername() + "_" + df.format(c) + ".jpg")
        storeImage(currentImageOf, capturedImage)

    }

    /**
     * Writes every image in the map as a JPEG at quality 70 into a Fieldforce/BillDistribution
     * folder, creating the folder when absent. A failure on one image does not stop the loop; it
     * only sets imageWriteFailed, which the submit handler checks right after this call.
     */
    fun saveImagesToStorage(map: MutableMap<String, CapturedImage>) {
        imageWriteFailed = false
        for ((key, capturedImage) in map) {
            val bigBitmap = capturedImage.bitmap
            try {
                val folderPath: String
                // From API 28 (P) up, the folder sits under the public Documents directory; below
                // that, it sits at the root of external storage.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    folderPath =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath + "/Fieldforce/BillDistribution/"
                } else {
                    folderPath =
                        Environment.getExternalStorageDirectory().absolutePath + "/Fieldforce/BillDistribution/"
                }

                val imageDirectory = File(folderPath as String)
                if (!imageDirectory.exists()) {
                    // The result of mkdirs is not checked. If the folder cannot be made, opening
                    // the FileOutputStream throws a FileNotFoundException, which is an
                    // IOException, and the catch sets imageWriteFailed.
                    imageDirectory.mkdirs();
                }

                // Names follow <siteId>_IMG_<username>_<yyyyMMdd_HHmmss>.jpg, so two captures
                // for the same DR number in the same second share a name. An existing file with
                // that name is overwritten.
                val imageFile = File(imageDirectory, capturedImage.fileName)
                // use closes the stream even when compress throws. compress returning false is
                // counted as a failure just like an IOException.
                FileOutputStream(imageFile).use { fileOutputStream ->
                    if (!bigBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream)) {
                        imageWriteFailed = true
                    }
                    fileOutputStream.flush()
                }
            } catch (e: IOException) {
                imageWriteFailed = true
                e.printStackTrace()
            }
        }

    }

    /**
     * Clears the old error, then works on the trimmed text. A non-empty number passes only with
     * exactly 10 characters that AppUtils.isValidMobileNumber also accepts; an empty one passes
     * only when no OTP is required. For example, " 98765 43210" trims to 11 characters, fails, and
     * gets the error set on the field.
     */
    fun validateMobileNumber(txtInputEdittext: TextInputEditText): Boolean {
        txtInputEdittext.setError(null)
        if (txtInputEdittext.text.toString().trim().length > 0) {
            if (txtInputEdittext.text.toString().trim().length == 10
                && AppUtils.isValidMobileNumber(
                    txtInputEdittext.text.toString().trim())
            ) {
                return true
            }
            txtInputEdittext.setError("Please Enter Correct Mobile Number")
            return false
        } else {
            if (otpRequired) {
                txtInputEdittext.setError("Please Enter Correct Mobile Number")
                return false
            } else {
                return true
            }
        }
    }

    /**
     * Checks the status string that will be saved, not the spinner position. "Ok" needs a "meter"
     * image and any other value needs a "distributionStatus" image. With "Other" the typed text
     * decides, so typing exactly "Ok" requires a meter image. An image stored under the other key
     * does not count.
     */
    fun hasRequiredImage(status: String): Boolean {
        if (status.equals("Ok")) {
            if (mapOfImages.containsKey("meter")) {
                return true
            } else {
                return false
            }
        } else {
            if (mapOfImages.containsKey("distributionStatus")) {
                return true
            } else {
                return false
            }
        }
    }

    /**
     * Passes on any text that is non-blank after trimming; on failure it sets "Please fill it" as
     * the field's error.
     */
    fun validateNotEmpty(txtInputEdittext: TextInputEditText): Boolean {
        if (txtInputEdittext.text.toString().trim().length > 0) {
            return true
        }
        txtInputEdittext.setError("Please fill it")
        return false

    }

    /**
     * Shows the free-text status layout only while "Other" is selected and hides it for every
     * other item. The submit handler reads that text only in the "Other" case, so text left in the
     * hidden field is ignored.
     */
    class StatusSpinnerListener(
        private val statusList: ArrayList<String>,
        private val activity: BillDistributionActivity,
    ) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long,
        ) {
            val status = statusList.get(position)
            if (status.equals("Other")) {
                activity.findViewById<TextInputLayout>(R.id.layoutStatus).visibility = View.VISIBLE
            } else {
                activity.findViewById<TextInputLayout>(R.id.layoutStatus).visibility = View.GONE

            }

        }

        override fun onNothingSelected(parent: AdapterView<*>) {

        }
    }

    /**
     * A Volley POST whose JSON body is built in getBody instead of being passed to the
     * constructor, which is why jsonRequest is null. The body carries scNo, mobileNumber and flag,
     * and each request carries an Authorization header made from the session token.
     */
    class RequestOtpRequest(
        url: String,
        private val scNo: String,
        private val mobileNumber: String,
        private val flag: String,
        private val activity: BillDistributionActivity,
        onResponse: Response.Listener<JSONObject>,
        onError: Response.ErrorListener,
    ) :
        JsonObjectRequest(
            Request.Method.POST, url, null, onResponse,
            onError
        ) {
        /**
         * Builds the body on each call. If put throws a JSONException, the catch lets the body go
         * out with whatever keys were added before it. The text is encoded as UTF-8 to match
         * getBodyContentType.
         */
        override fun getBody(): ByteArray {
            val params: JSONObject = JSONObject()


            try {
                params.put("scNo", scNo)
                params.put("mobileNumber", mobileNumber)
                params.put("flag", flag)
            } catch (e: JSONException) {
                e.printStackTrace();
                StringBuilder().append("in  exception ").append(e)
            }
            val body = params.toString()
            return body.toByteArray(Charsets.UTF_8)
        }

        override fun getBodyContentType(): String {
            return "application/json; charset=utf-8"
        }

        /**
         * Returns only the Authorization header, built from a FieldForceSession created with the
         * activity's context. context must therefore be set first, and onCreate does that before
         * any button can send a request.
         */
        override fun getHeaders(): MutableMap<String, String> {

            var params: MutableMap<String, String> = HashMap()
            val token: String = FieldForceSession(activity.context).getToken()
            params.put("Authorization", "GP $token")
            return params
        }
    }

    /**
     * Same shape as RequestOtpRequest with the entered otp added to the body; sendVerifyOtpRequest
     * posts it to verify_otp.
     */
    class VerifyOtpRequest(
        url: String,
        private val scNo: String,
        private val mobileNumber: String,
        private val otp: String,
        private val flag: String,
        private val activity: BillDistributionActivity,
        onResponse: Response.Listener<JSONObject>,
        onError: Response.ErrorListener,
    ) :
        JsonObjectRequest(
            Request.Method.POST, url, null, onResponse,
            onError
        ) {
        override fun getBody(): ByteArray {
            val params: JSONObject = JSONObject()


            try {
                params.put("scNo", scNo)
                params.put("mobileNumber", mobileNumber)
                params.put("otp", otp)
                params.put("flag", flag)
            } catch (e: JSONException) {
                e.printStackTrace();
                StringBuilder().append("in exception ").append(e)
            }
            val body = params.toString()
            return body.toByteArray(Charsets.UTF_8)
        }

        override fun getBodyContentType(): String {
            return "application/json; charset=utf-8"
        }

        override fun getHeaders(): MutableMap<String, String> {

            var params: MutableMap<String, String> = HashMap()
            val token: String = FieldForceSession(activity.context).getToken()
            params.put("Authorization", "GP $token")
            return params
        }
    }

    /**
     * Offers camera or gallery. Each choice dismisses the dialog before launching, so returning
     * from the picker does not land back on it. The result comes back through onActivityResult,
     * routed by request code.
     */
    fun showImageSourceDialog(imageOf: String) {
        val dialog = Dialog(this);
        dialog.setContentView(R.layout.dialog_select_image_source)

        var llTakePictureFromGallery: LinearLayout =
            dialog.findViewById(R.id.llTakePictureFromGallery)
        var llTakePictureCamera: LinearLayout = dialog.findViewById(R.id.llTakePictureFromCamera)
        llTakePictureCamera.setOnClickListener {


            dialog.dismiss();
            openCamera(imageOf);


        }

        llTakePictureFromGallery.setOnClickListener {
            dialog.dismiss()
            openGalleryPicker(imageOf);
        }

        dialog.show()
    }

    /**
     * Wraps an ACTION_GET_CONTENT intent limited to image MIME types in a chooser. The "imageOf"
     * extra is put on the inner intent and is not read back on return; storeImage uses
     * currentImageOf instead.
     */
    fun openGalleryPicker(imageOf: String) {
        var intent: Intent = Intent()
        intent.putExtra("imageOf", imageOf);
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // code is used to identify the type of activity.
        // Always start activity for result

        startActivityForResult(Intent.createChooser(intent, "Select File"),
            galleryRequestCode);
    }

    /**
     * Ignores anything but RESULT_OK, so a cancelled camera or picker leaves mapOfImages
     * unchanged. A gallery result needs an intent holding the URI. A camera result is handled with
     * or without an intent, because the photo is read from the EXTRA_OUTPUT file and camera apps
     * may return no data when that extra is set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {

            if (data != null) {
                //When image is selected
                if (requestCode == galleryRequestCode) {
                    processGalleryResult(data)
                } else if (requestCode == cameraRequestCode) {
                    processCameraImage()
                }
            } else {
                if (requestCode == cameraRequestCode) {
                    processCameraImage()
                }
            }

        } else {
            StringBuilder().append("result code : ").append(resultCode)

        }
    }

    /**
     * Builds the whole screen: requests permissions, parses the bill, fills and filters the form
     * fields, sets the OTP mode from otpFlag, and wires the status spinner and the image, OTP and
     * submit buttons. All later behaviour is driven by the listeners registered here.
     */
    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_distribution_status)

        context = this
        // Runtime permissions exist from API 23 (M); below that they are granted at install, so no
        // request is made. requestPermissions returns at once, and setup continues while the
        // prompt is open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasLocationPermission() || !hasStoragePermission() || !hasCameraPermission()
            ) {
                requestPermissions(permissions, permissionRequestCode)
            }
        }
        mapOfImages = LinkedHashMap()
        val billingData = intent.getStringExtra("billingData")
        // The extra must hold BillingData JSON; every later use of billingDataObj relies on this
        // parse.
        billingDataObj = Gson().fromJson(billingData, BillingData::class.java)
        val toolbar: androidx.appcompat.widget.Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        findViewById<TextInputEditText>(R.id.et_name).setText(billingDataObj.name)
        // Every prefilled field gets AppUtils.textInputFilter. setFilters replaces the whole
        // filter array, so any filters set in the layout are dropped.
        findViewById<TextInputEditText>(R.id.et_name).setFilters(arrayOf(AppUtils.textInputFilter))
        findViewById<TextInputEditText>(R.id.et_consumer_id).setText(billingDataObj.scNumber)
        findViewById<TextInputEditText>(R.id.et_consumer_id).setFilters(arrayOf(AppUtils.textInputFilter))
        // Shows the second underscore-separated part of siteId, e.g. "SITE_42_X" shows "42". A
        // siteId without an underscore has no index 1, and split()[1] throws.
        findViewById<TextInputEditText>(R.id.et_site_name).setText(
            billingDataObj.siteId.split("_")[1])
        findViewById<TextInputEditText>(R.id.et_site_name).setFilters(arrayOf(AppUtils.textInputFilter))
        findViewById<TextInputEditText>(R.id.et_meter_serial).setText(billingDataObj.meterSerial)
        findViewById<TextInputEditText>(R.id.et_meter_serial).setFilters(arrayOf(AppUtils.textInputFilter))
        findViewById<TextInputEditText>(R.id.et_meter_ip).setText(billingDataObj.meterAddress)
        findViewById<TextInputEditText>(R.id.et_meter_ip).setFilters(arrayOf(AppUtils.textInputFilter))
        findViewById<TextInputEditText>(R.id.et_bill_amount).setText(billingDataObj.billAmount
            .toString())
        findViewById<TextInputEditText>(R.id.et_bill_amount).setFilters(arrayOf(AppUtils.textInputFilter))
        findViewById<TextInputEditText>(R.id.et_bill_details).setText(billingDataObj.billDate)
        findViewById<TextInputEditText>(R.id.et_bill_details).setFilters(arrayOf(AppUtils.textInputFilter))
        findViewById<TextInputEditText>(R.id.et_pole_no).setText(billingDataObj.poleNumber)
        findViewById<TextInputEditText>(R.id.et_pole_no).setFilters(arrayOf(AppUtils.textInputFilter))
        val backButton: ImageButton = findViewById(R.id.imgBack)
        backButton.setOnClickListener {
            finish()
        }


        // The order of these items is the spinner's position order: the listener and the submit
        // handler index statusList with the selected position, and "Ok" and "Other" are matched by
        // exact text elsewhere.
        val statusList = ArrayList<String>()
        statusList.add("Ok")
        statusList.add("Door Locked")
        statusList.add("Door permanently locked")
        statusList.add("Other")
        val statusArrayAdapter: ArrayAdapter<String> =
            ArrayAdapter(context, R.layout.spinner_layout1, statusList)
        statusArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val statusSpinner: AppCompatSpinner = findViewById(R.id.statusSpinner)
        statusSpinner.adapter = statusArrayAdapter
        statusSpinner.setOnItemSelectedListener(StatusSpinnerListener(statusList, this))
        // On API 23 and up, the source dialog opens only when location, storage and camera are all
        // granted; otherwise the permission request is shown again and nothing else happens.
        findViewById<Button>(R.id.btnBrowseMeterImage).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasLocationPermission()
                    && hasStoragePermission() && hasCameraPermission()
                ) {


                    // Sets the key that storeImage uses when the camera or gallery result arrives:
                    // the meter for "Ok", else the proof of the selected status.
                    currentImageOf = if (statusList.get(statusSpinner.selectedItemPosition).equals("Ok")) "meter" else "distributionStatus"
                    // The key is fixed at tap time. If the status changes afterwards, e.g. from
                    // "Ok" to "Door Locked", the stored meter photo no longer satisfies
                    // hasRequiredImage and a new photo is needed.
                    showImageSourceDialog(currentImageOf)
                } else {
                    requestPermissions(permissions, permissionRequestCode)
                }
            } else {
                // Below API 23 the same key is chosen without a permission check.
                currentImageOf = if (statusList.get(statusSpinner.selectedItemPosition).equals("Ok")) "meter" else "distributionStatus"
                showImageSourceDialog(currentImageOf)
            }

        }

        // Compares the text form of otpFlag with "1". Any other value hides the request button,
        // OTP field and verify button, and lets an empty mobile number pass.
        if (billingDataObj.otpFlag.toString().equals("1")) {
            findViewById<Button>(R.id.btnRequestOtp).visibility = View.VISIBLE
            otpRequired = true
        } else {
            findViewById<Button>(R.id.btnRequestOtp).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.otp_layout).visibility = View.GONE
            findViewById<Button>(R.id.btnSubmitOtpForVerification).visibility = View.GONE
            otpRequired = false

        }

        // Validates the mobile number before sending; the consumer id field's text is sent as
        // scNo.
        findViewById<Button>(R.id.btnRequestOtp).setOnClickListener {
            var textInputEditTextMobileNumber: TextInputEditText =
                findViewById<TextInputEditText>(R.id.et_mobile_number)
            if (validateMobileNumber(textInputEditTextMobileNumber)) {
                sendOtpRequest(findViewById<TextInputEditText>(R.id.et_consumer_id).text.toString(),
                    findViewById<TextInputEditText>(R.id.et_mobile_number).text.toString())
            }

        }

        // Needs a valid mobile number and a non-empty OTP. Only exactly empty text is rejected
        // here, so an OTP made of spaces is still sent.
        findViewById<Button>(R.id.btnSubmitOtpForVerification).setOnClickListener {
            var textInputEditTextMobileNumber: TextInputEditText =
                findViewById<TextInputEditText>(R.id.et_mobile_number)
            if (validateMobileNumber(textInputEditTextMobileNumber)) {
                if (findViewById<TextInputEditText>(R.id.editTxtOtp).text.toString().equals("")) {
                    Toast.makeText(context,
                        "Please enter correct OTP which send on consumer mobile number",
                        Toast.LENGTH_SHORT).show()
                } else {
                    sendVerifyOtpRequest(findViewById<TextInputEditText>(R.id.et_consumer_id).text.toString(),
                        findViewById<TextInputEditText>(R.id.et_mobile_number).text.toString(),
                        findViewById<TextInputEditText>(R.id.editTxtOtp).text.toString())
                }
            }

        }

        // Runs the checks in a fixed order and stops at the first failure: the seven required
        // fields, the mobile number, the OTP state, the required image, a non-empty status, GPS
        // accuracy, image saving and the bill amount. Only when all of them pass is the record
        // saved and the activity finished.
        findViewById<Button>(R.id.btnSubmitStatus).setOnClickListener {
            if (validateNotEmpty(findViewById<TextInputEditText>(R.id.et_name))) {
                if (validateNotEmpty(findViewById<TextInputEditText>(R.id.et_consumer_id))) {
                    if (validateNotEmpty(findViewById<TextInputEditText>(R.id.et_meter_serial))) {
                        if (validateNotEmpty(findViewById<TextInputEditText>(R.id.et_meter_ip))) {
                            if (validateNotEmpty(findViewById<TextInputEditText>(R.id.et_bill_amount))) {
                                if (validateNotEmpty(findViewById<TextInputEditText>(R.id.et_site_name))) {
                                    if (validateNotEmpty(findViewById<TextInputEditText>(R.id.et_pole_no))) {
                                        if (validateMobileNumber(findViewById<TextInputEditText>(R.id.et_mobile_number))) {
                                            // The OTP outcome is read from visibility set by the
                                            // verify handler. A visible verify button means not
                                            // yet verified, a visible not-verified label means the
                                            // last check failed, and a gone verified label means
                                            // no successful check yet. Submit passes only when the
                                            // first two are not showing and the verified label is
                                            // not gone.
                                            var otpRequiredCheckDone = false
                                            if (otpRequired) {
                                                if (findViewById<Button>(R.id.btnSubmitOtpForVerification).visibility == View.VISIBLE) {
                                                    if (findViewById<TextInputEditText>(R.id.editTxtOtp).text.toString()
                                                            .equals("")
                                                    ) {
                                                        Toast.makeText(context,
                                                            "Enter correct OTP which sent to mobile number and click on verify OTP button",
                                                            Toast.LENGTH_SHORT).show()
                                                    } else {
                                                        Toast.makeText(context,
                                                            "Click on verify OTP button",
                                                            Toast.LENGTH_SHORT).show()
                                                    }
                                                    otpRequiredCheckDone = false
                                                } else if (findViewById<CustomTextViewMedium>(R.id.textViewOTPNotVerified).visibility == View.VISIBLE) {
                                                    Toast.makeText(context,
                                                        "Please enter correct OTP and click on verify OTP button",
                                                        Toast.LENGTH_SHORT).show()
                                                    otpRequiredCheckDone = false

                                                } else if (findViewById<CustomTextViewMedium>(R.id.textViewOTPVerified).visibility == View.GONE) {
                                                    Toast.makeText(context,
                                                        "click on request OTP for mobile number verification",
                                                        Toast.LENGTH_SHORT).show()
                                                    otpRequiredCheckDone = false
                                                } else {
                                                    otpRequiredCheckDone = true
                                                }

                                            } else {
                                                otpRequiredCheckDone = true
                                            }

                                            if (otpRequiredCheckDone) {
                                                var status = ""
                                                val statusSelectedItemPosition: Int =
                                                    findViewById<AppCompatSpinner>(R.id.statusSpinner)
                                                        .selectedItemPosition
                                                // For "Other", the trimmed typed text replaces the
                                                // item, so an empty field leaves status empty.
                                                status = statusList.get(statusSelectedItemPosition)

                                                if (statusList.get(statusSelectedItemPosition)
                                                        .equals("Other")
                                                ) {
                                                    status =
                                                        findViewById<TextInputEditText>(R.id.editTxtStatus).text.toString()
                                                            .trim()
                                                }

                                                // The keyboard is hidden before any of the remaining
                                                // toasts can appear.
                                                AppUtils.hideKeyboard(this)
                                                if (hasRequiredImage(status)) {


                                                    // status can only be empty for "Other" with no text,
                                                    // since the other items are non-empty.
                                                    // hasRequiredImage runs first, so an empty status
                                                    // reaches this message only when a
                                                    // distributionStatus image exists; without one it
                                                    // gets "Please Browse Image".
                                                    if (status.length > 0) {
                                                        val currentAccuracy =
                                                            mGPSTracker.getAccuracy()
                                                        StringBuilder().append(" Location ")
                                                            .append(mGPSTracker.getLatitude())
                                                        StringBuilder().append(" Location Accuracy Value from GPS Tracker")
                                                            .append(currentAccuracy)
                                                        // Accuracy must be strictly below 10.0, in the unit
                                                        // GPSTracker reports: 9.9 passes, and 10.0 fails
                                                        // with the value shown in the toast so the user can
                                                        // retry.
                                                        if (currentAccuracy < 10.0) {

                                                            // Images are written before the bill amount is
                                                            // parsed, so a rejected amount still leaves the
                                                            // files on storage. A later successful submit writes
                                                            // them again under the same names.
                                                            saveImagesToStorage(mapOfImages)
                                                            if (imageWriteFailed) {
                                                                Toast.makeText(context,
                                                                    "Error while saving image",
                                                                    Toast.LENGTH_SHORT).show()
                                                                return@setOnClickListener
                                                            }
                                                            val name =
                                                                findViewById<TextInputEditText>(
                                                                    R.id.et_name).text.toString()
                                                                    .trim()
                                                            val poleNo =
                                                                findViewById<TextInputEditText>(
                                                                    R.id.et_pole_no).text.toString()
                                                                    .trim()
                                                            // The record's DR number is the full siteId, not the
                                                            // shortened site name shown in the form.
                                                            val mDRNumber = billingDataObj.siteId
                                                            val billDetails =
                                                                findViewById<TextInputEditText>(
                                                                    R.id.et_bill_details).text.toString()
                                                                    .trim()
                                                            val meterSerialNumber =
                                                                findViewById<TextInputEditText>(
                                                                    R.id.et_meter_serial).text.toString()
                                                                    .trim()
                                                            val meterIp =
                                                                findViewById<TextInputEditText>(
                                                                    R.id.et_meter_ip).text.toString()
                                                                    .trim()
                                                            val consumerId =
                                                                findViewById<TextInputEditText>(
                                                                    R.id.et_consumer_id).text.toString()
                                                                    .trim()
                                                            val billAmount =
                                                                findViewById<TextInputEditText>(
                                                                    R.id.et_bill_amount).text.toString()
                                                                    .trim().toDoubleOrNull()
                                                            if (billAmount == null) {
                                                                findViewById<TextInputEditText>(
                                                                    R.id.et_bill_amount).setError("Please Enter Correct Bill Amount")
                                                                return@setOnClickListener
                                                            }
                                                            // A key with no image contributes an empty file
                                                            // name; the keys storeImage was given are the only
                                                            // source of these names.
                                                            val meterImageName: String =
                                                                mapOfImages.get("meter")?.fileName
                                                                    ?: ""
                                                            val consumerIdImageName: String =
                                                                mapOfImages.get("consumerId")
                                                                    ?.fileName
                                                                    ?: ""
                                                            val otherImageName: String =
                                                                mapOfImages.get("distributionStatus")
                                                                    ?.fileName
                                                                    ?: ""
                                                            // Latitude, longitude and accuracy are read from the
                                                            // tracker again here, after the accuracy check, so
                                                            // the stored accuracy is a fresh read.
                                                            val lat = mGPSTracker.getLatitude()
                                                            val lang = mGPSTracker.getLongitude()
                                                            val accuracy = mGPSTracker.getAccuracy()
                                                            val timestamp = AppUtils.getCurrentTime()
                                                            val mobileNumber =
                                                                findViewById<TextInputEditText>(
                                                                    R.id.et_mobile_number).text.toString()
                                                                    .trim()
                                                            // Argument order must match BillingRecord's
                                                            // constructor: 0 first, each image name followed by
                                                            // an empty string, then status, location, timestamp,
                                                            // the fixed literal "IPCL" and the mobile number.
                                                            var billingData = BillingRecord(0,
                                                                name,
                                                                poleNo,
                                                                mDRNumber,
                                                                billDetails,
                                                                meterSerialNumber,
                                                                meterIp,
                                                                consumerId,
                                                                billAmount,
                                                                meterImageName,
                                                                "",
                                                                consumerIdImageName,
                                                                "",
                                                                otherImageName,
                                                                "",
                                                                status,
                                                                lat,
                                                                lang,
                                                                accuracy,
                                                                timestamp,
                                                                "IPCL",
                                                                mobileNumber
                                                            )
                                                            // saveBillingDataStatus receives the record with 0
                                                            // as its second argument. Both database calls run on
                                                            // the click thread before finish().
                                                            FieldForceDatabase.getInstance(context)
                                                                .saveBillingDataStatus(billingData,
                                                                    0)
                                                            FieldForceDatabase.getInstance(context)
                                                                .updateBillDistributionStatus(
                                                                    billingData)
                                                            Toast.makeText(context,
                                                                "Bill distribution status submitted successfully",
                                                                Toast.LENGTH_LONG).show()
                                                            finish();

                                                        } else {
                                                            Toast.makeText(context,
                                                                "Accuracy check failed please retry , current accuracy: " + currentAccuracy,
                                                                Toast.LENGTH_SHORT).show()
                                                        }

                                                    } else {
                                                        Toast.makeText(context,
                                                            "Please enter distribution status",
                                                            Toast.LENGTH_SHORT).show()
                                                    }
                                                } else {
                                                    Toast.makeText(context,
                                                        "Please Browse Image",
                                                        Toast.LENGTH_SHORT).show()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

    }


    /**
     * Inflates the menu that holds the navigation item handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.bill_distribution_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * For the navigation item, builds a navigation URI from the bill's stored coordinates;
     * latitude 22.5 and longitude 88.3 give "google.navigation:q=22.5,88.3". The intent is limited
     * to the maps package named below, and a toast replaces it when nothing resolves. Every item
     * still falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        if (item.itemId == R.id.navigation) {
            val gmmIntentUri = Uri.parse("google.navigation:q=" + billingDataObj.latitude
                .toString() + "," + billingDataObj.longitude)
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            if (mapIntent.resolveActivity(packageManager) != null) {
                startActivity(mapIntent)
            } else {
                Toast.makeText(context, "Google Map isn't installed", Toast.LENGTH_SHORT).show()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on each return to the foreground. It makes a new GPSTracker and starts the GPSTracker
     * service. Only if fine location is granted does it register the GPS listener with 0 ms and 0
     * m, so every fix is delivered. Without the permission it returns early, and mLocationManager
     * may stay unassigned.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {

        super.onResume()
        //---use the LocationManager class to obtain GPS locations---
        mGPSTracker = GPSTracker()
        startService(Intent(this, GPSTracker::class.java))
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
            0,
            0f,
            locationListener)
    }

    override fun onPause() {
        super.onPause()


    }

    /**
     * Stops the service and removes the listener. The isInitialized guard covers the case where
     * onResume returned before assigning mLocationManager, where reading the lateinit field would
     * throw.
     */
    override fun onStop() {
        super.onStop()
        stopService(Intent(this, GPSTracker::class.java))
        if (::mLocationManager.isInitialized) mLocationManager.removeUpdates(locationListener)
    }

    /**
     * Ignores position updates and reacts only to the GPS provider changing state. When it is
     * switched off, the listener shows a toast and opens location settings; when it is switched
     * on, it shows a toast. The fix data used on submit comes from mGPSTracker.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {}
        override fun onProviderDisabled(provider: String) {
            Toast.makeText(getApplicationContext(), "GPS is Disabled.", Toast.LENGTH_SHORT).show()
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }

        override fun onProviderEnabled(provider: String) {
            Toast.makeText(getApplicationContext(), "GPS is Enabled.", Toast.LENGTH_SHORT).show()
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }

    /**
     * Needs a network connection from FieldForceSession; otherwise it only shows a toast. Posts to
     * the base URL plus "request_otp", and the JSON "Status" selects the branch: 0 sent, 1 server
     * error, 2 no data, and any other number is shown with its value. Only the default flag "0"
     * shows the OTP field and verify button, and the handlers here always use the default.
     */
    fun sendOtpRequest(scNo: String, mobileNumber: String, flag: String = "0") {

        if (FieldForceSession.getInstance(this).isNetworkConnected()) {

            customAJProgressDialog = ProgressDialogHelper(this, "Loading")
            customAJProgressDialog.show()
            val url = FieldForceSession.getInstance(context).getBaseUrl() + "request_otp"
            val onResponse =
                Response.Listener<JSONObject> { response ->
                    StringBuilder().append("request otp response : ").append(response!!)
                    // A response without an integer "Status" throws inside the try and ends in the
                    // "Something wrong in data" toast, with the dialog hidden.
                    try {
                        val status = response.getInt("Status")
                        when (status) {
                            0 -> {
                                Toast.makeText(context,
                                    "OTP is sent to mobile number please enter OTP and click on Verify OTP Button",
                                    Toast.LENGTH_SHORT).show()
                                if (flag.equals("0")) {
                                    findViewById<TextInputLayout>(R.id.otp_layout).visibility =
                                        View.VISIBLE
                                    findViewById<Button>(R.id.btnSubmitOtpForVerification).visibility =
                                        View.VISIBLE
                                }
                                customAJProgressDialog.hide()
                            }
                            1 -> {
                                customAJProgressDialog.hide()

                                Toast.makeText(context, "Something wrong on server", Toast.LENGTH_SHORT)
                                    .show()
                            }
                            2 -> {
                                customAJProgressDialog.hide()

                                Toast.makeText(context,
                                    "No data available",
                                    Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                customAJProgressDialog.hide()

                                Toast.makeText(context,
                                    "Mobile number incorrect " + status,
                                    Toast.LENGTH_SHORT).show()
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        customAJProgressDialog.hide()
                        Toast.makeText(context, "Something wrong in data", Toast.LENGTH_SHORT).show()
                        StringBuilder().append("in exception ").append(e)
                    }
                }

            // Hides the dialog on any Volley error. An AuthFailureError makes the session exchange
            // its token, but the OTP request itself is not resent, so the user must tap again.
            // Other errors produce no toast.
            val onError = Response.ErrorListener { error ->
                customAJProgressDialog.hide()
                if (error is AuthFailureError) {
                    FieldForceSession.getInstance(context).exchangeToken()
                    StringBuilder().append("Volley Error  in  site list download ").append(error)

                } else {
                    StringBuilder().append("Volley Error  in site list download 1 :")
                        .append(error)
                }
            }

            val request: Request<*> = RequestOtpRequest(url, scNo, mobileNumber, flag,
                this, onResponse, onError)
            // Timeout 50000 ms, 0 retries, backoff 1.0: each request is sent once and waits up to
            // 50 seconds before the error listener runs.
            request.setRetryPolicy(DefaultRetryPolicy(
                50000,
                0,
                1.0f))
            RequestQueueProvider.getInstance(context).add(request)
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }


    }


    /**
     * Same network check, dialog and error handling as sendOtpRequest, but posts to "verify_otp"
     * with the entered OTP. Status 0 is the only success; 1, 2 and 3 show messages without
     * touching the form, and any other value counts as a wrong OTP.
     */
    fun sendVerifyOtpRequest(
        scNo: String,
        mobileNumber: String,
        otp: String,
        flag: String = "0",
    ) {

        if (FieldForceSession.getInstance(this).isNetworkConnected()) {

            customAJProgressDialog = ProgressDialogHelper(this, "Loading")
            customAJProgressDialog.show()
            val url = FieldForceSession.getInstance(context).getBaseUrl() + "verify_otp"
            val onResponse =
                Response.Listener<JSONObject> { response ->
                    StringBuilder().append("verify otp response : ").append(response!!)
                    try {
                        val status = response.getInt("Status")
                        when (status) {
                            0 -> {
                                customAJProgressDialog.hide()
                                Toast.makeText(context,
                                    "Mobile number and OTP Verified, submit",
                                    Toast.LENGTH_SHORT).show()
                                // On success with the default flag, the mobile field is disabled
                                // so the verified number cannot change, the OTP controls are
                                // hidden and the verified label is shown. The submit handler
                                // accepts this visibility pattern as verified.
                                if (flag.equals("0")) {
                                    findViewById<TextInputEditText>(R.id.et_mobile_number).isEnabled =
                                        false
                                    findViewById<Button>(R.id.btnRequestOtp).visibility = View.GONE
                                    findViewById<TextInputLayout>(R.id.otp_layout).visibility =
                                        View.GONE
                                    findViewById<Button>(R.id.btnSubmitOtpForVerification).visibility =
                                        View.GONE
                                    findViewById<CustomTextViewMedium>(R.id.textViewOTPVerified).visibility =
                                        View.VISIBLE
                                    findViewById<CustomTextViewMedium>(R.id.textViewOTPNotVerified).visibility =
                                        View.GONE
                                }

                            }
                            1 -> {
                                customAJProgressDialog.hide()

                                Toast.makeText(context, "Something wrong on server", Toast.LENGTH_SHORT)
                                    .show()
                            }
                            2 -> {
                                customAJProgressDialog.hide()

                                Toast.makeText(context,
                                    "Mobile no not matched",
                                    Toast.LENGTH_SHORT).show()
                            }
                            3 -> {
                                customAJProgressDialog.hide()

                                Toast.makeText(context,
                                    "Mobile number incorrect " + status,
                                    Toast.LENGTH_SHORT).show()
                            }
                            else -> {
                                customAJProgressDialog.hide()

                                Toast.makeText(context,
                                    "OTP is incorrect, Not Verified",
                                    Toast.LENGTH_SHORT).show()
                                // A wrong OTP returns the form to the request state and shows the
                                // not-verified label. The verify button becomes visible again, so
                                // submit refuses until a later verify succeeds.
                                if (flag.equals("0")) {
                                    findViewById<TextInputEditText>(R.id.et_mobile_number).isEnabled =
                                        true
                                    findViewById<Button>(R.id.btnRequestOtp).visibility =
                                        View.VISIBLE
                                    findViewById<TextInputLayout>(R.id.otp_layout).visibility =
                                        View.VISIBLE
                                    findViewById<Button>(R.id.btnSubmitOtpForVerification).visibility =
                                        View.VISIBLE
                                    findViewById<CustomTextViewMedium>(R.id.textViewOTPVerified).visibility =
                                        View.GONE
                                    findViewById<CustomTextViewMedium>(R.id.textViewOTPNotVerified).visibility =
                                        View.VISIBLE

                                }
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        customAJProgressDialog.hide()
                        Toast.makeText(context, "Something wrong in data", Toast.LENGTH_SHORT).show()
                        StringBuilder().append("in exception ").append(e)
                    }
                }

            val onError = Response.ErrorListener { error ->
                customAJProgressDialog.hide()
                if (error is AuthFailureError) {
                    FieldForceSession.getInstance(context).exchangeToken()
                    StringBuilder().append("Volley Error  in  site list download ").append(error)

                } else {
                    StringBuilder().append("Volley Error  in site list download 1 :")
                        .append(error)
                }
            }

            val request: Request<*> = VerifyOtpRequest(url, scNo, mobileNumber, otp, flag,
                this, onResponse, onError)
            request.setRetryPolicy(DefaultRetryPolicy(
                50000,
                0,
                1.0f))
            RequestQueueProvider.getInstance(context).add(request)
        } else {
            Toast.makeText(context,
                "No Internet Connection",
                Toast.LENGTH_SHORT).show()
        }


    }

    /**
     * Reads the capture back from newImage.jpg in the app files directory and shows an error toast
     * if the file is absent. Otherwise it decodes and resizes the image as processGalleryResult
     * does and stores it under currentImageOf, with a name built from siteId, the username and the
     * current second.
     */
    fun processCameraImage() {


        var c: Date = Calendar.getInstance().getTime()

        var df: SimpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")

        val tempImageFile = File(getFilesDir(), "newImage.jpg")
        if (!tempImageFile.exists()) {
            Toast.makeText(getBaseContext(),
                "Error while capturing image",
                Toast.LENGTH_LONG).show()
            return
        }
        var selectedimage = android.graphics.BitmapFactory.decodeFile(tempImageFile.absolutePath)
        selectedimage =
            AppUtils.resizeBitmap(selectedimage, 800.0F, 1000.0F, false);


        var capturedImage = CapturedImage(selectedimage,
            billingDataObj.siteId + "_IMG_" + FieldForceSession.getInstance(context)
                .getUsername() + "_" + df.format(c) + ".jpg")

        storeImage(currentImageOf, capturedImage)

    }

    /**
     * Stores or replaces the image for the key, then updates the preview. Only "meter" has a
     * preview view, so the other keys are kept in the map with no visible change.
     */
    fun storeImage(imageOf: String, capturedImage: CapturedImage) {
        mapOfImages.put(imageOf, capturedImage)
        when (imageOf) {
            "meter" -> {
                findViewById<ImageView>(R.id.imgMeterSerial).setImageBitmap(capturedImage.bitmap)
                findViewById<ImageView>(R.id.imgMeterSerial).visibility = View.VISIBLE
            }
            "distributionStatus" -> {
            }
            "consumerId" -> {
            }
        }

    }

    /**
     * Each wrapper checks one permission from the array; READ_EXTERNAL_STORAGE is requested but
     * none of these helpers checks it.
     */
    fun hasCameraPermission() = hasPermission(Manifest.permission.CAMERA)

    fun hasStoragePermission() = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun hasLocationPermission() = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Checks against the application context and is true only for PERMISSION_GRANTED.
     */
    fun hasPermission(perm: String) = ContextCompat.checkSelfPermission(applicationContext, perm) ==
            PackageManager.PERMISSION_GRANTED

}
