package alrovex.microvistatech.com.alrovex;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks for the permissions that are not yet granted and reports the answer to a listener. The
 * activity must pass its onRequestPermissionsResult on to this handler.
 */
public class RequestPermissionHandler {

    /**
     * Only one request is remembered at a time. A later call replaces the code and listener, so a
     * result for an earlier code is ignored.
     */
    private int mRequestCode;
    private RequestPermissionListener mListener;

    public void requestPermission(Activity activity, String[] permissions, int requestCode, RequestPermissionListener listener) {
        mRequestCode = requestCode;
        mListener = listener;
        ArrayList<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // When everything is already granted, onSuccess runs at once on this call and no result
        // callback follows.
        if (needed.isEmpty()) {
            listener.onSuccess();
        } else {
            // Only the permissions still missing are asked for.
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results carrying another request code belong to another caller.
        if (requestCode != mRequestCode || mListener == null) {
            return;
        }
        // An empty result means the request was interrupted, which counts as a refusal.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single refusal fails the whole request, e.g. {GRANTED, DENIED} leads to onFailed.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mListener.onSuccess();
        } else {
            mListener.onFailed();
        }
    }

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
