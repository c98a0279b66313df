package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.fieldforce.Activities.EnterIssueActivity;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.SignInTest;
import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.S3Endpoints;
import unnamed.FieldForceDatabase;

/** Raising a complaint from Home's IMS tile: the row, its picture in S3, then save_complaint. */
public class ComplaintTest extends AppTest {

    /** A gallery pick as Android's picker returns it: a content Uri whose bytes are a picture. */
    static Intent pickedPicture(Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/41");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return new Intent().setData(uri);
    }

    @Test
    public void complaintWithAGalleryPictureReachesS3ThenTheBackend() throws Exception {
        Activity support = openTile(SignInTest.signInToHome("asha", "asha@123"), "IMS");
        RecyclerView categories = support.findViewById(R.id.recycler_view);
        categories.getChildAt(1).performClick();   // "App problem": no serial number, no location
        EnterIssueActivity issue = next(support);
        ((EditText) issue.findViewById(R.id.call_content)).setText("Sync shows no progress");
        shadowOf(issue.getApplication()).grantPermissions(EnterIssueActivity.REQUIRED_PERMISSIONS);
        for (int picture = 0; picture < 2; picture++) {   // the most a complaint holds
            issue.findViewById(R.id.select_complaint_image_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.from_gallery_layout).performClick();
            shadowOf(issue).receiveResult(shadowOf(issue).getNextStartedActivity(), Activity.RESULT_OK, pickedPicture(issue));
        }
        snap(issue, "complaint-with-pictures");
        issue.findViewById(R.id.submit_button).performClick();
        assertEquals("Issue submit successfully", ShadowToast.getTextOfLatestToast());

        idleUntil(() -> !server.received("save_complaint").isEmpty());
        JsonObject sent = server.received("save_complaint").get(0).getAsJsonArray("ListOfCompliant").get(0).getAsJsonObject();
        assertEquals("Sync shows no progress", sent.get("Query").getAsString());
        byte[] picture = S3Endpoints.of(server).object("example-fieldforce", "FIELDFORCEAPPCOMPLAINT/asha/IMAGES/" + sent.get("Image1").getAsString());
        assertNotNull(picture);
        assertNotNull(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        // The stand-in saved it (it refuses complaints whose pictures are not in S3): the row is synced.
        idleUntil(() -> FieldForceDatabase.getInstance(issue).getUnsyncedRows("fieldIssues").getCount() == 0);
    }
}
