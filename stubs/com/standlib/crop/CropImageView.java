// Stands in for com.standlib.crop.CropImageView (Android-Image-Cropper 2.x); only its Guidelines enum (named c, as the app calls it) is used.
package com.standlib.crop;

public class CropImageView {

    // Guidelines
    public enum c {
        ON
    }
}
