/*
 * Robolectric tests that drive the photo editor screen end to end: they start the editor, click
 * its navigation buttons and panels, and feed back the results of the gallery, crop, smiley and
 * text screens through the editor's shadow. They then check the outcome by reading pixels from
 * drawn views, resource bitmaps or the merged `BitmapHelper.finalBitmap`. `freshProcess` runs
 * before and after every test because the editor keeps state in static fields of `BitmapHelper`
 * and `AppConstants` that would otherwise leak from one test into the next. The private helpers at
 * the end wrap the repeated request-and-result exchanges; `textScreen` must be followed by
 * `confirmText`, because the first only peeks at the queued request and the second consumes it.
 */
package photo.villa.editor.editordiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.villa.editor.editordiamonds.AppTestSupport.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Set;

import com.standlib.crop.CropImageActivity;

import photo.villa.editor.editordiamonds.StickUtils.ClipArt;
import photo.villa.editor.editordiamonds.StickUtils.StickerTextView;
import photo.villa.editor.editordiamonds.activity.AddtextActivity;
import photo.villa.editor.editordiamonds.activity.EditActivity;
import photo.villa.editor.editordiamonds.activity.FinalActivity;
import photo.villa.editor.editordiamonds.activity.SmileyActivity;
import photo.villa.editor.editordiamonds.utils.AppConstants;
import photo.villa.editor.editordiamonds.utils.BitmapHelper;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Opaque ARGB colour that the text tests expect from colour swatch 10. It is also sent
     * directly as the `TEXT_COLOR` extra and drawn into the reference sticker.
     */
    private static final int BLUE = 0xFF2196F3;

    // The editor's static state as a freshly started process has it
    @Before
    @After
    public void freshProcess() {
        // Photos added in one test would otherwise still count toward the three-photo limit in the
        // next test.
        BitmapHelper.shapeItems.clear();
        BitmapHelper.finalBitmap = null;
        // Twenty frames: indices 0 to 7 get flag 1 with thumbnails imgthumb1 to imgthumb8, and
        // indices 8 to 19 get flag 0 with the lock thumbnail. For example, i = 7 gives imgthumb8
        // and i = 8 gives the lock, so position 8 is the first locked frame.
        Integer[] flags = new Integer[20];
        Integer[] thumbs = new Integer[20];
        for (int i = 0; i < 20; i++) {
            flags[i] = i < 8 ? 1 : 0;
            // The thumbnail name is 1-based while the index is 0-based; `drawable` resolves the
            // name at run time and returns 0 if no such drawable exists.
            thumbs[i] = i < 8 ? drawable("imgthumb" + (i + 1)) : R.drawable.imgthumb_lock;
        }
        // New arrays are assigned instead of editing the current ones, so an unlock written into
        // the old arrays during a test does not survive the reset.
        AppConstants.frameUnlockFlags = flags;
        AppConstants.frameThumbs = thumbs;
    }

    @Test
    public void photoAppearsMaskedWithFirstShapeOverFirstFrame() throws Exception {
        EditActivity editor = startEditor(EditActivity.class);
        // The editor starts with one photo already placed. The first shape keeps the photo's
        // corner fully opaque, which differs from the circle shape tested later.
        Bitmap first = masked(photo(editor, 0));
        assertTrue(isRed(first.getPixel(120, 120)));
        assertEquals(255, Color.alpha(first.getPixel(1, 1)));

        // Drawing the whole edit layout shows the photo through the middle and frame1 at the edge,
        // so the frame is drawn over the photo.
        Bitmap layer = draw(editor.findViewById(R.id.relative_edit));
        assertTrue(isRed(layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2)));
        assertEquals(res(R.drawable.frame1).getPixel(2, 2), layer.getPixel(2, 2));
    }

    @Test
    public void addsUpToThreePhotosThroughGalleryAndCrop() throws Exception {
        grantStorage();
        EditActivity editor = startEditor(EditActivity.class);
        // Each photo needs its own media id so the two registered content Uris do not collide.
        addPhoto(editor, picture("green.jpg", 320, 200, Color.GREEN), 11);
        addPhoto(editor, picture("blue.jpg", 200, 320, Color.BLUE), 12);
        // With no photo loaded, this layout has one child (see the unreadable-picture test). A
        // count of 4 therefore means the starting photo plus the two added ones.
        assertEquals(4, ((ViewGroup) editor.findViewById(R.id.relative_edit)).getChildCount());
        Bitmap third = masked(photo(editor, 2));
        // The 200 by 320 portrait source comes out 200 by 200 once it has been cropped and masked.
        assertEquals(200, third.getWidth());
        assertEquals(200, third.getHeight());
        assertTrue(Color.blue(third.getPixel(100, 100)) > 200);

        // A fourth add is refused before the gallery opens: a toast is shown, no activity is
        // started and the shape list stays at one entry per photo.
        editor.findViewById(R.id.btn_addNAVMENU).performClick();
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        assertEquals(3, BitmapHelper.shapeItems.size());
    }

    @Test
    public void shapeNeedsATapAndRemasksTheTappedPhoto() throws Exception {
        EditActivity editor = startEditor(EditActivity.class);
        // The shape button needs a selected photo; without one it only shows a toast and leaves
        // the shape panel hidden.
        editor.findViewById(R.id.btn_shapeNAVMENU).performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(editor.findViewById(R.id.layout_shape)));

        pickCircle(editor);
        Bitmap circle = masked(photo(editor, 0));
        // The circle mask clears the corners to alpha 0 while the centre keeps the photo's red.
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
        assertTrue(isRed(circle.getPixel(120, 120)));
    }

    @Test
    public void framesUnlockOnlyByRewardAndStayUnlocked() throws Exception {
        EditActivity editor = startEditor(EditActivity.class);
        editor.findViewById(R.id.btn_frameNAVMENU).performClick();
        assertTrue(visible(editor.findViewById(R.id.layout_frame)));
        // Positions are 0-based, so position 3 shows frame4.
        item(editor, R.id.recyclerViewFrame, 3).performClick();
        assertEquals(res(R.drawable.frame4).getPixel(1, 1), framePixel(editor));

        // Position 8 is locked. Without a rewarded video, the dialog only reports that none is
        // available, and accepting it changes neither the frame nor the thumbnail.
        item(editor, R.id.recyclerViewFrame, 8).performClick();
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Currently no video available to watch.",
                ((TextView) locked.findViewById(R.id.txt_titleMessage)).getText().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(res(R.drawable.frame4).getPixel(1, 1), framePixel(editor));
        assertEquals(res(R.drawable.imgthumb_lock).getPixel(1, 1), thumbPixel(editor, 8));

        // the video plays over the editor and rewards
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // The pause, reward, close and resume order reproduces the video playing on top of the
        // editor.
        instrumentation.callActivityOnPause(editor);
        // The lambda returning 1 fills the single-method reward argument of `onRewarded`.
        editor.onRewarded(() -> 1);
        editor.onRewardedVideoAdClosed();
        instrumentation.callActivityOnResume(editor);
        assertEquals(res(R.drawable.imgthumb9).getPixel(1, 1), thumbPixel(editor, 8));
        // Only the next locked frame is unlocked: position 8 shows imgthumb9 while position 9
        // still shows the lock.
        assertEquals(res(R.drawable.imgthumb_lock).getPixel(1, 1), thumbPixel(editor, 9));
        item(editor, R.id.recyclerViewFrame, 8).performClick();
        assertEquals(res(R.drawable.frame9).getPixel(1, 1), framePixel(editor));

        // Resetting the static arrays to eight unlocked frames and starting a new editor checks
        // that the unlock survives. The test expects it to be restored from somewhere other than
        // those arrays.
        freshProcess();
        EditActivity again = startEditor(EditActivity.class);
        again.findViewById(R.id.btn_frameNAVMENU).performClick();
        assertEquals(res(R.drawable.imgthumb9).getPixel(1, 1), thumbPixel(again, 8));
        item(again, R.id.recyclerViewFrame, 8).performClick();
        assertEquals(res(R.drawable.frame9).getPixel(1, 1), framePixel(again));
    }

    @Test
    public void effectGoesToTheTappedPhotoOnlyAndBackgroundTapDeselects() throws Exception {
        grantStorage();
        EditActivity editor = startEditor(EditActivity.class);
        // The green photo becomes photo 1, and the starting red photo stays photo 0.
        addPhoto(editor, picture("green.jpg", 200, 200, Color.GREEN), 11);
        pickCircle(editor);
        // Closing the shape panel brings back the menu so that the effect button can be clicked.
        editor.findViewById(R.id.btn_back_shape).performClick();
        editor.findViewById(R.id.btn_effectNAVMENU).performClick();
        assertTrue(visible(editor.findViewById(R.id.layout_effect)));
        // Effect 0 turns the selected red photo grey, keeps its circle mask (transparent corner)
        // and leaves the green photo untouched.
        item(editor, R.id.recyclerViewEffect, 0).performClick();
        Bitmap first = masked(photo(editor, 0));
        int grey = first.getPixel(100, 100);
        assertTrue(isGreyOfRed(grey));
        assertEquals(0, Color.alpha(first.getPixel(2, 2)));
        assertTrue(Color.green(masked(photo(editor, 1)).getPixel(100, 100)) > 200);

        // Tapping the edit background clears the selection, so effect 2 is refused with a toast
        // and photo 0 keeps exactly the same grey.
        editor.findViewById(R.id.relative_edit).performClick();
        item(editor, R.id.recyclerViewEffect, 2).performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(grey, masked(photo(editor, 0)).getPixel(100, 100));
    }

    @Test
    public void unreadablePicturesAreRefused() throws Exception {
        grantStorage();
        // The editor is started with a file Uri that does not exist, instead of going through
        // `startEditor`.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("FINAL_URI", Uri.fromFile(new File("/nowhere/missing.jpg")).toString());
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        String wrong = editor.getString(R.string.error_went_wrong);
        // The picture is loaded later than setup, so the test idles until the error toast appears
        // or the limit of 10000 passes.
        assertTrue(idleUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Only the non-photo child is present, which shows that the failed picture never became a
        // photo.
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.relative_edit)).getChildCount());
        editor.findViewById(R.id.btn_shapeNAVMENU).performClick();
        // With no shape entries, the shape button reports that a shape must be added rather than
        // asking for a tap.
        assertEquals("Please Add More Shape", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.btn_addNAVMENU).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The same missing file is returned from the gallery, then run through the real crop
        // screen. The error toast is shown again and the layout still holds one child.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/nowhere/missing.jpg"))));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        deliver(editor, crop, Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get());
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.relative_edit)).getChildCount());
    }

    @Test
    public void opacityBarChangesTheTappedPhotosAlpha() throws Exception {
        EditActivity editor = startEditor(EditActivity.class);
        // Tapping a photo selects it, which swaps the navigation menu for the opacity panel.
        photo(editor, 0).performClick();
        assertTrue(visible(editor.findViewById(R.id.layout_opacity_shape)));
        assertFalse(visible(editor.findViewById(R.id.layout_navigation_menu)));

        ((SeekBar) editor.findViewById(R.id.seekbar_opacity_shape)).setProgress(100);
        // The seek bar value is applied directly as the alpha of the photo's background, so 100
        // gives alpha 100.
        assertEquals(100, photo(editor, 0).getImageView().getBackground().getAlpha());
    }

    @Test
    public void smileyScreenAddsTheChosenSticker() throws Exception {
        EditActivity editor = startEditor(EditActivity.class);
        editor.findViewById(R.id.btn_stickerNAVMENU).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SmileyActivity.class.getName(), request.intent.getComponent().getClassName());
        SmileyActivity smiley = Robolectric.buildActivity(SmileyActivity.class, request.intent).setup().get();

        // Confirming with nothing chosen shows a toast and keeps the smiley screen open.
        smiley.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
        assertFalse(smiley.isFinishing());

        smiley.findViewById(R.id.btn_loveSMILEY).performClick();
        // Waiting lets the love category fill the grid before an item is taken from it.
        settle();
        GridView grid = smiley.findViewById(R.id.gridview_smiley);
        // Grid item 2 is the third love smiley, so the expected drawable is love3.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        smiley.findViewById(R.id.btn_confirm).performClick();
        assertTrue(smiley.isFinishing());
        deliver(editor, request, smiley);

        // Stickers go into their own layer, separate from the photo layout.
        ViewGroup stickers = editor.findViewById(R.id.relative_stickerview);
        assertEquals(1, stickers.getChildCount());
        View sticker = stickers.getChildAt(0);
        assertTrue(sticker instanceof ClipArt);
        Bitmap drawn = draw(sticker);
        assertEquals(res(R.drawable.love3).getPixel(1, 1), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    @Test
    public void textScreenRefusesEmptyTextAndAddsTextInFontAndColour() throws Exception {
        EditActivity editor = startEditor(EditActivity.class);
        AddtextActivity text = textScreen(editor);
        text.findViewById(R.id.btn_addnewtext).performClick();
        // An empty entry is refused by opening a new dialog, not by keeping the old one open. The
        // new dialog shows the required-text error on its input.
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        answer(AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(empty, again);
        assertTrue(again.isShowing());
        EditText againInput = again.findViewById(R.id.edt_addtext);
        assertEquals("* Text Required", String.valueOf(againInput.getError()));
        againInput.setText("Hi");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hi", ((TextView) text.findViewById(R.id.txt_previewtext)).getText().toString());

        text.findViewById(R.id.btn_setstyletext).performClick();
        // Style 3 and colour 10 are expected to give `fontFiles[3]` and `BLUE`. The two
        // `reference` stickers check this pixel for pixel, and the wrong font must not match.
        scrollItem(text, R.id.hscrollview_style, 3).performClick();
        text.findViewById(R.id.btn_setcolortext).performClick();
        scrollItem(text, R.id.hscrollview_color, 10).performClick();
        confirmText(editor, text);

        StickerTextView sticker = textSticker(editor);
        Bitmap drawn = draw(sticker);
        assertTrue(opaqueColours(drawn).contains(BLUE));
        // The reference sticker has the same text, colour and size, so only the font can make the
        // bitmaps differ.
        StickerTextView expected = reference(editor, sticker, "Hi", BitmapHelper.fontFiles[3]);
        assertTrue(drawn.sameAs(draw(expected)));
        assertFalse(drawn.sameAs(draw(reference(editor, sticker, "Hi", BitmapHelper.fontFiles[0]))));

        // Without a colour swatch the text is the preview's black, at the sticker's opacity, and is merged
        ((ViewGroup) editor.findViewById(R.id.relative_stickerview)).removeAllViews();
        text = textScreen(editor);
        text.findViewById(R.id.btn_addnewtext).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edt_addtext)).setText("Hello");
        answer(AlertDialog.BUTTON_POSITIVE);
        text.findViewById(R.id.btn_setstyletext).performClick();
        scrollItem(text, R.id.hscrollview_style, 3).performClick();
        confirmText(editor, text);
        sticker = textSticker(editor);
        assertTrue(opaqueColours(draw(sticker)).contains(Color.BLACK));
        // Confirming and accepting the dialog merges the sticker layer into the final bitmap.
        editor.findViewById(R.id.btn_confirmNAVMENU).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(opaqueColours(BitmapHelper.finalBitmap).contains(Color.BLACK));
        // Tapping the text sticker opens the same opacity seek bar that photos use.
        sticker.performClick();
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity_shape)).setProgress(100);
        assertTrue(colours(draw(sticker), 100).contains(Color.argb(100, 0, 0, 0)));
    }

    @Test
    public void textComesBackWithPatternOrGradient() throws Exception {
        EditActivity editor = startEditor(EditActivity.class);
        AddtextActivity text = textScreen(editor);
        text.findViewById(R.id.btn_setpatterntext).performClick();
        // Pattern item 1 is pattern2. Every opaque colour in the text must also appear in that
        // pattern, and at least one must be present.
        scrollItem(text, R.id.hscrollview_pattern, 1).performClick();
        confirmText(editor, text);
        Set<Integer> pattern = opaqueColours(draw(textSticker(editor)));
        assertFalse(pattern.isEmpty());
        assertTrue(opaqueColours(res(R.drawable.pattern2)).containsAll(pattern));

        ((ViewGroup) editor.findViewById(R.id.relative_stickerview)).removeAllViews();
        text = textScreen(editor);
        text.findViewById(R.id.btn_setcolortext).performClick();
        // Multicolour followed by rainbow fills the text with a gradient, which the test detects
        // as more than ten distinct opaque colours.
        text.findViewById(R.id.btn_multicolorcolorselectADDTEXT).performClick();
        text.findViewById(R.id.btn_rainbowcolorADDTEXT).performClick();
        confirmText(editor, text);
        assertTrue(opaqueColours(draw(textSticker(editor))).size() > 10);
    }

    @Test
    public void confirmMergesBothLayersIntoTheFinalScreen() throws Exception {
        EditActivity editor = startEditor(EditActivity.class);
        editor.findViewById(R.id.btn_textNAVMENU).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The text screen is skipped and its result extras are delivered directly, so the editor
        // itself builds the sticker from `TEXT` and `TEXT_COLOR`.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("TEXT", "Hi").putExtra("TEXT_COLOR", BLUE));
        settle();

        editor.findViewById(R.id.btn_confirmNAVMENU).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), started.getComponent().getClassName());
        FinalActivity last = Robolectric.buildActivity(FinalActivity.class, started).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) last.findViewById(R.id.img_next)).getDrawable()).getBitmap();

        // The final screen shows the exact same bitmap object that is kept in
        // `BitmapHelper.finalBitmap`.
        assertSame(BitmapHelper.finalBitmap, shown);
        // The merged image keeps the frame at the edge, the red photo inside it and the blue text
        // from the sticker layer.
        assertEquals(res(R.drawable.frame1).getPixel(1, 1), shown.getPixel(2, 2));
        assertTrue(isRed(shown.getPixel(40, 40)));
        assertTrue(opaqueColours(shown).contains(BLUE));
    }

    // Picks the picture from the gallery (a content Uri) and lets the crop screen cut it
    private void addPhoto(EditActivity editor, final File picture, int mediaId) throws Exception {
        editor.findViewById(R.id.btn_addNAVMENU).performClick();
        // The add button must start a gallery pick for a result; the test then answers it with a
        // content Uri backed by the picture file.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/" + mediaId);
        // The supplier cannot throw a checked exception, so a missing file is rethrown unchecked.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(picture);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // Accepting the pick starts the crop screen, which is built and set up for real so that
        // its result can be passed back.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        deliver(editor, crop, cropper);
    }

    // Selects the first photo and picks the circle shape
    private void pickCircle(EditActivity editor) {
        // The photo is selected first because the shape button refuses to open without a
        // selection.
        select(photo(editor, 0));
        editor.findViewById(R.id.btn_shapeNAVMENU).performClick();
        assertTrue(visible(editor.findViewById(R.id.layout_shape)));
        item(editor, R.id.recyclerViewShape, 1).performClick();
    }

    private AddtextActivity textScreen(EditActivity editor) {
        editor.findViewById(R.id.btn_textNAVMENU).performClick();
        // The request is only peeked at and left queued, so that `confirmText` can take it later
        // with `getNextStartedActivityForResult`.
        Intent intent = shadowOf(editor).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddtextActivity.class, intent).setup().get();
    }

    private void confirmText(EditActivity editor, AddtextActivity text) {
        text.findViewById(R.id.btn_confirm).performClick();
        // Confirming first lets the text screen set its result; that result is then sent back
        // against the request that is still queued.
        deliver(editor, shadowOf(editor).getNextStartedActivityForResult(), text);
    }

    private void deliver(EditActivity editor, ShadowActivity.IntentForResult request, Activity finished) {
        // The result code and data come from the finished screen exactly as it set them, whether
        // it succeeded or was cancelled.
        shadowOf(editor).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Waiting lets the editor finish any work it posts while handling the result.
        settle();
    }

    private StickerTextView textSticker(EditActivity editor) {
        ViewGroup stickers = editor.findViewById(R.id.relative_stickerview);
        // Exactly one sticker must be present; callers clear the sticker layer before adding a
        // second text.
        assertEquals(1, stickers.getChildCount());
        return (StickerTextView) stickers.getChildAt(0);
    }

    // A text sticker of the same size, made directly with the given text, colour and font
    private StickerTextView reference(EditActivity editor, View like, String text, String font) {
        // One throwaway layout is passed for all five menu arguments, and a separate seek bar is
        // given, because this view is only drawn.
        LinearLayout menu = new LinearLayout(editor);
        StickerTextView view = new StickerTextView(editor, new SeekBar(editor), menu, menu, menu, menu, menu);
        view.settext(text);
        view.settextcolor(BLUE);
        view.settypeface(Typeface.createFromAsset(editor.getAssets(), "style/" + font));
        // Hiding the control items keeps handles out of the drawing so that it can match the
        // editor's sticker.
        view.setControlItemsHidden();
        // The view is measured and laid out to the compared sticker's size, because `sameAs` needs
        // bitmaps of equal size.
        view.measure(View.MeasureSpec.makeMeasureSpec(like.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(like.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, like.getWidth(), like.getHeight());
        return view;
    }

    private static View scrollItem(Activity activity, int scrollId, int position) {
        // The scroll view's single child holds the swatch or style items in order.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(scrollId)).getChildAt(0)).getChildAt(position);
    }

    private static int framePixel(EditActivity editor) {
        ImageView frame = editor.findViewById(R.id.imageFrame);
        // Pixel (1,1) of the frame's bitmap identifies which frame drawable is shown.
        return ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private static int thumbPixel(EditActivity editor, int position) {
        ImageView thumb = item(editor, R.id.recyclerViewFrame, position).findViewById(R.id.gallery_frame_imageview);
        // The thumbnail is set as the image view's background, not its source, so the background
        // is read.
        return ((BitmapDrawable) thumb.getBackground()).getBitmap().getPixel(1, 1);
    }

    private static Bitmap draw(View view) {
        // The view must already have been laid out, because a zero width or height makes
        // `createBitmap` throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static Set<Integer> opaqueColours(Bitmap bitmap) {
        return colours(bitmap, 255);
    }

    // The colours of the pixels with the given alpha
    private static Set<Integer> colours(Bitmap bitmap, int alpha) {
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // Alpha must match exactly, so half-transparent edge pixels are left out of the
                // opaque set.
                if (Color.alpha(pixel) == alpha) {
                    colours.add(pixel);
                }
            }
        }
        return colours;
    }

    // The grey effect makes red about 54 on each channel (green would give about 182)
    private static boolean isGreyOfRed(int pixel) {
        // All three channels must be equal, and red must be within 9 of 54, so 45 to 63 passes
        // while green's grey of about 182 fails.
        return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel) && Math.abs(Color.red(pixel) - 54) < 10;
    }

    private static Bitmap res(int id) {
        // The resource is decoded fresh, independent of what any view holds, to give reference
        // pixels.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
    }

    private static int drawable(String name) {
        // `getIdentifier` returns 0 when no drawable has that name.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "drawable", RuntimeEnvironment.getApplication().getPackageName());
    }
}
