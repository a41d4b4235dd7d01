/*
 * Shows one bundled HTML page in a WebView, chosen by the title it receives. onCreateView sets the
 * toolbar title from "headTitle" and passes it to loadHelpPage. loadHelpPage compares the title
 * case-insensitively with each known string resource, and the first match decides the asset path.
 * For the publisher agreement, it also shows a text whose trailing link opens PublisherDetails in
 * R.id.doneFrame.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import renrelix.digitopper.com.renrelix.R;

public class PolicyDetails extends Fragment implements View.OnClickListener {


    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.toolTitle)
    TextView toolTitle;
    @BindView(R.id.backPress)
    RelativeLayout backPress;
    @BindView(R.id.data)
    TextView data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.policy_detail_frag, container, false);
        ButterKnife.bind(this, rootView);
        backPress.setOnClickListener(this);
        // JavaScript is enabled before any page loads, so every asset page chosen below runs with
        // it on.
        webview.getSettings().setJavaScriptEnabled(true);
        Bundle args = getArguments();
        // Without arguments neither the title nor a page is set, so the WebView stays blank.
        if (args != null) {
            String toolTitleName = args.getString("headTitle", "");
            toolTitle.setText(toolTitleName);
            loadHelpPage(toolTitleName);
        }
        return rootView;
    }

    private void loadHelpPage(String toolTitleName) {
        // Stays null when the title matches none of the resources, for example an empty title. In
        // that case no URL is loaded and the WebView stays empty.
        String path = null;
        if (toolTitleName.equalsIgnoreCase(getString(R.string.term_use))) {
            path = "file:///android_asset/terms_of_use.html";
        } else if (toolTitleName.equalsIgnoreCase(getString(R.string.privacy_policy))) {
            path = "file:///android_asset/privacy_policy.html";
        } else if (toolTitleName.equalsIgnoreCase(getString(R.string.publisher_agrmnt))) {
            path = "file:///android_asset/publisher_agreement.html";
            // The extra text is made visible only for the publisher agreement; for every other
            // page it keeps its layout visibility.
            data.setVisibility(View.VISIBLE);
            addPublisherOptOutLink(data);
        } else if (toolTitleName.equalsIgnoreCase(getString(R.string.copyright).trim())) {
            path = "file:///android_asset/copyright_policy.html";
        } else if (toolTitleName.equalsIgnoreCase(getString(R.string.about_us))) {
            path = "file:///android_asset/about_us.html";
        } else if (toolTitleName.equalsIgnoreCase(getString(R.string.oppo))) {
            path = "file:///android_asset/oppo.html";
        } else if (toolTitleName.equalsIgnoreCase(getString(R.string.oneplus))) {
            path = "file:///android_asset/oneplus.html";
        } else if (toolTitleName.equalsIgnoreCase(getString(R.string.redmi))) {
            path = "file:///android_asset/redmi.html";
        } else if (toolTitleName.equalsIgnoreCase(getString(R.string.vivo))) {
            path = "file:///android_asset/vivo.html";
        } else if (toolTitleName.equalsIgnoreCase(getString(R.string.other_phone))) {
            path = "file:///android_asset/other_phones.html";
        }
        if (path != null) {
            webview.loadUrl(path);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backPress) {
            getActivity().onBackPressed();
        }

    }


    /**
     * The parameter shadows the data field, and the publisher branch passes that same field in.
     */
    private void addPublisherOptOutLink(TextView data) {


        SpannableStringBuilder spannableTxt = new SpannableStringBuilder(getString(R.string
                .opted_out_txt));
        ClickableSpan listener = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PublisherDetails publisherDetails = new PublisherDetails();
                // The transaction targets R.id.doneFrame, not the HelpFrame that NotificationHelp
                // uses, and it is pushed onto the back stack as "2" so that back returns to this
                // page.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.doneFrame, publisherDetails).addToBackStack("2")
                        .commit();

            }
        };
        // The link covers the trailing "click here" part of the text
        spannableTxt.setSpan(listener, spannableTxt.length() - getString(R.string
                .click_here_txt).length(), spannableTxt.length(), 0);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan, so the
        // link would show but do nothing.
        data.setMovementMethod(LinkMovementMethod.getInstance());
        data.setText(spannableTxt, TextView.BufferType.SPANNABLE);

    }
}
