/*
 * Shows a local list of past legislative sessions and opens one on tap. The sessions arrive as
 * PageSpec values in the fragment arguments and are read back in onCreate. fetchData binds them to
 * a PastSessionAdapter without any network call. pastSessionClicked then replaces this screen with
 * an ArchivedCoverageFragment for the chosen page. Filtering does nothing here, and no options are
 * added to the menu.
 */
package org.allatra.legislativecoverage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.adapter.PastSessionAdapter;
import org.allatra.legislativecoverage.model.PageSpec;

public class PastSessionFragment extends ArchiveFragment {

    /**
     * Argument key under which newInstance stores the specs and onCreate reads them back.
     */
    public static final String PAST_SESSION_LIST = "past_session_list";

    ArrayList<PageSpec> result;

    public static PastSessionFragment newInstance(List<PageSpec> specs) {
        Bundle args = new Bundle();
        PastSessionFragment fragment = new PastSessionFragment();
        // With null specs the key is never written, so getParcelableArrayList returns null in
        // onCreate and the adapter receives a null list. The arguments bundle itself is always
        // set.
        if (specs != null) {
            // Copied into an ArrayList because the Bundle method takes that type, so later changes
            // to the caller's list do not reach the fragment.
            args.putParcelableArrayList(PAST_SESSION_LIST, new ArrayList<>(specs));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            result = getArguments().getParcelableArrayList(PAST_SESSION_LIST);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        header.setText(R.string.archived_coverage);
        // There is no loading step here. The progress bar is hidden and the content container
        // shown straight away.
        progressBar.setVisibility(View.GONE);
        this.container.setVisibility(View.VISIBLE);
        subHeader.setText(R.string.sub_header);
        rightArrow.setVisibility(View.INVISIBLE);
        leftArrow.setVisibility(View.VISIBLE);
        // Binds the adapter from the arguments. Unlike the other archive screens, nothing is
        // fetched or polled.
        fetchData();
        KETApplication.logScreenView(getActivity(),"Archived Legislature Intermediate Coverage Screen");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void fetchData() {
        PastSessionAdapter pastSessionAdapter = new PastSessionAdapter(this, result);
        contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        contentList.setAdapter(pastSessionAdapter);
    }

    public void pastSessionClicked(PageSpec pageSpec) {
        // Builds the coverage screen from the spec's page and URL. The remaining two arguments are
        // passed as null and false.
        ArchivedCoverageFragment pastSessionFragment = ArchivedCoverageFragment.
                newInstance(pageSpec.getPage(), pageSpec.getUrl(), null, false);
        // The first pair of animations plays when moving forward and the second on back
        // navigation. addToBackStack(null) lets Back return to this list.
        getActivity().getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right).
                replace(R.id.fragment_container, pastSessionFragment).
                addToBackStack(null).commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {}

    @Override
    protected void filterArchives(String filter) {}

    @Override
    protected String getTrackingIdentifier() {
        return "past_session_archive_stream";
    }
}
