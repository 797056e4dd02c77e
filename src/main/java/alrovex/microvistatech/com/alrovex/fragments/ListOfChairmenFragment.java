/*
 * Builds a fixed, in-code roster of 28 past chairmen and shows it as a vertical scrolling list.
 * onCreateView does all the work. It inflates the layout, finds the RecyclerView, fills a list of
 * ChairmenListBean rows in display order and hands that list to CustomAdapter. No data is loaded
 * from the network or from storage, so changing the roster means editing the calls here.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alrovex.microvistatech.com.alrovex.R;
import alrovex.microvistatech.com.alrovex.adapter.ChairmenListBean;
import alrovex.microvistatech.com.alrovex.adapter.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListOfChairmenFragment extends Fragment {

    /**
     * Assigned in onCreateView from the inflated layout and used only within that same call.
     */
    private RecyclerView rv_listView;

    public ListOfChairmenFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_list_of_chairmen, container, false);
        rv_listView = view.findViewById(R.id.rv_listView);

        // Each row takes a two-digit serial, a term span and a name, in that order. The serials
        // are literal strings, not derived from list position, so inserting a row in the middle
        // means renumbering every later serial by hand.
        List<ChairmenListBean> listBeen = new ArrayList<>();

        listBeen.add(new ChairmenListBean("01", "1965-67", "CMA A.B.ALDEN"));
        listBeen.add(new ChairmenListBean("02", "1967-68", "CMA C.D.BRENT"));
        listBeen.add(new ChairmenListBean("03", "1968-69", "CMA E.F.CORVIN"));
        listBeen.add(new ChairmenListBean("04", "1969-70", "CMA G.H.DALE"));
        listBeen.add(new ChairmenListBean("05", "1970-72", "CMA J.ELLIS"));
        listBeen.add(new ChairmenListBean("06", "1972-73", "CMA K.L.FENWICK"));
        listBeen.add(new ChairmenListBean("07", "1973-74", "CMA M.GARNER"));
        // This name repeats the one in entry 03, and nothing removes duplicates, so both terms
        // appear as separate rows.
        listBeen.add(new ChairmenListBean("08", "1974-75", "CMA E.F.CORVIN"));
        listBeen.add(new ChairmenListBean("09", "1975-80", "CMA N.O.HOLT"));
        listBeen.add(new ChairmenListBean("10", "1980-81", "CMA P.Q.IVES"));
        listBeen.add(new ChairmenListBean("11", "1981-84", "CMA R.T.JARVIS"));
        listBeen.add(new ChairmenListBean("12", "1984-87", "CMA U.W.KEMP"));
        listBeen.add(new ChairmenListBean("13", "1987-89", "CMA Y.Z.LOWRY"));
        listBeen.add(new ChairmenListBean("14", "1989-90", "CMA A.C.MARSH"));
        listBeen.add(new ChairmenListBean("15", "1990-91", "CMA B.E.NOLAN"));
        listBeen.add(new ChairmenListBean("16", "1991-95", "CMA D.G.ORTON"));
        listBeen.add(new ChairmenListBean("17", "1995-97", "CMA F.J.PARKER"));
        listBeen.add(new ChairmenListBean("18", "1997-99", "CMA H.K.QUINN"));
        listBeen.add(new ChairmenListBean("19", "1999-01", "CMA L.N.RADLEY"));
        listBeen.add(new ChairmenListBean("20", "2001-04", "CMA O.R.STRAND"));
        listBeen.add(new ChairmenListBean("21", "2004-06", "CMA T.U.TALBOT"));
        listBeen.add(new ChairmenListBean("22", "2006-08", "CMA W.Y.UPTON"));
        listBeen.add(new ChairmenListBean("23", "2008-10", "CMA Z.A.VANCE"));
        listBeen.add(new ChairmenListBean("24", "2010-11", "CMA C.F.WARD"));
        listBeen.add(new ChairmenListBean("25", "2011-13", "CMA E.H.YATES"));
        listBeen.add(new ChairmenListBean("26", "2013-15", "CMA G.J.ABBOTT"));
        listBeen.add(new ChairmenListBean("27", "2015-17", "CMA K.M.BAXTER"));
        // The last span is stored with nothing after the dash; no end year is filled in anywhere
        // in this class.
        listBeen.add(new ChairmenListBean("28", "2017-", "CMA N.P.CARVER"));

        CustomAdapter adapter = new CustomAdapter(getActivity(), listBeen);
        // The list is complete before the adapter is set and is never changed afterwards, so the
        // RecyclerView can be told that adapter content changes do not alter its size.
        rv_listView.setHasFixedSize(true);
        rv_listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_listView.setAdapter(adapter);
        return view;
    }

}
