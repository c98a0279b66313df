/*
 * Collects one replacement record for a DCU, SIM or dongle, checks it, requires at least one photo
 * and writes the record to DeviceSurveyDatabase before opening ShowVDCUActivity. onCreate reads
 * the intent extras, shows the field groups for the replace type, and fills the "old" fields from
 * the latest stored replacement for the same grid id. Images enter through the add-image button,
 * then a source dialog, then the camera or gallery, then onActivityResult, then a save routine,
 * and finally addImage, which updates the list shared with the RecyclerView adapter and sets
 * hasImage for the save check. onResume and onStop start and stop GPS tracking, and onSaveClick
 * reads its coordinates from gpsTracker.
 */
package com.dorsatro.fieldforce.AddDeviceModule.DCUReplacement

import com.dorsatro.fieldforce.R
import android.annotation.SuppressLint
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.dorsatro.fieldforce.AddDeviceModule.ShowVDCUActivity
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
import unnamed.DeviceSurveyDatabase
import unnamed.FieldForceSession
import unnamed.ImageAdapter
import unnamed.WorkflowAdapter
import androidx.core.content.ContextCompat

class DCUReplaceFormsActivity : AppCompatActivity() {
    /**
     * Set to this activity in onCreate; the handlers use it for toasts, the session and the
     * database.
     */
    lateinit var context: Context
    /**
     * Holds the latest image for each imageOf key; a second image of the same type replaces the
     * entry here but is still appended to images.
     */
    lateinit var mapOfImages: MutableMap<String, CapturedImage>
    /**
     * Created in onCreate and handed to ImageAdapter; addImage appends to this same list, which is
     * why notifyDataSetChanged shows new images.
     */
    var images: MutableList<CapturedImage>? = null
    var adapter: ImageAdapter? = null
    /**
     * Set by addImage; onSaveClick needs it and a non-empty images list before it inserts
     * anything.
     */
    var hasImage = false
    var imageCount = 0
    lateinit var gpsTracker: GPSTracker
    lateinit var locationManager: LocationManager
    /**
     * Key and filename part for the next image; onAddImageClick sets it to replaceType before the
     * source dialog opens.
     */
    var imageOf = ""
    var consumerName = ""
    var siteId = ""
    /**
     * This default and the one below are overwritten in onCreate; dcuGridId becomes "" when the
     * extra is missing.
     */
    var siteName = "Oyo New Build"
    var dcuGridId = "30045"
    /**
     * Copied into consumerName, so it becomes the first part of every saved image filename.
     */
    var dcuId = ""
    var newSerialNo = ""
    var replaceType = ""
    /**
     * Passed to requestPermissions. This class does not handle the result, so the user taps add
     * image again once permissions are granted.
     */
    private val permissionRequestCode = 1337
    private val permissions =
        arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE"
        )

    private fun onBackButtonClick(
        activity: DCUReplaceFormsActivity,
        view: View,
    ): Unit = activity.finish()

    /**
     * Dismisses the chooser before the camera activity starts, so the dialog is gone when the
     * result comes back.
     */
    private fun onCameraOptionClick(
        dialog: Dialog,
        activity: DCUReplaceFormsActivity,
        imageOf: String,
        view: View,
    ) {
        dialog.dismiss()
        activity.openCamera(imageOf)
    }

    private fun onGalleryOptionClick(
        dialog: Dialog,
        activity: DCUReplaceFormsActivity,
        imageOf: String,
        view: View,
    ) {
        dialog.dismiss()
        activity.openGallery(imageOf)
    }

    /**
     * Opens the image source dialog only if btn_save is visible, fewer than 3 images exist and the
     * permissions are present. Each failing case shows a toast or a permission request instead.
     */
    private fun onAddImageClick(
        activity: DCUReplaceFormsActivity,
        view: View,
    ) {
        if (activity.findViewById<Button>(R.id.btn_save).visibility == View.VISIBLE) {
            // images is non-null once onCreate has run; sizes 0, 1 and 2 pass, so at most three
            // images can be added.
            if (activity.images!!.size < 3) {
                // Below Android M, permissions are granted at install, so the dialog opens without
                // a runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // READ_EXTERNAL_STORAGE is requested with the others but is not part of this
                    // check.
                    if (activity.hasLocationPermission() && activity.hasStoragePermission() && activity.hasCameraPermission()
                    ) {
                        activity.imageOf = activity.replaceType
                        activity.showImageSourceDialog(activity.imageOf)
                    } else {
                        activity.requestPermissions(activity.permissions, activity.permissionRequestCode)
                    }
                } else {
                    activity.imageOf = activity.replaceType
                    activity.showImageSourceDialog(activity.imageOf)
                }
            } else {
                Toast.makeText(activity.context, "You can upload only 3 Images ...", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast
                .makeText(
                    activity.context,
                    "Click on edit button for updating meter survey",
                    Toast.LENGTH_LONG,
                ).show()
        }
    }

    /**
     * Reads all five inputs whatever the type, then validates only the fields of replaceType.
     * Within each branch the first failing check marks its field and stops. A replaceType other
     * than DCU, SIM or DONGLE skips validation. Hidden fields still go into the record with the
     * values onCreate put in them.
     */
    private fun onSaveClick(
        activity: DCUReplaceFormsActivity,
        view: View,
    ) {
        val newDcuNo: String = activity.findViewById<EditText>(R.id.et_new_dcu_number_1).text.toString().trim()
        val oldDongleNo: String = activity.findViewById<EditText>(R.id.et_old_dongle_number_1).text.toString().trim()
        val newDongleNo: String = activity.findViewById<EditText>(R.id.et_new_dongle_number_1).text.toString().trim()
        val oldSimNo: String = activity.findViewById<EditText>(R.id.et_old_sim_no_1).text.toString().trim()
        val newSimNo: String = activity.findViewById<EditText>(R.id.et_new_sim_no_1).text.toString().trim()
        var error = false
        when (activity.replaceType) {
            "DCU" ->
                if (newDcuNo.equals("", ignoreCase = true)) {
                    activity.findViewById<EditText>(R.id.et_new_dcu_number_1).error = "Please fill New DCU Number"
                    error = true
                } else if (!activity.isValidText(activity.findViewById(R.id.et_new_dcu_number_1))) {
                    error = true
                }

            "SIM" ->
                if (oldSimNo.equals("", ignoreCase = true)) {
                    activity.findViewById<EditText>(R.id.et_old_sim_no_1).error = "Please fill Old SIM No"
                    error = true
                } else if (newSimNo.equals("", ignoreCase = true)) {
                    activity.findViewById<EditText>(R.id.et_new_sim_no_1).error = "Please fill New SIM No"
                    error = true
                } else if (!activity.isValidText(activity.findViewById(R.id.et_new_sim_no_1))) {
                    error = true
                }

            "DONGLE" ->
                if (oldDongleNo.equals("", ignoreCase = true)) {
                    activity.findViewById<EditText>(R.id.et_old_dongle_number_1).error = "Please fill Old Dongle No"
                    error = true
                } else if (newDongleNo.equals("", ignoreCase = true)) {
                    activity.findViewById<EditText>(R.id.et_new_dongle_number_1).error = "Please fill New Dongle No"
                    error = true
                } else if (newSimNo.equals("", ignoreCase = true)) {
                    activity.findViewById<EditText>(R.id.et_new_sim_no_1).error = "Please fill New SIM No"
                    error = true
                } else if (!activity.isValidText(activity.findViewById(R.id.et_new_dongle_number_1))) {
                    error = true
                } else if (!activity.isValidText(activity.findViewById(R.id.et_new_sim_no_1))) {
                    error = true
                }
        }
        if (!error) {
            // Validation alone is not enough; without at least one added image, only the toast
            // below is shown.
            if (activity.hasImage && activity.images!!.size != 0) {
                // Coordinates come from the gpsTracker instance that onResume creates.
                val dcuItem =
                    DcuItem(
                        0,
                        activity.dcuGridId,
                        activity.siteId,
                        activity.replaceType,
                        FieldForceSession.getInstance(activity.context).username,
                        AppUtils.getCurrentTime(),
                        activity.gpsTracker.latitude,
                        activity.gpsTracker.longitude,
                        newDcuNo,
                        oldSimNo,
                        newSimNo,
                        oldDongleNo,
                        newDongleNo,
                    )
                DeviceSurveyDatabase.getInstance(activity.context).insertDcuReplacement(dcuItem, 0)
                Toast
                    .makeText(
                        activity.context,
                        "Replace info saved successfully",
                        Toast.LENGTH_LONG,
                    ).show()
                val intent =
                    Intent(
                        activity.context,
                        ShowVDCUActivity::class.java,
                    )
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ShowVDCUActivity in the back stack
                // and removes the activities above it, this form included.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
            } else {
                Toast
                    .makeText(
                        activity.context,
                        "Please capture meter image",
                        Toast.LENGTH_LONG,
                    ).show()
            }
        }
    }

    /**
     * Checks the trimmed text for any of @ # _ , & and marks the field on the first match.
     * Example: "DCU_01" fails on "_", while "DCU01" passes. An empty field passes, which is why
     * callers check for blanks first.
     */
    fun isValidText(editText: EditText): Boolean {
        val content = editText.text.toString().trim()
        if (content.contains("@") ||
            content.contains("#") ||
            content.contains("_") ||
            content.contains(",") ||
            content.contains("&")
        ) {
            editText.error = "Please don't enter special characters @#,&_"
            return false
        }
        return true
    }

    /**
     * Both options capture imageOf from the time the dialog opened and dismiss the dialog before
     * launching.
     */
    fun showImageSourceDialog(imageOf: String) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_image_source)
        val galleryOption = dialog.findViewById<LinearLayout>(R.id.ll_gallery)
        val activity = this
        dialog.findViewById<LinearLayout>(R.id.ll_camera).setOnClickListener { view ->
            onCameraOptionClick(
                dialog,
                activity,
                imageOf,
                view,
            )
        }
        galleryOption.setOnClickListener { view ->
            onGalleryOptionClick(
                dialog,
                activity,
                imageOf,
                view,
            )
        }
        dialog.show()
    }

    /**
     * Starts a content chooser for any image type. The result reaches onActivityResult under
     * WorkflowAdapter.filePickRequestCode, and the "imageOf" extra is not read back; the imageOf
     * field is used instead.
     */
    fun openGallery(imageOf: String) {
        val intent =
            Intent()
        intent.putExtra("imageOf", imageOf)
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(intent, "Select File"),
            WorkflowAdapter.filePickRequestCode
        )
    }

    /**
     * Reads the camera output from filesDir/newImage.jpg, writes a resized JPEG copy into the
     * survey picture folder and registers it through addImage. If the file is absent, only an
     * error toast is shown.
     */
    fun saveCapturedImage() {
        val imgFile = File(filesDir, "newImage.jpg")
        if (imgFile.exists()) {
            val myBitmap = BitmapFactory.decodeFile(imgFile.absolutePath)

            // saving image
            var state = Environment.getExternalStorageDirectory()
            var capturedFile: String
            // On API 28 and above the folder sits under the public Documents directory, otherwise
            // under the external storage root. Both paths end in
            // ExampleSurvey/picFolder/<username>/, and java.io.File collapses the doubled slash.
            capturedFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Environment
                    .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOCUMENTS,
                    ).toString() +
                        "/ExampleSurvey/" +
                        "/picFolder/" +
                        "" +
                        FieldForceSession.getInstance(this).username +
                        "/"
            } else {
                state.toString() +
                        "/ExampleSurvey/" +
                        "/picFolder/" +
                        "" +
                        FieldForceSession.getInstance(this).username +
                        "/"
            }

            val folder = File(capturedFile)
            // mkdirs creates the user folder and any missing parents on first use.
            if (!folder.exists()) {
                folder.mkdirs()
            }
            println("consumer name global: $consumerName")
            var imageName: String
            // Example: consumerName "D7", imageOf "SIM" and username "u1" give
            // "D7_SIM_<timestamp>_u1.jpg".
            imageName = consumerName +
                    "_" +
                    imageOf +
                    "_" +
                    AppUtils.getTimestamp() +
                    "_" +
                    FieldForceSession.getInstance(this).username +
                    ".jpg"
            println("image filename: $imageName")
            val output =
                File(
                    capturedFile,
                    imageName,
                )
            // A file with the same name is deleted first so the new stream starts from an empty
            // file.
            if (output.exists()) {
                output.delete()
            }
            val stream = FileOutputStream(output)
            // use closes the stream even if compression throws; the block's last value, the
            // CapturedImage, becomes image.
            val image = stream.use {
                // The bitmap is resized with bounds 800 and 1000 and then written at JPEG quality
                // 70. The resized bitmap, not the original, is what the list shows.
                val compressBitmap = AppUtils.resizeBitmap(myBitmap, 800f, 1000f, false)
                compressBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream)
                Toast
                    .makeText(
                        baseContext,
                        "image saved successfully ",
                        Toast.LENGTH_LONG,
                    ).show()
                stream.flush()
                CapturedImage(compressBitmap, imageName)
            }
            addImage(imageOf, image)
        } else {
            Toast
                .makeText(
                    baseContext,
                    "Error while capturing image",
                    Toast.LENGTH_LONG,
                ).show()
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or picker adds nothing.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // A gallery pick needs data for its URI. A camera capture writes to the EXTRA_OUTPUT
            // location and may return null data, so both branches save camera images.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dcu_replace_forms)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            // This call and the one below hide the default home icon and title; tv_title shows the
            // form title instead.
            supportActionBar!!.setDisplayShowHomeEnabled(false)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        context = this
        siteId = intent.getStringExtra("siteId") ?: ""
        dcuGridId = intent.getStringExtra("dcuGridId") ?: ""
        dcuId = intent.getStringExtra("dcuId") ?: ""
        replaceType = intent.getStringExtra("replaceType") ?: ""
        if (replaceType.equals("DCU", ignoreCase = true)) {
            // A preset serial number is read only for DCU replacements; below it fills and locks
            // the new DCU field.
            newSerialNo = intent.getStringExtra("newSerialNo") ?: ""
        }

        // Chooses the site label. A siteId containing "_" is looked up in the database, where "-1"
        // means not found. In that case the second "_"-separated part is used, so "7_OYO-Main"
        // gives "Main". "OYO-" and then "OYO" are stripped. A siteId without "_" only has "OYO-"
        // removed, so "OYO-Main" gives "Main".
        siteName =
            if (siteId.contains("_")) {
                val siteName = DeviceSurveyDatabase.getInstance(context).getSiteName(siteId)
                if (siteName != "-1") {
                    siteName.replace("OYO-", "").replace("OYO", "")
                } else {
                    siteId.split("_")[1].replace("OYO-", "").replace("OYO", "")
                }
            } else {
                siteId.replace("OYO-", "").replace("OYO-", "")
            }
        // Image filenames start with the DCU id.
        consumerName = dcuId
        mapOfImages = mutableMapOf()
        (
                findViewById<View>(
                    R.id.tv_title,
                ) as TextView
                ).text = "$replaceType Replace Form"
        val activity = this
        findViewById<View>(
            R.id.ib_back,
        ).setOnClickListener(
            View.OnClickListener { view ->
                onBackButtonClick(
                    activity,
                    view,
                )
            },
        )
        (findViewById<View>(R.id.et_site_name) as EditText).setText(siteName)
        (findViewById<View>(R.id.et_dcu_grid_id) as EditText).setText(dcuGridId)
        var newSimNo = ""
        var newDongleNo = ""
        var c: Cursor? = null
        // The latest stored replacement for this grid supplies the current SIM and dongle. Its new
        // values become this form's old values.
        c = DeviceSurveyDatabase.getInstance(context).getLatestReplacement(dcuGridId)
        if (c != null && c.moveToFirst() && c.count != 0) {
            newSimNo = c.getString(c.getColumnIndex("newSIMNo"))
            newDongleNo = c.getString(c.getColumnIndex("newDongleNo"))
            (findViewById<View>(R.id.et_old_sim_no_1) as EditText).setText(newSimNo)
            (findViewById<View>(R.id.et_old_dongle_number_1) as EditText).setText(newDongleNo)
            // A non-empty value locks the old field, so it matches the stored history; an empty
            // value leaves it editable.
            if (!newSimNo.equals("")) {
                (findViewById<View>(R.id.et_old_sim_no_1) as EditText).isEnabled = false
            }
            if (!newDongleNo.equals("")) {
                (findViewById<View>(R.id.et_old_dongle_number_1) as EditText).isEnabled = false
            }
        }
        // Closes the cursor whether or not it had rows.
        c?.close()
        // DCU with a preset serial: the new DCU number is fixed. Other types store the grid id in
        // the hidden new DCU field.
        if (replaceType == "DCU" && !newSerialNo.equals(
                "",
                ignoreCase = true,
            )
        ) {
            (findViewById<View>(R.id.et_new_dcu_number_1) as EditText).setText(newSerialNo)
            (findViewById<View>(R.id.et_new_dcu_number_1) as EditText).isEnabled = false
        } else if (!replaceType.equals("DCU", ignoreCase = true)) {
            (findViewById<View>(R.id.et_new_dcu_number_1) as EditText).setText(dcuGridId)
        }
        // Shows only the groups the type needs. Hidden new fields are pre-filled with the current
        // SIM, dongle or grid id, so the inserted record carries those values unchanged. Example:
        // a SIM replacement records newDongleNo as the last stored dongle.
        when (replaceType) {
            "DCU" -> {
                (findViewById<View>(R.id.group_new_dcu) as Group).visibility = View.VISIBLE
                (findViewById<View>(R.id.group_new_dongle) as Group).visibility = View.GONE
                (findViewById<View>(R.id.group_new_sim) as Group).visibility = View.GONE
                (findViewById<View>(R.id.group_old_dongle) as Group).visibility = View.GONE
                (findViewById<View>(R.id.group_old_sim) as Group).visibility = View.GONE
                (findViewById<View>(R.id.et_new_sim_no_1) as EditText).setText(newSimNo)
                (findViewById<View>(R.id.et_new_dongle_number_1) as EditText).setText(newDongleNo)
            }

            "SIM" -> {
                (findViewById<View>(R.id.group_new_dcu) as Group).visibility = View.GONE
                (findViewById<View>(R.id.group_new_dongle) as Group).visibility = View.GONE
                (findViewById<View>(R.id.group_new_sim) as Group).visibility = View.VISIBLE
                (findViewById<View>(R.id.group_old_dongle) as Group).visibility = View.GONE
                (findViewById<View>(R.id.group_old_sim) as Group).visibility = View.VISIBLE
                (findViewById<View>(R.id.et_new_dcu_number_1) as EditText).setText(dcuGridId)
                (findViewById<View>(R.id.et_new_dongle_number_1) as EditText).setText(newDongleNo)
            }

            "DONGLE" -> {
                (findViewById<View>(R.id.group_new_dcu) as Group).visibility = View.GONE
                (findViewById<View>(R.id.group_new_dongle) as Group).visibility = View.VISIBLE
                (findViewById<View>(R.id.group_new_sim) as Group).visibility = View.VISIBLE
                (findViewById<View>(R.id.group_old_dongle) as Group).visibility = View.VISIBLE
                (findViewById<View>(R.id.group_old_sim) as Group).visibility = View.GONE
                (findViewById<View>(R.id.et_new_dcu_number_1) as EditText).setText(dcuGridId)
            }
        }
        findViewById<View>(
            R.id.btn_add_image,
        ).setOnClickListener(
            View.OnClickListener { view ->
                onAddImageClick(
                    activity,
                    view,
                )
            },
        )
        findViewById<View>(
            R.id.btn_save,
        ).setOnClickListener(
            View.OnClickListener { view ->
                onSaveClick(
                    activity,
                    view,
                )
            },
        )
        // The layout manager is set before the adapter; both reference the same rv_images view.
        val rvImages = findViewById<RecyclerView>(R.id.rv_images)
        rvImages?.setLayoutManager(CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false))
        images = ArrayList()
        // The adapter gets the images list itself, so later adds through addImage only need
        // notifyDataSetChanged.
        adapter = ImageAdapter(applicationContext, images, true)
        val imageList = findViewById<View>(R.id.rv_images) as RecyclerView?
        imageList?.setAdapter(adapter)
    }

    /**
     * Location updates are requested only once the permission is granted. It is requested only
     * from onAddImageClick.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {
        // Runs on every resume, so each return to the form creates a new GPSTracker and starts the
        // service again.
        super.onResume()
        gpsTracker = GPSTracker()
        startService(Intent(this, GPSTracker::class.java))
        locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Updates on GPS_PROVIDER are requested with a 0 ms and 0 m threshold only when fine
        // location is already granted. Otherwise they start on a later resume after the grant.
        if (hasLocationPermission()) {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                0,
                0f,
                locationListener,
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the tracking service and GPS updates when the form is no longer visible.
        // locationManager is already set because onResume runs before onStop.
        stopService(Intent(this, GPSTracker::class.java))
        // removeUpdates also works when no update was requested for this listener.
        locationManager.removeUpdates(locationListener)
    }

    /**
     * Property initializers run at construction, so this listener exists before onResume uses it.
     */
    private val locationListener: LocationListener =
        object : LocationListener {
            // Positions are not read here; onSaveClick takes its coordinates from gpsTracker.
            override fun onLocationChanged(location: Location) {}
            // Turning GPS off while the form is visible opens the location settings screen.
            override fun onProviderDisabled(provider: String) {
                Toast.makeText(applicationContext, "GPS is Disabled.", Toast.LENGTH_SHORT).show()
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }

            override fun onProviderEnabled(provider: String) {
                Toast.makeText(applicationContext, "GPS is Enabled.", Toast.LENGTH_SHORT).show()
            }

            override fun onStatusChanged(
                provider: String,
                status: Int,
                extras: Bundle,
            ) {
            }
        }

    /**
     * Decodes the picked URI into a bitmap. A null intent or an IOException leaves it null, which
     * ends with an error toast. A decoded image is then saved with the same folder, naming and
     * compression rules as saveCapturedImage.
     */
    fun saveSelectedImage(data: Intent?) {
        val myBitmap: Bitmap?
        var bitmap: Bitmap? = null
        if (data != null) {
            try {
                bitmap =
                    MediaStore.Images.Media.getBitmap(
                        applicationContext.contentResolver,
                        data.getData(),
                    )
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        myBitmap = bitmap
        if (myBitmap == null) {
            Toast.makeText(baseContext, "Error while selecting image", Toast.LENGTH_LONG).show()
            return
        }

        // saving image
        val state = Environment.getExternalStorageDirectory()
        var imageStorePath: String
        // The folder choice matches saveCapturedImage: public Documents on API 28 and above,
        // otherwise the external storage root.
        imageStorePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Environment
                .getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS,
                ).toString() +
                    "/ExampleSurvey/" +
                    "/picFolder/" +
                    "" +
                    FieldForceSession.getInstance(this).username +
                    "/"
        } else {
            state.toString() +
                    "/ExampleSurvey/" +
                    "/picFolder/" +
                    "" +
                    FieldForceSession.getInstance(this).username +
                    "/"
        }
        val folder = File(imageStorePath)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        println("consumer name global: $consumerName")
        var imageName: String
        // The name is built the same way as for camera images; the timestamp keeps repeated picks
        // of one type apart.
        imageName = consumerName +
                "_" +
                imageOf +
                "_" +
                AppUtils.getTimestamp() +
                "_" +
                FieldForceSession.getInstance(this).username +
                ".jpg"
        println("image filename: $imageName")
        val output =
            File(
                imageStorePath,
                imageName,
            )
        if (output.exists()) {
            output.delete()
        }
        val stream = FileOutputStream(output)
        val image = stream.use {
            // Compress image to lower quality scale 1 - 100
            val compressBitmap = AppUtils.resizeBitmap(myBitmap, 800f, 1000f, false)
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream)
            Toast
                .makeText(
                    baseContext,
                    "image saved successfully ",
                    Toast.LENGTH_LONG,
                ).show()
            stream.flush()
            CapturedImage(compressBitmap, imageName)
        }
        addImage(imageOf, image)
    }

    /**
     * The single place where an image becomes part of the form. It updates the per-type map, the
     * adapter's list and the flags onSaveClick checks.
     */
    fun addImage(
        imageOf: String,
        image: CapturedImage,
    ) {
        mapOfImages[imageOf] = image
        images?.add(image)
        adapter?.notifyDataSetChanged()
        // imageCount counts every add; nothing in this class reads it back.
        imageCount++
        hasImage = true
    }

    /**
     * The camera writes to cameraImageProvider.imageUri, and saveCapturedImage later reads
     * filesDir/newImage.jpg.
     */
    fun openCamera(imageOf: String) {
        val intent =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri)
        startActivityForResult(intent, WorkflowAdapter.cameraRequestCode)
    }

    fun hasCameraPermission(): Boolean = hasPermission("android.permission.CAMERA")

    fun hasStoragePermission(): Boolean = hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")

    fun hasLocationPermission(): Boolean = hasPermission("android.permission.ACCESS_FINE_LOCATION")

    /**
     * Checks against applicationContext; any state other than PERMISSION_GRANTED counts as
     * missing.
     */
    fun hasPermission(perm: String): Boolean =
        ContextCompat.checkSelfPermission(
            applicationContext,
            perm,
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Back simply closes the form, the same as the toolbar back button, and unsaved input is lost.
     */
    override fun onBackPressed() {
        finish()
    }
}
