/*
 * Shows a form for replacing a DCU, a SIM or a dongle, prefilled from intent extras and from the
 * stored replacement record. onCreate reads the extras, fills and shows fields by replace type,
 * and wires the upload and save buttons. Upload opens a dialog that launches the camera or a file
 * picker. onActivityResult sends the returned image to a save method that scales it, writes a JPEG
 * to external storage and adds it to the shared image list and map. Save checks the fields for the
 * chosen type, requires at least one image, inserts a DcuItem through SurveyDbUtils and returns to
 * FeederSurveyActivity, while location updates run from onResume to onStop.
 */
package com.dorsatro.ffm.surveyDCUReplacement

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorsatro.ffm.DorsaTroSurvey
import com.dorsatro.ffm.R
import com.dorsatro.ffm.activities.FeederSurveyActivity
import com.dorsatro.fieldforce.Others.CustomLinearLayoutManager
import com.dorsatro.fieldforce.Others.GPSTracker
import com.dorsatro.fieldforce.Others.cameraImageProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import unnamed.AppUtils
import androidx.appcompat.app.AppCompatActivity
import unnamed.CapturedImage
import unnamed.DcuItem
import unnamed.FieldForceSession
import unnamed.ImageAdapter
import unnamed.SurveyDbUtils
import unnamed.WorkflowAdapter

/**
 * Holds the form state across the image round trip: the upload click sets imageOf, the picker or
 * camera result arrives later in onActivityResult, and the save methods read imageOf and
 * consumerName from fields rather than from parameters.
 */
class SurveyDCUReplaceFormsActivity : AppCompatActivity() {
    lateinit var context: Context
    /**
     * Keyed by imageOf, so a second image of the same replace type replaces the earlier map entry,
     * while imageList keeps every image.
     */
    lateinit var mapOfImages: MutableMap<String, CapturedImage>
    /**
     * Stays null until the end of onCreate; the upload and save listeners dereference it with !!,
     * which holds because clicks can only arrive after onCreate has returned.
     */
    private var imageList: MutableList<CapturedImage>? = null
    private var imageAdapter: ImageAdapter? = null
    /**
     * Set only by addCapturedImage; save refuses to store a record while it is false.
     */
    private var imageAdded: Boolean = false
    private var imageCount: Int = 0
    lateinit var mGPSTracker: GPSTracker
    lateinit var mLocationManager: LocationManager
    /**
     * The replace type copied here by the upload button; both save methods build the file name
     * from this field, not from the imageOf passed through the dialog.
     */
    private var imageOf: String = ""
    private var consumerName:String=""
    private var mSiteID:String = ""
    private var feederId:String = ""
    /**
     * Both defaults are overwritten in onCreate: gridId from the dcuGridId extra (or empty) and
     * siteName from the database lookup.
     */
    private var siteName:String = "Oyo New Build"
    private var gridId:String = "30045"
    private var dcuId: String = ""
    private var newSerialNo: String = ""
    private var replaceType : String = ""
    private val permissionRequestCode = 1337
    /**
     * Requested together on API 23 and above when any of the checked permissions is missing.
     */
    private val requiredPermissions = arrayOf(WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, CAMERA, READ_EXTERNAL_STORAGE)


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey_dcu_replace_forms)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        context = this
        // Missing extras become empty strings, so the later equals and when checks never see null.
        mSiteID = intent.getStringExtra("siteId") ?: ""
        gridId = intent.getStringExtra("dcuGridId") ?: ""
        dcuId = intent.getStringExtra("dcuId") ?: ""
        feederId = intent.getStringExtra("feederId") ?: ""
        replaceType = intent.getStringExtra("replaceType") ?: ""
        // The new serial number is read only for DCU replacements, compared ignoring case, so
        // "dcu" also qualifies.
        if (replaceType.equals("DCU",true)) {
            newSerialNo = intent.getStringExtra("newSerialNo") ?: ""
        }

        var siteIds: MutableList<String> = ArrayList()
        var siteIdArr: Array<String>
        var siteLen: Int = mSiteID.length

        // Splits a colon-separated id list into siteIds; for example "S1:S2:" gives S1 and S2,
        // because dropLastWhile removes the trailing empty piece. An id without a colon is added
        // whole, and an empty id adds nothing.
        if (siteLen > 0) {
            if (mSiteID.contains(":")) {
                siteIdArr = mSiteID.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (site in siteIdArr) {
                    siteIds.add(site)
                }
            } else {
                siteIds.add(mSiteID)
            }
        }
        // The lookup uses the whole mSiteID string; a result of "-1" hides the site row, though
        // the text "-1" is still written into et_site below.
        siteName = SurveyDbUtils.SiteNameFromSiteIDTrans(context, mSiteID)
        if (siteName == "-1") {
            findViewById<View>(R.id.fl_site).visibility = View.GONE
        }
        // Image file names start with the DCU id from the extras.
        consumerName = dcuId
        mapOfImages = LinkedHashMap()
        findViewById<TextView>(R.id.tv_main_topic).text = "$replaceType Replace Form"
        findViewById<ImageButton>(R.id.backButton).setOnClickListener { activity ->
            finish()
        }

        findViewById<EditText>(R.id.et_site).setText(siteName)
        findViewById<EditText>(R.id.et_dcuNo).setText(gridId)

        var simNo: String = ""
        var dongleNo: String = ""
        // Reads the stored replacement row for this grid id. The recorded new SIM and dongle
        // numbers are shown as this form's old values, and a field is locked only when its stored
        // value is non-empty.
        val crsr: Cursor? = SurveyDbUtils.getDcuReplacementCursor(context, gridId)
        if (crsr != null && crsr.moveToFirst() && crsr.count != 0) {
            var newSIM: String = crsr.getString(crsr.getColumnIndex("newSIMNo"))
            var oldThridPartyMeterNo: String = crsr.getString(crsr.getColumnIndex("newDongleNo"))
            findViewById<EditText>(R.id.et_old_SIMNo).setText("$newSIM")
            findViewById<EditText>(R.id.et_old_donglNo).setText(oldThridPartyMeterNo)
            if (!newSIM.equals("")) {
                findViewById<EditText>(R.id.et_old_SIMNo).isEnabled = false
            }
            if (!oldThridPartyMeterNo.equals("")) {
                findViewById<EditText>(R.id.et_old_donglNo).isEnabled = false
            }
            simNo=newSIM
            dongleNo=oldThridPartyMeterNo
        }
        // Closed whether or not a row was found.
        crsr?.close()

        // A DCU replacement with a serial number from the intent gets it prefilled and locked; a
        // DCU replacement without one leaves the field for the user; every other type shows the
        // current grid id there.
        if(replaceType.equals("DCU",true) && !newSerialNo.equals("",true)) {
            findViewById<EditText>(R.id.et_new_dcu_number_1).setText(newSerialNo)
            findViewById<EditText>(R.id.et_new_dcu_number_1).isEnabled = false
        } else if(!replaceType.equals("DCU",true)) {
            findViewById<EditText>(R.id.et_new_dcu_number_1).setText(gridId)
        }

        // Matching here is case-sensitive, unlike the equals checks above, so a value such as
        // "dcu" fits no branch and the layout's own visibility stays in effect.
        when (replaceType) {
            "DCU" -> { //show only the new DCU field
                findViewById<View>(R.id.fl_dcu).visibility = View.VISIBLE
                findViewById<View>(R.id.fl_new_donglNo).visibility = View.GONE
                findViewById<View>(R.id.fl_new_simNo).visibility = View.GONE
                findViewById<View>(R.id.fl_old_donglNo).visibility = View.GONE
                findViewById<View>(R.id.fl_old_simno).visibility = View.GONE
                // The hidden SIM and dongle fields still get the stored values, so a DCU save
                // carries them along.
                findViewById<EditText>(R.id.et_new_sim_no_1).setText(simNo)
                findViewById<EditText>(R.id.et_new_dongle_number_1).setText(dongleNo)
            }
            "SIM" -> { //hide both old and new dongle fields
                findViewById<View>(R.id.fl_dcu).visibility = View.GONE
                findViewById<View>(R.id.fl_new_donglNo).visibility = View.GONE
                findViewById<View>(R.id.fl_new_simNo).visibility = View.VISIBLE
                findViewById<View>(R.id.fl_old_donglNo).visibility = View.GONE
                findViewById<View>(R.id.fl_old_simno).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_new_dcu_number_1).setText(gridId)
                findViewById<EditText>(R.id.et_new_dongle_number_1).setText(dongleNo)
            }
            "DONGLE" -> {
                // For a dongle swap the new SIM field stays visible, because save requires a new
                // SIM number for this type as well.
                findViewById<View>(R.id.fl_dcu).visibility = View.GONE
                findViewById<View>(R.id.fl_new_donglNo).visibility = View.VISIBLE
                findViewById<View>(R.id.fl_new_simNo).visibility = View.VISIBLE
                findViewById<View>(R.id.fl_old_donglNo).visibility = View.VISIBLE
                findViewById<View>(R.id.fl_old_simno).visibility = View.GONE
                findViewById<EditText>(R.id.et_new_dcu_number_1).setText(gridId)
            }
        }

        // Uploading is allowed only while the save button is visible. A fourth image is refused,
        // since the check runs before adding: sizes 0, 1 and 2 pass.
        findViewById<Button>(R.id.b_upload).setOnClickListener { activity ->
            if(findViewById<Button>(R.id.b_save).visibility  == View.VISIBLE) {
                if (imageList!!.size < 3) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only location, write-storage and camera are checked, although
                        // read-storage is also requested.
                        if (hasLocationPermission() && hasStoragePermission() && hasCameraPermission()) {//already got permissions.
                            imageOf = replaceType
                            showImageSourceDialog(imageOf)
                        } else {//request for permissions.
                            // The dialog is not opened on this tap; a later tap, once all three
                            // checked permissions are granted, opens it.
                            requestPermissions(requiredPermissions, permissionRequestCode)
                        }
                    } else {//no runtime permission required.
                        imageOf = replaceType
                        showImageSourceDialog(imageOf)
                    }
                } else {
                    Toast.makeText(context, "You can upload only 3 Images ...", Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(context, "Click on edit button for updating meter survey", Toast.LENGTH_LONG).show()
            }


        }
        // Reads all five fields, trimmed, whatever the replace type, then checks only the ones
        // that type needs.
        findViewById<Button>(R.id.b_save).setOnClickListener { activity ->
            val newDCU = findViewById<EditText>(R.id.et_new_dcu_number_1).editableText.toString().trim()
            val oldDongle = findViewById<EditText>(R.id.et_old_donglNo).editableText.toString().trim()
            val newDongle = findViewById<EditText>(R.id.et_new_dongle_number_1).editableText.toString().trim()
            val oldSim = findViewById<EditText>(R.id.et_old_SIMNo).editableText.toString().trim()
            val newSim = findViewById<EditText>(R.id.et_new_sim_no_1).editableText.toString().trim()
            // true when a required field is empty or holds special characters
            var validSim= false
            // DCU needs a new DCU number; SIM needs old and new SIM; DONGLE needs old and new
            // dongle plus a new SIM. Empty fields are reported first, one error per tap, and only
            // then is the special-character rule applied to the new values.
            when (replaceType) {
                "DCU" -> {
                    if (newDCU.equals("",true)) {
                        findViewById<EditText>(R.id.et_new_dcu_number_1).error = "Please fill New DCU Number"
                        validSim = true
                    } else {
                        validSim = !validateField(findViewById<EditText>(R.id.et_new_dcu_number_1))
                    }
                }
                "SIM" -> {
                    if (oldSim.equals("",true)) {
                        findViewById<EditText>(R.id.et_old_SIMNo).error = "Please fill Old SIM No"
                        validSim = true
                    } else if (newSim.equals("",true)) {
                        findViewById<EditText>(R.id.et_new_sim_no_1).error = "Please fill New SIM No"
                        validSim = true
                    } else {
                        validSim = !validateField(findViewById<EditText>(R.id.et_new_sim_no_1))
                    }
                }
                "DONGLE" -> {
                    if (oldDongle.equals("",true)) {
                        findViewById<EditText>(R.id.et_old_donglNo).error = "Please fill Old Dongle No"
                        validSim = true
                    } else if (newDongle.equals("",true)) {
                        findViewById<EditText>(R.id.et_new_dongle_number_1).error = "Please fill New Dongle No"
                        validSim = true
                    } else if (newSim.equals("",true)) {
                        findViewById<EditText>(R.id.et_new_sim_no_1).error = "Please fill New SIM No"
                        validSim = true
                    } else {
                        // The && stops at the first failure, so when the new dongle number is
                        // rejected the new SIM field is not checked and shows no error on that
                        // tap.
                        validSim = !(validateField(findViewById<EditText>(R.id.et_new_dongle_number_1)) && validateField(findViewById<EditText>(R.id.et_new_sim_no_1)))
                    }
                }
            }

            if (!validSim) {
                // At least one image must have been added through addCapturedImage; the images
                // themselves are not part of the DcuItem, only their presence is required.
                if (imageAdded && imageList!!.size!=0) {
                    var dcuID:String = gridId
                    var siteID:String = mSiteID
                    var dcuType:String = replaceType
                    var user:String = FieldForceSession.getInstance(context).username
                    var dateTime:String = AppUtils.getCurrentTime()
                    // Coordinates are read from the GPSTracker instance created in onResume at the
                    // moment of saving.
                    var lat:Double = mGPSTracker.latitude
                    var long:Double = mGPSTracker.longitude
                    var newgridID:String = newDCU
                    var newSIMNo:String = oldSim
                    var OldNewSIMNo:String = newSim
                    var newDongleNo:String = oldDongle
                    var OldNewDongleNo:String = newDongle
                    // Passes 0 as the first DcuItem value and the field texts in the order the
                    // variables above assign them.
                    var dcuItem = DcuItem(0,dcuID, siteID, dcuType, user, dateTime, lat, long, newgridID, newSIMNo, OldNewSIMNo, newDongleNo, OldNewDongleNo)
                    SurveyDbUtils.insertDcuReplacement(context, dcuItem, 0)
                    Toast.makeText(context, "Replace info saved successfully", Toast.LENGTH_LONG).show()
                    val intent = Intent(context, FeederSurveyActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above FeederSurveyActivity,
                    // this form included, when that activity is already in the task. The feeder id
                    // travels under the "siteID" key.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("siteID",feederId)
                    startActivity(intent)
                } else {
                    Toast.makeText(context, "Please capture meter image", Toast.LENGTH_LONG).show()
                }
            }
        }

        var llm = CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerview_images)?.layoutManager = llm
        imageList = ArrayList()
        // The adapter receives the same list object that addCapturedImage appends to, so
        // notifyDataSetChanged shows new images without passing a new list.
        imageAdapter = ImageAdapter(applicationContext, (imageList as ArrayList<CapturedImage>), true)
        findViewById<RecyclerView>(R.id.recyclerview_images)?.adapter = imageAdapter
    }

    /**
     * Updates are registered on every resume, once the location permission is granted, with zero
     * time and distance, so every GPS fix is delivered, and they are removed in onStop.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        mGPSTracker = GPSTracker()
        startService(Intent(this, GPSTracker::class.java))
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (hasLocationPermission()) mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, locationListener)
    }

    /**
     * Stops the tracker service started in onResume and removes the updates registered there;
     * mLocationManager is always set by then, because onResume runs before any onStop.
     */
    override fun onStop() {
        super.onStop()
        stopService(Intent(this, GPSTracker::class.java))
        mLocationManager.removeUpdates(locationListener)
    }

    /**
     * Location fixes themselves are ignored here; the listener only reacts to GPS being switched
     * off or on.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(loc: Location) {}
        // Sends the user straight to the system location settings each time the GPS provider turns
        // off while updates are registered.
        override fun onProviderDisabled(provider: String) {
            Toast.makeText(applicationContext, "GPS is Disabled.", Toast.LENGTH_SHORT).show()
            var enablegps: Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(enablegps)
        }

        override fun onProviderEnabled(provider: String) {
            Toast.makeText(applicationContext, "GPS is Enabled.", Toast.LENGTH_SHORT).show()
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }

    /**
     * Both options dismiss the dialog before launching the camera or the picker, through the
     * companion helpers; this and activity refer to the same instance.
     */
    fun showImageSourceDialog(imageOf: String) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.custom_layout_to_select_image)
        val llChooseImage = dialog.findViewById<LinearLayout>(R.id.llSelectImage)
        val llTakeImage = dialog.findViewById<LinearLayout>(R.id.llTakeImage)
        val activity=this
        llTakeImage.setOnClickListener { view -> onCaptureClick(dialog, this,imageOf, view)}
        llChooseImage.setOnClickListener { view -> onPickFileClick(dialog, activity,imageOf, view)}
        dialog.show()
    }

    /**
     * The result comes back to onActivityResult under WorkflowAdapter.filePickRequestCode, which
     * is how it is told apart from a camera result.
     */
    private fun openFilePicker(imageOf:String) {
        val intent = Intent()
        intent.putExtra("imageOf",imageOf)
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(intent, "Select File"),
            WorkflowAdapter.filePickRequestCode
        )
    }

    /**
     * The camera is told to write its output to cameraImageProvider.imageUri, so the result intent
     * may carry no data; onActivityResult still saves for this request code in that case.
     */
    private fun openCamera(imageOf: String) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri)
        startActivityForResult(intent, WorkflowAdapter.cameraRequestCode)
    }

    /**
     * Reads the photo from newImage.jpg in filesDir; if that file is absent it shows an error and
     * returns without adding an image.
     */
    private fun saveCapturedImage() {
        var bm: Bitmap?
        var file = File(filesDir, "newImage.jpg")
        if (file.exists()) {
            bm = BitmapFactory.decodeFile(file.absolutePath)
        } else {
            Toast.makeText(baseContext, "Error while capturing image", Toast.LENGTH_LONG).show()
            return
        }
        var dir_path: String = ""
        val da = Build.VERSION.SDK_INT
        // On API 28 and newer the folder is under the public Documents directory; below that it is
        // under the root of external storage. Either way it ends with the app's picFolder and the
        // current username, and it is created when missing.
        if (da >= Build.VERSION_CODES.P) {
            dir_path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    .toString() + "/DorsaTroSurvey//picFolder/" + DorsaTroSurvey.getInstance().username + "/"
        } else {
            dir_path =
                Environment.getExternalStorageDirectory().toString() + "/DorsaTroSurvey//picFolder/" + DorsaTroSurvey.getInstance().username + "/"
        }
        val directory = File(dir_path)
        if (!directory.exists()) {
            directory.mkdirs()
        }

        println("consumer name global: $consumerName")
        // here name is consumer name
        val filename =
            consumerName + "_" + this.imageOf + "_" + AppUtils.getTimestamp() + "_" + FieldForceSession.getInstance(
                this
            ).username + ".jpg"

        println("image filename: $filename")

        var wallpaperFile = File(directory, filename)
        // A file with the same name is removed first, so the stream below writes into a new file.
        if (wallpaperFile.exists()) {
            wallpaperFile.delete()
            wallpaperFile = File(directory, filename)
        }
        val out = FileOutputStream(wallpaperFile)
        // The image is resized to fit 800 by 1000 and written as JPEG at quality 70; the stream is
        // closed after, also when that throws.
        out.use { bm = AppUtils.resizeBitmap(bm, 800.0f, 1000.0f, false); bm.compress(Bitmap.CompressFormat.JPEG, 70, out) }
        // The resized bitmap, not the full-size one, is what the list and map keep for display.
        val capturedImage = CapturedImage(bm, filename)
        Toast.makeText(baseContext, "image saved successfully ", Toast.LENGTH_LONG).show()
        addCapturedImage(imageOf, capturedImage)
    }

    /**
     * Decodes the picked image through the content resolver; an IOException is logged and the
     * method returns before any file is written or an image is added. onActivityResult calls this
     * only with non-null data.
     */
    private fun saveSelectedImage(data: Intent?) {
        var bm: Bitmap? = null
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(applicationContext.contentResolver, data.data)
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }

        }
        // Uses the same folder and file-name rules as saveCapturedImage, so picked and captured
        // images share one directory and naming scheme.
        var dir_path: String = ""
        val da = Build.VERSION.SDK_INT
        if (da >= Build.VERSION_CODES.P) {
            dir_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/DorsaTroSurvey//picFolder/" + DorsaTroSurvey.getInstance().username + "/"
        } else {
            dir_path = Environment.getExternalStorageDirectory().toString() + "/DorsaTroSurvey//picFolder/" + DorsaTroSurvey.getInstance().username + "/"
        }
        val directory = File(dir_path)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        println("consumer name global: $consumerName")
        val filename =
            consumerName + "_" + this.imageOf + "_" + AppUtils.getTimestamp() + "_" + FieldForceSession.getInstance(
                this
            ).username + ".jpg"
        println("image filename: $filename")
        var wallpaperFile = File(directory, filename)
        if (wallpaperFile.exists()) {
            wallpaperFile.delete()
            wallpaperFile = File(directory, filename)
        }
        val out = FileOutputStream(wallpaperFile)
        // Scales the image to fit within 800 by 1000 and writes it as a JPEG at quality 70; the
        // stream is closed afterwards, even when an exception is thrown.
        out.use { bm = AppUtils.resizeBitmap(bm, 800.0f, 1000.0f, false); bm.compress(Bitmap.CompressFormat.JPEG, 70, out) }
        val capturedImage = CapturedImage(bm, filename)
        Toast.makeText(baseContext, "image saved successfully ", Toast.LENGTH_LONG).show()
        addCapturedImage(imageOf, capturedImage)
    }

    /**
     * The single path by which images reach the form: the map entry for imageOf is replaced, the
     * list grows by one and the adapter redraws, and imageAdded unlocks saving.
     */
    fun addCapturedImage(imageOf: String, capturedImage: CapturedImage) {
        mapOfImages.put(imageOf, capturedImage)
        imageList?.add(capturedImage)
        imageAdapter?.notifyDataSetChanged()
        imageCount++
        imageAdded = true
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored. A camera result is saved with or without a data
        // intent, while a picked file needs a data intent, since its URI comes from there.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == WorkflowAdapter.filePickRequestCode) {
                    saveSelectedImage(data)
                } else if (requestCode == WorkflowAdapter.cameraRequestCode) {
                    saveCapturedImage()
                }
            } else {
                if (requestCode == WorkflowAdapter.cameraRequestCode) {
                    saveCapturedImage()
                }
            }
        }
    }

    /**
     * Finishes directly instead of using the default back handling.
     */
    override fun onBackPressed() {
       finish()
    }

    private fun hasCameraPermission(): Boolean {
        return hasPermission(CAMERA)
    }

    /**
     * Only the write permission is checked, although the read permission is requested alongside
     * it.
     */
    private fun hasStoragePermission(): Boolean {
        return hasPermission(WRITE_EXTERNAL_STORAGE)
    }
    private fun hasLocationPermission(): Boolean {
        return hasPermission(ACCESS_FINE_LOCATION)
    }

    /**
     * Checked against the application context on every call, so a grant made in system settings is
     * seen the next time it is checked.
     */
    fun hasPermission(perm: String): Boolean {
        return ContextCompat.checkSelfPermission(applicationContext, perm) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Rejects text containing @, #, _, comma or &, setting the error on the field itself; for
     * example "12_34" fails and "1234" passes. Empty text passes, which is why callers check for
     * emptiness first.
     */
    fun validateField(editText: EditText): Boolean{
        var customer = editText.text.toString().trim()
        if (customer.contains("@") || customer.contains("#") || customer.contains("_") || customer.contains(",") || customer.contains("&") ) {
            editText.error = "Please don't enter special characters @#,&_"
            return false
        }
        return true
    }

    companion object {
        private const val DEFAULT_INDEX = 0
        /**
         * Dismisses the chooser dialog before starting the camera, so it is not left open behind
         * the camera screen.
         */
        private fun onCaptureClick(dialog: Dialog, activity: SurveyDCUReplaceFormsActivity,imageOf: String, view: View) {
            dialog.dismiss()
            activity.openCamera(imageOf)
        }
        /**
         * Dismisses the dialog before opening the picker; the imageOf value is placed on the
         * picker intent as an extra.
         */
        private fun onPickFileClick(dialog: Dialog, activity: SurveyDCUReplaceFormsActivity,imageOf:String, view: View) {
            dialog.dismiss()
            activity.openFilePicker(imageOf)
        }
    }

}
