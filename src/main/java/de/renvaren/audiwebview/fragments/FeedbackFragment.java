/*
 * Feedback form with a rating group, a recommendation group and a comment field. RxJava combines
 * their changes so that the send button is enabled while at least one of them has a value. Sending
 * first checks the network. It then reads the chosen numbers and the text, passes them to the
 * activity, hides the keyboard and shows a modal notice whose OK goes to page 0.
 */
package de.renvaren.audiwebview.fragments;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.jakewharton.rxbinding.widget.RxTextView;

import de.audi.view.AudiEditText;
import de.audi.view.AudiTextView;
import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.utils.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

@EFragment(R.layout.fragment_feedback)
public class FeedbackFragment extends BaseFragment {

    @ViewById(R.id.recommendation_rg)
    RadioGroup mRecommendationRadioGroup;

    @ViewById(R.id.rating_rg)
    RadioGroup mRatingRadioGroup;

    @ViewById(R.id.opinion_et)
    AudiEditText mCommentsEditText;

    @ViewById(R.id.send_button)
    AudiTextView mSendButton;

    @Override
    public void initViews() {
        super.initViews();
        // combineLatest emits only after each of the three sources has emitted. RxBinding sources
        // emit their current value on subscribe, so the button state is set right away.
        // distinctUntilChanged drops repeated values, so setEnabled runs only on a change.
        Observable.combineLatest(
                RxRadioGroup.checkedChanges(mRatingRadioGroup),
                RxRadioGroup.checkedChanges(mRecommendationRadioGroup),
                RxTextView.textChanges(mCommentsEditText),
                new Func3<Integer, Integer, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(Integer ratingId, Integer recommendationId, CharSequence text) {
                        // With nothing checked, the group reports id -1, which findViewById never
                        // matches, so that group counts as empty.
                        boolean hasRating = mRatingRadioGroup.findViewById(ratingId) != null;
                        boolean hasRecommendation = mRecommendationRadioGroup.findViewById(recommendationId) != null;
                        // Any non-empty text counts, including text that is only spaces.
                        boolean hasComment = !TextUtils.isEmpty(mCommentsEditText.getText().toString());
                        return hasRating || hasRecommendation || hasComment;
                    }
                }
        ).distinctUntilChanged().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                mSendButton.setEnabled(enabled);
            }
        });
    }

    @Click(R.id.send_button)
    public void sendFeedback() {
        // When offline, a short toast is shown and nothing is sent; the form keeps its input.
        if (!Utils.isDeviceConnected(getContext())) {
            Toast.makeText(mActivity, getString(R.string.code_internet_error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        final RadioButton ratingRadioButton =
                (RadioButton) mRatingRadioGroup.findViewById(mRatingRadioGroup.getCheckedRadioButtonId());
        final RadioButton recommendationRadioButton =
                (RadioButton) mRecommendationRadioGroup.findViewById(mRecommendationRadioGroup.getCheckedRadioButtonId());
        // Each radio label must be digits: a label "4" sends 4, and no selection sends 0. A
        // non-numeric label throws NumberFormatException.
        final int rating = ratingRadioButton != null ? Integer.parseInt(ratingRadioButton.getText().toString()) : 0;
        final int recommendation = recommendationRadioButton != null ?
                Integer.parseInt(recommendationRadioButton.getText().toString()) : 0;
        final String comments = mCommentsEditText.getText().toString();
        mActivity.sendFeedback(rating, recommendation, comments);
        mActivity.hideKeyboard();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.feedback_message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
                mActivity.goToPage(0);
            }
        });
        // The dialog can't be cancelled, so the user leaves only through OK, which dismisses it
        // and returns to page 0.
        builder.setCancelable(false);
        builder.show();

    }
}
