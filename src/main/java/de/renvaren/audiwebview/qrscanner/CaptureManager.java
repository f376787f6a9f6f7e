/*
 * Drives a single QR scan on a DecoratedQrCodeView for QrScannerFragment. The fragment forwards
 * its lifecycle and permission results here; onResume starts the camera preview once camera
 * permission is held, and decode() arms one decode. A decoded code pauses the preview, beeps and
 * is delivered to MainActivity.onScanResult as text. A camera error shows a dialog that delivers
 * an empty string instead.
 */
package de.renvaren.audiwebview.qrscanner;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CameraPreview;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.fragments.QrScannerFragment;
import de.renvaren.audiwebview.views.DecoratedQrCodeView;

import java.util.List;

public class CaptureManager {

    private static final String TAG = "CaptureManager";
    /**
     * Set by onDestroy so that a late camera error no longer opens a dialog.
     */
    private boolean mDestroyed = false;
    /**
     * Limits the camera permission request to one per manager; after a denial, onResume leaves the
     * preview paused.
     */
    private boolean mAskedPermission = false;

    private QrScannerFragment mQrScannerFragment;
    private DecoratedQrCodeView mQrCodeView;
    private MainActivity mActivity;
    private Handler mHandler;
    private BeepManager mBeepManager;

    /**
     * True from the request until its result arrives in onRequestPermissionsResult.
     */
    private boolean mRequestingPermission = false;

    private static int cameraPermissionReqCode = 250;

    private BarcodeCallback mCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(final BarcodeResult result) {
            mQrCodeView.pause();
            mBeepManager.playBeepSoundAndVibrate();
            // The result is posted to the handler's thread rather than delivered inside the
            // decoder callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    returnResult(result);
                }
            });
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }

    };

    private final CameraPreview.StateListener mStateListener = new CameraPreview.StateListener() {

        @Override
        public void previewSized() {        }

        @Override
        public void previewStarted() {        }

        @Override
        public void previewStopped() { }

        @Override
        public void cameraError(Exception error) {
            displayFrameworkBugMessageAndExit();
        }
    };

    public CaptureManager(MainActivity activity, QrScannerFragment qrScannerFragment, DecoratedQrCodeView qrCodeView) {
        mActivity = activity;
        mQrScannerFragment = qrScannerFragment;
        mQrCodeView = qrCodeView;

        CameraPreview cameraPreview = mQrCodeView.getBarcodeView();
        cameraPreview.addStateListener(mStateListener);

        // Bound to the looper of the constructing thread, which is where scan results are
        // delivered.
        mHandler = new Handler();

        mBeepManager = new BeepManager(activity);
    }

    public void decode() {
        mQrCodeView.decodeSingle(mCallback);
    }

    public void onResume() {
        // Below Marshmallow camera access is granted at install, so the preview resumes directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openCameraWithPermission();
        } else {
            mQrCodeView.resume();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void openCameraWithPermission() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mQrCodeView.resume();
        } else if (!mAskedPermission) {
            // The result is reported to the fragment; it reaches this manager only if the fragment
            // forwards it to onRequestPermissionsResult.
            mQrScannerFragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, cameraPermissionReqCode);
            mAskedPermission = true;
            mRequestingPermission = true;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == cameraPermissionReqCode) {
            // An empty grantResults array, as for an interrupted request, counts as not granted:
            // the preview stays paused, but the request flag is still cleared.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mQrCodeView.resume();
            }

            mRequestingPermission = false;
        }
    }

    public boolean isRequestingPermission() {
        return mRequestingPermission;
    }

    public void onPause() {
        mQrCodeView.pause();
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    protected void returnResult(BarcodeResult rawResult) {
        mActivity.onScanResult(rawResult.toString());
    }

    protected void displayFrameworkBugMessageAndExit() {
        // No dialog is shown once the activity is finishing or onDestroy has run.
        if (mActivity.isFinishing() || mDestroyed) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.camera_error_dialog_title);
        builder.setMessage(R.string.camera_error_dialog_message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Both OK and cancelling report an empty string, so the activity gets an answer
                // either way.
                mActivity.onScanResult("");
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mActivity.onScanResult("");
            }
        });
        builder.show();
    }
}
