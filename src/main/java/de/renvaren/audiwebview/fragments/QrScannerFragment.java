/*
 * Shows a camera QR scanner whose visible widgets depend on camera permission. initViews creates a
 * CaptureManager over the scanner view, starts decoding and registers with the activity for scan
 * results. onResume, onPause and onDestroy forward to that manager, and onResume also recomputes
 * one of three view states from a permission check and applies it through updateView. When a scan
 * result cannot be parsed, an error dialog appears, and its OK button restarts decoding.
 */
package de.renvaren.audiwebview.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.activities.MainActivity;
import de.renvaren.audiwebview.qrscanner.CaptureManager;
import de.renvaren.audiwebview.utils.Utils;
import de.renvaren.audiwebview.views.DecoratedQrCodeView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_qr_scanner)
public class QrScannerFragment extends BaseFragment implements MainActivity.ScanResultListener {


    public final static int PERMISSION_GRANTED = 1;
    public final static int PERMISSION_NOT_GRANTED = 2;
    public final static int PERMISSION_NOT_ASKED = 3;


    @ViewById(R.id.qrscanner) DecoratedQrCodeView mQrCodeScannerView;
    @ViewById(R.id.fragment_qr_scanner_description_text_view) TextView mDescriptionTextView;
    @ViewById(R.id.fragment_qr_scanner_settings_text_view) TextView mSettingsTextView;
    @ViewById(R.id.fragment_qr_scanner_hint_text_view) TextView mHintTextView;
    @ViewById(R.id.fragment_qr_scanner_scanner_placeholder) FrameLayout mScannerPlaceholder;

    /**
     * Source retention means this annotation only lets lint check updateView's argument against
     * the three constants; it does not exist at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PERMISSION_GRANTED, PERMISSION_NOT_GRANTED, PERMISSION_NOT_ASKED})
    public @interface QrScannerViewState {}
    /**
     * Starts as not asked, and onResume resets it to that value before each check.
     */
    int mViewState = PERMISSION_NOT_ASKED;

    /**
     * Created in initViews, which runs once the view exists; onResume, onPause and onDestroy
     * dereference it, so they rely on the view having been created first.
     */
    CaptureManager mCapture;


    @Override
    public void initViews() {
        super.initViews();
        // A new CaptureManager is built on each view creation, bound to the scanner view just
        // looked up.
        mCapture = new CaptureManager(mActivity, this, mQrCodeScannerView);
        mCapture.decode();
        // Registered again with each new view; the activity keeps it once, until onDestroy.
        mActivity.registerScanResultListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        mCapture.onResume();

        // Resetting first keeps a denied state from an earlier resume from sticking when no check
        // below assigns a new one.
        mViewState = PERMISSION_NOT_ASKED;

        // Below Android M, permissions are granted at install, so the camera is treated as
        // available.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActivity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                mViewState = PERMISSION_GRANTED;
            } else if (!mCapture.isRequestingPermission()) {
                mViewState = PERMISSION_NOT_GRANTED;
            }
        } else {
            mViewState = PERMISSION_GRANTED;
        }

        updateView(mViewState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCapture.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initViews, then releases the capture manager.
        mActivity.unregisterScanResultListener(this);
        mCapture.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded unchanged; the view state is recomputed only in the next onResume, not here.
        mCapture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Click(R.id.fragment_qr_scanner_settings_text_view)
    public void openAppPermissionsSettings() {
        Utils.openAppSettings(mActivity);
    }

    /**
     * Every branch sets all five widgets, so the result never depends on the previous state.
     * Granted shows the scanner and hint. Not granted shows only the placeholder and settings
     * link, with the no-access text. The default, not asked, shows the placeholder and hint with
     * the scanner hidden.
     */
    private void updateView(@QrScannerViewState int state) {
        switch (state) {
            case PERMISSION_GRANTED:
                mDescriptionTextView.setText(getString(R.string.qr_code_scanner_upper_description));
                mScannerPlaceholder.setVisibility(View.GONE);
                mSettingsTextView.setVisibility(View.GONE);
                mHintTextView.setVisibility(View.VISIBLE);
                mQrCodeScannerView.setVisibility(View.VISIBLE);
                break;
            case PERMISSION_NOT_GRANTED:
                mDescriptionTextView.setText(getString(R.string.qr_code_scanner_no_access_description));
                mScannerPlaceholder.setVisibility(View.VISIBLE);
                mSettingsTextView.setVisibility(View.VISIBLE);
                mHintTextView.setVisibility(View.GONE);
                mQrCodeScannerView.setVisibility(View.GONE);
                break;
            default:
                mDescriptionTextView.setText(getString(R.string.qr_code_scanner_upper_description));
                mScannerPlaceholder.setVisibility(View.VISIBLE);
                mSettingsTextView.setVisibility(View.GONE);
                mHintTextView.setVisibility(View.VISIBLE);
                mQrCodeScannerView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onScanParsingFailed() {
        // Arrives through the activity's ScanResultListener registration made in initViews.
        showErrorDialog();
    }

    private void showErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.qr_code_scanner_invalid_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls decode and then onResume, the same two calls initViews and
                        // onResume make, to restart scanning after the invalid code.
                        mCapture.decode();
                        mCapture.onResume();
                    }
                }).create().show();
    }
}
