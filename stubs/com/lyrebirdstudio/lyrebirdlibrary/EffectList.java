// Stands in for the effect list of com.lyrebirdstudio.lyrebirdlibrary: the names of the effects that EffectAdapter shows.
package com.lyrebirdstudio.lyrebirdlibrary;

public class EffectList {

    public static final String[] NAMES = {
            "Grey", "Sepia", "Invert", "Bright", "Dark", "Contrast", "Soft", "Vivid", "Muted",
            "Hue 60", "Hue 120", "Hue 180", "Hue 240", "Hue 300", "Swap 1", "Swap 2", "Swap 3",
            "Red", "Green", "Blue", "Cyan", "Magenta", "Yellow", "Warm", "Cool",
            "Polaroid", "Kodachrome", "Technicolor", "Vintage", "Night", "B&W", "Brownie", "Psychedelic", "Negative"
    };
}
