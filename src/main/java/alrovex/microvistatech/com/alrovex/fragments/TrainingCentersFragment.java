/*
 * Shows five collapsible cards, one per training center, and makes them behave as an accordion,
 * where at most one card is open at a time once any button has been tapped. onCreateView inflates
 * the layout, looks up each button and card, and registers the fragment as the click listener for
 * all five buttons. onClick toggles the card that belongs to the tapped button, opening it with a
 * slide-down animation, and hides the other four cards.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import alrovex.microvistatech.com.alrovex.R;

/**
 * Acts as its own click listener, so the single onClick method tells the five buttons apart by
 * view id.
 */
public class TrainingCentersFragment extends Fragment implements View.OnClickListener {

    /**
     * Tappable headers, one per training center; each is paired with the card field of the same
     * place name below.
     */
    private TextView btn_Ahmedabad, btn_Kherva, btn_Nadiad, btn_Gandhinagar, btn_Sidhpur;
    /**
     * Detail panels toggled by the matching header; onClick reads their visibility to decide
     * whether to open or close.
     */
    private CardView card_ahmedabad, card_Kherva, card_Nadiad, card_Gandhinagar, card_Sidhpur;
    private ScrollView scroll_training;

    public TrainingCentersFragment() {
        // Required empty public constructor
    }


    /**
     * Fields are only filled here, so onClick depends on this having run for the current view
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_training_centers, container, false);
        
        // Each header is fetched next to its card so the pairs used by onClick stay easy to match.
        btn_Ahmedabad = view.findViewById(R.id.btn_Ahmedabad);
        card_ahmedabad = view.findViewById(R.id.card_ahmedabad);
        btn_Kherva = view.findViewById(R.id.btn_Kherva);
        card_Kherva = view.findViewById(R.id.card_Kherva);
        btn_Nadiad = view.findViewById(R.id.btn_Nadiad);
        card_Nadiad = view.findViewById(R.id.card_Nadiad);
        btn_Gandhinagar = view.findViewById(R.id.btn_Gandhinagar);
        card_Gandhinagar = view.findViewById(R.id.card_Gandhinagar);
        btn_Sidhpur = view.findViewById(R.id.btn_Sidhpur);
        card_Sidhpur = view.findViewById(R.id.card_Sidhpur);

        scroll_training = view.findViewById(R.id.scroll_training);

        // All five share one listener, which makes the switch in onClick the only place the
        // pairing between header and card is decided.
        btn_Ahmedabad.setOnClickListener(this);
        btn_Kherva.setOnClickListener(this);
        btn_Nadiad.setOnClickListener(this);
        btn_Gandhinagar.setOnClickListener(this);
        btn_Sidhpur.setOnClickListener(this);
        
        return view;
    }

    /**
     * Toggles the tapped card and forces the other four to GONE. For example, with Ahmedabad open,
     * tapping Kherva opens Kherva and hides Ahmedabad; tapping Kherva again hides it too, leaving
     * all cards closed.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Animations are loaded on every click, using the application context taken from the
        // hosting activity.
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_down);


        // Ids that match no case fall through without changing any card.
        switch (id) {
            case R.id.btn_Ahmedabad:

                // GONE is treated as closed, so a card that is VISIBLE or INVISIBLE is hidden by
                // this tap instead of opened.
                if (card_ahmedabad.getVisibility() == View.GONE) {
                    card_ahmedabad.startAnimation(slideDownAnimation);
                    card_ahmedabad.setVisibility(View.VISIBLE);
                } else {
                    // Clearing first stops a slide-down that may still be running, so the card
                    // does not keep animating after it is hidden.
                    card_ahmedabad.clearAnimation();
                    card_ahmedabad.setVisibility(View.GONE);
                }
                // Sibling animations are cleared before they are hidden, for the same reason as
                // when closing the tapped card.
                card_Kherva.clearAnimation();
                card_Nadiad.clearAnimation();
                card_Gandhinagar.clearAnimation();
                card_Sidhpur.clearAnimation();

                // The other cards are hidden whether the tapped card opened or closed, which keeps
                // at most one card visible.
                card_Kherva.setVisibility(View.GONE);
                card_Nadiad.setVisibility(View.GONE);
                card_Gandhinagar.setVisibility(View.GONE);
                card_Sidhpur.setVisibility(View.GONE);

                break;
            case R.id.btn_Kherva:

                if (card_Kherva.getVisibility() == View.GONE) {
                    card_Kherva.startAnimation(slideDownAnimation);
                    card_Kherva.setVisibility(View.VISIBLE);
                } else {
                    card_Kherva.clearAnimation();
                    card_Kherva.setVisibility(View.GONE);
                }
                card_ahmedabad.clearAnimation();
                card_Nadiad.clearAnimation();
                card_Gandhinagar.clearAnimation();
                card_Sidhpur.clearAnimation();

                card_ahmedabad.setVisibility(View.GONE);
                card_Nadiad.setVisibility(View.GONE);
                card_Gandhinagar.setVisibility(View.GONE);
                card_Sidhpur.setVisibility(View.GONE);

                break;
            case R.id.btn_Nadiad:
                // Same open-or-close rule as the first case, with Nadiad as the tapped card.
                if (card_Nadiad.getVisibility() == View.GONE) {
                    card_Nadiad.startAnimation(slideDownAnimation);
                    card_Nadiad.setVisibility(View.VISIBLE);
                } else {
                    card_Nadiad.clearAnimation();
                    card_Nadiad.setVisibility(View.GONE);
                }
                card_ahmedabad.clearAnimation();
                card_Kherva.clearAnimation();
                card_Gandhinagar.clearAnimation();
                card_Sidhpur.clearAnimation();

                card_ahmedabad.setVisibility(View.GONE);
                card_Kherva.setVisibility(View.GONE);
                card_Gandhinagar.setVisibility(View.GONE);
                card_Sidhpur.setVisibility(View.GONE);

                break;
            case R.id.btn_Gandhinagar:
                if (card_Gandhinagar.getVisibility() == View.GONE) {
                    card_Gandhinagar.startAnimation(slideDownAnimation);
                    card_Gandhinagar.setVisibility(View.VISIBLE);
                } else {
                    card_Gandhinagar.clearAnimation();
                    card_Gandhinagar.setVisibility(View.GONE);
                }
                card_ahmedabad.clearAnimation();
                card_Kherva.clearAnimation();
                card_Nadiad.clearAnimation();
                card_Sidhpur.clearAnimation();

                card_ahmedabad.setVisibility(View.GONE);
                card_Kherva.setVisibility(View.GONE);
                card_Nadiad.setVisibility(View.GONE);
                card_Sidhpur.setVisibility(View.GONE);

                break;
            case R.id.btn_Sidhpur:
                // Last case; each case repeats the same pattern, so a new center needs its own
                // case and must be added to the hide lists of all the other cases.
                if (card_Sidhpur.getVisibility() == View.GONE) {
                    card_Sidhpur.startAnimation(slideDownAnimation);
                    card_Sidhpur.setVisibility(View.VISIBLE);
                } else {
                    card_Sidhpur.clearAnimation();
                    card_Sidhpur.setVisibility(View.GONE);
                }
                card_ahmedabad.clearAnimation();
                card_Kherva.clearAnimation();
                card_Nadiad.clearAnimation();
                card_Gandhinagar.clearAnimation();

                card_ahmedabad.setVisibility(View.GONE);
                card_Kherva.setVisibility(View.GONE);
                card_Nadiad.setVisibility(View.GONE);
                card_Gandhinagar.setVisibility(View.GONE);

                break;
        }


    }
}
