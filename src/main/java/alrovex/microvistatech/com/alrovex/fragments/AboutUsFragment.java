/*
 * Shows fixed "About Us" text in a WebView. onCreateView inflates the layout and keeps the
 * WebView, and onViewCreated, which the lifecycle calls afterwards, wraps a built-in HTML body in
 * a page template and loads it. Nothing is fetched over the network. The only outside resource is
 * the stylesheet the page links, which resolves against the app's assets folder.
 */
package alrovex.microvistatech.com.alrovex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import alrovex.microvistatech.com.alrovex.R;

import java.util.Locale;

public class AboutUsFragment extends Fragment {

    /**
     * Assigned in onCreateView and read in onViewCreated; the lifecycle runs the first before the
     * second, so it is set by the time it is used.
     */
    private WebView webViewAboutUs;

    /**
     * The framework recreates fragments through a public no-argument constructor, for example
     * after a configuration change, so this constructor has to exist. Any state a fragment needs
     * should come through arguments rather than constructor parameters.
     */
    public AboutUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        webViewAboutUs = view.findViewById(R.id.webViewAboutUs);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The MIME type and encoding are handed to loadDataWithBaseURL, which uses them to decode
        // the string into a page.
        String mimeType = "text/html";
        String encoding = "UTF-8";

        // This page template has exactly one %s slot for the body. The head links style.css by a
        // relative path, so it depends on the base URL given at load time, and the body carries
        // class textAlign for that stylesheet to style.
        String data = "<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body class=\"textAlign\">%s"
                + "</body></HTML>";
        // Only the template is parsed as a format string; the long body is passed as the argument
        // for %s. A percent sign inside the body text is therefore inserted as-is, but a literal
        // percent added to the template itself would have to be written %%. Locale.US keeps the
        // output the same on every device, though a lone %s formats no numbers anyway. The
        // subHeader class on the headings and the text-indent on each paragraph are the only
        // styling hooks in the body.
        String htmlData = String.format(Locale.US, data, "<p><strong class=\"subHeader\">History of the Profession.</strong></p>" +
                "    <p style=\"text-indent:20px;\">It was during the early years of World War II, that the concept of cost as an independent entity made its beginning in the industrial circles of the world. Due to the prohibitive cost of defense operations, the then governments at war found it difficult to ascertain the price of defence purchases and thus evolved the concept of cost + contracts. This forced the contractors to submit the cost of the work to be undertaken by them, in order to be awarded the contract.</p>\n" +
                "    <p style=\"text-indent:20px;\">1945 brought the end of the war, and the nations ravaged by the effects of war began large-scale reconstruction of their economies through industrialisation. The end of colonialism meant that many nations gained their independence, and this process increased rapidly. The late forties and fifties can really be termed the golden era of industrialisation. The importance of cost accounting as being central to the formation of government policies provided the foundation of the rapid growth of the profession. What began as a mere exercise in estimating the cost later developed into a movement for efficiency and optimum utilisation of scarce resources.</p>\n" +
                "    <p style=\"text-indent:20px;\">The Institute of Cost Accountants of India (erstwhile The Institute of Cost and Works Accountants of India) was first established in 1944 as a registered company under the Companies Act with the objects of promoting, regulating and developing the profession of Cost Accountancy.</p>\n" +
                "    <p style=\"text-indent:20px;\">On 28th May, 1959, the Institute was established by a special act of Parliament, namely, the Cost and Works Accountants Act, 1959 as a statutory professional body for the regulation of the profession of cost and management accountancy.</p>\n" +
                "\n" +
                "    <p style=\"text-indent:20px;\">It has since been continuously contributing to the growth of the industrial and economic climate of the country.</p>\n" +
                "\n" +
                "    <p style=\"text-indent:20px;\">The Institute of Cost Accountants of India is the only recognised statutory professional organisation and licensing body in India specialising exclusively in Cost and Management Accountancy.</p>\n" +
                "\n" +
                "    <p style=\"text-indent:20px;\">A Cost Accountant is a person who offers to perform or perform services involving the costing or pricing of goods and services or the preparation, verification or certification of cost accounting and related statements.</p>\n" +
                "\n" +
                "    <p style=\"text-indent:20px;\">The head office is situated at 1, Sample Road, Sample City 000 000 and operates through four regional councils are Kolkata, Chennai, Delhi and Mumbai as well as through a number of important chapters situated elsewhere in India and abroad.</p>\n" +
                "\n" +
                "    <p><strong class=\"subHeader\">Objectives of the Institute</strong></p>\n" +
                "\n" +
                "    <ul>\n" +
                "  <li><p>To develop the Cost and Management Accountancy function as a powerful tool of management control in all spheres of economic activities.</p></li>\n" +
                "   <li><p> To promote and develop the adoption of scientific methods in cost and management accountancy.</p></li>\n" +
                "  <li><p>  To develop the professional body of members and equip them fully to discharge their functions and fulfill the objectives of the Institute in the context of the developing economy.</p></li>\n" +
                "  <li><p>  To keep abreast of the latest developments in the cost and management accounting principles and practices, to incorporate such changes are essential for sustained vitality of the industry and other economic activities.</p></li>\n" +
                "  <li><p>  To exercise supervision for the entrants to the profession and to ensure strict adherence to the best ethical standards by the profession.</p></li>\n" +
                "   <li><p> To organise seminars and conferences on subjects of professional interest in different parts of the country for cross-fertilisation of ideas for professional growth.</p></li>\n" +
                "   <li><p> To carry out research and publication activities covering various economic spheres and the publishing of books and booklets for spreading information of professional interest to members in industrial, education and commercial units in India and abroad.</p></li>\n" +
                "</ul>");

        webViewAboutUs.loadDataWithBaseURL("file:///android_asset/", htmlData, mimeType, encoding, null);
    }
}
