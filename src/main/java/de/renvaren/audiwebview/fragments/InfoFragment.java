package de.renvaren.audiwebview.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.renvaren.audiwebview.R;
import de.renvaren.audiwebview.config.data.Info;
import de.renvaren.audiwebview.config.data.InfoSection;
import de.renvaren.audiwebview.navigation.Router;
import de.renvaren.audiwebview.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * Shows an Info of the static config (legal or information): its text and the titles of its
 * sections. A tapped section is handed to the activity and opens the privacy page (data privacy
 * section), its web link or its text.
 */
@EFragment(R.layout.fragment_info)
public class InfoFragment extends BaseFragment {

    @ViewById(R.id.fragment_info_text_view) TextView mTextView;

    @ViewById(R.id.fragment_info_list_view) ListView mListView;

    /**
     * Kept across recreation through the saved state.
     */
    @InstanceState Info mInfo;

    @Override
    public void onReady(@Nullable Bundle savedInstanceState) {
        // Without a loaded config there is nothing to show.
        if (mInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(mInfo.getContent())) {
            Utils.displayHtmlText(mTextView, mInfo.getContent());
        }

        // With no sections the list stays empty and no tap can reach openSection.
        final List<InfoSection> sections = mInfo.getSections() != null ? mInfo.getSections() : new ArrayList<InfoSection>();
        List<String> titles = new ArrayList<>();
        for (InfoSection section : sections) {
            titles.add(section.getTitle());
        }
        mListView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.fragment_info_item, titles));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Titles were added one per section in the same order, so the list position is
                // also the index into sections.
                openSection(sections.get(position));
            }
        });
    }

    void openSection(InfoSection section) {
        // The section is stored on the activity before the page changes, so it is already in place
        // when the next page opens.
        mActivity.setLegalSection(section);
        // Checked first: the data privacy section opens the privacy page even when it has a web
        // link.
        if (InfoSection.DATA_PRIVACY_SECTION.equals(section.getSectionId())) {
            mActivity.goToPage(Router.PAGE_PRIVACY);
        } else if (!TextUtils.isEmpty(section.getWeblink())) {
            mActivity.goToPage(Router.PAGE_INFO_WEB);
        } else {
            mActivity.goToPage(Router.PAGE_INFO_TEXT);
        }
    }

    /**
     * Also called by the generated subclass with the "info" argument.
     */
    public void setInfo(@FragmentArg Info info) {
        mInfo = info;
    }
}
