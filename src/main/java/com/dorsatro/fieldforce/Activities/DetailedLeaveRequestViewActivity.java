/*
 * Shows one leave request passed in as JSON, words and colours its status, and for sick leave lets
 * the user view or add a medical attachment. onCreate finds the views and fills the name, dates
 * and reason; onResume builds the status line, loads any stored attachment and wires the attach
 * and submit buttons. Attaching runs through a permission check, a system file picker and
 * onActivityResult, which checks size and extension and keeps the choice in the static
 * selectedImage or selectedPdfFile. On submit, saveMedicalAttachment writes the file picked by
 * which preview is visible, and the new name is stored in the database before the screen closes.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dorsatro.fieldforce.CustomLibraries.CustomExpandableTextview.CustomExpandableTextView;
import com.dorsatro.fieldforce.CustomLibraries.NoInterceptScrollView;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import com.google.gson.Gson;
import unnamed.LeaveRequest;
import unnamed.AppUtils;

public class DetailedLeaveRequestViewActivity extends AppCompatActivity {

    public Context context;
    public LeaveRequest leaveRequest ;
    public CustomTextViewRegular statusText,leaveTypeText,leaveDaysText,dateRangeText,reasonText;
    public CustomTextViewRegular pdfNameText;
    public CustomExpandableTextView noteExpandableText;
    public CustomTextViewRegular noteTextView;
    public Button submitButton,openPdfButton;
    public NoInterceptScrollView scrollView;
    public ImageButton backButton, attachButton;
    public LinearLayout actionLayout,noAttachmentLayout,pdfLayout;
    public CoordinatorLayout coordinatorLayout;
    public ImageView imagePreview;
    /**
     * Static, so the choice outlives this instance; written by showImageFromIntent and read by
     * saveMedicalAttachment when the image preview is visible.
     */
    public static Bitmap selectedImage = null;
    /**
     * Set from the picked document's filesystem path in showPdfFromIntent and copied on submit
     * when the PDF row is visible.
     */
    public static File selectedPdfFile = null;
    /**
     * Request code given to startActivityForResult; onActivityResult ignores results carrying any
     * other code.
     */
    public int attachRequestCode = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_leave_request_view);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra holds the request serialized as JSON; without extras leaveRequest stays
            // null.
            leaveRequest = new Gson().fromJson(extras.getString("leaveRequest"), LeaveRequest.class);
        }
        //resetting the refresh flag of the leave history screen
        LeaveRequestHistoryActivity.needsRefresh = false;
        context = this;
        noteTextView = (CustomTextViewRegular) findViewById(R.id.note_text);
        backButton = (ImageButton) findViewById(R.id.back_button);
        attachButton = (ImageButton) findViewById(R.id.attach_button);
        leaveDaysText = (CustomTextViewRegular) findViewById(R.id.leave_days_text);
        pdfNameText = (CustomTextViewRegular) findViewById(R.id.pdf_name_text);
        leaveTypeText = (CustomTextViewRegular) findViewById(R.id.leave_type_text);
        dateRangeText = (CustomTextViewRegular) findViewById(R.id.date_range_text);
        reasonText = (CustomTextViewRegular) findViewById(R.id.reason_text);
        noteExpandableText = (CustomExpandableTextView) findViewById(R.id.note_expandable_text);
        statusText = (CustomTextViewRegular) findViewById(R.id.status_text);
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        noAttachmentLayout = (LinearLayout) findViewById(R.id.no_attachment_layout);
        pdfLayout = (LinearLayout) findViewById(R.id.pdf_layout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        imagePreview = (ImageView) findViewById(R.id.image_preview);
        submitButton = (Button) findViewById(R.id.submit_button);
        openPdfButton = (Button) findViewById(R.id.open_pdf_button);
        scrollView = (NoInterceptScrollView) findViewById(R.id.scroll_view);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
            }
        });
        // The leave-days view shows the request name, while the lines below put the start date
        // into the date-range view and the end date into the reason view.
        leaveDaysText.setText(leaveRequest.getName());
        String strCheck = "Note :";
        // A reason holding the marker is split in two: the text before it goes to the expandable
        // view as HTML, the text after it to the separate note line. For "Fever Note : rest"
        // strings[0] is "Fever " and strings[1] is " rest", shown as "Note :  rest".
        if(leaveRequest.getReasonOfLeave().contains(strCheck)){
            String [] strings;
            // The -1 limit keeps trailing empty parts, so a reason ending in the marker still
            // yields an empty strings[1] instead of a one-element array.
            strings = leaveRequest.getReasonOfLeave().split(strCheck, -1);
            noteExpandableText.setText(Html.fromHtml(strings[0]));
            noteTextView.setVisibility(View.VISIBLE);
            noteTextView.setText(strCheck +" " +strings[1]);
        }else{
            noteTextView.setVisibility(View.GONE);
            noteExpandableText.setText(leaveRequest.getReasonOfLeave());
        }
        // A type of Sick reads "Sick Leave" here; onResume compares the raw type to "Sick"
        // exactly.
        leaveTypeText.setText(leaveRequest.getLeaveType() + " Leave");
        dateRangeText.setText(leaveRequest.getLeaveStartDate());
        reasonText.setText(leaveRequest.getLeaveEndDate());
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, so the status line and colours are rebuilt each time the screen
        // returns to the front.
        updateStatusView(leaveRequest.getLeaveRequestStatus());
        // Only Sick leaves get the attachment area; for any other type none of the attachment
        // views is touched.
        if(leaveRequest.getLeaveType().equals("Sick")){
            showSickAttachment();
        }
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, the request is started instead and the picker is
                // opened later from onRequestPermissionsResult.
                if(hasStoragePermissions()){
                    openFilePicker();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned name is "NA" when nothing was written, either because no preview is
                // showing or because the write threw.
                String attachedMedicalName = saveMedicalAttachment();
                if(!attachedMedicalName.equals("NA")){
                    //stmt to update the sqlite db (saving case only)
                    FieldForceDatabase.getInstance(context).updateLeaveAttachment(leaveRequest.getRequestTimeStamp(),attachedMedicalName);
                    // onCreate cleared this flag, so it ends true only when an attachment was
                    // saved during this visit.
                    LeaveRequestHistoryActivity.needsRefresh = true;
                    finish();
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                }else{
                    Toast.makeText(context, "No Attachment or error in Attachment", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Chooses what to save by visibility, and the image preview wins over the PDF row. Images go
     * to app-private storage as name.jpeg, PDFs are copied to Fieldforce/Medicals on external
     * storage as name.pdf; these are the places showSickAttachment reads from.
     */
    public final String saveMedicalAttachment() {
        Date c = Calendar.getInstance().getTime();
        // The name becomes Medical_<username>_<yyyyMMdd_HHmmss>, with HH on the 24-hour clock.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = df.format(c);
        String attachedMedicalName = "Medical_"+ FieldForceSession.getInstance(context).getUsername()+ "_"+formattedDate;
        // Stays "NA" unless a write completes, so an exception in either branch hands "NA" to the
        // caller.
        String res = "NA";
        //saving the attachment to local storage
        if(imagePreview.getVisibility()==View.VISIBLE){
            try {
                FileOutputStream stream = openFileOutput(attachedMedicalName + ".jpeg", Context.MODE_PRIVATE);
                // Quality 100 is the highest JPEG setting; the stored bitmap is the resized copy,
                // not the one shown in the preview.
                selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                // Assigned only after flush and close have succeeded.
                res =  attachedMedicalName+".jpeg";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(pdfLayout.getVisibility()==View.VISIBLE){
            FileInputStream inStream = null;
            FileOutputStream outStream = null;
            try {
                inStream = new FileInputStream(selectedPdfFile);
                // The Medicals folder is not created here; if it does not exist, opening the
                // output stream throws and the result stays "NA".
                File medicalFile = new File(android.os.Environment.getExternalStorageDirectory() + "/Fieldforce/Medicals",attachedMedicalName+".pdf" );
                outStream = new FileOutputStream(medicalFile);
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                // Copies the whole source, from offset 0 up to its size, through the channels in
                // one call.
                inChannel.transferTo(0, inChannel.size(), outChannel);
                outStream.flush();
                outStream.close();
                res =  attachedMedicalName+".pdf";
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing again in finally releases both streams even when a copy step throws; a
                // second close of a file stream has no effect.
                closeQuietly(inStream);
                closeQuietly(outStream);
            }
        }
        return res;
    }

    /**
     * Null-tolerant close that logs instead of rethrowing, so cleanup in a finally block cannot
     * replace the method's outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void showSickAttachment() {
        // A null value or "NA" means no attachment, and the no-attachment layout is shown.
        if(leaveRequest.getAttachment() != null && !leaveRequest.getAttachment().equals("NA")){
            //there is attachment
            String attachedMedicalName = getFileNameFromUrl(leaveRequest.getAttachment());
            // Splits on literal dots and takes the last part, so "Medical_x.pdf" counts as a PDF
            // and any other or missing extension is handled as an image.
            String []strings = attachedMedicalName.split("\\.");
            if(strings[strings.length - 1].equals("pdf")){
                //loading pdf if pdf is there
                showPdfAttachment(attachedMedicalName);
            }else{
                //loading image if image  is there
                imagePreview.setVisibility(View.VISIBLE);
                // getFileStreamPath resolves the name inside app-private file storage, where
                // saveMedicalAttachment writes JPEGs.
                imagePreview.setImageURI(Uri.fromFile(getFileStreamPath(attachedMedicalName)));
            }
        }else{
            noAttachmentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For input that parses as a URL, the last slash-separated segment is returned, e.g. a value
     * ending "/uploads/Medical_a.pdf" gives "Medical_a.pdf"; a bare name such as "Medical_a.jpeg"
     * throws MalformedURLException and comes back unchanged.
     */
    public String getFileNameFromUrl(String urlString) {
        try {
            URL url = null;
            url = new URL(urlString);
            // only a valid url is split into its last path segment
            url.toURI();
            String[] tmp = urlString.split("/");
            String fileName = tmp[tmp.length - 1];
            return fileName;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return urlString;
    }

    public final void showPdfAttachment(final String attachedMedicalName) {
        pdfLayout.setVisibility(View.VISIBLE);
        pdfNameText.setText(attachedMedicalName);
        //loading the pdf saved in local storage
        final File file = new File(Environment.getExternalStorageDirectory() + "/Fieldforce/Medicals", attachedMedicalName);
        final Uri path = Uri.fromFile(file);
        // The listener captures this file URI; showPdfFromIntent replaces it when a new document
        // is picked.
        openPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pdfIntent.setDataAndType(path, "application/pdf");
                try
                {
                    startActivity(pdfIntent);
                }
                catch(ActivityNotFoundException e)
                {
                    // With no app able to open the PDF type, a Snackbar with yellow text asks for
                    // a reader instead of the error escaping.
                    Snackbar snackBar = Snackbar.make(coordinatorLayout, "Please Install PDF reader", Snackbar.LENGTH_LONG);
                    TextView textView = ((TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text));
                    textView.setTextColor(Color.YELLOW);
                    snackBar.show();
                }
            }
        });
    }

    //getting Activity result on selecting files from file dialog box
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == attachRequestCode){
            // The submit button and bottom padding appear for any successful pick, before the
            // name, size and type checks below run.
            submitButton.setVisibility(View.VISIBLE);
            // 50dp converted to pixels for this screen, e.g. 100 px at a density of 2.0.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
            scrollView.setPadding(0,0,0,px);
            Uri fileUri =  data.getData();
            // Gives null when the provider returns no row or no size column, "NA" when the file is
            // 1 MB or more, otherwise the display name.
            String fileName = getFileNameFromUri(getContentResolver(), fileUri);
            if(fileName!= null && !fileName.equals("NA") ){
                //checking the permitted file formats
                String []strings = fileName.split("\\.");
                // The last dot-separated part decides, so "scan.v2.pdf" is a PDF, and a name with
                // no dot is compared whole and refused.
                String fileFormat = strings[strings.length - 1];
                // Only jpg, png, jpeg and pdf pass, and the comparison is case-sensitive, so a name
                // ending in ".JPG" is refused.
                if(fileFormat.equals("jpg")||fileFormat.equals("png")||fileFormat.equals("jpeg")||fileFormat.equals("pdf")){
                    if(fileFormat.equals("pdf")){
                        showPdfFromIntent(data, fileName);
                    }else{
                        showImageFromIntent(data);
                    }
                }else{
                    Toast.makeText(context, "Only png, jpg, jpeg, pdf files are allowed", Toast.LENGTH_SHORT).show();
                }
            }else{
                // The "NA" case gets no toast here because getFileNameFromUri has already shown
                // the size Snackbar.
                if(fileName==null){
                Toast.makeText(context, "Some thing went wrong with attachment, try again", Toast.LENGTH_SHORT).show();}
            }
        }
    }


    public final void showPdfFromIntent(final Intent data,String fileName) {
        // Resolves the content URI to a filesystem path so saveMedicalAttachment can copy it with
        // file streams.
        selectedPdfFile = new File(getFilePathFromUri(data.getData()));
        // Hiding the image preview makes the PDF branch the one saved on submit.
        imagePreview.setVisibility(View.GONE);
        pdfLayout.setVisibility(View.VISIBLE);
        pdfNameText.setText(fileName);
        openPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Opens the picked content URI itself, not the filesystem path kept in
                // selectedPdfFile.
                pdfIntent.setDataAndType(data.getData(), "application/pdf");
                try
                {
                    startActivity(pdfIntent);
                }
                catch(ActivityNotFoundException e)
                {
                    Snackbar snackBar = Snackbar.make(coordinatorLayout, "Please Install PDF reader", Snackbar.LENGTH_LONG);
                    TextView textView = ((TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text));
                    textView.setTextColor(Color.YELLOW);
                    snackBar.show();
                }
            }
        });
    }
    /**
     * Reads the MediaStore DATA column from the first row; loadInBackground runs the query on the
     * calling thread, and getColumnIndexOrThrow throws if the provider has no such column.
     */
    public final String getFilePathFromUri(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Two versions are kept. The preview shows the full bitmap, while the copy passed through
     * AppUtils.resizeBitmap with 800 and 1000 is the one saved on submit.
     */
    public final void showImageFromIntent(Intent data){
        Bitmap bitmap = null;
        if (data != null) {
            try {
                // Decodes the full image; an IOException leaves bitmap null and leads to the error
                // toast below.
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(bitmap != null){
            selectedImage  = AppUtils.resizeBitmap(bitmap, 800.0f, 1000.0f,false);
            // Hiding the PDF row makes the image branch the one saved on submit, replacing an
            // earlier PDF pick.
            pdfLayout.setVisibility(View.GONE);
            imagePreview.setVisibility(View.VISIBLE);
            imagePreview.setImageBitmap(bitmap);
        }else {
            Toast.makeText(context, "Error in image attach", Toast.LENGTH_LONG).show();
        }
    }

    public final void openFilePicker(){
        String[] mimeTypes = {"image/*", "application/pdf"};
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("*/*");
        fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // The chosen file comes back to onActivityResult under attachRequestCode.
        startActivityForResult(Intent.createChooser(fileIntent, "Select File"), attachRequestCode);
    }

    public final String getFileNameFromUri(ContentResolver contentResolver,Uri uri){
        String res = null;
        Cursor cursor = contentResolver.query(uri, new String[] { OpenableColumns.DISPLAY_NAME,OpenableColumns.SIZE }, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            // Without a SIZE column res stays null, which onActivityResult reports as an error.
            if(sizeIndex >= 0){
                // Bytes to KB: 1,048,575 bytes is just under 1024 KB and passes, while 1,048,576
                // bytes is exactly 1024 and is refused.
                double size = cursor.getLong(sizeIndex) / 1024.0;
                if(size < 1024 ){
                    if (nameIndex >= 0) {
                        res = cursor.getString(nameIndex);
                    }
                }else{
                    Snackbar snackBar = Snackbar.make(coordinatorLayout, "Please attached file with size of less than 1 MB ", Snackbar.LENGTH_LONG);
                    TextView textView = ((TextView) snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text));
                    textView.setTextColor(Color.YELLOW);
                    snackBar.show();
                    // "NA" tells onActivityResult that the size limit was hit and the Snackbar
                    // already shown.
                    res = "NA";
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    public boolean hasStoragePermissions() {
        // Before Android 6 these permissions are granted at install time, so the method returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(readPermission == PackageManager.PERMISSION_GRANTED && writePermission ==PackageManager.PERMISSION_GRANTED) {
                return true;}
            else{
                // Code 300 routes the answer to onRequestPermissionsResult, which opens the picker
                // when both are granted; returning false keeps the click handler from opening it
                // now.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},300);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 300:
                Boolean value = true;
                // Any denied entry blocks the picker; an empty results array leaves value true.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        value = false;
                }
                if (value){
                    openFilePicker();
                }else {
                    Toast.makeText(context, "Please provide all requested permission to work app properly", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    public void updateStatusView(String status){
        // A switch on a String calls equals on it, so a null status throws NullPointerException,
        // and an unknown status leaves every view unchanged.
        switch (status) {
            case "Processing":
                leaveTypeText.setTextColor(getResources().getColor(R.color.status_processing));
                String statusText1 = "You have requested <b> "+leaveRequest.getNumberOfDays() + "</b> days leave from  <b> " + leaveRequest.getEmail() + " </b> ";
                statusText.setText( Html.fromHtml(statusText1));
                // Processing is the only status that shows actionLayout; the other two cases hide
                // it.
                actionLayout.setVisibility(View.VISIBLE);
                break;
            case "Rejected":
                // The request's email value is shown as the one who rejected it, with the remarks
                // timestamp as the time.
                String statusText2 = "<b> " + leaveRequest.getEmail() + " </b> have <b><font color=\"#ff3232\"> rejected </font></b>" +
                        " your <b> " +  leaveRequest.getNumberOfDays()+ "</b>" +
                        " days leave request on <b>" + leaveRequest.getRemarksTimeStamp() + "</b>"; //here timestamp is the time when request rejected
                statusText.setText( Html.fromHtml(statusText2));
                leaveTypeText.setTextColor(getResources().getColor(R.color.status_rejected));
                actionLayout.setVisibility(View.GONE);
                break;
            case "Approved":
                String statusText3 = "<b> " + leaveRequest.getEmail() +
                        " </b> have " +
                        " <b><font color=\"#008000\"> approved </font></b>" +
                        " your <b> " + leaveRequest.getNumberOfDays() +
                        "</b> days leave request on <b>" + leaveRequest.getRemarksTimeStamp() + "</b>";  //here timestamp is the time when request approved
                statusText.setText( Html.fromHtml(statusText3));
                leaveTypeText.setTextColor(getResources().getColor(R.color.status_approved));
                actionLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same close and transition as the back button.
        finish();
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }
}
