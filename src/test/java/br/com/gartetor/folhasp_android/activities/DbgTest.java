package br.com.gartetor.folhasp_android.activities;

import androidx.recyclerview.widget.RecyclerView;
import br.com.gartetor.folhasp_android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgTest extends ScreensTestBase {
    @Test
    public void dbg() throws Exception {
        for (int i = 0; i < 100; i++) { idle(); Thread.sleep(50); }
        RecyclerView grid = main.findViewById(R.id.recycler_last_editions);
        System.out.println("DBG grid " + grid + " adapter " + (grid == null ? null : grid.getAdapter()) + " count " + (grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount()) + " children " + (grid == null ? -1 : grid.getChildCount()) + " h " + (grid == null ? -1 : grid.getHeight()) + " shown " + (grid == null ? false : grid.isShown()));
        System.out.println("DBG frag " + main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }
}
