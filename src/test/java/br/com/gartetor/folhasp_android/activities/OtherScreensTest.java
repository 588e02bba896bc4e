/*
 * Robolectric tests with native graphics, each building one activity straight from its own intent
 * and driving it with clicks and looper idling. The two camera tests share an output file in the
 * app cache: the capture intent points EXTRA_OUTPUT at it, and squareJpeg checks that the activity
 * finished with RESULT_OK, then reads the file back as a JPEG to check its size and centre colour.
 * The location test steps BottomNavMainActivity through its lifecycle to watch the warning
 * snackbar appear, come back after a resume, go away once a provider is enabled, and leave no
 * receiver registered after destroy. Native graphics mode makes the bitmap decoding and pixel
 * reads run real rendering code.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.gartetor.folhasp_android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** CameraActivity, BottomNavMainActivity and WarningEndActivity, each started by its own intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {

    static void idle() {
        // Advances the main looper's clock by one second, running whatever the clicks and
        // lifecycle changes posted in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * JUnit creates a new test instance for each test, so every test gets this path again and both
     * camera tests expect the activity to write here.
     */
    File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");

    CameraActivity camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null, RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        // setup() takes the activity through create, start and resume, so its buttons are ready to
        // click.
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    /** The output file is a square 1024 JPEG whose centre pixel is the returned colour. */
    int squareJpeg(Activity activity) throws IOException {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] bytes = new byte[(int) output.length()];
        try (FileInputStream in = new FileInputStream(output)) {
            in.read(bytes);
        }
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so this proves the file is a
        // JPEG and not another format BitmapFactory could decode.
        assertEquals(0xFF, bytes[0] & 0xFF);
        assertEquals(0xD8, bytes[1] & 0xFF);
        Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(1024, photo.getWidth());
        assertEquals(1024, photo.getHeight());
        // (512, 512) is the centre of the 1024 square.
        return photo.getPixel(512, 512);
    }

    @Test
    public void photoTakenWithFlashLandsAtOutput() throws Exception {
        CameraActivity activity = camera();
        activity.findViewById(R.id.btnFlash).performClick();
        idle();
        activity.findViewById(R.id.btnTakePhoto).performClick();
        idle();

        int pixel = squareJpeg(activity);
        assertTrue("flash on gives a light picture", Color.red(pixel) > 200);
    }

    @Test
    public void photoPickedFromGalleryLandsAtOutput() throws Exception {
        // The source is 1600 x 1200 and not square, so a 1024 square output shows the activity
        // reshaped the picked image instead of copying it.
        Bitmap wide = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        wide.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Registering the stream makes the content resolver answer the picked URI with these JPEG
        // bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));

        CameraActivity activity = camera();
        activity.findViewById(R.id.btnGetFromLibrary).performClick();
        idle();
        // The library button starts a chooser for a result, and handing back RESULT_OK with the
        // picked URI as data delivers the choice to the activity.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        int pixel = squareJpeg(activity);
        // The channel thresholds leave room for JPEG compression changing the pure blue slightly.
        assertTrue("the picked picture", Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    View snackbar(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        // Returns null when no snackbar is shown; otherwise it checks the message and climbs two
        // parents from the text to the bar that carries the background colour.
        if (text == null) return null;
        assertEquals(activity.getString(R.string.localizacao_desativada), text.getText().toString());
        return (View) text.getParent().getParent();
    }

    @Test
    public void locationOffShowsWarningUntilLocationIsOn() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both providers are switched off so location counts as fully off when the activity
        // starts.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<BottomNavMainActivity> controller = Robolectric.buildActivity(BottomNavMainActivity.class).setup();
        BottomNavMainActivity activity = controller.get();
        idle();

        View bar = snackbar(activity);
        assertEquals(activity.getColor(R.color.red), ((ColorDrawable) bar.getBackground()).getColor());
        TextView action = activity.findViewById(R.id.snackbar_action);
        assertEquals(activity.getString(R.string.ativar), action.getText().toString());
        action.performClick();
        idle();
        // The action button sends the user to the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back from the settings screen with location still off: the warning comes back.
        controller.pause().resume();
        idle();
        assertTrue(snackbar(activity).isShown());

        // Enabling one provider while the activity stays resumed is enough to dismiss the warning,
        // so the activity reacts to the change without a new resume.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        idle();
        assertNull(snackbar(activity));

        // Closed, the screen stops listening.
        controller.pause().stop().destroy();
        // Matching by enclosing class catches receivers declared inside BottomNavMainActivity,
        // such as inner or anonymous ones.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver.getClass().getEnclosingClass() == BottomNavMainActivity.class));
    }

    @Test
    public void endOfServiceScreenShowsItsMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarningEndActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity activity = Robolectric.buildActivity(WarningEndActivity.class, intent).setup().get();

        // The message image is the first child of the layout root, and the check compares the
        // resource its drawable was created from.
        View root = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ImageView message = (ImageView) ((android.view.ViewGroup) root).getChildAt(0);
        assertEquals(R.drawable.warning_end_msg2, shadowOf(message.getDrawable()).getCreatedFromResId());
    }
}
