/*
 * Robolectric tests for the bubbles editor: confirming and saving the cropped picture, masking the
 * selected photo with a shape and then an effect, and deleting from its creations viewer. Most of
 * the work is in the shared helpers of AppTestSupport and CreationsTest, which each test calls
 * with this copy's activity classes.
 */
package photo.villa.editor.editorbubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static photo.villa.editor.editordiamonds.AppTestSupport.*;

import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photo.villa.editor.editorbubbles.activity.CreationViewActivity;
import photo.villa.editor.editorbubbles.activity.EditActivity;
import photo.villa.editor.editorbubbles.activity.FinalActivity;
import photo.villa.editor.editordiamonds.CreationsTest;
import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.ShapeUtils.ShapeView;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;

@RunWith(RobolectricTestRunner.class)
public class BubblesEditorTest {

    /**
     * BitmapHelper's fields are static and outlive one test, so photos or a merged picture from an
     * earlier test must be cleared first.
     */
    @Before
    public void clearEditorState() {
        BitmapHelper.shapeItems.clear();
        BitmapHelper.finalBitmap = null;
    }

    @Test
    public void croppedPictureIsShownAndConfirmedPictureIsSaved() throws Exception {
        // Runs the shared edit, confirm and save path with this copy's editor and final screen.
        showConfirmAndSave(EditActivity.class, FinalActivity.class);
    }

    @Test
    public void shapeAndEffectMaskTheSelectedPhotosPicture() throws Exception {
        EditActivity edit = startEditor(EditActivity.class);
        ShapeView photo = photo(edit, 0);
        // Two taps: the first selects and opens the opacity menu, the second returns to the menu
        // bar so the shape button can be used.
        select(photo);
        edit.findViewById(R.id.btn_shapeNAVMENU).performClick();
        item(edit, R.id.recyclerViewShape, 1).performClick(); // circle
        // Corner pixel (0, 0) lies outside the circle mask, so it is transparent while the centre
        // stays the red of the cropped picture.
        assertEquals(Color.TRANSPARENT, masked(photo).getPixel(0, 0));
        assertTrue(isRed(centre(masked(photo))));

        // Leaves the shape menu first so the effect menu's button is reachable.
        edit.findViewById(R.id.btn_back_shape).performClick();
        edit.findViewById(R.id.btn_effectNAVMENU).performClick();
        item(edit, R.id.recyclerViewEffect, 2).performClick(); // invert
        assertEquals(Color.TRANSPARENT, masked(photo).getPixel(0, 0));
        // The mask stays after the effect, and invert turns red (255, 0, 0) into cyan (0, 255,
        // 255) at the centre.
        assertTrue(isCyan(centre(masked(photo))));
    }

    @Test
    public void myCreationsViewerDeletesAPictureTheMediaIndexLacks() throws Exception {
        // Same delete check as the main creations test, run against this copy's viewer.
        CreationsTest.deleteRemovesAPictureTheMediaIndexLacks(CreationViewActivity.class);
    }
}
