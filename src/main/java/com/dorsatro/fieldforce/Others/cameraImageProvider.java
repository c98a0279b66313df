package com.dorsatro.fieldforce.Others;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Gives the camera app a file to write its full-size picture into: imageUri always opens
 * newImage.jpg in this app's files directory, so each capture replaces the previous one and the
 * field-force screens read it back from there when the camera returns.
 */
public class cameraImageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.dorsatro.fieldforce.Others.cameraImageProvider";
    public static final Uri imageUri = Uri.parse("content://" + AUTHORITY + "/newImage.jpg");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), "newImage.jpg");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    // The provider only serves the one image file; it holds no rows.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
