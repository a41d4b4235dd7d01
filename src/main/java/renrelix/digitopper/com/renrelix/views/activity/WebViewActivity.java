/*
 * Displays the page named by the "webLink" extra in an AdvancedWebView, with a back button and a
 * share button. Lifecycle events and activity results are forwarded to the web view, and the Back
 * key walks its history first. Sharing sends factUrlPrefix plus the "webPageId" extra as plain
 * text through a system chooser.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import im.delight.android.webview.AdvancedWebView;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener {

    private WebView webView;
    private TextView titleView;
    private ImageView backButton, shareButton;
    private ProgressBar progressBar;
    private String pageId = "";
    private AdvancedWebView advWebView;
    private MultiViewRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_web_view);
        request = (MultiViewRequest) getIntent().getSerializableExtra("MySearchData");
        // If the extra is missing, pageId becomes "0" and the shared link ends in 0.
        pageId = String.valueOf(getIntent().getIntExtra("webPageId", 0));
        backButton = findViewById(R.id.backPress);
        shareButton = findViewById(R.id.shareLink);
        progressBar = findViewById(R.id.progress);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        // Stays visible until onPageFinished hides it, and is not shown again for later
        // navigations.
        progressBar.setVisibility(View.VISIBLE);
        advWebView = findViewById(R.id.webview);
        advWebView.setListener(this, this);
        advWebView.loadUrl(getIntent().getStringExtra("webLink"));
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {

        super.onResume();
        // advWebView is assigned in onCreate with no null check, so activity_web_view must contain
        // R.id.webview as an AdvancedWebView.
        advWebView.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {

        advWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        advWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        advWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.shareLink:
                // This screen builds the shared link from pageId, whereas WebViewAct_Advance uses
                // the card's ID.
                shareLink(this, AppHelper.factUrlPrefix + pageId);
                break;

            case R.id.backPress:
                finish();
                break;
        }
    }

    @Override
    public void onPageFinished(String url) {

        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to the previous page while history exists. Otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && advWebView.canGoBack()) {

            advWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the app name as the subject and puts the URL between newlines as the text, offered
     * through a chooser titled "choose one". Any exception while starting the chooser is printed
     * and swallowed.
     */
    public void shareLink(Activity activity, String mShareURL) {

        try {

            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            String sAux = "\n" + mShareURL + "\n";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            i.setType("text/plain");
            activity.startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
