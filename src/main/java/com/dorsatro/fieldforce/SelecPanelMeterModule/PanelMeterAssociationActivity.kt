/*
 * Lets a field user record or edit one panel meter for a site: serial number, area, charge type
 * with its amounts, CT ratio and at least one meter photo. It writes the meter through
 * DeviceSurveyDatabase and then returns to ShowPanelMetersActivity. onCreate picks new or edit
 * mode from the meterData extra, derives the site name and the consumerName key, and wires the
 * spinners and buttons. Photos come from the camera or gallery through showImageSourceDialog.
 * onActivityResult routes each photo to saveCapturedImage or saveGalleryImage, which write a
 * resized JPEG to external storage and pass it to addImage; addImage fills the meterImages list
 * that the adapter displays. The done button validates the form, builds a meter name from the area
 * and a per-area sequence number, and inserts a transformer and pole first when the site lacks
 * them, while onResume and onStop start and stop the GPS tracking whose coordinates go into the
 * record.
 */
package com.dorsatro.fieldforce.SelecPanelMeterModule

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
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
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.dorsatro.fieldforce.R
import com.dorsatro.fieldforce.Others.CustomLinearLayoutManager
import com.dorsatro.fieldforce.Others.GPSTracker
import com.dorsatro.fieldforce.Others.cameraImageProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import unnamed.AppUtils
import androidx.appcompat.app.AppCompatActivity
import unnamed.CapturedImage
import unnamed.DeleteRecord
import unnamed.DeviceSurveyDatabase
import unnamed.FieldForceSession
import unnamed.ImageAdapter
import unnamed.MeterData2
import unnamed.PanelMeterWrapper

/**
 * All survey state lives in these fields, which onCreate, the image callbacks and the done handler
 * read and write. onCreate does not read savedInstanceState, so the state lasts only as long as
 * this instance.
 */
class PanelMeterAssociationActivity : AppCompatActivity() {
    /**
     * The same list instance is given to imageAdapter at the end of onCreate, so appending here
     * and notifying the adapter shows the new photo. It stays null until then, and the safe calls
     * in addImage tolerate that.
     */
    var meterImages: MutableList<CapturedImage>? = null
    var imageAdapter: ImageAdapter? = null
    lateinit var context: Context
    /**
     * Holds the latest image for each type key. A second photo of the same type replaces the entry
     * here, while meterImages keeps both.
     */
    lateinit var imageMap: MutableMap<String, CapturedImage>
    /**
     * Request code for the camera. onActivityResult tells results apart by comparing against
     * galleryRequestCode, so the two values must stay different.
     */
    var cameraRequestCode = 0

    lateinit var gpsTracker: GPSTracker
    lateinit var locationManager: LocationManager

    /**
     * Set by addImage and showImageThumbnail. The done handler needs this flag and also a
     * non-empty meterImages list before it saves.
     */
    var hasMeterImage = false
    /**
     * Counts up in addImage, but the done handler overwrites it with meterImages.size before
     * saving, so the list size is the value that gets stored.
     */
    var meterImageCount = 0

    /**
     * Assigned only when the meterData extra is present. Every read of it sits behind an editMode
     * != 0 check, and editMode is set in the same branch.
     */
    lateinit var meterData: PanelMeterWrapper
    /**
     * 0 for a new meter, 1 when editing a record passed in as JSON.
     */
    var editMode = 0
    lateinit var replaceMeterImageView: ImageView
    val permissionRequestCode = 1337
    /**
     * Type key of the photo being taken. It is set to Meter before the source dialog opens, and
     * the save methods later read it for the file name and for addImage.
     */
    var imageType = ""
    val galleryRequestCode = 1
    /**
     * All four are requested together when any of the location, storage or camera checks fails
     * before capture.
     */
    val requiredPermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    /**
     * Key for this meter survey. New mode generates it and edit mode takes it from
     * meterData.houseId. It appears in photo file names and is passed to the delete,
     * duplicate-serial, insert and update calls.
     */
    var consumerName: String = ""
    var siteId: String = ""
    /**
     * Every branch of onCreate reassigns this, so the initial value never reaches the form or the
     * record.
     */
    var siteName: String = "Oyo New Build"
    /**
     * Replaced in onCreate by the serialNo extra, or by an empty string when that extra is
     * missing.
     */
    var serialNumber: String = "30045"
    /**
     * Read from the ctRatio extra, default 1. The record saves this field, not the text of the CT
     * ratio box.
     */
    var ctRatio: Int = 1
    /**
     * Stays empty until the location spinner reports a selection. An empty value falls to the else
     * branch of the meter-name mapping, which yields only the site name.
     */
    var meterLocation: String = ""
    /**
     * Mirrors the charge-type spinner. Its default matches the spinner's initial selection, and
     * the done handler uses it to choose which amount fields to check.
     */
    var chargeType: String = "Fixed"

    /**
     * Stores the image under its type key. Only the Meter type is also appended to the displayed
     * list, marks the form as having a meter photo and bumps the interim count; other keys end up
     * in imageMap only.
     */
    fun addImage(imageOf: String, image: CapturedImage) {
        imageMap[imageOf] = image
        when (imageOf) {
            "Meter" -> {
                meterImages?.add(image)
                imageAdapter?.notifyDataSetChanged()
                hasMeterImage = true
                meterImageCount++
            }
        }
    }

    /**
     * On Yes, deletes the meter by consumerName. Only if that succeeds does it store a
     * DeleteRecord stamped with the current time and go back to the meter list; a failed delete
     * gives no feedback. No just closes the dialog.
     */
    fun showDeleteConfirmation(message: String) {
        AlertDialog.Builder(this)
            .setTitle("Confirmation")
            .setMessage(message)
            .setNegativeButton("No", null)
            .setPositiveButton("Yes",
                DialogInterface.OnClickListener { dialog, which ->
                    val success =
                        DeviceSurveyDatabase.getInstance(context).deleteHomeMeter(consumerName)
                    if (success) {
                        val deleteTimestamp = AppUtils.getCurrentTime()
                        val deleteRecord =
                            DeleteRecord(1, consumerName, "house", deleteTimestamp)
                        DeviceSurveyDatabase.getInstance(context).insertDeleteRecord(deleteRecord, 0)
                        Toast.makeText(
                            context,
                            "Meter survey deleted successfully",
                            Toast.LENGTH_LONG
                        ).show()
                        val intent = Intent(context, ShowPanelMetersActivity::class.java)
                        // CLEAR_TOP brings back an existing list activity from the back stack and
                        // drops this screen above it. siteId and flag 1 travel as extras, the same
                        // way every exit to the list does here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.putExtra("siteId", siteId)
                        intent.putExtra("flag", 1)
                        startActivity(intent)
                    }
                }).create().show()
    }

    /**
     * Writes to replaceMeterImageView, a lateinit view, so callers must make sure it has been
     * assigned; saveCapturedImage checks isInitialized before calling.
     */
    fun showImageThumbnail(imageOf: String, image: CapturedImage) {
        imageMap[imageOf] = image
        when (imageOf) {
            "Meter" -> {
                replaceMeterImageView.setImageBitmap(image.bitmap)
                replaceMeterImageView.setVisibility(View.VISIBLE)
                hasMeterImage = true
            }
        }
    }

    /**
     * The camera app is asked to write the photo to cameraImageProvider.imageUri. imageOf is not
     * used; the save step takes the type from imageType.
     */
    fun launchCamera(imageOf: String?) {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri)
        startActivityForResult(cameraIntent, cameraRequestCode)
    }

    /**
     * Each choice dismisses the dialog before starting its activity for a result, so the dialog is
     * gone when onActivityResult runs.
     */
    fun showImageSourceDialog(imageOf: String) {
        val imageSourceDialog = Dialog(this)
        imageSourceDialog.setContentView(R.layout.layout_image_source_dialog_box)

        val llGallery = imageSourceDialog.findViewById<LinearLayout>(R.id.liner_layout_gallary)
        val llCamera = imageSourceDialog.findViewById<LinearLayout>(R.id.liner_layout_camera)

        llCamera.setOnClickListener {
            imageSourceDialog.dismiss()
            launchCamera(imageOf)
        }

        llGallery.setOnClickListener {
            imageSourceDialog.dismiss()
            launchGalleryPicker(imageOf)
        }
        imageSourceDialog.show()
    }

    /**
     * Wraps an ACTION_GET_CONTENT request for any image type in a chooser. The pick comes back to
     * onActivityResult under galleryRequestCode.
     */
    fun launchGalleryPicker(imageOf: String?) {
        val intent = Intent()
        intent.putExtra("imageOf", imageOf)
        intent.setType("image/*")
        intent.setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(
            Intent.createChooser(intent, "Select File"),
            galleryRequestCode
        )
    }

    /**
     * Reads newImage.jpg from app-private storage. If that file is missing, the user sees an error
     * toast and nothing is saved or added.
     */
    fun saveCapturedImage() {
        val imageFile = File(filesDir, "newImage.jpg")
        if (!imageFile.exists()) {
            Toast.makeText(baseContext, "Error while capturing image", Toast.LENGTH_LONG).show()
            return
        }
        val image = BitmapFactory.decodeFile(imageFile.absolutePath)
        val root = Environment.getExternalStorageDirectory().toString()
        val userName = FieldForceSession.getInstance(this).getUsername()
        var subPath: String
        // On API 28 and above the folder sits under the public Documents directory, and below that
        // under the external storage root. Both paths add the same subfolders and end with the
        // user name.
        subPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                .toString() + "/DorsaTroSurvey/" + "/picFolder/" + FieldForceSession.getInstance(
                this
            ).getUsername() + "/"
        } else {
            Environment.getExternalStorageDirectory().toString() + "/DorsaTroSurvey/" + "/picFolder/" + FieldForceSession.getInstance(
                this
            ).getUsername() + "/"
        }

        val myDir = File(subPath)
        if (!myDir.exists()) {
            // mkdirs creates every missing parent folder along the path.
            myDir.mkdirs()
        }
        println("consumer name global: $consumerName")
        // Joins consumerName, the image type, a timestamp and the user name. Example: consumerName
        // H1_ABC_user1_T0, type Meter and timestamp T1 give H1_ABC_user1_T0_Meter_T1_user1.jpg.
        val name = consumerName + "_" + imageType + "_" + AppUtils.getTimestamp() + "_" + FieldForceSession.getInstance(
            this
        ).getUsername() + ".jpg"

        println("image filename: $name")
        var file = File(myDir, name)
        // Deletes any file with the same name first, so the stream writes a fresh file.
        if (file.exists()) {
            file.delete()
            file = File(myDir, name)
        }
        val out = FileOutputStream(file)

        // The decoded bitmap goes through AppUtils.resizeBitmap with bounds 800 and 1000 and is
        // written as JPEG at quality 70. The list and the thumbnail show this processed bitmap,
        // not the original.
        val image2 = AppUtils.resizeBitmap(image, 800f, 1000f, false)
        image2.compress(Bitmap.CompressFormat.JPEG, 70, out)
        val capturedImage = CapturedImage(image2, name)
        Toast.makeText(baseContext, "image saved successfully ", Toast.LENGTH_LONG).show()
        out.flush()
        out.close()
        try {
            // The isInitialized check prevents an UninitializedPropertyAccessException on the
            // lateinit view. Any other failure while showing the thumbnail is only logged, so the
            // image is still added below.
            if (::replaceMeterImageView.isInitialized)
                showImageThumbnail(imageType, capturedImage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        addImage(imageType, capturedImage)
    }

    /**
     * Only RESULT_OK is handled. Gallery picks need data to carry the picked URI. Camera results
     * are saved even when data is null, because a capture request with EXTRA_OUTPUT usually
     * returns no data intent.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == galleryRequestCode) {
                    saveGalleryImage(data)
                } else if (requestCode == cameraRequestCode) {
                    saveCapturedImage()
                }
            } else if (requestCode == cameraRequestCode) {
                saveCapturedImage()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_panel_meter)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Must be set before any of the database calls, adapters or toasts below, since they all
        // use context.
        context = this

        siteId = intent.getStringExtra("siteId") ?: ""
        serialNumber = intent.getStringExtra("serialNo") ?: ""
        ctRatio = intent.getIntExtra("ctRatio", 1)

        // Example: a serial of ABCDEFGHIJ becomes ABCDEFGH. Serials of eight characters or fewer
        // pass unchanged.
        if (serialNumber.length > 8) {
            serialNumber = serialNumber.substring(0, 8)
        }
        // A serial supplied by the caller is locked. An empty one leaves the box editable.
        if (serialNumber != "") {
            findViewById<EditText>(R.id.et_serial_no).setEnabled(false)
        } else {
            findViewById<EditText>(R.id.et_serial_no).setEnabled(true)
        }
        // The presence of the meterData extra alone selects edit mode. Gson parses its JSON into
        // PanelMeterWrapper.
        if (intent.getStringExtra("meterData") != null) {
            val meterDataJson = intent.getStringExtra("meterData")
            meterData = Gson().fromJson(meterDataJson, PanelMeterWrapper::class.java)
            editMode = 1
        }
        // When the id contains an underscore, the name comes from the database unless the lookup
        // returns -1, in which case it is the part after the first underscore; otherwise the whole
        // id is used. Every branch strips the same two prefix strings, the longer one first so its
        // hyphen goes with it. Example: id 7_ABC with no stored name gives ABC.
        if (siteId.contains("_")) {
            val name = DeviceSurveyDatabase.getInstance(context).getSiteName(siteId)
            if (name != "-1") {
                siteName = name.replace("OYO-", "");
                siteName = siteName.replace("OYO", "");
            } else {
                // Splitting yields at least two parts here, because the id is known to contain an
                // underscore. Only index 1 is used, so anything after a second underscore is
                // dropped.
                val splitStrArr = siteId.split("_");
                siteName = splitStrArr[1].replace("OYO-", "");
                siteName = siteName.replace("OYO", "");
            }

        } else {
            siteName = siteId.replace("OYO-", "");

            siteName = siteName.replace("OYO", "");

        }
        imageMap = mutableMapOf()
        // New mode joins H1_, the site name, the user name and a timestamp with underscores. Edit
        // mode reuses the stored houseId so later updates and deletes target the same record.
        if (editMode == 0) {
            consumerName = "H1_" + siteName + "_" + FieldForceSession.getInstance(this)
                .getUsername() + "_" + AppUtils.getTimestamp();
        } else {
            consumerName = meterData.houseId
        }
        println("consumer name global in house survey:$consumerName")
        // Goes back to the meter list for this site with the same flags and extras as after a save
        // or delete.
        findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            val intent = Intent(context, ShowPanelMetersActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("siteId", siteId)
            intent.putExtra("flag", 1)
            startActivity(intent)
        }

        var locationArray = ArrayList<String>()
        locationArray.add("Kitchen")
        locationArray.add("Banquet")
        locationArray.add("Boardroom/Conference Hall")
        locationArray.add("DG")
        locationArray.add("Main Panel")
        locationArray.add("Restaurant/Cafe")
        locationArray.add("Other")

        // The done handler's meter-name mapping matches these area labels by exact text, and edit
        // mode matches them against meterData.areaType. Renaming one here needs the same change
        // there.
        val adapter = ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, locationArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        findViewById<Spinner>(R.id.sp_location).setAdapter(adapter)
        findViewById<Spinner>(R.id.sp_location).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    // Reads the spinner's current item rather than using the position argument;
                    // both give the same choice.
                    meterLocation = findViewById<Spinner>(R.id.sp_location).selectedItem.toString()

                }

                override fun onNothingSelected(parentView: AdapterView<*>) {
                }
            }
        // The done handler matches Fixed, Submeter and Per of Submeter by exact text. Both Fixed
        // Vs Submeter types fall to its else branch.
        var chargeTypes = ArrayList<String>()
        chargeTypes.add("Fixed")
        chargeTypes.add("Submeter")
        chargeTypes.add("Fixed Vs Submeter High")
        chargeTypes.add("Fixed Vs Submeter Low")
        chargeTypes.add("Per of Submeter")
        val adapter2 = ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, chargeTypes);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        findViewById<Spinner>(R.id.sp_charge_type).setAdapter(adapter2)
        findViewById<Spinner>(R.id.sp_charge_type).setSelection(chargeTypes.indexOf("Fixed"))
        // Edit mode fills the form from meterData and locks every input. Hiding btn_done_2 marks
        // the form read-only, and the capture button checks that visibility.
        if (editMode != 0) {
            findViewById<EditText>(R.id.et_serial_no).setText(
                "" + meterData.meterSerialNo
            )
            findViewById<Spinner>(R.id.sp_location)
                .setSelection(locationArray.indexOf(meterData.areaType));
            findViewById<Spinner>(R.id.sp_charge_type)
                .setSelection(chargeTypes.indexOf(meterData.dealType));
            findViewById<EditText>(R.id.et_h_amount2).setText(
                "" + meterData.fixedAmount
            )
            findViewById<EditText>(R.id.et_unit_price_2).setText(
                "" + meterData.perUnitPrice
            )
            findViewById<EditText>(R.id.et_percent_submeter).setText(
                "" + meterData.percentOfSubmeter
            )
            findViewById<EditText>(R.id.et_ct_ratio).setText(
                "" + meterData.ctRatio
            )
            findViewById<Button>(R.id.btn_done_2).setVisibility(View.GONE)
            findViewById<Spinner>(R.id.sp_charge_type).setEnabled(false)
            findViewById<Spinner>(R.id.sp_location).setEnabled(false)
            findViewById<EditText>(R.id.et_h_amount2).setEnabled(false)
            findViewById<EditText>(R.id.et_unit_price_2).setEnabled(false)
            findViewById<EditText>(R.id.et_percent_submeter).setEnabled(false)
            findViewById<EditText>(R.id.et_ct_ratio).setEnabled(false)
            findViewById<LinearLayout>(R.id.linear_caputre_meterimage).setVisibility(View.VISIBLE)

            // Charge type and image count come from the record, so a submit that doesn't touch the
            // spinner keeps the stored type.
            chargeType = meterData.dealType
            meterImageCount = meterData.imagesCount
            // Government serial and contracted demand are not in meterData, so they are looked up
            // by the meter's serial number.
            findViewById<EditText>(R.id.et_gov_serial2).setText(
                DeviceSurveyDatabase.getInstance(
                    context
                ).getGovtSerialNo(meterData.meterSerialNo)
            )
            findViewById<EditText>(R.id.et_cont_demand).setText(
                DeviceSurveyDatabase.getInstance(
                    context
                ).getContractedDemand(meterData.meterSerialNo)
            )


        } else {
            findViewById<EditText>(R.id.et_serial_no).setText(
                "" + serialNumber
            )

            findViewById<LinearLayout>(R.id.linear_caputre_meterimage).setVisibility(View.VISIBLE)

            findViewById<EditText>(R.id.et_ct_ratio).setText(
                "" + ctRatio
            )
            // In new mode the CT ratio is fixed by the caller. The saved value comes from the
            // ctRatio field, not from this text.
            findViewById<EditText>(R.id.et_ct_ratio).setEnabled(false)
        }
        // Registered after the edit-mode setSelection calls. Every selection hides the three field
        // groups. New mode also clears the amount fields, so values typed for an earlier charge
        // type are not submitted; edit mode keeps the loaded values.
        findViewById<Spinner>(R.id.sp_charge_type).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View?,
                    position: Int,
                    id: Long
                ) {
                    findViewById<Group>(R.id.group).setVisibility(View.GONE)
                    findViewById<Group>(R.id.group2).setVisibility(View.GONE)
                    findViewById<Group>(R.id.group3).setVisibility(View.GONE)
                    if (editMode == 0) {
                        findViewById<EditText>(R.id.et_unit_price_2).setText("")
                        findViewById<EditText>(R.id.et_h_amount2).setText("")
                        findViewById<EditText>(R.id.et_percent_submeter).setText("")
                    }

                    chargeType =
                        findViewById<Spinner>(R.id.sp_charge_type).selectedItem.toString()
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {
                }
            }

        // Capture works only while btn_done_2 is visible, which means new mode or after Edit was
        // pressed. On API 23 and above it needs location, storage and camera permission. If any is
        // missing, this tap only requests the permissions.
        findViewById<Button>(R.id.btn_caputre_meterimage).setOnClickListener {
            if (findViewById<Button>(R.id.btn_done_2).getVisibility() == View.VISIBLE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasLocationPermission() && hasStoragePermission() && hasCameraPermission()) {
                        imageType = "Meter"
                        showImageSourceDialog(imageType)
                    } else {
                        requestPermissions(requiredPermissions, permissionRequestCode)
                    }
                } else {
                    imageType = "Meter"
                    showImageSourceDialog(imageType)
                }
            } else {
                Toast.makeText(
                    context,
                    "Click on edit button for updating meter survey",
                    Toast.LENGTH_LONG
                ).show()
            }
        }


        // An access value of 0 hides Edit, so an edit-mode record stays read-only and Delete stays
        // hidden too. Otherwise edit mode shows both Edit and Delete. A null access value takes
        // the else branch.
        if (FieldForceSession.getInstance(
                context
            ).prefStore?.editSurveyAccess != null && FieldForceSession.getInstance(context).prefStore?.editSurveyAccess == 0
        ) {
            findViewById<Button>(R.id.btn_edit).setVisibility(View.GONE)
        } else if (editMode != 0) {
            findViewById<Button>(R.id.btn_edit).setVisibility(View.VISIBLE)
            findViewById<Button>(R.id.btn_delete_2).setVisibility(View.VISIBLE)
        }
        // Makes the form editable: Done and Back appear, Edit and Delete hide, and the location
        // spinner and the three amount fields unlock. The charge type spinner and the CT ratio
        // stay locked.
        findViewById<Button>(R.id.btn_edit).setOnClickListener {
            findViewById<Button>(R.id.btn_edit).setVisibility(View.GONE)
            findViewById<Button>(R.id.btn_delete_2).setVisibility(View.GONE)
            findViewById<Button>(R.id.btn_done_2).setVisibility(View.VISIBLE)
            findViewById<Button>(R.id.btn_back_2).setVisibility(View.VISIBLE)
            findViewById<Spinner>(R.id.sp_location).setEnabled(true)
            findViewById<EditText>(R.id.et_h_amount2).setEnabled(true)
            findViewById<EditText>(R.id.et_unit_price_2).setEnabled(true)
            findViewById<EditText>(R.id.et_percent_submeter).setEnabled(true)
        }

        findViewById<Button>(R.id.btn_back_2).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_delete_2).setOnClickListener {
            showDeleteConfirmation("Do you want to delete the meter survey?")
        }
        // Tapping the background while Edit is showing reminds the user to press Edit first.
        findViewById<ConstraintLayout>(R.id.cl_panel_meter_parent).setOnClickListener {
            try {
                if (findViewById<Button>(R.id.btn_edit) != null && findViewById<Button>(R.id.btn_edit).getVisibility() == View.VISIBLE) {
                    Toast.makeText(
                        context,
                        "Click on edit button for updating meter survey",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Checks run in this order: serial, then the charge-type amounts, then the
        // duplicate-serial check. The duplicate check runs whatever the earlier result was, so two
        // error toasts can appear. Saving also needs at least one meter photo.
        findViewById<Button>(R.id.btn_done_2).setOnClickListener {
            Toast.makeText(context, "Survey submit button clicked", Toast.LENGTH_LONG).show()
            // Shadows the serialNumber field. The serial that gets saved is whatever the box holds
            // at submit time.
            val serialNumber =
                (findViewById<EditText>(R.id.et_serial_no) as EditText).getText().toString().trim()
                    .toString()
            val localSiteName = siteName
            var meterName: String = localSiteName
            // Sequence number of the next meter in this area of the site
            val govSerial =
                (DeviceSurveyDatabase.getInstance(context).countOtherMetersInArea(
                    siteId,
                    meterLocation, consumerName
                ) + 1)
            // Amounts start at 0.0, and only the ones the charge type requires are filled in.
            var fixedAmount = 0.0;
            var unitPrice = 0.0;
            var submeterPercentHigh = 0.0;
            var valid = true;
            if (serialNumber == "") {
                valid = false;
                Toast.makeText(context, "Please Enter Serial No.", Toast.LENGTH_LONG).show()
            }

            if (valid) {
                // An edited record whose area is unchanged keeps its stored name, so its sequence
                // number does not shift. A new record, or an area change, gets a fresh name.
                if (editMode != 0 && meterLocation == meterData.areaType) {
                    meterName = meterData.meterName;
                } else {


                    // The name is the site name, an area letter and govSerial, which is one more
                    // than the count of other meters already in that area. Example: site ABC with
                    // two other Kitchen meters gives ABC_K3.
                    when (meterLocation) {
                        "Kitchen" -> {
                            meterName = localSiteName + "_K" + govSerial;
                        }
                        "Banquet" -> {
                            meterName = localSiteName + "_B" + govSerial;
                        }
                        "Boardroom/Conference Hall" -> {
                            meterName = localSiteName + "_C" + govSerial;
                        }
                        "Restaurant/Cafe" -> {
                            meterName = localSiteName + "_R" + govSerial;
                        }
                        "Main Panel" -> {
                            meterName = localSiteName + "_M" + govSerial;
                        }
                        "DG" -> {
                            meterName = localSiteName + "_D" + govSerial;
                        }
                        "Other" -> {
                            meterName = localSiteName + "_O" + govSerial;
                        }
                        else -> {
                            meterName = localSiteName;
                        }
                    }
                }

                // Fixed needs only the fixed amount, Submeter only the unit price, and Per of
                // Submeter needs the unit price and a percent. The else branch covers both Fixed
                // Vs Submeter types and needs both the amount and the price.
                when (chargeType) {
                    "Fixed" -> {
                        if (findViewById<EditText>(R.id.et_h_amount2).getText()
                                .toString() == ""
                        ) {
                            valid = false;
                            Toast.makeText(
                                context,
                                "Enter Fixed Amount",
                                Toast.LENGTH_LONG
                            ).show()
                        } else
                            fixedAmount =
                                findViewById<EditText>(R.id.et_h_amount2).getText()
                                    .toString().toDouble();
                    }
                    "Submeter" -> {
                        if (findViewById<EditText>(R.id.et_unit_price_2).getText()
                                .toString() == ""
                        ) {
                            valid = false;
                            Toast.makeText(context, "Enter per Unit Price", Toast.LENGTH_LONG)
                                .show()
                        } else
                            unitPrice =
                                findViewById<EditText>(R.id.et_unit_price_2).getText()
                                    .toString().toDouble();
                    }
                    "Per of Submeter" -> {
                        if (findViewById<EditText>(R.id.et_unit_price_2).getText()
                                .toString() == ""
                        ) {
                            valid = false;
                            Toast.makeText(context, "Enter per Unit Price", Toast.LENGTH_LONG)
                                .show()
                        } else {
                            if (findViewById<EditText>(R.id.et_percent_submeter).getText()
                                    .toString() == ""
                            ) {
                                valid = false;
                                Toast.makeText(
                                    context,
                                    "Enter percent of Submeter",
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                if (AppUtils.isNumeric(
                                        findViewById<EditText>(R.id.et_percent_submeter).getText()
                                            .toString()
                                    )
                                ) {
                                    val value1 =
                                        findViewById<EditText>(R.id.et_percent_submeter).getText()
                                            .toString().toInt();
                                    // The percent must be numeric and between 1 and 100 inclusive.
                                    // Example: 50 stores 50.0 as submeterPercentHigh along with
                                    // the unit price. 0 or 150 is refused with the same toast as
                                    // non-numeric text.
                                    if (value1 >= 1 && value1 <= 100) {
                                        unitPrice =
                                            findViewById<EditText>(R.id.et_unit_price_2).getText()
                                                .toString().toDouble();
                                        submeterPercentHigh =
                                            findViewById<EditText>(R.id.et_percent_submeter).getText()
                                                .toString().toDouble();
                                    } else {
                                        valid = false;
                                        Toast.makeText(
                                            context,
                                            "Enter percent of Submeter(1-100)",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                } else {
                                    valid = false;
                                    Toast.makeText(
                                        context,
                                        "Enter percent of Submeter(1-100)",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        }
                    }
                    else -> {
                        if (findViewById<EditText>(R.id.et_h_amount2).getText()
                                .toString() == ""
                        ) {
                            valid = false;
                            Toast.makeText(
                                context,
                                "Enter Fixed Amount",
                                Toast.LENGTH_LONG
                            ).show()
                        } else if (findViewById<EditText>(R.id.et_unit_price_2).getText()
                                .toString() == ""
                        ) {
                            valid = false;
                            Toast.makeText(
                                context,
                                "Enter per Unit Price",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            fixedAmount =
                                findViewById<EditText>(R.id.et_h_amount2).getText()
                                    .toString().toDouble();
                            unitPrice =
                                findViewById<EditText>(R.id.et_unit_price_2).getText()
                                    .toString().toDouble();
                        }
                    }
                }

            }
            // The check receives the current consumerName together with the serial. A true result
            // blocks saving with the already-exists toast.
            if (DeviceSurveyDatabase.getInstance(context)
                    .serialInUseByOther(consumerName, serialNumber)
            ) {
                valid = false;
                Toast.makeText(
                    applicationContext,
                    "Meter survey already exists",
                    Toast.LENGTH_LONG
                ).show()
            }
            if (valid) {
                val ctratio = ctRatio;
                // Recomputed from the displayed list, so it counts only photos added while this
                // screen is open. In edit mode this replaces the count loaded from meterData. The
                // !! relies on onCreate having created the list.
                meterImageCount = meterImages!!.size
                if (hasMeterImage && meterImageCount > 0) {

                    // Latitude, longitude and accuracy are read from gpsTracker at submit time.
                    // onResume creates that tracker.
                    val meterSurveyData = MeterData2(
                        0,
                        serialNumber,
                        siteName,
                        serialNumber,
                        "panel_meter",
                        serialNumber,
                        serialNumber,
                        0,
                        "Three phase",
                        gpsTracker.getLatitude(),
                        gpsTracker.getLongitude(),
                        gpsTracker.getAccuracy(),
                        (findViewById<EditText>(R.id.et_gov_serial2) as EditText).getText()
                            .toString().trim().toString(),
                        (findViewById<EditText>(R.id.et_cont_demand) as EditText).getText()
                            .toString().trim().toString(),
                        ""
                    )
                    // Takes the derived meter name, the charge data and the validated amounts.
                    // Amounts the charge type does not require stay at 0.0.
                    val meterWrapper = PanelMeterWrapper(
                        serialNumber, meterName,
                        chargeType, meterLocation, unitPrice, fixedAmount, submeterPercentHigh,
                        ctratio, serialNumber, consumerName, meterImageCount
                    )
                    // A -1 from either lookup means the site has no transformer, or no root pole,
                    // yet.
                    val transformerId = DeviceSurveyDatabase.getInstance(context).getTransformerId(
                        siteId
                    );
                    val poleId = DeviceSurveyDatabase.getInstance(context).getRootPoleId(
                        siteId, transformerId
                    );
                    // The confirmation and return to the list that each new meter ends with.
                    val showSurveyDone = {
                        Toast.makeText(context, "Panel Meter survey done successfully", Toast.LENGTH_LONG).show()
                        startActivity(Intent(context, ShowPanelMetersActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("siteId", siteId).putExtra("flag", 1))
                    }
                    // No transformer: one of type Other is inserted, then a pole under it, then
                    // the meter on that new pole.
                    if (transformerId == "-1") {
                        val transId = DeviceSurveyDatabase.getInstance(context)
                            .insertTransformerRecord(meterSurveyData, siteId, "Other");
                        val poleId = DeviceSurveyDatabase.getInstance(context)
                            .insertPole(meterSurveyData, siteId, transId);
                        DeviceSurveyDatabase.getInstance(context).insertHomeMeter(
                            meterSurveyData,
                            meterWrapper,
                            siteId,
                            consumerName,
                            poleId, 0, "", meterImageCount
                        )
                        showSurveyDone()
                    } else if (poleId == "-1") {
                        val poleId = DeviceSurveyDatabase.getInstance(context)
                            .insertPole(meterSurveyData, siteId, transformerId);
                        DeviceSurveyDatabase.getInstance(context).insertHomeMeter(
                            meterSurveyData,
                            meterWrapper,
                            siteId,
                            consumerName,
                            poleId, 0, "", meterImageCount
                        )
                        showSurveyDone()
                    } else {
                        // Both structures exist. A new meter is inserted on the root pole; an
                        // edited one is updated by consumerName.
                        if (editMode == 0) {
                            DeviceSurveyDatabase.getInstance(context).insertHomeMeter(
                                meterSurveyData,
                                meterWrapper,
                                siteId,
                                consumerName,
                                poleId, 0, "", meterImageCount
                            )
                            Toast.makeText(
                                context,
                                "Panel Meter survey done successfully",
                                Toast.LENGTH_LONG
                            ).show()
                            val intent = Intent(context, ShowPanelMetersActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.putExtra("siteId", siteId)
                            intent.putExtra("flag", 1)
                            startActivity(intent)
                        } else {
                            DeviceSurveyDatabase.getInstance(context).updateHomeMeter(
                                meterSurveyData,
                                meterWrapper,
                                siteId,
                                consumerName, 0, "", meterImageCount
                            )
                            Toast.makeText(
                                context,
                                "Panel Meter survey updated successfully",
                                Toast.LENGTH_LONG
                            ).show()
                            val intent = Intent(context, ShowPanelMetersActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            intent.putExtra("siteId", siteId)
                            intent.putExtra("flag", 1)
                            startActivity(intent)
                        }
                    }

                } else {
                    Toast.makeText(context, "Please capture meter image", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        // meterImages and its adapter are created only here, after every listener is registered.
        // addImage appends to this same list instance.
        val recyclerView = findViewById<View>(R.id.recyclerview) as RecyclerView?
        recyclerView?.setLayoutManager(CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        meterImages = ArrayList()
        imageAdapter = ImageAdapter(applicationContext, meterImages, true)
        val recyclerView1 = findViewById<View>(R.id.recyclerview) as RecyclerView?
        recyclerView1?.setAdapter(imageAdapter)

    }

    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        // Hides the replace item from the shared done menu. The !! assumes the menu contains that
        // item.
        menu?.findItem(R.id.item_replace)!!.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Strips characters up to and including the space from both ends of the title before
        // comparing. Both paths then defer to the superclass.
        val trim = item.title.toString().trim { it <= ' ' };
        if (trim == "Replace Meter") {
            Toast.makeText(context, "Replace button clicked", Toast.LENGTH_LONG).show()
            return super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // The tracker starts again on every resume, and location updates too once location
        // permission is granted. A 0 ms, 0 m request asks for every GPS fix.
        gpsTracker = GPSTracker()
        startService(Intent(this, GPSTracker::class.java))
        // Assigned here; onStop relies on it already being set, which the resume-before-stop order
        // guarantees.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //minTime is in milliseconds and minDistance in meters.
        if (hasLocationPermission()) {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0,
                0f, locationListener
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the service and the GPS updates whenever the screen is hidden. onResume starts
        // both again.
        stopService(Intent(this, GPSTracker::class.java))
        locationManager.removeUpdates(locationListener)
    }

    /**
     * Location fixes are ignored here. The listener only reacts to the GPS provider being switched
     * off or on.
     */
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
        }

        // Opens the system location settings every time GPS is disabled while updates are
        // registered.
        override fun onProviderDisabled(provider: String) {
            Toast.makeText(applicationContext, "GPS is Disabled.", Toast.LENGTH_SHORT).show()
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
        }

        override fun onProviderEnabled(provider: String) {
            Toast.makeText(applicationContext, "GPS is Enabled.", Toast.LENGTH_SHORT).show()
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
    }

    /**
     * If the bitmap can't be read, the IOException is logged, the user sees an error and nothing
     * is saved or added.
     * The file path, name and scaling rules match saveCapturedImage.
     */
    fun saveGalleryImage(data: Intent?) {
        var bitmap: Bitmap? = null
        if (data != null) {
            try {
                bitmap =
                    MediaStore.Images.Media.getBitmap(applicationContext.contentResolver, data.data)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (bitmap == null) {
            Toast.makeText(baseContext, "Error while reading image", Toast.LENGTH_LONG).show()
            return
        }
        val root = Environment.getExternalStorageDirectory().toString()
        val userName = FieldForceSession.getInstance(this).getUsername()
        val subPath: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                .toString() + "/DorsaTroSurvey/" + "/picFolder/" + FieldForceSession.getInstance(
                this
            ).getUsername() + "/"
        } else {
            Environment.getExternalStorageDirectory().toString() + "/DorsaTroSurvey/" + "/picFolder/" + FieldForceSession.getInstance(
                this
            ).getUsername() + "/"
        }

        val myDir = File(subPath)
        if (!myDir.exists()) {
            myDir.mkdirs()
        }
        println("consumer name global: $consumerName")
        val name = consumerName + "_" + imageType + "_" + AppUtils.getTimestamp() + "_" + FieldForceSession.getInstance(
            this
        ).getUsername() + ".jpg"

        println("image filename: $name")
        var file = File(myDir, name)
        if (file.exists()) {
            file.delete()
            file = File(myDir, name)
        }
        val out = FileOutputStream(file)
        val image2 = AppUtils.resizeBitmap(bitmap, 800f, 1000f, false)
        image2.compress(Bitmap.CompressFormat.JPEG, 70, out)

        val CapturedImage = CapturedImage(image2, name)

        Toast.makeText(baseContext, "image saved successfully ", Toast.LENGTH_LONG).show()
        out.flush()
        out.close()

        // Unlike saveCapturedImage, this does not call showImageThumbnail; the picked image is
        // only stored and added to the list.
        addImage(imageType, CapturedImage)
    }

    fun hasCameraPermission(): Boolean {
        return hasPermission(Manifest.permission.CAMERA)
    }

    fun hasStoragePermission(): Boolean {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun hasLocationPermission(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Checks the permission against the application context. The camera, storage and location
     * helpers all go through here, so they return true only when the permission is granted.
     */
    fun hasPermission(perm: String): Boolean {
        return ContextCompat.checkSelfPermission(
            applicationContext,
            perm
        ) == PackageManager.PERMISSION_GRANTED
    }

}
