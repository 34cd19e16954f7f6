package photo.villa.editor.editorcoffeemug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.villa.editor.editordiamonds.AppTestSupport.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import photo.villa.editor.editorcoffeemug.activity.EditActivity;
import photo.villa.editor.editorcoffeemug.activity.FinalActivity;
import photo.villa.editor.editordiamonds.AppTestSupport;
import photo.villa.editor.editordiamonds.R;
import photo.villa.editor.editordiamonds.ShapeUtils.ShapeView;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;

@RunWith(RobolectricTestRunner.class)
public class CoffeeMugEditorTest {

    @Before
    public void clearEditorState() {
        BitmapHelper.shapeItems.clear();
        BitmapHelper.finalBitmap = null;
    }

    @Test
    public void croppedPictureIsShownAndConfirmedPictureIsSaved() throws Exception {
        EditActivity edit = AppTestSupport.startEditor(EditActivity.class);
        ShapeView photo = photo(edit);
        assertTrue(isRed(centre(masked(photo))));

        edit.findViewById(R.id.btn_confirmNAVMENU).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());

        FinalActivity fin = Robolectric.buildActivity(FinalActivity.class, next).setup().get();
        ImageView preview = (ImageView) fin.findViewById(R.id.img_next);
        assertTrue(isRed(centre(((BitmapDrawable) preview.getDrawable()).getBitmap())));

        AppTestSupport.grantStorage();
        fin.findViewById(R.id.btn_save).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName).listFiles();
        assertEquals(1, saved.length);
        assertTrue(isRed(centre(BitmapFactory.decodeFile(saved[0].getPath()))));
    }

    @Test
    public void effectAppliesToTheSelectedPhotoOnceAndStaysThroughAShapeChange() throws Exception {
        EditActivity edit = AppTestSupport.startEditor(EditActivity.class);
        ShapeView photo = photo(edit);
        select(photo);
        edit.findViewById(R.id.btn_effectNAVMENU).performClick();
        item(edit, R.id.recyclerViewEffect, 2).performClick(); // invert
        assertTrue(isCyan(centre(masked(photo))));

        select(photo); // selecting again: the effect starts from the original, not the inverted picture
        edit.findViewById(R.id.btn_effectNAVMENU).performClick();
        item(edit, R.id.recyclerViewEffect, 2).performClick();
        assertTrue(isCyan(centre(masked(photo))));

        edit.findViewById(R.id.btn_back_effect).performClick();
        edit.findViewById(R.id.btn_shapeNAVMENU).performClick();
        item(edit, R.id.recyclerViewShape, 1).performClick(); // circle
        assertEquals(Color.TRANSPARENT, masked(photo).getPixel(0, 0));
        assertTrue(isCyan(centre(masked(photo))));
    }
}
