/*
 * Provides a base screen that asks for Android runtime permissions only when they are missing and
 * reports the outcome through two abstract callbacks. requestPermissionsIfNeeded first cuts the
 * list down to permissions not yet held. If none are missing it calls onPermissionsGranted at
 * once; otherwise the system dialog runs, and onRequestPermissionsResult adds up the grant codes
 * to decide. A refusal shows a snackbar whose action opens this app's system settings page, then
 * calls onPermissionsDenied.
 */
package photo.villa.editor.editordiamonds.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import photo.villa.editor.editordiamonds.R;

public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * Request codes carried through the system dialog and back to the callbacks. They must differ
     * so that subclasses can tell the camera request from the gallery request.
     */
    public static final int CAMERA_PERMISSION_REQUEST = 100;
    public static final int GALLERY_PERMISSION_REQUEST = 200;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void onPermissionsGranted(int requestCode);
    public abstract void onPermissionsDenied(int requestCode);

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denied results are negative, so the sum is 0 only when every permission was granted
        int permissionCheck = 0;
        for (int permission : grantResults) {
            permissionCheck += permission;
        }
        // An empty grantResults, which the system sends when the request is interrupted, counts as
        // a denial. Example: results 0, -1, 0 add up to -1, so the snackbar path runs.
        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            try {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), getString(R.string.runtime_permission_msg), Snackbar.LENGTH_LONG)
                        .setAction("SETTING", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens this app's details page in system settings through a
                                // package: URI, in a new task kept out of history and recents.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);
                            }
                        }).setActionTextColor(Color.RED);
                View sbView = snackbar.getView();
                // Recolours the snackbar's message, found by the design library's snackbar_text
                // id.
                TextView tv = (TextView) sbView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.CYAN);
                snackbar.show();
                // This call sits inside the same try as the snackbar, so an exception while
                // building the snackbar is printed and this callback does not run.
                onPermissionsDenied(requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestPermissionsIfNeeded(String[] permissions, int requestCode) {

        // Only the permissions not yet granted are passed on, so the system dialog asks just for
        // those. Example: if CAMERA is already granted, the camera request asks only for the two
        // storage permissions.
        String[] permissionDenied = getDeniedPermissions(permissions);
        if (permissionDenied.length != 0) {
            // A missing permission checks as -1, so a nonzero sum means at least one is still
            // missing and the system dialog is requested. Its answer arrives in
            // onRequestPermissionsResult.
            int permissionCheck = 0;
            boolean showRationale = false;
            for (String permission : permissionDenied) {
                permissionCheck += ContextCompat.checkSelfPermission(this, permission);
                showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissionDenied, requestCode);
            } else {
                onPermissionsGranted(requestCode);
            }
        } else {
            onPermissionsGranted(requestCode);
        }
    }

    /**
     * Returns the permissions not currently granted, in input order. An empty array means
     * everything is already held.
     */
    public String[] getDeniedPermissions(String[] permissions) {
        List<String> toRequest = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                toRequest.add(permissions[i]);
            }
        }
        return toRequest.toArray(new String[toRequest.size()]);
    }

    /**
     * Default camera request: the camera and both storage permissions under
     * CAMERA_PERMISSION_REQUEST. Subclasses may override it.
     */
    public void requestCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissionsIfNeeded(permissions, CAMERA_PERMISSION_REQUEST);
    }

    public void requestGalleryPermission() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissionsIfNeeded(permissions, GALLERY_PERMISSION_REQUEST);
    }

}
