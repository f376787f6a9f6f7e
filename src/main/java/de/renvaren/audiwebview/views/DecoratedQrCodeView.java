package de.renvaren.audiwebview.views;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The QR scanner view of the scan page: the library's decorated barcode view (camera preview,
 * viewfinder and status text), placed in layouts by its own name.
 */
public class DecoratedQrCodeView extends DecoratedBarcodeView {

    public DecoratedQrCodeView(Context context) {
        super(context);
    }

    /**
     * Inflation constructor: layouts naming this class pass their XML attributes through it to the
     * library view.
     */
    public DecoratedQrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecoratedQrCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
