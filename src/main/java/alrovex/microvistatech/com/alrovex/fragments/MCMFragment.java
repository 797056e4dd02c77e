/*
 * Shows the managing committee as a vertical list built from hard-coded entries. onCreateView only
 * inflates the layout and looks up the RecyclerView. onViewCreated, which Android calls after it,
 * then builds the rows and attaches BearerAndMCMAdapter, so the lookup must stay in the earlier
 * callback. The rows are grouped by role in list order: office bearers, then members, then
 * invitees, then a single student representative.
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

public class MCMFragment extends Fragment {

    private RecyclerView rv_mcm_bearers;
    /**
     * Rebuilt from scratch on every onViewCreated, so a recreated view does not pile up copies of
     * the rows.
     */
    private List<BearerAndMCMBean> bearerAndMCMBeanList;

    public MCMFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mcm, container, false);
        rv_mcm_bearers = view.findViewById(R.id.rv_mcm_bearers);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each bean takes six strings positionally: a display name, an underscore-joined key, the
        // role, an identifier or "N/A", a ten-digit number and an email address. Their order must
        // match the BearerAndMCMBean constructor.
        bearerAndMCMBeanList = new ArrayList<>();

        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Henry T. Lane", "henry_t_lane", "Chairman", "N/A", "9000000001", "henry.lane@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Oscar B. Reed", "oscar_reed", "Vice Chairman", "N/A", "9000000002", "oscar.reed@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Simon C. Hale", "simon_hale", "Secretary", "000-00000001", "9000000003", "simon.hale@mail.example"));
        // This email keeps its two leading spaces, because nothing in this fragment trims the
        // fields before they reach the adapter.
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Victor D. Moss", "victor_moss", "Treasurer", "N/A", "9000000004", "  victor.moss@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Walter E. Finch", "walter_finch", "Jt.Treasurer", "N/A", "9000000005", "walter.finch@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Edwin Yates", "e_h_yates", "Ex-offico -RCM", "000-00000002", "9000000006", "edwin.yates@mail.example"));

        // Members follow the office bearers in this list.
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Arthur gray", "arthur_gray", "Member", "N/A", "9000000007", "arthur.gray@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Martin F. Cole", "m_f_cole", "Member", "N/A", "9000000008", "martin.cole@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Philip Dunn", "philip_dunn", "Member", "N/A", "9000000009", "philip.dunn@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Clara Frost", "clara_frost", "Member", "N/A", "9000000010", "clara.frost@mail.example"));

        // Invitees come next. The next row shares its identifier value with the secretary row, and
        // nothing here checks these fields for uniqueness.
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Neil P. Carver", "neil_carver", "Invitee", "000-00000003", "9000000011", "neil.carver@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Lionel N. Radley", "l_n_radley", "Invitee", "000-00000001", "9000000012", "lionel.radley@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA T. S. Bell", "t_s_bell", "Invitee", "N/A", "9000000013", "ts.bell@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA W. Y. Upton", "w_y_upton", "Invitee", "N/A", "9000000014", "wy.upton@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Keith Baxter", "k_m_baxter", "Invitee", "N/A", "9000000015", "keith.baxter@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA C. F. Ward", "c_f_ward", "Invitee", "000-00000004", "9000000016", "cf.ward@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA O. R. Strand", "o_r_strand", "Invitee", "000-00000005", "9000000017", "or.strand@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Zachary A. Vance", "z_a_vance", "Invitee", "000-00000006", "9000000018", "zachary.vance@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Gordon J. Abbott", "g_j_abbott", "Invitee", "00000-000001", "9000000019", "gordon.abbott@mail.example"));
        bearerAndMCMBeanList.add(new BearerAndMCMBean("CMA Irene V. Stone", "i_v_stone", "Invitee", "000-00000007", "9000000020", "irene.stone@mail.example"));

        // The last row has "N/A" for every field after the role, so the adapter receives that same
        // text for the identifier, the ten-digit value and the email.
        bearerAndMCMBeanList.add(new BearerAndMCMBean("Miles Hart", "miles_hart", "Student Rep.", "N/A", "N/A", "N/A"));

        // Built with getActivity() as its context. The third argument is true here, as it is in
        // OfficeBearersFragment.
        BearerAndMCMAdapter adapter = new BearerAndMCMAdapter(bearerAndMCMBeanList, getActivity(), true);
        rv_mcm_bearers.setHasFixedSize(true);
        rv_mcm_bearers.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Attached only after the list is complete, so the adapter starts with every row and no
        // change notification is needed.
        rv_mcm_bearers.setAdapter(adapter);
    }
}
