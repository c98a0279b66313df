/*
 * Shows an issue's stored images full screen in a swipeable pager. onCreate reads the issue id and
 * starting position from the extras, then loads that issue's image strings from the local database
 * into imagePaths. It then hands that list to the pager adapter and jumps to the requested page.
 */
package com.dorsatro.fieldforce.Activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dorsatro.fieldforce.R;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.ImagePagerAdapter;
import unnamed.FieldForceDatabase;

public class FullScreenViewIssueImagesActivity extends AppCompatActivity {

    public Context context;
    public ViewPager viewPager;
    public ImagePagerAdapter imagePagerAdapter;
    public int position;
    public String issueId;
    public ArrayList<String> imagePaths;

    public FullScreenViewIssueImagesActivity() {
        position = 0;
    }

    /**
     * Before this is called, context and imagePaths must already be set, as onCreate does. Each
     * cursor row adds up to two strings, taken from column indices 11 and 13, and skips nulls and
     * values of length 0 or 1. The cursor is closed afterwards.
     */
    public void loadIssueImagePaths(){
        FieldForceDatabase localDB= FieldForceDatabase.getInstance(context);
        Cursor selectedIssue = localDB.getFieldIssue(issueId);
        if (selectedIssue != null && selectedIssue.moveToFirst()) {
            do {
                String imagePathOne = selectedIssue.getString(11);
                if (imagePathOne != null && imagePathOne.length() > 1)
                    imagePaths.add(imagePathOne);

                String imagePathTwo = selectedIssue.getString(13);
                if (imagePathTwo != null && imagePathTwo.length() > 1)
                    imagePaths.add(imagePathTwo);
            } while (selectedIssue.moveToNext());
        }
        if (selectedIssue != null)
            selectedIssue.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // A missing position falls back to 0, the first page.
            position = bundle.getInt("position",0);
            issueId= bundle.getString("issueId");
        }
        imagePaths = new ArrayList<String>();
        context= this;
        viewPager = (ViewPager) findViewById(R.id.image_view_pager);
        loadIssueImagePaths();

        imagePagerAdapter = new ImagePagerAdapter(FullScreenViewIssueImagesActivity.this, imagePaths);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(position);
    }
}
