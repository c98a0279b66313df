/*
 * Shows one field issue and its comment thread, chosen by the "Issue" extra. onCreate reads the
 * id, then initViews loads the issue row from the local database, fills the header views, wires
 * the back and send buttons, builds the image grid and finally loads comments. The comments list
 * and commentsAdapter created by loadComments are shared with refreshComments. refreshComments
 * refills that same list whenever a NEW_ISSUES_COMMENT_RECEIVED broadcast arrives while the screen
 * is resumed. Sending a comment saves it to the database and appends it to the list directly
 * rather than reloading.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewBold;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.Others.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.IssueComment;
import unnamed.FieldForceDatabase;
import unnamed.FieldForceSession;
import unnamed.FieldIssue;
import unnamed.ImageGridAdapter;
import unnamed.IssueCommentAdapter;

public class IssueHistoryWithCommentsActivity extends AppCompatActivity {
    public RelativeLayout contentLayout;
    public CustomTextViewRegular issueIdText, locationText, statusText, issueDetailText;
    public CustomTextViewBold productNameText;
    public GridView imageGrid;
    public ArrayList<String> imagePaths;
    public String issueId;
    public ImageButton backButton;
    /**
     * Assigned only by loadIssue and stays null until then; initViews reads it right after that
     * call.
     */
    public FieldIssue issue = null;
    public EditText commentInput;
    public LinearLayout sendButton;
    public List<IssueComment> comments;
    public RecyclerView commentsList;
    public IssueCommentAdapter commentsAdapter;
    public FieldForceSession sessionManager;
    public LinearLayoutManager layoutManager;
    public Context context;
    public ImageGridAdapter imageAdapter;
    public RelativeLayout statusLayout;
    /**
     * Registered in onResume and unregistered in onPause, so it reacts only while the activity is
     * in the foreground. It ignores the intent's contents and rebuilds the list from the database.
     */
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshComments();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_history_with_comments);
        context = this;
        sessionManager = FieldForceSession.getInstance(this);
        Bundle extras = getIntent().getExtras();
        // Defaults to an empty id when the activity is started without extras or without the
        // "Issue" key.
        issueId = "";
        if (extras != null) {
            issueId = extras.getString("Issue", "");
        }
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the lifecycle runs onResume before onPause, so
        // the receiver is registered by the time this unregisters it.
        unregisterReceiver(commentReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // From API 33 a receiver for non-system broadcasts must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(commentReceiver,new IntentFilter("NEW_ISSUES_COMMENT_RECEIVED"),Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(commentReceiver,new IntentFilter("NEW_ISSUES_COMMENT_RECEIVED"));
        }
    }



    public final void initViews(){
        sendButton = findViewById(R.id.sendCommentButton);

        statusLayout =  findViewById(R.id.issueStatusLayout);
        statusText = findViewById(R.id.issueStatusText);
        imageGrid = findViewById(R.id.issueImageGrid);
        contentLayout = findViewById(R.id.issueContentLayout);
        contentLayout.setVisibility(View.VISIBLE);
        issueIdText = findViewById(R.id.issueIdText);
        productNameText = findViewById(R.id.issueProductNameText);
        locationText = findViewById(R.id.issueLocationText);
        issueDetailText =findViewById(R.id.issueDetailText);
        backButton = findViewById(R.id.issueBackButton);
        commentInput = findViewById(R.id.commentInput);
        // Typed text passes through the shared AppUtils filter before it becomes comment content.
        commentInput.setFilters(new InputFilter[]{AppUtils.textInputFilter});
        commentsList = findViewById(R.id.commentsList);
        layoutManager = new CustomLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        commentsList.setLayoutManager(layoutManager);
        // Must run before every header line below, since each of them dereferences issue.
        loadIssue();
        issueIdText.setText(issue.getIssueId());
        // The serial number is appended only when the availability flag is "True" in any case and
        // the serial is not "Na" in any case; otherwise only the title shows.
        if(issue.getIsSerialNoAvailable().equalsIgnoreCase("True") && !issue.getSerialNo().equalsIgnoreCase("Na")){
            productNameText.setText(issue.getTitle()+" Serial No: "+issue.getSerialNo());
        }else{
            productNameText.setText(issue.getTitle());
        }
        locationText.setText(AppUtils.formatLocation(context,issue.getProject())+",");
        issueDetailText.setText(issue.getQuery());
        setStatusColor(issue.getIssueStatus());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared before the emptiness check, so whitespace-only input is
                // both discarded and reported as empty.
                String content = commentInput.getText().toString().trim();
                commentInput.setText("");
                if(content.length()>0) {
                    // The id is 0 and the issue id goes in the recipient slot, the same argument
                    // order that loadComments uses when rows are read back.
                    IssueComment entry = new IssueComment(0, content, sessionManager.getUsername(), issue.getIssueId(), AppUtils.getCurrentTime());
                    saveComment(entry);
                    // Set only after saveComment has been called, so the list shows "now" while
                    // the database call received the entry carrying the current time.
                    entry.setDateOfComment("now");
                    comments.add(entry);
                    commentsAdapter.notifyDataSetChanged();
                    // comments.size()-1 is the index of the entry just appended, so the list
                    // scrolls to the new comment.
                    commentsList.scrollToPosition(comments.size()-1);
                }else{
                    Toast.makeText(context, "Comment text is Empty!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imagePaths = new ArrayList<>();
        imagePaths.clear();
        // A path is kept only when non-null and longer than one character, so at most two images
        // reach the grid.
        if(issue.getImage1String() !=null && issue.getImage1String().length()>1){
            imagePaths.add(issue.getImage1String());
        }
        if(issue.getImage2String() !=null && issue.getImage2String().length()>1){
            imagePaths.add(issue.getImage2String());
        }
        setupImages(imagePaths);
        loadComments();




        }

        /**
         * Builds a fresh list and a new adapter; refreshComments later reuses this same list and
         * adapter, so this must run first.
         */
        public final void loadComments(){
        comments = new ArrayList<>();
        comments.clear();
        FieldForceDatabase database = FieldForceDatabase.getInstance(context);
        Cursor response = database.getCommentsOnIssue(issue.getIssueId());

        if (response != null && response.moveToFirst()) {
            do {
                // Column 0 is an int id. Columns 1 and 3 come in the reverse order of the
                // constructor, which takes content, then sender, then recipient.
                int issueId = response.getInt(0);
                String to = response.getString(1);
                String content = response.getString(2);
                String from = response.getString(3);
                // The stored timestamp is reformatted for display before it goes into the entry.
                String time = AppUtils.formatDateTime(response.getString(4));

                IssueComment entry = new IssueComment(issueId, content, from, to,time);
                comments.add(entry);
            } while (response.moveToNext());
        }
        if (response != null) {
            response.close();
        }

        commentsAdapter = new IssueCommentAdapter(context,comments);
        commentsList.setItemAnimator(new DefaultItemAnimator());
        commentsList.setAdapter(commentsAdapter);
    }

    /**
     * Queries by the issueId extra. With several matching rows the loop overwrites issue each
     * time, so the last row wins; with none, issue keeps its previous value.
     */
    public void loadIssue(){
        FieldForceDatabase database = FieldForceDatabase.getInstance(context);
        Cursor response = database.getFieldIssue(issueId);

        if (response != null && response.moveToFirst()) {
            do {
                String idInString = response.getString(0);
                String issueId = response.getString(1);
                String productName = response.getString(2);
                String serialNoAvailable = response.getString(3);
                String serialNo = response.getString(4);
                String productCode = response.getString(5);
                String area = response.getString(6);
                String status = response.getString(7);
                Double latitude = response.getDouble(8);
                Double longitude = response.getDouble(9);
                String image1 = response.getString(10);
                String image2 = response.getString(11);
                String createdDateTime = response.getString(12);
                String detail =  response.getString(13);
                String reporterEmail =  response.getString(14);
                String siteId =  response.getString(15);
                String lastSeenOn =  response.getString(16);

                // Columns 0 to 16 map in order to the FieldIssue constructor arguments, with
                // latitude and longitude read as doubles.
                FieldIssue fieldIssue = new FieldIssue(idInString,issueId,productName,serialNoAvailable,serialNo,productCode,area,status,latitude,longitude,
                        image1,image2,createdDateTime,detail,reporterEmail,siteId,lastSeenOn);
                issue = fieldIssue;

            } while (response.moveToNext());
        }
        if (response != null) {
            response.close();
        }
    }

    public final void refreshComments(){
        // Clears and refills the list the adapter already holds instead of creating a new one, so
        // notifyDataSetChanged in updateCommentList is enough to redraw it.
        comments.clear();
        FieldForceDatabase database = FieldForceDatabase.getInstance(context);
        Cursor response = database.getCommentsOnIssue(issue.getIssueId());

        if (response != null && response.moveToFirst()) {
            do {
                int issueId = response.getInt(0);
                String to = response.getString(1);
                String content = response.getString(2);
                String from = response.getString(3);
                String time = AppUtils.formatDateTime(response.getString(4));

                IssueComment entry = new IssueComment(issueId, content, from, to,time);
                comments.add(entry);
            } while (response.moveToNext());
        }
        if (response != null) {
            response.close();
        }
        updateCommentList();


    }


    public final void updateCommentList() {
        commentsAdapter.notifyDataSetChanged();
        // Posting defers the scroll until the RecyclerView has processed the data change, so the
        // new last position is known to it.
        commentsList.post(new Runnable() {
            @Override
            public void run() {
                commentsList.smoothScrollToPosition(commentsAdapter.getItemCount()-1);
            }
        });

    }

    /**
     * Wraps the single comment in a one-element list because the database call takes a list.
     */
    public void saveComment(IssueComment comment){
        List<IssueComment> savedComments = new ArrayList<>();
        savedComments.clear();
        savedComments.add(comment);
        FieldForceDatabase.getInstance(context).saveIssueComments(savedComments,0);
    }


    public void setupImages(ArrayList<String> imagePaths){
        // With no image paths the grid gets no adapter. The adapter is built from the field
        // imagePaths, which initViews sets to the same list it passes in here.
        if(imagePaths.size() > 0) {
            imageAdapter = new ImageGridAdapter(context,this.imagePaths,issueId);
            imageGrid.setAdapter(imageAdapter);
        }
    }

    /**
     * Only "Resolved" and "Processing" change the banner; any other status leaves the layout's
     * default colour and text.
     */
    public void setStatusColor(String status){
        switch (status){
            case "Resolved":
                statusLayout.setBackgroundColor(getResources().getColor(R.color.resolvedStatus));
                statusText.setText("Issue have resolved");
                break;
            case "Processing":
                statusLayout.setBackgroundColor(getResources().getColor(R.color.processingStatus));
                statusText.setText("Processing your Issue");
                break;
        }
    }


}
