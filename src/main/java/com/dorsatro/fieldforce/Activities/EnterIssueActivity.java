/*
 * Collects a new field issue from the user and stores it in the local database. onCreate reads the
 * complaint's title, description and flag strings from the intent extras, wires up the views and
 * installs click handlers. The add-image handler checks permissions and opens a camera-or-gallery
 * dialog; the chosen source reports back through onActivityResult, which appends a resized bitmap
 * to the shared images list shown by the adapter. The submit handler validates the text fields,
 * optionally reads a GPS position, encodes up to two images, builds one FieldIssue and saves it
 * before closing the screen.
 */
package com.dorsatro.fieldforce.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewBold;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.Others.CustomLinearLayoutManager;
import com.dorsatro.fieldforce.Others.GPSTracker;
import com.dorsatro.fieldforce.Others.cameraImageProvider;
import com.dorsatro.fieldforce.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.ImageAdapter;
import unnamed.CapturedImage;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import unnamed.FieldIssue;
import unnamed.AppUtils;
import androidx.core.content.ContextCompat;

public class EnterIssueActivity extends AppCompatActivity {

     public NestedScrollView scrollView;
     public Button addImageButton,submitButton;
     public EditText problemEditText;
     public RecyclerView imagesRecyclerView;
     /**
      * Shared by the add-image handlers, the adapter and the submit handler. The add-image button
      * caps it at two entries.
      */
     public List<CapturedImage> images;
     public ImageAdapter imageAdapter;
    /**
     * Request codes passed to startActivityForResult. onActivityResult compares against them to
     * tell a gallery pick (1) from a camera capture (0).
     */
    public int galleryRequestCode=1, cameraRequestCode=0;
    public FieldForceSession userSession;
    public Context context;
    public String complaintTitle;
    public String complaintDescription;
    /**
     * These flag strings are compared against the exact text "True", so "true" or "TRUE" count as
     * not set.
     */
    public String complaintProvidesLatLong;
    public String isMeterSerialAvailable;
    public String serialNo;
    public String meterIp;
    public String scNo;
    /**
     * Both start at 0.0 and are saved unchanged when the complaint takes no location or no
     * provider is available.
     */
    public Double latitude = 0.0, longitude = 0.0;
    public LinearLayout meterSerialLayout;
    public EditText meterSerialInput;
    public GPSTracker gpsTracker;
    public String RegionCodeToSend = null;

    /**
     * The submit handler replaces this with the session's project before building the issue, so
     * the default is never stored there.
     */
    public String selectedArea = "No Selection";
    public CustomTextViewBold titleText;
    public CustomTextViewRegular descriptionText;
    public ImageButton backButton;
    /**
     * Requested together under request code 1337 when any checked permission is missing; the
     * answer arrives in onRequestPermissionsResult.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_issue);

        // These defaults apply only when the intent carries no extras at all; once a bundle
        // exists, every field is taken from it.
        complaintTitle="Not Mentioned";
        complaintDescription="";
        complaintProvidesLatLong="False";
        isMeterSerialAvailable="";
        serialNo="";
        meterIp="";
        scNo="";

        Bundle data = getIntent().getExtras();

        if(data != null) {
            complaintTitle= data.getString("complaintTitle");
            complaintDescription= data.getString("complaintDescription");
            complaintProvidesLatLong= data.getString("isComplaintProvideLatLong");
            isMeterSerialAvailable = data.getString("isMeterSerialNoAvailable");
            serialNo=data.getString("SerialNo");
            meterIp=data.getString("MeterIP");
            scNo=data.getString("ScNo");

        }
        context = this;
        userSession =  FieldForceSession.getInstance(this);

        imagesRecyclerView = (RecyclerView) findViewById(R.id.images_list_recyclerview);
        CustomLinearLayoutManager linearLayoutManager1 = new CustomLinearLayoutManager(context, CustomLinearLayoutManager.VERTICAL, false);
        imagesRecyclerView.setLayoutManager(linearLayoutManager1);


        titleText = (CustomTextViewBold) findViewById(R.id.new_issue_title);
        descriptionText = (CustomTextViewRegular) findViewById(R.id.new_issue_description);
        submitButton = (Button) findViewById(R.id.submit_button);
        backButton = (ImageButton) findViewById(R.id.back_button);
        addImageButton = (Button) findViewById(R.id.select_complaint_image_button);
        problemEditText = (EditText) findViewById(R.id.call_content);
        problemEditText.setFilters(new InputFilter[] {
                AppUtils.textInputFilter });
        meterSerialLayout = (LinearLayout)findViewById(R.id.meterSerial_layout);

        meterSerialInput = (EditText)findViewById(R.id.meterSerial_input);

         scrollView = (NestedScrollView)findViewById(R.id.scrollView);



        // The match is exact and case-sensitive: only "True" shows the serial input, and anything
        // else hides it.
        if (isMeterSerialAvailable.equals("True") ){
            meterSerialLayout.setVisibility(View.VISIBLE);
        }
        else {
            meterSerialLayout.setVisibility(View.GONE);
        }

        titleText.setText(complaintTitle);
        descriptionText.setText(complaintDescription);
         // If any of the three meter values is non-empty, they prefill the problem text. For
         // example, serial "A1", IP "" and Sc "7" give "Serial No- A1 IP Address-  Sc No- 7". The
         // serial input is prefilled with the IP value, not the serial.
         if(!serialNo.equalsIgnoreCase("") || !meterIp.equalsIgnoreCase("") || !scNo.equalsIgnoreCase("")){
             problemEditText.setText("Serial No- "+serialNo+" "+"IP Address- "+meterIp + " Sc No- "+scNo);
             meterSerialInput.setText(meterIp);
         }


        images = new ArrayList<CapturedImage>();
        // The adapter holds this same list instance, so a later images.add followed by
        // notifyDataSetChanged shows the new item without rebuilding the adapter.
        imageAdapter = new ImageAdapter(getApplicationContext(),images);
        imagesRecyclerView.setAdapter(imageAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two is the limit because the submit handler encodes only indices 0 and 1.
                if(images.size()<2) {
                    // From API 23 on, permissions are granted at runtime; older versions grant
                    // them at install, so the dialog opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if(hasLocationPermission() && hasStoragePermission() && hasCameraPermission()) {
                            showImageSourceDialog();
                        }
                        else  {
                            // The dialog does not open here; it opens from
                            // onRequestPermissionsResult once every request is granted.
                            requestPermissions(REQUIRED_PERMISSIONS,1337);
                        }
                    }
                    else {
                        showImageSourceDialog();
                    }
                }else
                {
                    Toast.makeText(context,"You can upload only 2 Images ...",Toast.LENGTH_SHORT).show();
                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only problem text gets an error on the field and stops the
                // submit, so nothing is saved.
                if(problemEditText.getText().toString().trim().equals("") || problemEditText.getText().toString().trim()==null) {
                    problemEditText.setError("Please explain the problem ...");
                } else if((isMeterSerialAvailable.equals("True") && (meterSerialInput.getText().toString().trim().equals("") || meterSerialInput.getText().toString().trim().length() < 5))){
                    Toast.makeText(context,"please enter meter serial number 5-6 digits",Toast.LENGTH_SHORT).show();
                }
                else {


                        // Location is read only for complaints flagged "True" and only when a
                        // provider is available; otherwise the 0.0 defaults are kept.
                        if (complaintProvidesLatLong.equals("True")) {
                            gpsTracker = new GPSTracker();
                            if (gpsTracker.isProviderAvailable()) {
                                latitude = gpsTracker.getLatitude();
                                longitude = gpsTracker.getLongitude();
                                // A null coordinate resets both values to 0.0, so the issue never
                                // holds half a position.
                                if (null == longitude || null == latitude) {
                                    latitude = longitude = 0.0;
                                }
                            }
                        }


                        // An empty string marks a slot with no image; with zero images all four
                        // stay empty.
                        String image1Name = "";
                        String encodedImage1 = "";
                        String image2Name = "";
                        String encodedImage2 = "";

                        // With one image only the first slot is filled, and with two both are.
                        // Each bitmap goes through the same resizeBitmap(…, 800, 1000, false) call
                        // again before encoding, as it did when it was added.
                        if (images.size() == 1) {
                            image1Name = images.get(0).getFileName();
                            encodedImage1 = AppUtils.encodeBitmap(AppUtils.resizeBitmap(images.get(0).getBitmap(), 800, 1000, false));
                        }

                        if (images.size() == 2) {
                            image1Name = images.get(0).getFileName();
                            encodedImage1 = AppUtils.encodeBitmap(AppUtils.resizeBitmap(images.get(0).getBitmap(), 800, 1000, false));
                            image2Name = images.get(1).getFileName();
                            encodedImage2 = AppUtils.encodeBitmap(AppUtils.resizeBitmap(images.get(1).getBitmap(), 800, 1000, false));
                        }

                        // This stays empty unless the serial input was shown and passed the check
                        // above.
                        String selectedMeterSerialNo = "";
                        if (isMeterSerialAvailable.equals("True")) {
                            selectedMeterSerialNo = meterSerialInput.getText().toString().trim();
                        }

                        final String assignedUserId = userSession.getUsername();
                        Date currentDate = Calendar.getInstance().getTime();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                        String currentTimeStamp = dateFormat.format(currentDate);
                        // The id joins the username and a timestamp to the second, e.g.
                        // "Issue_user1_" followed by an 8-digit date, an underscore and a 6-digit
                        // time.
                        final String issueId = "Issue_" + userSession.getUsername() + "_" + currentTimeStamp;
                        String details = problemEditText.getText().toString().trim();
                        selectedArea = userSession.getProject();


                        final List<FieldIssue> fieldIssueList = new ArrayList<>();
                        fieldIssueList.clear();
                        // The issue is saved with the status text "Processing", an empty string in
                        // the following field, and the session username as the assigned user.
                        fieldIssueList.add(new FieldIssue(
                                issueId,
                                complaintTitle,
                                details,
                                AppUtils.getCurrentTime(),
                                selectedArea,
                                isMeterSerialAvailable,
                                selectedMeterSerialNo,
                                complaintProvidesLatLong,
                                latitude,
                                longitude,
                                image1Name,
                                encodedImage1,
                                image2Name,
                                encodedImage2,
                                "Processing",
                                "",
                                assignedUserId
                        ));


                        FieldForceDatabase localDB = FieldForceDatabase.getInstance(context);
                        localDB.saveFieldIssues(fieldIssueList, 0);
                        Toast.makeText(getApplicationContext(), "Issue submit successfully", Toast.LENGTH_LONG).show();
                        // Closing right after saving means the next visit starts with an empty
                        // form and image list.
                        finish();
                    }
                }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The code 1337 matches the one used by the add-image handler; other request codes are
        // ignored here.
        if(requestCode == 1337) {
            Boolean allPermissionGranted = true;
            // Any single denial keeps the dialog closed, and the user must tap the add button
            // again to retry. An empty result array leaves the flag true.
            for(int i=0;i<grantResults.length;i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    allPermissionGranted = false;
            }
            if(allPermissionGranted)
                showImageSourceDialog() ;

        }
    }

    public void showImageSourceDialog() {

        // Each option dismisses the dialog before starting its activity, so the dialog is not left
        // open when the result returns.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.image_source_dialog);
        LinearLayout fromCameraLayout = (LinearLayout) dialog.findViewById(R.id.from_camera_layout);
        LinearLayout fromGalleryLayout = (LinearLayout) dialog.findViewById(R.id.from_gallery_layout);

        fromCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                launchCamera();
            }
        });

        fromGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openGallery();
            }
        });

        dialog.show();
    }

    public boolean hasCameraPermission() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    public boolean hasStoragePermission() {
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasLocationPermission() {
        return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The check uses the application context and is true only for PERMISSION_GRANTED.
     */
    public boolean isPermissionGranted(String permission) {
        return (ContextCompat.checkSelfPermission(getApplicationContext(),permission) == PackageManager.PERMISSION_GRANTED);
    }

    public final void launchCamera() {
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the picture to that URI instead of returning it
        // in the result intent. That is why onActivityResult accepts a camera result with null
        // data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    public final void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick any app that returns image content; the picked item's URI
        // comes back in data.getData().
        startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
    }

    public final void addCapturedImage() {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyyMMdd_HHmmss");

        // Reads a fixed file named newImage.jpg in the app's private files directory. If that file
        // is missing, only an error toast appears and the list is unchanged.
        File capturedImageFile= new File(getFilesDir(),"newImage.jpg");

        if(capturedImageFile.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(capturedImageFile.getAbsolutePath());
            bitmap = AppUtils.resizeBitmap(bitmap,800,1000,false);
            // The name is "IMG_" + username + "_" + timestamp + ".jpg". Unlike gallery images, it
            // carries no index suffix.
            CapturedImage newImage = new CapturedImage(bitmap, "IMG_"+userSession.getUsername()+"_"+dateFormat.format(currentDate)+".jpg");

            images.add(newImage);
            imageAdapter.notifyDataSetChanged();
            // Scrolls to the bottom so the newly added image is visible.
            scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);

        }
        else
            Toast.makeText(getApplicationContext(),"Error while capturing image",Toast.LENGTH_LONG).show();



    }

    public final void addGalleryImage(Intent data) {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyyMMdd_HHmmss");

        Bitmap bitmap = null;
        if (data != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Error while selecting image",Toast.LENGTH_LONG).show();
                return;
            }
        }
        Bitmap bitmap1 = AppUtils.resizeBitmap(bitmap,800,1000,false);
        // The current list size is appended, so a first pick gets "_0" and a second "_1". This
        // keeps two picks made in the same second distinct.
        CapturedImage newImage = new CapturedImage(bitmap1, "IMG_"+userSession.getUsername()+"_"+dateFormat.format(currentDate)+"_"+images.size()+".jpg");
        images.add(newImage);
        imageAdapter.notifyDataSetChanged();
        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. A gallery result needs an intent carrying the
        // picked URI, while a camera result is handled with or without one.
        if(resultCode== RESULT_OK){
            if (data != null) {
                if(requestCode==galleryRequestCode) {

                    addGalleryImage(data);
                }
                else if(requestCode==cameraRequestCode) {

                    addCapturedImage();
                }
            }
            else {
                 // The camera writes to its output file and may return no data
                 if(requestCode==cameraRequestCode) {

                    addCapturedImage();
                 }
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
