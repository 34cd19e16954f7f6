package photo.villa.editor.editordiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.villa.editor.editordiamonds.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheSevenButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btn_cameraCS, R.id.btn_galleryCS, R.id.btn_mycreationCS, R.id.btn_settingsCS,
                R.id.img_hotApp, R.id.img_share, R.id.img_exit};
        for (int id : buttons) {
            View button = activity.findViewById(id);
            assertTrue(AppTestSupport.visible(button));
            assertTrue(button.hasOnClickListeners());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());
    }
}
