/*
 * Edits a site's property details and can attach a bill photo. onCreate reads siteId, dcuGridId
 * and dcuId from the intent, chooses utilityName from the session feeder, and fills the inputs
 * through loadPropertyDetails. That method also records the old values and the mode that
 * saveProperty later uses to pick a database update. The photo path runs from a permission check
 * to a camera-or-gallery dialog, then through onActivityResult to a save method that writes a
 * resized JPEG and hands it to showBillImage. A shown bill image sets imageSaved, which lets a
 * save go ahead even when the text is unchanged.
 */
package com.dorsatro.fieldforce.AddDeviceModule;

import com.dorsatro.fieldforce.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorsatro.fieldforce.Others.cameraImageProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.DriverManager;

import unnamed.AppUtils;
import unnamed.CapturedImage;
import unnamed.DeviceSurveyDatabase;
import unnamed.FieldForceSession;
import androidx.appcompat.app.AppCompatActivity;

public class EditPropertyActivity extends AppCompatActivity {
    public EditText propertyNameInput, networkInput, channelInput;
    public Button saveButton;
    public Button billImageButton;
    public ImageView billImageView;
    public ImageButton backButton;
    public ConstraintLayout mainLayout;
    public String oldPropertyName, oldNetwork, oldChannel;
    public String siteId;
    public String dcuGridId, dcuId;
    public Context context;
    public Toolbar toolbar;
    public String utilityName = "STAYHOST";

    /**
     * Set by loadPropertyDetails: 0 when a stored site name was found or there is no DCU row, 1
     * when the name had to come from siteId. saveProperty only tries the transformer update in
     * mode 0.
     */
    public int mode = 0;
    /**
     * Set to "Bill" just before the source dialog opens; both save methods put it in the file
     * name, and showBillImage only acts on "Bill".
     */
    public String imageType = "";
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells camera and gallery
     * results apart by them, so the two must differ.
     */
    public int cameraRequestCode = 0;
    public int galleryRequestCode = 1;
    /**
     * Copied from dcuId in onCreate; it becomes the first part of every saved image's file name.
     */
    public String imagePrefix = "";
    /**
     * Becomes true once a bill image is shown and stays true, letting saveProperty skip its
     * unchanged-values check.
     */
    public boolean imageSaved = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_property);
        context = this;
        siteId = getIntent().getStringExtra("siteId");
        dcuGridId = getIntent().getStringExtra("dcuGridId");
        dcuId = getIntent().getStringExtra("dcuId");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        imagePrefix = dcuId;
        mainLayout = findViewById(R.id.mainLayout);

        // A feeder containing NORTHGRID or EASTGRID maps to NORTHGRID. For example, a feeder
        // "EASTGRID-07" gives NORTHGRID and hides mainLayout below, while any other feeder keeps
        // STAYHOST and shows it.
        if(FieldForceSession.getInstance(context).getFeeder().contains("NORTHGRID") ||
                FieldForceSession.getInstance(context).getFeeder().contains("EASTGRID")){
            utilityName = "NORTHGRID";
        }else{
            utilityName = "STAYHOST";
        }

        if(utilityName.equalsIgnoreCase("NORTHGRID")){
            mainLayout.setVisibility(View.GONE);
        }else{
            mainLayout.setVisibility(View.VISIBLE);
        }

        backButton = findViewById(R.id.propertyBackButton);
        propertyNameInput = findViewById(R.id.propertyNameInput);
        networkInput = findViewById(R.id.networkInput);
        channelInput = findViewById(R.id.channelInput);

        // Must run after the three inputs are found, since it writes the loaded values into them.
        loadPropertyDetails();
        
        billImageButton = findViewById(R.id.billImageButton);
        billImageView = findViewById(R.id.billImageView);

        billImageButton.setOnClickListener(v -> onBillImageClicked(v));
        backButton.setOnClickListener(v -> closeActivity(v));
        saveButton = findViewById(R.id.saveButton);
        saveButton.setOnClickListener(v -> saveProperty(v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Validates and stores the edited name, then closes the screen. An empty trimmed name only
     * marks the input with an error, and an unchanged name, network and channel with no new bill
     * image only shows a toast. A name containing _, @, : or ; is refused, so "Block_A" fails
     * while "Block A" passes. The database calls receive only siteId, dcuGridId and the old and
     * new names; network and channel take part only in the unchanged check.
     */
    private void saveProperty(View view) {

        String newPropertyName = propertyNameInput.getText().toString().trim();
        String newNetwork = networkInput.getText().toString().trim();
        String newChannel = channelInput.getText().toString().trim();


        if (!newPropertyName.equalsIgnoreCase("")) {

            if(!imageSaved && oldPropertyName.equals(newPropertyName) &&
            oldNetwork.equals(newNetwork) &&
                    oldChannel.equals(newChannel))
            {
                Toast.makeText(context, "Old and new property name should not be same",
                        Toast.LENGTH_LONG).show();
                return;
            }
                if (!newPropertyName.contains("_") &&
                        !newPropertyName.contains("@") &&
                        !newPropertyName.contains(":") &&
                        !newPropertyName.contains(";")
                ) {

                    // In mode 0, with at least one single-meter serial on the grid, the rename
                    // goes through updateTransformerName. In mode 1, or with no such serials,
                    // updateDcuSiteName is used and DeviceSelectionActivity is brought forward
                    // with FLAG_ACTIVITY_CLEAR_TOP, which closes any activities stacked above an
                    // existing instance of it in the task.
                    if (mode == 0 && DeviceSurveyDatabase.getInstance(context).
                            countSingleMeterSerials(dcuGridId) != 0) {
                        DeviceSurveyDatabase.getInstance(context).
                                updateTransformerName(siteId, dcuGridId, oldPropertyName, newPropertyName);
                    } else {
                            DeviceSurveyDatabase.getInstance(context)
                                    .updateDcuSiteName(siteId, dcuGridId, oldPropertyName, newPropertyName);
                            Intent intent = new Intent(context, DeviceSelectionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                    }

                    View view1 = this.getCurrentFocus();
                    //If the view that was the target of the keyboard input is still in the layout, we hide the keyboard.
                    if (view1 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                    finish();
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                } else {
                    Toast.makeText(context, "property name does not contains _ @ : ;", Toast.LENGTH_LONG).show();
                }

        } else {
            propertyNameInput.setError("please enter property name");
        }

    }

    /**
     * Both dialog options dismiss the dialog before launching, so it does not stay on screen
     * behind the camera or picker. The type argument is passed on, but the saved file name comes
     * from the imageType field.
     */
    private void onCameraOptionClicked(Dialog sourceDialog, String type, View view) {
        sourceDialog.dismiss();
        launchCamera(type);
    }

    private void onGalleryOptionClicked(Dialog sourceDialog, String type, View view) {
        sourceDialog.dismiss();
        launchGalleryPicker(type);
    }

    /**
     * Opens the image source dialog once the needed permissions are held. From API 33 only camera
     * permission is checked, and it is requested under code 1338; from API 23 to 32 storage and
     * camera permissions are both checked, and the full set is requested under 1337. Below API 23
     * there are no runtime permissions, so the dialog opens directly. When a request is made, this
     * method does not open the dialog; a later tap with the permissions granted does.
     */
    private void onBillImageClicked(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!FieldForceSession.getInstance(context).hasCameraPermission()) {
                    this.requestPermissions(FieldForceSession.cameraPermissions, 1338);
                } else {
                    imageType = "Bill";
                    showImageSourceDialog("Bill");
                }
            } else {
                if (!FieldForceSession.getInstance(context).hasStoragePermissions() ||
                        !FieldForceSession.getInstance(context).hasCameraPermission()) {
                    this.requestPermissions(FieldForceSession.requiredPermissions, 1337);
                } else {
                    imageType = "Bill";
                    showImageSourceDialog("Bill");
                }
            }
        } else {
            imageType = "Bill";
            showImageSourceDialog("Bill");
        }

    }

    /**
     * Used by the toolbar back button; it does the same keyboard hiding, finish and transition as
     * onBackPressed.
     */
    private void closeActivity(View view) {
        View view1 = this.getCurrentFocus();
        //If the view that was the target of the keyboard input is still in the layout, we hide the keyboard.
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }


    /**
     * Turns the camera result into a stored bill image. The camera writes to
     * cameraImageProvider.imageUri, but this method reads getFilesDir()/newImage.jpg, so a photo
     * is found only when that uri resolves to this file; otherwise a toast is shown and nothing is
     * saved.
     */
    public final void saveCapturedImage() {
        Bitmap bitmap = null;
        File file = new File(getFilesDir(), "newImage.jpg");

        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            Toast.makeText(context, "Error while capturing image", Toast.LENGTH_LONG).show();
            return;
        }
        String path = Environment.getExternalStorageDirectory().toString();
        String imageUsername = FieldForceSession.getInstance(this).getUsername();
        String dir;
        // From API 28 images go under the public Documents directory, and below that under the
        // external storage root; both paths end in FieldSurvey, picFolder and a per-username
        // folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                    "/FieldSurvey/" +
                    "/picFolder/" + FieldForceSession.getInstance(this).getUsername() + "/";
        } else {
            dir = Environment.getExternalStorageDirectory().toString() +
                    "/FieldSurvey/" +
                    "/picFolder/" + FieldForceSession.getInstance(this).getUsername() + "/";
        }

        File folder = new File(dir); //folder name
        if (!folder.exists()) {
            boolean wasSuccessful = folder.mkdirs();
            StringBuilder sb = new StringBuilder();
            String str = "Created export dir.";
            str = sb.append(str).append(wasSuccessful).toString();
        }

        /*  Get TimeStamp and then pass */
        String CaptureTimeStamp = AppUtils.getTimestamp();
        CapturedImage model;
        // File names follow imagePrefix_imageType_timestamp_username.jpg. For example, dcuId D42
        // and user surveyor1 give D42_Bill_<timestamp>_surveyor1.jpg, and an existing file of that
        // name is deleted first.
        String OutPutFileName = imagePrefix + "_" + imageType + "_"
                + CaptureTimeStamp + "_" + FieldForceSession.getInstance(this).getUsername() + ".jpg";
        model = null;
        DriverManager.println("image filename: " + OutPutFileName);

        File imageOutputFile = new File(folder, OutPutFileName); //image name
        if (imageOutputFile.exists()) {
            imageOutputFile.delete();
            StringBuilder sb = new StringBuilder();
            sb = sb.append(imageOutputFile).append(",Bitmap= ").append(bitmap);
        }
        // The bitmap is passed through AppUtils.resizeBitmap with 800 and 1000 and written as JPEG
        // at quality 70. If any step throws, model stays null and showBillImage below leaves the
        // view unchanged; try-with-resources closes the stream on every path.
        try (FileOutputStream fos = new FileOutputStream(imageOutputFile)) {
            Bitmap resizedBitmap = AppUtils.resizeBitmap(bitmap, 800.0f, 1000.0f, false);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            /*  keep this resized bitmap for future */
            model = new CapturedImage(resizedBitmap, OutPutFileName);
            Toast.makeText(context, "image saved successfully ", Toast.LENGTH_LONG).show();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        showBillImage(imageType, model);
    }

    /**
     * Follows the same storage steps as saveCapturedImage, but the bitmap comes from the uri in
     * the gallery result. A null intent or a read failure leaves bitmap null and ends with a
     * toast.
     */
    public final void saveGalleryImage(Intent data) {
        Bitmap bitmap = null;
        if (data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            Toast.makeText(context, "Error while reading image", Toast.LENGTH_LONG).show();
            return;
        }
        String dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) +
                    "/FieldSurvey/" +
                    "/picFolder/" + FieldForceSession.getInstance(this).getUsername() + "/";
        } else {
            dir = Environment.getExternalStorageDirectory().toString() +
                    "/FieldSurvey/" +
                    "/picFolder/" + FieldForceSession.getInstance(this).getUsername() + "/";
        }

        File folder = new File(dir); //folder name
        if (!folder.exists()) {
            boolean wasSuccessful = folder.mkdirs();
            StringBuilder sb = new StringBuilder();
            String str = "Created export dir.";
            str = sb.append(str).append(wasSuccessful).toString();
        }

        /*  Get TimeStamp and then pass */
        String CaptureTimeStamp = AppUtils.getTimestamp();
        CapturedImage model;
        String OutPutFileName = imagePrefix + "_" + imageType + "_"
                + CaptureTimeStamp + "_" + FieldForceSession.getInstance(this).getUsername() + ".jpg";
        model = null;
        DriverManager.println("image filename: " + OutPutFileName);

        File imageOutputFile = new File(folder, OutPutFileName); //image name
        if (imageOutputFile.exists()) {
            imageOutputFile.delete();
            StringBuilder sb = new StringBuilder();
            sb = sb.append(imageOutputFile).append(",Bitmap= ").append(bitmap);
        }
        // fos is declared outside the try so that the finally block can close it when writing
        // fails partway.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageOutputFile);
            Bitmap resizedBitmap = AppUtils.resizeBitmap(bitmap, 800.0f, 1000.0f, false);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            /*  keep this resized bitmap for future */
            model = new CapturedImage(resizedBitmap, OutPutFileName);
            Toast.makeText(context, "image saved successfully ", Toast.LENGTH_LONG).show();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        showBillImage(imageType, model);
    }

    /**
     * Only Bill images with a non-null model are shown; a successful show sets imageSaved, which
     * later lets saveProperty store an unchanged name.
     */
    public final void showBillImage(String imageType, CapturedImage image) {
        if (imageType.equals("Bill") && image != null) {
            billImageView.setImageBitmap(image.getBitmap());
            billImageView.setVisibility(View.VISIBLE);
            imageSaved = true;
        }
    }

    /**
     * The camera app is told to write its full image to cameraImageProvider.imageUri, which is why
     * saveCapturedImage reads the result from storage rather than from the returned intent.
     */
    public final void launchCamera(String imageType) {
        Intent target = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        target.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri);
        startActivityForResult(target, cameraRequestCode);
    }

    /**
     * Each option listener keeps a reference to this dialog so that it can dismiss it before
     * launching its source.
     */
    public final void showImageSourceDialog(String imageType) {
        final Dialog sourceDialog = new Dialog(context);
        sourceDialog.setContentView(R.layout.dialog_image_source);

        LinearLayout galleryOption = sourceDialog.findViewById(R.id.galleryOption);
        LinearLayout cameraOption = sourceDialog.findViewById(R.id.cameraOption);

        cameraOption.setOnClickListener(view -> onCameraOptionClicked(sourceDialog, imageType, view));
        galleryOption.setOnClickListener(view -> onGalleryOptionClicked(sourceDialog, imageType, view));

        sourceDialog.show();
    }

    public final void launchGalleryPicker(String imageType) {
        Intent target = new Intent();
        target.putExtra("imageOf", imageType);
        target.setType("image/*");
        target.setAction(Intent.ACTION_GET_CONTENT);        //allows to get image from gallery
        startActivityForResult(Intent.createChooser(target, "Select File"), galleryRequestCode);
    }


    /**
     * Only RESULT_OK results are handled. A camera capture given EXTRA_OUTPUT may return no
     * intent, so the camera branch runs with or without data, while the gallery branch needs data
     * for the image uri. Any other request code, or a cancelled result, saves nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == galleryRequestCode) {
                    saveGalleryImage(data);
                } else if (requestCode == this.cameraRequestCode) {
                    saveCapturedImage();
                }
            } else {
                if (requestCode == this.cameraRequestCode) {
                    saveCapturedImage();
                }
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb = sb.append("result code : ").append(resultCode);
        }
    }

    /**
     * Closes the screen like closeActivity without calling super, so the finish and transition
     * here are the only closing steps.
     */
    @Override
    public void onBackPressed() {
        View view = this.getCurrentFocus();
        //If the view that was the target of the keyboard input is still in the layout, we hide the keyboard.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    /**
     * Loads the stored values and sets mode. A DCU row for siteId and dcuGridId supplies the
     * stored site name, plus network and channel read as integers, so 5 shows as "5". getSiteName
     * returning "-1" switches to mode 1.
     */
    public void loadPropertyDetails() {
        Cursor cursor = DeviceSurveyDatabase.getInstance(context).
                getDcuBySiteAndGrid(siteId, dcuGridId);
        if (cursor != null && cursor.moveToFirst()) {
            oldPropertyName = DeviceSurveyDatabase.getInstance(context).getSiteName(siteId);
            if (oldPropertyName.equalsIgnoreCase("-1")) {
                mode = 1;
                // no stored site name: derive it from the site id
                if (siteId.contains("_")) {
                    // For example, siteId "S12_Tower" gives "Tower", and "S12_Tower_B" also gives
                    // "Tower", since only the piece after the first underscore is kept.
                    oldPropertyName = siteId.split("_")[1];
                } else {
                    oldPropertyName = siteId;
                }
            } else {
                mode = 0;
            }
            oldNetwork = "" + cursor.getInt(cursor.getColumnIndex("dcuNetwork"));
            oldChannel = "" + cursor.getInt(cursor.getColumnIndex("dcuChannel"));
            propertyNameInput.setText(oldPropertyName);
            networkInput.setText(oldNetwork);
            channelInput.setText(oldChannel);
            cursor.close();
        } else {
            // A panel property has no DCU row: only its stored name is loaded.
            oldPropertyName = DeviceSurveyDatabase.getInstance(context).getSiteName(siteId);
            // With empty old network and channel, the unchanged check in saveProperty compares
            // against the inputs' current text. mode keeps its previous value, which is 0 on a
            // first load.
            oldNetwork = oldChannel = "";
            propertyNameInput.setText(oldPropertyName);
            if (cursor != null) cursor.close();
        }
    }
}
