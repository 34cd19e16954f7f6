// Stands in for com.standlib.crop.CropImage (a repackaged Android-Image-Cropper 2.x), with the member names as the app calls them.
package com.standlib.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    static final String EXTRA_SOURCE = "com.standlib.crop.SOURCE";
    static final String EXTRA_ASPECT_X = "com.standlib.crop.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.standlib.crop.ASPECT_Y";
    static final String EXTRA_RESULT = "com.standlib.crop.RESULT";

    static final int REQUEST_CODE = 203;
    static final int RESULT_ERROR = 204;

    private CropImage() {
    }

    // activity(Uri)
    public static ActivityBuilder a(Uri uri) {
        return new ActivityBuilder(uri);
    }

    // getActivityResult(Intent)
    public static ActivityResult a(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT);
        return new ActivityResult(uri);
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private int aspectX = 1;
        private int aspectY = 1;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        // setGuidelines: there is no crop overlay
        public ActivityBuilder a(CropImageView.c guidelines) {
            return this;
        }

        // setMultiTouchEnabled: there is no touch
        public ActivityBuilder c(boolean multiTouchEnabled) {
            return this;
        }

        // setFixAspectRatio: the ratio is always fixed
        public ActivityBuilder d(boolean fixAspectRatio) {
            return this;
        }

        // setAspectRatio
        public ActivityBuilder a(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        // start(Activity)
        public void a(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        // getUri()
        public Uri c() {
            return uri;
        }
    }
}
