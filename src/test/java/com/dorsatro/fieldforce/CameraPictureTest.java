package com.dorsatro.fieldforce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import com.dorsatro.ffm.AppTest;
import com.dorsatro.ffm.R;
import com.dorsatro.ffm.SignInTest;
import com.dorsatro.fieldforce.Activities.EnterIssueActivity;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A complaint's picture taken with the camera, and sign-in with no dongle attached. */
public class CameraPictureTest extends AppTest {

    @Test
    public void cameraPictureAttachesToTheComplaint() throws Exception {
        HomeActivity home = SignInTest.signInToHome("asha", "asha@123");
        // No dongle is attached: sign-in takes the device's not-connected branch, not the NPE one.
        assertFalse(ShadowToast.showedToast("No device connected"));

        Activity support = openTile(home, "IMS");
        RecyclerView categories = support.findViewById(R.id.recycler_view);
        categories.measure(0, 0);
        categories.layout(0, 0, 360, 640);
        categories.getChildAt(0).performClick();
        EnterIssueActivity issue = next(support);

        shadowOf(issue.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        issue.findViewById(R.id.select_complaint_image_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_camera_layout).performClick();
        Intent camera = shadowOf(issue).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera app writes its picture where the app's provider maps the output Uri.
        Bitmap picture = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(new File(issue.getFilesDir(), "newImage.jpg"))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(issue).receiveResult(camera, Activity.RESULT_OK, null);

        assertEquals(1, issue.images.size());
        assertEquals(1, ((RecyclerView) issue.findViewById(R.id.images_list_recyclerview)).getAdapter().getItemCount());
    }
}
