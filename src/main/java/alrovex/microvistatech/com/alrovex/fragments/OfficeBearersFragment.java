/*
 * Shows the five office bearers as a vertical list built from hard-coded entries, using the same
 * BearerAndMCMAdapter and flag as MCMFragment. onCreateView inflates the layout and finds the
 * RecyclerView. onViewCreated, which runs after it, builds the list and attaches the adapter.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.R;
import alrovex.microvistatech.com.alrovex.adapter.BearerAndMCMAdapter;
import alrovex.microvistatech.com.alrovex.adapter.BearerAndMCMBean;

import java.util.ArrayList;
import java.util.List;

public class OfficeBearersFragment extends Fragment {

    /**
     * Set in onCreateView and read in onViewCreated, which depends on that call order.
     */
    private RecyclerView rv_offive_bearers;
    private List<BearerAndMCMBean> bearerAndMCMBeanList;

    public OfficeBearersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_office_bearers, container, false);
        rv_offive_bearers = view.findViewById(R.id.rv_offive_bearers);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These five rows match the first five in MCMFragment, but neither class reads the other,
        // so a change made in one does not appear in the other.
        bearerAndMCMBeanList = new ArrayList<>();

        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Henry T. Lane", "henry_t_lane", "Chairman", "N/A", "9000000001", "henry.lane@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Oscar B. Reed", "oscar_reed", "Vice Chairman", "N/A", "9000000002", "oscar.reed@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Simon C. Hale", "simon_hale", "Secretary", "000-00000001", "9000000003", "simon.hale@mail.example"));
        // This email keeps its two leading spaces, as it does in MCMFragment, and nothing trims it
        // before it reaches the adapter.
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Victor D. Moss", "victor_moss", "Treasurer", "N/A", "9000000004", "  victor.moss@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Walter E. Finch", "walter_finch", "Jt.Treasurer", "N/A", "9000000005", "walter.finch@mail.example"));

        BearerAndMCMAdapter adapter = new BearerAndMCMAdapter(bearerAndMCMBeanList, getActivity(), true);
        // The list is complete before the adapter is set and never changes afterwards.
        rv_offive_bearers.setHasFixedSize(true);
        rv_offive_bearers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_offive_bearers.setAdapter(adapter);


    }
}
