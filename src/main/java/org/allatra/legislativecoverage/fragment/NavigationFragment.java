/*
 * Shows the navigation menu as a vertical RecyclerView. onCreate injects the shared bus, and
 * onCreateView inflates the layout, binds the list through ButterKnife and installs a
 * NavigationAdapter built with that bus.
 */
package org.allatra.legislativecoverage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.squareup.otto.Bus;

import javax.inject.Inject;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.R;
import org.allatra.legislativecoverage.adapter.NavigationAdapter;

public class NavigationFragment extends Fragment {

    @Inject
    Bus bus;

    RecyclerView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only bus is injected. The fragment never registers with it; it only passes the bus on to
        // the adapter below.
        super.onCreate(savedInstanceState);
        ((KETApplication) getActivity().getApplication()).getNetworkComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);
        ButterKnife.bind(this, view);

        // Injection in onCreate runs before this, so the adapter receives a filled bus.
        NavigationAdapter adapter = new NavigationAdapter(bus);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

}
