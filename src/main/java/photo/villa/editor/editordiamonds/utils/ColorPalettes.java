/*
 * Supplies fixed colour values: one shared list of single colours and fourteen gradients, each
 * built by its own getter.
 */
package photo.villa.editor.editordiamonds.utils;

import java.util.Arrays;
import java.util.List;

public class ColorPalettes {

    // The plain text colours (ARGB)
    private static final List<Integer> colorList = Arrays.asList(
            0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFF607D8B, 0xFF795548,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
            0xFFFF5722);

    /**
     * Returns the same fixed-size list on every call. Because Arrays.asList backs it with an
     * array, add or remove throws UnsupportedOperationException, while set would change the
     * colours for every caller.
     */
    public static List<Integer> getColorList() {
        return colorList;
    }

    // The gradients, in the order of the text screen's gradient buttons (0..13)

    public static int[] getRainbowColors() {
        // Seven stops run from red to violet, and this is the only gradient here with more than
        // two colours.
        return new int[]{0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFF0000FF, 0xFF4B0082, 0xFF8B00FF};
    }

    public static int[] getYellowOrangeColors() {
        // Each gradient getter builds a new array on every call, so a caller may change the array
        // without affecting later calls.
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    public static int[] getRedBlueColors() {
        // The two-stop gradients reuse values from the plain colour list, here its red and its
        // blue.
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    public static int[] getOrangePinkColors() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    public static int[] getTealGreyColors() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    public static int[] getCyanBlueColors() {
        return new int[]{0xFF00BCD4, 0xFF3F51B5};
    }

    public static int[] getYellowGreenColors() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    public static int[] getLtBlueGreenColors() {
        return new int[]{0xFF03A9F4, 0xFF8BC34A};
    }

    public static int[] getDpOrangeBlueGreyColors() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    public static int[] getDpOrangePurpleColors() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    public static int[] getTealPinkColors() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    public static int[] getPurpleOrangeColors() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    public static int[] getTealLightBlueColors() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    public static int[] getCyanLightGreenColors() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }
}
