/*
 * Holds static tables of drawable resource ids and text that the screens index into. The frame
 * tables run in parallel by index: frameUnlockFlags, frameThumbs and frameDrawables have 20
 * entries each. The shape masks and their thumbnails have 6 each. The sticker sets only alias the
 * smiley arrays, so each set and its category are the same array object.
 */
package photo.villa.editor.editordiamonds.utils;

import photo.villa.editor.editordiamonds.R;

public class AppConstants {

    /**
     * Text for sharing the app, with the store link to this package.
     */
    public static String shareText = "Decorate your photos with shining diamond frames, shapes and stickers. Get Diamond Photo Frames: https://play.google.com/store/apps/details?id=photo.villa.editor.editordiamonds";
    /**
     * Name of the folder under external storage that CreationActivity lists.
     */
    public static String folderName = "Diamond Photo Frames";

    // 1 marks a frame that is unlocked; frames 8..19 are unlocked by a rewarded video
    public static Integer[] frameUnlockFlags = {1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Indexes 8..19 hold the lock thumbnail, the same positions as the 0 flags above.
     */
    public static Integer[] frameThumbs = {R.drawable.imgthumb1, R.drawable.imgthumb2, R.drawable.imgthumb3, R.drawable.imgthumb4, R.drawable.imgthumb5,
            R.drawable.imgthumb6, R.drawable.imgthumb7, R.drawable.imgthumb8, R.drawable.imgthumb_lock, R.drawable.imgthumb_lock,
            R.drawable.imgthumb_lock, R.drawable.imgthumb_lock, R.drawable.imgthumb_lock, R.drawable.imgthumb_lock, R.drawable.imgthumb_lock,
            R.drawable.imgthumb_lock, R.drawable.imgthumb_lock, R.drawable.imgthumb_lock, R.drawable.imgthumb_lock, R.drawable.imgthumb_lock};
    /**
     * Index i is the full frame for thumbnail i and flag i.
     */
    public static Integer[] frameDrawables = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5,
            R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10,
            R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20};

    /**
     * The mask at index i goes with thumbnail i in shapeThumbnails.
     */
    public static Integer[] shapeMasks = {R.drawable.mask1, R.drawable.mask2, R.drawable.mask3, R.drawable.mask4, R.drawable.mask5, R.drawable.mask6};
    public static Integer[] shapeThumbnails = {R.drawable.mask_thumb1, R.drawable.mask_thumb2, R.drawable.mask_thumb3, R.drawable.mask_thumb4, R.drawable.mask_thumb5, R.drawable.mask_thumb6};

    /**
     * Each smiley category holds four drawables.
     */
    public static Integer[] cakeSmileys = {R.drawable.cake1, R.drawable.cake2, R.drawable.cake3, R.drawable.cake4};
    public static Integer[] cartoonSmileys = {R.drawable.cartoon1, R.drawable.cartoon2, R.drawable.cartoon3, R.drawable.cartoon4};
    public static Integer[] comicSmileys = {R.drawable.comic1, R.drawable.comic2, R.drawable.comic3, R.drawable.comic4};
    public static Integer[] emojiSmileys = {R.drawable.emoji1, R.drawable.emoji2, R.drawable.emoji3, R.drawable.emoji4};
    public static Integer[] faceSmileys = {R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4};
    public static Integer[] flowerSmileys = {R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.flower4};
    public static Integer[] glassSmileys = {R.drawable.glass1, R.drawable.glass2, R.drawable.glass3, R.drawable.glass4};
    public static Integer[] loveSmileys = {R.drawable.love1, R.drawable.love2, R.drawable.love3, R.drawable.love4};

    // The sticker sets are the smiley categories "1".."8" that SmileyActivity shows
    public static Integer[] stickerSet1 = cakeSmileys;
    /**
     * These are aliases, not copies: changing an element through a set also changes its smiley
     * array.
     */
    public static Integer[] stickerSet2 = cartoonSmileys;
    public static Integer[] stickerSet3 = comicSmileys;
    public static Integer[] stickerSet4 = emojiSmileys;
    public static Integer[] stickerSet5 = faceSmileys;
    public static Integer[] stickerSet6 = flowerSmileys;
    public static Integer[] stickerSet7 = glassSmileys;
    public static Integer[] stickerSet8 = loveSmileys;
}
