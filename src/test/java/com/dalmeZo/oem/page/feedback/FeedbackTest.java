/*
 * Exercises the feedback screen reached from the Community tab, with native graphics so that
 * bitmaps really encode to and decode from PNG files. Camera and gallery answers are fed back
 * through the activity shadow's receiveResult, and the tests read feedback.mImageList directly to
 * count attached photos. After a send, the published message is looked up through the door cloud's
 * message list, called with Community.sdk as the demo owner. The first test also downloads the
 * stored photo over HTTP. The third test checks that a screen destroyed while the gallery was open
 * gains no photo later, and that a file that is not an image stops the send with a message.
 */
package com.dalmeZo.oem.page.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.Screens;
import com.dalmeZo.oem.common.DiskUtils;
import com.dalmeZo.oem.page.house.Community;
import com.dalmeZo.oem.page.main.MainActivity;
import com.dalmeZo.oem.page.visitors.FullScreenImageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** Feedback from the Community tab: text and counter, tag, photos from camera and gallery, view, delete, send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    @Test
    public void writeTagPhotosAndSendUploadsAndPublishes() throws Exception {
        // Community.main logs out any earlier session, grants the permissions, logs in as the demo
        // owner and picks the Lakeside house.
        MainActivity main = Community.main(Community.LAKESIDE);
        Community.click(main.findViewById(R.id.button_community));
        // Community.view waits for the entry because the tab's fragment is added on a later loop.
        Community.click(Community.view(main, R.id.linear_layout_feedback));
        FeedbackActivity feedback = Screens.next(main, FeedbackActivity.class);
        String[] tags = feedback.getResources().getStringArray(R.array.dd_array_feedback_tag);
        TextView tag = feedback.findViewById(R.id.tv_tag);
        // the tag shown is the tag that is sent
        assertEquals(tags[feedback.tagType], tag.getText().toString());

        // With nothing written and no photo, sending is refused with the content error and the
        // screen stays open.
        Community.click(feedback.findViewById(R.id.tv_send));
        Community.says(feedback, feedback.getString(R.string.dd_string_msg_error_feedback_content));
        assertFalse(feedback.isFinishing());

        // nanoTime makes the text unique, so this run's message can be told apart from earlier
        // ones in the message list.
        String text = "Lift light flickers " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.edit_feedback_content)).setText(text);
        // The counter shows the text's length; for example, "Lift light flickers 123" would show
        // 23.
        assertEquals(String.valueOf(text.length()), ((TextView) feedback.findViewById(R.id.tv_content_length)).getText().toString());
        Community.click(feedback.findViewById(R.id.linear_layout_tag));
        // Entry 2 of the tag dialog sets both the label and tagType.
        Community.choose(2);
        assertEquals(tags[2], tag.getText().toString());
        assertEquals(2, feedback.tagType);

        // camera: the picture is written where the capture intent says
        Community.click(feedback.findViewById(R.id.image_feedback_1));
        // Entry 0 of the chooser is the camera.
        Community.choose(0);
        Intent capture = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The PNG is written into the image cache folder under the file name that ends the output
        // URI, where the screen reads it after RESULT_OK; the result carries no data intent
        // because a capture given EXTRA_OUTPUT returns none.
        png(new File(DiskUtils.getImageCacheFolder(), output.getLastPathSegment()));
        shadowOf(feedback).receiveResult(capture, Activity.RESULT_OK, null);
        // gallery
        Community.click(feedback.findViewById(R.id.image_feedback_2));
        // Entry 1 of the chooser is the gallery, which answers with the picked file's URI as data.
        Community.choose(1);
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = png(new File(feedback.getCacheDir(), "album.png"));
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Polls until both photos are in mImageList.
        Screens.waitFor("two photos", () -> feedback.mImageList.size() == 2);
        // With two photos, the second slot gets its delete button and a third slot appears.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.image_delete_feedback_2).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.image_feedback_3).getVisibility());
        Screens.show(feedback, "feedback-filled");

        // Tapping a filled slot opens the photo full screen instead of the chooser, passing the
        // file URI string as image_path.
        Community.click(feedback.findViewById(R.id.image_feedback_2));
        Intent full = shadowOf(feedback).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("file://" + picked.getAbsolutePath(), full.getStringExtra("image_path"));
        // Deleting the second photo leaves one and hides both its delete button and the third slot
        // again.
        Community.click(feedback.findViewById(R.id.image_delete_feedback_2));
        assertEquals(1, feedback.mImageList.size());
        assertEquals(View.GONE, feedback.findViewById(R.id.image_delete_feedback_2).getVisibility());
        assertEquals(View.GONE, feedback.findViewById(R.id.image_feedback_3).getVisibility());

        // With text and one photo, sending succeeds and the screen closes.
        Community.click(feedback.findViewById(R.id.tv_send));
        Community.finished(feedback);

        JsonObject mine = null;
        // Scans every returned message for the unique text; if several were to match, the last one
        // wins.
        for (JsonElement e : Community.sdk("sdkapi/v1/property/message_list",
                "dep_id=3001&start_page=1&page_no=100").getAsJsonArray("data")) {
            if (text.equals(e.getAsJsonObject().get("content").getAsString())) {
                mine = e.getAsJsonObject();
            }
        }
        assertTrue("message published", mine != null);
        JsonArray photos = mine.getAsJsonArray("photos_name");
        // Only the photo still attached at send time was uploaded, not the deleted one.
        assertEquals(1, photos.size());
        // The stored object is fetched from the storage endpoint under the bucket path and the
        // name the message lists; a non-empty body shows the upload arrived.
        HttpURLConnection oss = (HttpURLConnection) new URL(LocalSetupApplication.backend.ossEndpoint()
                + "/bucket/" + photos.get(0).getAsString()).openConnection();
        try (InputStream in = oss.getInputStream()) {
            assertTrue("photo stored in OSS", in.readAllBytes().length > 0);
        }
    }

    @Test
    public void photoOnlyFeedbackIsPublished() throws Exception {
        MainActivity main = Community.main(Community.LAKESIDE);
        Community.click(main.findViewById(R.id.button_community));
        Community.click(Community.view(main, R.id.linear_layout_feedback));
        FeedbackActivity feedback = Screens.next(main, FeedbackActivity.class);
        // No text is entered, only a gallery photo.
        fromGallery(feedback, R.id.image_feedback_1, png(new File(feedback.getCacheDir(), "only.png")));
        Screens.waitFor("the photo", () -> feedback.mImageList.size() == 1);

        Community.click(feedback.findViewById(R.id.tv_send));
        Community.finished(feedback);
        boolean published = false;
        for (JsonElement e : Community.sdk("sdkapi/v1/property/message_list",
                "dep_id=3001&start_page=1&page_no=100").getAsJsonArray("data")) {
            // The flag becomes true once any listed message has empty content and exactly one
            // photo, and |= keeps it true.
            published |= e.getAsJsonObject().get("content").getAsString().isEmpty()
                    && e.getAsJsonObject().getAsJsonArray("photos_name").size() == 1;
        }
        assertTrue("photo-only message published", published);
    }

    /** A screen left with the gallery open takes no later photo; a photo that can't be read stops the send with a message. */
    @Test
    public void leftScreenLetsGoAndAnUnreadablePhotoIsReported() throws Exception {
        MainActivity main = Community.main(Community.LAKESIDE);
        Community.click(main.findViewById(R.id.button_community));
        Community.click(Community.view(main, R.id.linear_layout_feedback));
        // Community.open hands back the controller, so this screen can be paused, stopped and
        // destroyed by hand.
        ActivityController<FeedbackActivity> leftScreen = Community.open(main, FeedbackActivity.class);
        FeedbackActivity left = leftScreen.get();
        Community.click(left.findViewById(R.id.image_feedback_1));
        Community.choose(1);
        // Takes the gallery intent off the started queue, leaving this screen waiting for an
        // answer it never gets.
        shadowOf(left).getNextStartedActivity();
        // The screen is destroyed while the gallery is still open.
        leftScreen.pause().stop().destroy();

        Community.click(Community.view(main, R.id.linear_layout_feedback));
        FeedbackActivity feedback = Screens.next(main, FeedbackActivity.class);
        fromGallery(feedback, R.id.image_feedback_1, png(new File(feedback.getCacheDir(), "lift.png")));
        Screens.waitFor("the photo", () -> feedback.mImageList.size() == 1);
        // The photo picked on the new screen must not reach the destroyed one.
        assertTrue(left.mImageList.isEmpty());

        File notAnImage = new File(feedback.getCacheDir(), "notes.jpg");
        // The file has a .jpg name but holds plain text; the pick is counted, and the failure
        // shows only when sending.
        Files.write(notAnImage.toPath(), "not a picture".getBytes());
        fromGallery(feedback, R.id.image_feedback_2, notAnImage);
        Screens.waitFor("two photos", () -> feedback.mImageList.size() == 2);
        ((EditText) feedback.findViewById(R.id.edit_feedback_content)).setText("Door closer is loose");
        Community.click(feedback.findViewById(R.id.tv_send));
        // Sending reports the image error, leaves no dialog showing and keeps the screen open.
        Community.says(feedback, feedback.getString(R.string.dd_string_msg_error_feedback_image));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
    }

    /** Taps the photo slot, chooses the gallery and picks {@code picture}. */
    private static void fromGallery(FeedbackActivity feedback, int slot, File picture) {
        Community.click(feedback.findViewById(slot));
        Community.choose(1);
        // receiveResult needs the same started intent to route the answer back to the pick
        // request.
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static File png(File file) throws Exception {
        // A 40 by 30 bitmap filled with one opaque colour, compressed as PNG; the quality value
        // does not affect PNG output.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366aa);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the same file, so a caller can write the image and pass it on in one expression.
        return file;
    }
}
