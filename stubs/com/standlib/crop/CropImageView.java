// Stands in for com.standlib.crop.CropImageView (Android-Image-Cropper 2.x); only its Guidelines enum is used.
package com.standlib.crop;

public class CropImageView {

    public enum Guidelines {
        /**
         * only ON; the library also has OFF and ON_TOUCH
         */
        ON
    }
}
