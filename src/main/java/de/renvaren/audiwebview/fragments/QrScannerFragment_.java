/*
 * Wires QrScannerFragment into the AndroidAnnotations view and argument machinery. A builder
 * stores the page in the arguments Bundle, and onCreate injects it back through setPage.
 * onCreateView inflates fragment_qr_scanner unless the superclass supplies a view. onViewCreated
 * triggers onViewChanged, which binds the five widgets and the settings click handler and then
 * runs initViews. Unlike the text fragments, no instance state is saved or restored.
 */
package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.views.DecoratedQrCodeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QrScannerFragment_
    extends QrScannerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Both constants hold the key "setPage", the one the builder writes and injection reads.
     */
    public static final String PAGE_ARG = "setPage";
    public static final String SET_PAGE_ARG = "setPage";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only during init_ and super.onCreate, so the
        // registration in init_ attaches to it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the window between onCreateView and onDestroyView, in which case lookups
        // give null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view wins; the layout is inflated, not attached, only when that view is
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_qr_scanner, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releases every bound widget so the destroyed hierarchy can be collected while the
        // fragment survives.
        mDescriptionTextView = null;
        mQrCodeScannerView = null;
        mSettingsTextView = null;
        mHintTextView = null;
        mScannerPlaceholder = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Only arguments are injected here; nothing is read from savedInstanceState.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the lookups search the view stored in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mDescriptionTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_qr_scanner_description_text_view));
        mQrCodeScannerView = ((DecoratedQrCodeView) hasViews.internalFindViewById(R.id.qrscanner));
        mSettingsTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_qr_scanner_settings_text_view));
        mHintTextView = ((TextView) hasViews.internalFindViewById(R.id.fragment_qr_scanner_hint_text_view));
        mScannerPlaceholder = ((FrameLayout) hasViews.internalFindViewById(R.id.fragment_qr_scanner_scanner_placeholder));
        {
            // The click handler is attached only if the settings text view exists, and it routes
            // taps to openAppPermissionsSettings.
            View view = hasViews.internalFindViewById(R.id.fragment_qr_scanner_settings_text_view);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openAppPermissionsSettings();
                    }

                });
            }
        }
        // initViews comes last because it passes mQrCodeScannerView to the CaptureManager and
        // needs every field bound by then.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing key gives page 0; with no arguments Bundle, setPage is not called.
            setPage(args_.containsKey("setPage") ? args_.getInt("setPage") : 0);
        }
    }

    /**
     * setPage writes into the inherited args Bundle; build creates this subclass so that injection
     * runs, and passes it the Bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, QrScannerFragment>
    {


        @Override
        public QrScannerFragment build() {
            QrScannerFragment_ fragment_ = new QrScannerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ setPage(int page) {
            args.putInt("setPage", page);
            return this;
        }

    }

}
