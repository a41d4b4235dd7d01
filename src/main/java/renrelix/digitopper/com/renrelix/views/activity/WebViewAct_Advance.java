/*
 * Displays the page named by the "webLink" extra in an AdvancedWebView, with back and share
 * buttons and a warning icon that shows a Snackbar. The card passed as "MySearchData" is logged to
 * Firebase Analytics on open and drawn into an image when shared. Lifecycle events and activity
 * results are forwarded to the web view, and the Back key walks web history before leaving the
 * screen. Sharing inflates share_card_image, fills it from the card and AppHelper's static
 * bitmaps, captures it as a bitmap and hands it to AppHelper.saveAndShareCardToWhatsApp.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import im.delight.android.webview.AdvancedWebView;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class WebViewAct_Advance extends AppCompatActivity implements View.OnClickListener, AdvancedWebView.Listener {

    /**
     * Set through the generated binding class during ButterKnife.bind. The other views are looked
     * up with findViewById.
     */
    @BindView(R.id.MainView)
    RelativeLayout MainView;

    @BindView(R.id.warning)
    ImageView warning;

    private AdvancedWebView webView;
    private TextView titleView;
    private ImageView backButton, shareButton;
    private ProgressBar progressBar;

    private String pageId = "";
    String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private FirebaseAnalytics analytics;
    private MultiViewRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_web_view_act__advance);
        // Must run before warning.setOnClickListener, because warning is null until it is bound.
        ButterKnife.bind(this);
        warning.setOnClickListener(this);

        analytics = FirebaseAnalytics.getInstance(this);
        webView = findViewById(R.id.webview);
        // The sender must put a MultiViewRequest under this key, otherwise the cast throws
        // ClassCastException.
        request = (MultiViewRequest) getIntent().getSerializableExtra("MySearchData");
        AppHelper.logUserViewCards(analytics, request);

        // Registers this activity both as the host activity and as the listener that receives the
        // page callbacks below.
        webView.setListener(this, this);
        webView.loadUrl(getIntent().getStringExtra("webLink"));
        // A missing "webPageId" extra becomes the string "0".
        pageId = String.valueOf(getIntent().getIntExtra("webPageId", 0));
        backButton = findViewById(R.id.backPress);
        shareButton = findViewById(R.id.shareLink);
        progressBar = findViewById(R.id.progress);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        // Stays visible until onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {

        super.onResume();

        if (webView != null)
            webView.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {

        // The web view is paused before the activity's own onPause and destroyed before onDestroy,
        // mirroring the order used on resume.
        if (webView != null)
            webView.onPause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        if (webView != null) {
            webView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Lets the web view receive results of activities it started, such as a file chooser.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to the previous page while the web view has history. Otherwise the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageFinished(String url) {

        // onPageStarted does nothing, so the spinner is not shown again for later navigations
        // inside the page.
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
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.warning:

                // The Snackbar is anchored on MainView and has an empty action label with a no-op
                // listener.
                Snackbar snackbar = Snackbar.make(MainView, getString(R.string.warning_message), Snackbar.LENGTH_LONG)
                .setAction("", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });

                // Switches the default styling to a white background and black text, allowing up
                // to three lines so the warning text is not cut to one line.
                View mainView = snackbar.getView();
                mainView.setBackgroundColor(Color.WHITE);

                TextView textView = mainView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.BLACK);
                textView.setMaxLines(3);
                snackbar.show();
                break;

            case R.id.shareLink:
                // The shared URL is factUrlPrefix plus the card ID. An empty app name is passed,
                // while the WhatsApp case below passes "WhatsApp".
                shareCard(this,
                        AppHelper.factUrlPrefix + request.getId(),
                        request.getCategory(),
                        request.getHeadline(),
                        "",
                        request.getSource(),
                        AppHelper.thumbnail,
                        AppHelper.placeholderBitmap,
                        "",
                        request);
                break;

            case R.id.Whatsapp_share:
                shareCard(this,
                        AppHelper.factUrlPrefix + request.getId(),
                        request.getCategory(),
                        request.getHeadline(),
                        "",
                        request.getSource(),
                        AppHelper.thumbnail,
                        AppHelper.placeholderBitmap,
                        "WhatsApp",
                        request);
                break;

            // Destroys the web view before finishing, and the onDestroy callback then runs
            // afterwards.
            case R.id.backPress:
                if (webView != null)
                    webView.destroy();
                finish();
                break;
        }
    }

    /**
     * Inflates share_card_image without a parent, fills it from the card and arguments, and
     * renders it to a bitmap for sharing. Text fields go through Html.fromHtml, so HTML markup in
     * them is rendered, not shown literally.
     */
    private void shareCard(Context context,
                           String url,
                           String category,
                           String headline,
                           String description,
                           String source,
                           Bitmap thumbNail,
                           Bitmap placeHolder,
                           String appName,
                           MultiViewRequest requestBean) {

        ImageView publisher_icon, flash_card_image, source_logo;

        View customView = LayoutInflater.from(context).inflate(R.layout.share_card_image, null, false);

        TextView hashName = customView.findViewById(R.id.hashName);
        TextView heading = customView.findViewById(R.id.heading);
        TextView content = customView.findViewById(R.id.content);
        TextView publisher_Name = customView.findViewById(R.id.publisher_Name);
        flash_card_image = customView.findViewById(R.id.flash_card_IV);
        publisher_icon = customView.findViewById(R.id.publisher_icon);
        TextView newsText = customView.findViewById(R.id.newsText);
        TextView publishTime = customView.findViewById(R.id.publish_time);
        View divider = customView.findViewById(R.id.view);

        source_logo = customView.findViewById(R.id.source_logo);
        Glide.with(context)
                .load(requestBean.getDiscoverer_origin()
                        .trim())
                .into(source_logo);

        // The publish date is trimmed and turned into relative text by AppHelper.formatTimeAgo.
        publishTime.setText(AppHelper.formatTimeAgo(requestBean.getPublish_dateon()
                .trim()));
        AppHelper.setCategoryLabel(context,
                newsText,
                publishTime,
                divider,
                requestBean.getCat_id());

        // Both callers pass an empty description, so the content view is always hidden for cards
        // shared from this screen.
        if (description.isEmpty())
            content.setVisibility(View.GONE);
        // A null thumbnail or placeholder bitmap hides its image view instead of leaving it blank.
        if (thumbNail == null)
            flash_card_image.setVisibility(View.GONE);
        else
            flash_card_image.setImageBitmap(thumbNail);
        if (placeHolder == null)
            publisher_icon.setVisibility(View.GONE);
        else
            publisher_icon.setImageBitmap(placeHolder);

        hashName.setText(Html.fromHtml(category));
        heading.setText(Html.fromHtml(headline));
        content.setText(Html.fromHtml(description));
        publisher_Name.setText(Html.fromHtml(source));

        // The bitmap is captured from a view that was inflated off-screen and never attached to
        // the window.
        Bitmap cardBitmap = AppHelper.captureViewBitmap(customView, context);

        AppHelper.saveAndShareCardToWhatsApp((Activity) context,
                cardBitmap,
                url,
                headline,
                appName,
                requestBean);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 1:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                } else {
                }
                break;

            default:
                break;
        }
    }
}
