/*
 * Shows a bundled HTML document in a dialog that fills the screen, chosen by the title passed in.
 * newInstance puts the title into the arguments. onViewCreated shows that title in the toolbar and
 * loads the matching asset into the WebView. onStart widens the dialog window to fill the screen,
 * and the back layout dismisses the dialog.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renrelix.digitopper.com.renrelix.R;

public class PolicyDetailFragment extends DialogFragment {
    RelativeLayout backPressLayout;
    TextView titleView;
    WebView webView;
    private Dialog dialog;
    @Override
    public void onStart() {
        super.onStart();
        // The dialog is kept in a field because the back-button listener also uses it to dismiss.
        // onStart runs before the user can tap that button.
        dialog = getDialog();
        if (dialog != null) {
            // This is done in onStart because the dialog window exists by then, so the full-screen
            // size actually takes effect.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
    public static PolicyDetailFragment newInstance(String titleString) {
        PolicyDetailFragment fragment = new PolicyDetailFragment();
        Bundle args = new Bundle();
        args.putString("title", titleString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.policy_detail_frag, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView)view.findViewById(R.id.toolTitle);
        backPressLayout = (RelativeLayout) view.findViewById(R.id.backPress);
        webView = (WebView) view.findViewById(R.id.webview);
        // A missing title becomes an empty string. That matches neither document, so the WebView
        // stays blank.
        String title = getArguments().getString("title", "");
        titleView.setText(title);
        loadContent(title);
        backPressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    // Picks the bundled HTML page that matches the dialog title
    private void loadContent(String title) {
        // The title is compared, ignoring case, with the localized resource strings. Callers must
        // therefore pass one of those same strings for either page to load.
        if (title.equalsIgnoreCase(getString(R.string.privacy_policy_term))) {
            webView.loadUrl("file:///android_asset/terms_of_use.html");
        } else if (title.equalsIgnoreCase(getString(R.string.privacy_policy_only))) {
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        }
    }
}
