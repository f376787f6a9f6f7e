/*
 * Screen where the user types a code and opens the matching car page. The field upper-cases its
 * input and shows a clear icon at its right end, dimmed while the text is empty. A touch that ends
 * over the icon clears the text, and the text watcher then dims the icon again.
 */
package de.renvaren.audiwebview.fragments;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import de.renvaren.audiwebview.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_code)
public class CodeFragment extends BaseFragment {
    private static final String EMPTY_STRING = "";

    @ViewById(R.id.fragment_code_car_code_edit_text)
    EditText mCarCodeEditText;

    @Override
    public void initViews() {
        super.initViews();

        // Index 2 of the compound drawables is the right-hand one. The layout must set it, or the
        // calls below throw NullPointerException.
        final Drawable resetCarCodeDrawable = mCarCodeEditText.getCompoundDrawables()[2];

        // Alpha runs from 0 to 255. 76 dims the icon while the field is empty, and 255 in the
        // watcher below makes it fully opaque.
        resetCarCodeDrawable.setAlpha(76);
        mCarCodeEditText.setFilters(addInputFilterToList(mCarCodeEditText.getFilters(), new InputFilter.AllCaps()));
        mCarCodeEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The touch counts as on the icon when its x lies within one icon width of the
                    // field's right edge. For example, with right 1000 and width 60, any x of 940
                    // or more clears. Returning true consumes the event; returning false lets the
                    // field handle it.
                    if (event.getRawX() >= (mCarCodeEditText.getRight() - resetCarCodeDrawable.getBounds().width())) {
                        resetCarCode();
                        return true;
                    }
                }
                return false;
            }
        });

        mCarCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() == 0) {
                    resetCarCodeDrawable.setAlpha(76);
                } else {
                    resetCarCodeDrawable.setAlpha(255);
                }
            }
        });
    }

    @NonNull
    private InputFilter[] addInputFilterToList(@NonNull final InputFilter[] filters, @NonNull final InputFilter filter) {
        for (final InputFilter inputFilter : filters) {
            if (inputFilter.equals(filter)) return filters;
        }

        final List<InputFilter> inputFilters = new ArrayList<>(Arrays.asList(filters));
        inputFilters.add(filter);
        return inputFilters.toArray(new InputFilter[inputFilters.size()]);
    }

    @Click(R.id.fragment_code_view_car_text_view)
    public void showCarPage() {
        final String code = mCarCodeEditText.getText().toString();
        // An empty code does nothing. Otherwise the code goes to the activity as the second
        // argument, with null as the first.
        if (!TextUtils.isEmpty(code)) {
            mActivity.goToCarPage(null, code);
        }
    }

    private void resetCarCode() {
        // Setting the text fires afterTextChanged, which dims the clear icon.
        mCarCodeEditText.setText(EMPTY_STRING);
    }
}
