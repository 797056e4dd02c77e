/*
 * Builds the home screen of navigation tiles and adjusts which of them appear according to the
 * user category stored under "Category" in the "ReferencedId" preferences. onCreateView binds
 * every text button with this fragment as its click listener, applies the student or member
 * layout, then wires the image buttons to external pages. onClick sends each button down one of
 * three paths. Some go to callFragment, which swaps a new fragment into the activity's
 * content_frame. Others open an external page. The rest toggle one of two expanding panels,
 * ll_quickLink and ll_main_snak, and opening either panel closes the other.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import alrovex.microvistatech.com.alrovex.R;

/**
 * One click handler serves all the text buttons; onClick tells them apart by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private CardView crd_quicklinks, crd_news, crd_chairman,crd_student;
    private CardView ll_main_snak;
    private LinearLayout ll_quickLink;
    /**
     * All of these are assigned in onCreateView; student() and member() set the visibility of many
     * of them, so they must be bound before either runs.
     */
    private TextView btn_chairman_message, btn_office_bearers, btn_details_mcm, btn_student_updates_notification, btn_events, btn_photo_gallery, btn_student_bulletin,
            btn_news, btn_list_chairmen, btn_about_us, btn_study_center, btn_quick_link, btn_quick_link_online_admission, btn_quick_link_student,
            btn_quick_link_eBulletin, btn_quick_link_faq, btn_quick_update_notification, btn_quick_advance_study, btn_quick_Companies_Rules, btn_quick_Cost_Auditing,
            btn_quick_cas_Guidance, btn_quick_gst_help, btn_quick_resurch_n_journal, btn_imp_link;
    /**
     * Unlike the text buttons, each image button gets its own anonymous listener that opens one
     * fixed external page.
     */
    private ImageButton image_alrovex, image_facebook, image_cima, image_xbrl, image_mca;
    private SharedPreferences sharedpreferences;

    /**
     * Student layout: shows the four student quick links and hides the student card, the news
     * card, the chairman card and the seven member-only links.
     */
    private void student(){
        crd_student.setVisibility(View.GONE);
        btn_quick_link_online_admission.setVisibility(View.VISIBLE);
        btn_quick_link_student.setVisibility(View.VISIBLE);
        btn_quick_link_eBulletin.setVisibility(View.VISIBLE);
        btn_quick_link_faq.setVisibility(View.VISIBLE);
        crd_news.setVisibility(View.GONE);
        crd_chairman.setVisibility(View.GONE);
        btn_quick_update_notification.setVisibility(View.GONE);
        btn_quick_advance_study.setVisibility(View.GONE);
        btn_quick_Companies_Rules.setVisibility(View.GONE);
        btn_quick_cas_Guidance.setVisibility(View.GONE);
        btn_quick_Cost_Auditing.setVisibility(View.GONE);
        btn_quick_gst_help.setVisibility(View.GONE);
        btn_quick_resurch_n_journal.setVisibility(View.GONE);
    }
    /**
     * Member layout, the inverse for the links: the four student links are hidden, and the
     * chairman card and the seven member links are shown. Both layouts hide crd_student and
     * crd_news, and neither touches crd_quicklinks.
     */
    private void member(){
        crd_student.setVisibility(View.GONE);
        btn_quick_link_online_admission.setVisibility(View.GONE);
        btn_quick_link_student.setVisibility(View.GONE);
        btn_quick_link_eBulletin.setVisibility(View.GONE);
        btn_quick_link_faq.setVisibility(View.GONE);
        crd_news.setVisibility(View.GONE);
        crd_chairman.setVisibility(View.VISIBLE);
        btn_quick_update_notification.setVisibility(View.VISIBLE);
        btn_quick_advance_study.setVisibility(View.VISIBLE);
        btn_quick_Companies_Rules.setVisibility(View.VISIBLE);
        btn_quick_cas_Guidance.setVisibility(View.VISIBLE);
        btn_quick_Cost_Auditing.setVisibility(View.VISIBLE);
        btn_quick_gst_help.setVisibility(View.VISIBLE);
        btn_quick_resurch_n_journal.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        crd_quicklinks = view.findViewById(R.id.crd_quicklinks);
        crd_student = view.findViewById(R.id.crd_student);
        crd_news = view.findViewById(R.id.crd_news);
        crd_chairman = view.findViewById(R.id.crd_chairman);
        ll_quickLink = view.findViewById(R.id.ll_quickLink);

        btn_chairman_message = view.findViewById(R.id.btn_chairman_message);
        btn_chairman_message.setOnClickListener(this);
        btn_office_bearers = view.findViewById(R.id.btn_office_bearers);
        btn_office_bearers.setOnClickListener(this);
        btn_details_mcm = view.findViewById(R.id.btn_details_mcm);
        btn_details_mcm.setOnClickListener(this);
        btn_student_updates_notification = view.findViewById(R.id.btn_student_updates_notification);
        btn_student_updates_notification.setOnClickListener(this);
        btn_events = view.findViewById(R.id.btn_events);
        btn_events.setOnClickListener(this);
        btn_photo_gallery = view.findViewById(R.id.btn_photo_gallery);
        btn_photo_gallery.setOnClickListener(this);
        btn_student_bulletin = view.findViewById(R.id.btn_student_bulletin);
        btn_student_bulletin.setOnClickListener(this);
        btn_news = view.findViewById(R.id.btn_news);
        btn_news.setOnClickListener(this);
        btn_list_chairmen = view.findViewById(R.id.btn_list_chairmen);
        btn_list_chairmen.setOnClickListener(this);
        btn_about_us = view.findViewById(R.id.btn_about_us);
        btn_about_us.setOnClickListener(this);
        btn_study_center = view.findViewById(R.id.btn_study_center);
        btn_study_center.setOnClickListener(this);
        btn_quick_link = view.findViewById(R.id.btn_quick_link);
        btn_quick_link.setOnClickListener(this);
        btn_quick_link_online_admission = view.findViewById(R.id.btn_quick_link_online_admission);
        btn_quick_link_online_admission.setOnClickListener(this);
        btn_quick_link_student = view.findViewById(R.id.btn_quick_link_student);
        btn_quick_link_student.setOnClickListener(this);
        btn_quick_link_eBulletin = view.findViewById(R.id.btn_quick_link_eBulletin);
        btn_quick_link_eBulletin.setOnClickListener(this);
        btn_quick_link_faq = view.findViewById(R.id.btn_quick_link_faq);
        btn_quick_link_faq.setOnClickListener(this);
        btn_quick_update_notification = view.findViewById(R.id.btn_quick_update_notification);
        btn_quick_update_notification.setOnClickListener(this);
        btn_quick_advance_study = view.findViewById(R.id.btn_quick_advance_study);
        btn_quick_advance_study.setOnClickListener(this);
        btn_quick_Companies_Rules = view.findViewById(R.id.btn_quick_Companies_Rules);
        btn_quick_Companies_Rules.setOnClickListener(this);
        btn_quick_Cost_Auditing = view.findViewById(R.id.btn_quick_Cost_Auditing);
        btn_quick_Cost_Auditing.setOnClickListener(this);
        btn_quick_cas_Guidance = view.findViewById(R.id.btn_quick_cas_Guidance);
        btn_quick_cas_Guidance.setOnClickListener(this);
        btn_quick_gst_help = view.findViewById(R.id.btn_quick_gst_help);
        btn_quick_gst_help.setOnClickListener(this);
        btn_quick_resurch_n_journal = view.findViewById(R.id.btn_quick_resurch_n_journal);
        btn_quick_resurch_n_journal.setOnClickListener(this);
        btn_imp_link = view.findViewById(R.id.btn_imp_link);
        btn_imp_link.setOnClickListener(this);

          // Placed after all the button lookups because student() and member() change their
          // visibility. Only the exact string "Student" selects the student layout; "Member" and
          // any other value, even an empty string, lead to member(). With nothing stored,
          // checkCategory returns "Student", so the student layout is shown.
          if (checkCategory().equals("Student")) {
             student();

        } else if (checkCategory().equals("Member")) {
              member();

        }else {
             member();
        }





        // Each image button opens its page with an ACTION_VIEW intent, leaving the choice of app
        // to the system.
        image_alrovex = view.findViewById(R.id.image_alrovex);
        image_facebook = view.findViewById(R.id.image_facebook);
        image_cima = view.findViewById(R.id.image_cima);
        image_xbrl = view.findViewById(R.id.image_xbrl);
        image_mca = view.findViewById(R.id.image_mca);
        image_alrovex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.branch-site.example/"));
                startActivity(open);
            }
        });
        image_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplebranchpage"));
                startActivity(open);
            }
        });
        image_cima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.cimaglobal.com/"));
                startActivity(open);
            }
        });
        image_xbrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.mca.gov.in/XBRL/index.html"));
                startActivity(open);
            }
        });
        image_mca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.mca.gov.in/"));
                startActivity(open);
            }
        });
        // Bound last because only onClick uses it; the category layouts never touch it.
        ll_main_snak = view.findViewById(R.id.ll_main_snak);

        return view;
    }

    /**
     * The default here is "Student", while EventCEPFragment reads the same key with an empty
     * default, so the two screens handle an unset category differently.
     */
    public String checkCategory() {
        SharedPreferences ReferencedId = getActivity().getSharedPreferences("ReferencedId", Context.MODE_PRIVATE);
        return ReferencedId.getString("Category", "Student");
    }

    @Override
    public void onClick(View v) {
        // Both animations are loaded on every click, but only slide_down is started below, when a
        // panel opens.
        Animation slide_up_anim = AnimationUtils.loadAnimation(this.getActivity().getApplicationContext(), R.anim.slide_up);
        Animation slide_down_anim = AnimationUtils.loadAnimation(this.getActivity().getApplicationContext(), R.anim.slide_down);


        // Only ids registered in onCreateView can reach here; a view id that matches no case does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_chairman_message:
                callFragment(new ChairmanMessageFragment());
                break;
            case R.id.btn_office_bearers:
                callFragment(new OfficeBearersFragment());
                break;
            case R.id.btn_details_mcm:
                callFragment(new MCMFragment());
                break;
            case R.id.btn_student_updates_notification:
                callFragment(new NotificationFragment());
                break;
            case R.id.btn_events:
                callFragment(new EventCEPFragment());
                break;
            case R.id.btn_photo_gallery:
                callFragment(new PhotoFragment());
                break;
            // The student bulletin and news buttons both open NewsBulletinFragment.
            case R.id.btn_student_bulletin:
                callFragment(new NewsBulletinFragment());
                break;
            case R.id.btn_news:
                callFragment(new NewsBulletinFragment());
                break;
            case R.id.btn_list_chairmen:
                callFragment(new ListOfChairmenFragment());
                break;
            case R.id.btn_about_us:
                callFragment(new AboutUsFragment());
                break;
            case R.id.btn_study_center:
                callFragment(new TrainingCentersFragment());
                break;
            case R.id.btn_quick_link:



                // The card's own layout params object is edited in place; the requestLayout calls
                // below make the new margins take effect.
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) crd_quicklinks.getLayoutParams();

                // Stops any fade still running from the last toggle and removes its end listener;
                // otherwise a hide that finished after the panel was reopened would set it back to
                // GONE.
                ll_quickLink.animate().cancel();
                ll_quickLink.animate().setListener(null);

                if (ll_quickLink.getVisibility() == View.GONE) {

                    // Opening: margins drop to zero, the panel slides down, and alpha is animated
                    // back to 1 because the last hide left it at 0. The important-links panel is
                    // closed so that only one panel is open at a time.
                    p.setMargins(0, 0, 0, 0);
                    crd_quicklinks.requestLayout();
                    ll_quickLink.startAnimation(slide_down_anim);
                    ll_quickLink.setVisibility(View.VISIBLE);
                    ll_quickLink.animate().alpha(1.0f).start();
                    ll_main_snak.clearAnimation();
                    ll_main_snak.setVisibility(View.GONE);

                } else if (ll_quickLink.getVisibility() == View.VISIBLE) {

                    // Closing: a bottom margin of 30 pixels is set (setMargins takes pixels) and
                    // the panel fades to alpha 0; it becomes GONE only when that fade ends. A
                    // panel that is INVISIBLE matches neither branch and is left as is.
                    p.setMargins(0, 0, 0, 30);
                    crd_quicklinks.requestLayout();
                    ll_quickLink.animate().setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ll_quickLink.setVisibility(View.GONE);
                        }
                    }).alpha(0.0f).start();

                }
                break;
            case R.id.btn_imp_link:
                // The same one-open-at-a-time rule from this side: showing this panel hides
                // ll_quickLink at once, without a fade or a margin change. Any visibility other
                // than GONE counts as open, so the next tap hides it.
                if (ll_main_snak.getVisibility() == View.GONE) {
                    ll_main_snak.startAnimation(slide_down_anim);
                    ll_main_snak.setVisibility(View.VISIBLE);
                    ll_quickLink.clearAnimation();
                    ll_quickLink.setVisibility(View.GONE);

                } else {

                    ll_main_snak.clearAnimation();
                    ll_main_snak.setVisibility(View.GONE);
                }

                break;
            // The remaining cases each open a fixed web page with ACTION_VIEW; which of these
            // buttons are visible depends on the layout chosen in onCreateView.
            case R.id.btn_quick_link_online_admission:
                Intent openAdmission = new Intent(Intent.ACTION_VIEW, Uri.parse("https://eicmai.in/students-new/Home.aspx"));
                startActivity(openAdmission);
                break;
            case R.id.btn_quick_link_student:
                Intent openstd = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.alrovex.in/studentswebsite/"));
                startActivity(openstd);
                break;
            case R.id.btn_quick_link_eBulletin:
                Intent openeBulletin = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.alrovex.in/studentswebsite/E-Bulletin.php"));
                startActivity(openeBulletin);
                break;
            case R.id.btn_quick_link_faq:
                Intent openfaq = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.alrovex.in/studentswebsite/Student-faqs.php"));
                startActivity(openfaq);
                break;
            case R.id.btn_quick_update_notification:
                Intent openUpdateNotification = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.branch-news.example"));
                startActivity(openUpdateNotification);
                break;
            case R.id.btn_quick_advance_study:
                Intent openadvancestudy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://alrovex.in/Advanced_Studies/Courses/index.php"));
                startActivity(openadvancestudy);
                break;
            case R.id.btn_quick_Companies_Rules:
                Intent openCA = new Intent(Intent.ACTION_VIEW, Uri.parse("https://alrovex.in/ProfessionalDevelopment/carr_car2014.php"));
                startActivity(openCA);
                break;
            case R.id.btn_quick_Cost_Auditing:
                Intent openCAA = new Intent(Intent.ACTION_VIEW, Uri.parse("https://alrovex.in/alrovex/caasb/Download_CAAS.php"));
                startActivity(openCAA);
                break;
            case R.id.btn_quick_cas_Guidance:
                Intent opencasGuidance = new Intent(Intent.ACTION_VIEW, Uri.parse("https://alrovex.in/CASB/casb-resources.php"));
                startActivity(opencasGuidance);
                break;
            case R.id.btn_quick_gst_help:
                Intent openGST = new Intent(Intent.ACTION_VIEW, Uri.parse("http://alrovex.in/alrovex/Suggestions-login.php"));
                startActivity(openGST);
                break;
            case R.id.btn_quick_resurch_n_journal:
                Intent openResurchJournal = new Intent(Intent.ACTION_VIEW, Uri.parse("http://alrovex.in/alrovex/news/209.php"));
                startActivity(openResurchJournal);
                break;
        }
    }

    /**
     * Replaces whatever fills the activity's content_frame container with the given fragment;
     * addToBackStack(null) lets the back button return to this home screen.
     */
    public void callFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment)
                .addToBackStack(null);
        ft.commit();
    }


}
