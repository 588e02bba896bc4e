/*
 * Runs the app's main screen against a local server and dumps what it shows. The test waits until
 * the today list has at least one child, lays out the decor view at 1080 by 1920 pixels, prints
 * every visible non-empty text, and draws the view into a PNG. NATIVE graphics mode is what makes
 * the drawing produce actual pixels.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.gartetor.folhasp_android.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches
 * MainActivity against it, prints the texts the home screen shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreensTestBase {

    /** The stand-in as shipped, with no subscriber. */
    @Before
    @Override
    public void startApp() throws Exception {
        // Reuses a server that is already set and starts one only when none exists, then hands
        // over to the base class's startup.
        if (server == null) server = StandInServer.start();
        super.startApp();
    }

    @Test
    public void start() throws Exception {
        // The condition needs both the list and at least one child, so the layout pass below sees
        // filled rows.
        waitFor(() -> main.findViewById(R.id.recycler_today) != null
                && ((ViewGroup) main.findViewById(R.id.recycler_today)).getChildCount() > 0);
        View root = main.getWindow().getDecorView();
        // EXACTLY specs give the view tree the same 1080 by 1920 size as the bitmap it is drawn
        // into.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // mkdirs lets the run work when the target folder does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertNotNull(main.findViewById(R.id.recycler_last_editions));
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE is skipped along with all its
     * children, so hidden sections print nothing.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
