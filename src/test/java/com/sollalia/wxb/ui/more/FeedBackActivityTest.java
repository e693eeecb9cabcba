/*
 * Robolectric tests of the feedback screen, run against the stub server from ServerTest, plus two
 * public helpers that other tests import. choose opens the photo-source dialog from the camera
 * icon and taps one of its items; pickPhoto answers the album pick with a real PNG file;
 * answerPermission plays the part of the system permission dialog. The tests check that text and
 * photos reach the server's recorded feedback, that the camera waits for its permission, that
 * blank text is blocked, and that at most three photos are held.
 */
package com.sollalia.wxb.ui.more;

import static com.sollalia.wxb.ui.login.LoginActivityTest.click;
import static com.sollalia.wxb.ui.login.LoginActivityTest.text;
import static com.sollalia.wxb.ui.login.LoginActivityTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalia.wxb.R;
import com.sollalia.wxb.ServerTest;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ServerTest {

    /**
     * The user answers the system's permission request that the screen's last request opened.
     */
    public static void answerPermission(Activity screen, boolean grant) {
        // Each pass takes the next started intent off the screen's queue and sets it up as a
        // PermissionActivity. The loop stops at the first one that recorded a permission request.
        ShadowActivity.PermissionsRequest request = null;
        PermissionActivity asking = null;
        while (request == null) {
            asking = Robolectric.buildActivity(PermissionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            request = shadowOf(asking).getLastRequestedPermission();
        }
        if (grant) {
            // The grant is stored on the application before the result is delivered, so later
            // permission checks in the app see it as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Delivers a single result code, granted or denied according to the flag, back through the
        // activity that asked.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /**
     * Reads the text of the view with this id in the most recently shown dialog. MoreActivityTest
     * uses it to check the update dialog's title.
     */
    public static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static FeedBackActivity open() {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be tapped right away.
        return Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    /**
     * The camera icon opens a dialog whose ll_items group lists the photo sources. option is the
     * child index: these tests use 0 for the camera and 1 for the album.
     */
    private static void choose(FeedBackActivity feedback, int option) {
        click(feedback, R.id.iv_takephoto);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(option).performClick();
    }

    /**
     * The user picks a photo in the album.
     */
    private static void pickPhoto(FeedBackActivity feedback) throws Exception {
        choose(feedback, 1);
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned file URI points to a real 40 by 30 PNG, so whatever the screen reads from
        // it is a valid image.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void feedbackWithAPhotoReachesTheServer() throws Exception {
        FeedBackActivity feedback = open();
        // With no text entered, the commit button stays disabled.
        assertFalse(feedback.findViewById(R.id.btn_commit).isEnabled());
        type(feedback, R.id.ed_content, "还款页面打不开");
        // The counter shows typed length over the limit. The seven-character text gives "7/120".
        assertEquals("7/120", text(feedback, R.id.tv_num));
        pickPhoto(feedback);
        // The first photo fills the first preview slot.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.rl1).getVisibility());

        click(feedback, R.id.btn_commit);
        // The screen finishes only after the upload succeeds, so the server's record can be read
        // right after this wait.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> received = server.loans.feedbacks().get(0);
        assertEquals("还款页面打不开", received.get("content"));
        // The server records the number of images sent: one for the one photo picked.
        assertEquals(1, received.get("images"));
    }

    @Test
    public void theCameraOpensOnceItsPermissionIsGrantedAndItsPhotoIsSent() throws Exception {
        FeedBackActivity feedback = open();
        choose(feedback, 0);
        // Denying the permission opens an explanation dialog instead of the camera.
        answerPermission(feedback, false);
        assertEquals("拍照需要您的相机权限哦。", dialogText(R.id.tv_msg));

        choose(feedback, 0);
        answerPermission(feedback, true);
        ShadowActivity.IntentForResult camera = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started for request code 0 once the second request is granted.
        assertEquals(0, camera.requestCode);

        // The camera saves its photo where it was told.
        try (OutputStream out = feedback.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data. The photo is already at the EXTRA_OUTPUT URI written above,
        // so the screen has to take it from there.
        shadowOf(feedback).receiveResult(camera.intent, Activity.RESULT_OK, null);
        type(feedback, R.id.ed_content, "拍照");
        click(feedback, R.id.btn_commit);
        waitFor(feedback::isFinishing);
        assertEquals(1, server.loans.feedbacks().get(0).get("images"));
    }

    @Test
    public void blankTextCannotBeSentAndAtMostThreePhotosGo() throws Exception {
        FeedBackActivity feedback = open();
        // Text of spaces only still leaves the commit button disabled.
        type(feedback, R.id.ed_content, "   ");
        assertFalse(feedback.findViewById(R.id.btn_commit).isEnabled());
        for (int i = 0; i < 3; i++) {
            pickPhoto(feedback);
        }
        // After the third photo the add icon hides and the third slot shows.
        assertEquals(View.GONE, feedback.findViewById(R.id.iv_takephoto).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.rl3).getVisibility());

        click(feedback, R.id.iv_cancel1);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_takephoto).getVisibility());
        // Removing the first photo brings the add icon back and hides the third slot, since two
        // photos now fill two slots.
        assertEquals(View.GONE, feedback.findViewById(R.id.rl3).getVisibility());
    }
}
