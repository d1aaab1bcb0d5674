/*
 * A caller starts it through startActivityForResult, giving the permissions and its own request
 * code, then reads the outcome in onActivityResult. onCreate either finishes at once or asks the
 * system. onRequestPermissionsResult turns the system's answer into the result and closes the
 * screen.
 */
package cn.norrezo.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * Asks the system for the permissions it is started with and hands the outcome back as its result:
 * RESULT_OK when all are granted, RESULT_CANCELED otherwise. It shows nothing of its own.
 */
public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    /**
     * Used only for the system request. The caller's requestCode is separate and comes back
     * through onActivityResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created screen keeps waiting for the request already made.
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // When there is nothing to ask, for example a null extra or every permission already
        // granted, the result is success and the system prompt never opens.
        if (permissions == null || permissions.length == 0
                || !PermissionsManager.getInstance().isLackPermissions(permissions)) {
            finishWithResult(RESULT_OK);
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Answers for any other request code are ignored, and the screen stays open.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Starts false when the result array is empty, which happens when the request is
        // interrupted, so that case ends as RESULT_CANCELED. A single denial among several
        // permissions also gives RESULT_CANCELED.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        finishWithResult(allGranted ? RESULT_OK : RESULT_CANCELED);
    }

    private void finishWithResult(int resultCode) {
        // setResult must come before finish for the caller to receive the code.
        setResult(resultCode);
        finish();
    }
}
