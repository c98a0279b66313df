package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.Others.cameraImageProvider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import de.hdodenhof.circleimageview.CircleImageView;
import unnamed.AppUtils;

/**
 * Drawer screen showing the stored profile: photo, name, role and contact details. The photo can
 * be replaced from the camera or the gallery; the new picture is saved Base64 in the profile table
 * with sync status 0, which queues its upload (sync code 9). Details are changed in
 * EditProfileActivity and shown again when the user comes back.
 */
public class ProfileActivity extends FrontMostActivity {

    public static final int CAMERA_REQUEST = 1;
    public static final int GALLERY_REQUEST = 2;

    public CircleImageView profilePhoto;
    public ImageButton changePhotoButton;
    public FloatingActionButton editButton;
    public CustomTextViewRegular usernameText, nameText, roleText, mobileText, emailText, bloodGroupText,
            addressText, genderText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_profile, contentFrame, true);
        navigationView.setCheckedItem(R.id.nav_profile);
        titleView.setText("Profile");

        profilePhoto = findViewById(R.id.profile_photo);
        changePhotoButton = findViewById(R.id.change_photo_button);
        editButton = findViewById(R.id.edit_profile_button);
        usernameText = findViewById(R.id.profile_username);
        nameText = findViewById(R.id.profile_full_name);
        roleText = findViewById(R.id.profile_role);
        genderText = findViewById(R.id.profile_gender);
        mobileText = findViewById(R.id.profile_mobile);
        emailText = findViewById(R.id.profile_email);
        bloodGroupText = findViewById(R.id.profile_blood_group);
        addressText = findViewById(R.id.profile_address);

        editButton.setOnClickListener(v -> {
            startActivity(new Intent(context, EditProfileActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);
        });
        View.OnClickListener photoListener = v -> choosePhotoSource();
        changePhotoButton.setOnClickListener(photoListener);
        profilePhoto.setOnClickListener(photoListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProfile();
    }

    /** Fills the screen from the profile row; values stored as "NA" or empty show as "-". */
    public void loadProfile() {
        usernameText.setText(sessionManager.getUsername());
        Cursor cursor = dbHelper.getProfile();
        if (cursor != null && cursor.moveToFirst()) {
            nameText.setText(shown(cursor, "name"));
            roleText.setText(shown(cursor, "userRole"));
            genderText.setText(shown(cursor, "gender"));
            mobileText.setText(shown(cursor, "mobileNumber"));
            emailText.setText(shown(cursor, "email"));
            bloodGroupText.setText(shown(cursor, "bloodGroup"));
            addressText.setText(shown(cursor, "address"));
        }
        if (cursor != null) {
            cursor.close();
        }
        Bitmap photo = sessionManager.getPhotoBitmap();
        if (photo != null) {
            profilePhoto.setImageBitmap(photo);
        } else if (sessionManager.getGender().equals("Female")) {
            profilePhoto.setImageResource(R.drawable.profile_desgin_female);
        } else {
            profilePhoto.setImageResource(R.drawable.profile_desgin);
        }
    }

    private static String shown(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        String value = index < 0 ? null : cursor.getString(index);
        return value == null || value.trim().isEmpty() || value.equals("NA") ? "-" : value;
    }

    public void choosePhotoSource() {
        new AlertDialog.Builder(context)
                .setTitle("Profile photo")
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageProvider.imageUri);
                            startActivityForResult(cameraIntent, CAMERA_REQUEST);
                        } else {
                            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            galleryIntent.setType("image/*");
                            startActivityForResult(galleryIntent, GALLERY_REQUEST);
                        }
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap picked = null;
        if (requestCode == CAMERA_REQUEST) {
            File file = new File(getFilesDir(), "newImage.jpg");
            if (file.exists()) {
                picked = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } else if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (picked == null) {
            Toast.makeText(context, "Could not read the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap photo = AppUtils.resizeBitmap(picked, 400, 400, true);
        dbHelper.updateProfileImage(AppUtils.encodeBitmap(photo), 0);
        profilePhoto.setImageBitmap(photo);
        profileImageView.setImageBitmap(photo);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }
}
