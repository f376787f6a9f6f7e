package de.renvaren.audiwebview.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.camera.CameraInstance;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.views.DecoratedQrCodeView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The QR scanner page reads a code from a camera frame (Robolectric's camera, fed a frame that
 * holds a QR code made by the run, shown on a texture the test hands the preview) and opens the car it names.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest extends AppRun {

    @Test
    public void scannedCarCodeOpensTheCarPage() throws Exception {
        // the device's back camera; the scan beeps through MediaPlayer
        Camera.CameraInfo back = new Camera.CameraInfo();
        // A back camera at id 0 gives the scanner a camera to open.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Every media source reports 100 ms length and no preparation delay, so the scan's beep
        // can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Granted before the scanner is opened below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        settleWhileTimePasses();

        scan(activity, "carid=CAR-100002");
        String loaded = shadowOf((WebView) activity.findViewById(R.id.fragment_web_web_view)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("/vtp/web/cars/CAR-100002"));

        // a second visit: a text that is no code shows the scanner's invalid-code message
        scan(activity, "Hallo Welt");
        assertEquals(activity.getString(R.string.qr_code_scanner_invalid_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Opens the scanner from the side menu and shows it a frame with the text's QR code. */
    private static void scan(MainActivity_ activity, String text) throws Exception {
        // Each scan opens the scanner afresh from the side menu.
        activity.findViewById(R.id.navigation_main_text_view_scan).performClick();
        settleWhileTimePasses();
        // the preview's texture comes up at the size the scanner laid it out
        DecoratedQrCodeView scanner = activity.findViewById(R.id.qrscanner);
        TextureView preview = find(scanner.getBarcodeView(), TextureView.class);
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        // Robolectric creates no surface itself; handing the texture to the listener by hand is
        // what starts the camera preview.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());
        settleWhileTimePasses();

        Camera camera = camera(scanner.getBarcodeView().getCameraInstance());
        // The frame is built at the preview size the scanner set on the camera.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        settleWhileTimePasses();
    }

    /** An NV21 camera frame, white, with the text's QR code in its middle. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code takes half the shorter edge: a 640×480 preview gives a 240-pixel code.
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size luma plane followed by interleaved chroma at half resolution:
        // 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 0xFF);
        // Chroma 0x80 is neutral, so the frame has no colour.
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        // Centered: (640 − 240) / 2 = 200 left, (480 − 240) / 2 = 120 top.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Only luma is written; a dark module becomes 0, black.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** The camera the scanner opened (the library keeps it to itself). */
    private static Camera camera(CameraInstance instance) throws Exception {
        // These are private members of the library, reached by name; a rename there breaks this
        // lookup.
        Method manager = CameraInstance.class.getDeclaredMethod("getCameraManager");
        manager.setAccessible(true);
        Object cameraManager = manager.invoke(instance);
        Field camera = cameraManager.getClass().getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(cameraManager);
    }

    /**
     * Depth-first, the first match wins; null if the tree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
