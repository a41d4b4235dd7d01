// Stand-in for AdvancedWebView: a WebView reporting page events to a Listener; links to other hosts go to onExternalPageRequest.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvancedWebView extends WebView {
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    /**
     * No settings change here, so JavaScript stays off, unlike AdvancedWebView, which enables it
     * and other settings at creation.
     */
    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, final Listener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onPageError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = getUrl() == null ? null : Uri.parse(getUrl()).getHost();
                if (host == null || host.equals(Uri.parse(url).getHost())) return false;
                listener.onExternalPageRequest(url);
                return true;
            }
        });
        setDownloadListener((url, userAgent, disposition, mimeType, length) -> listener.onDownloadRequested(url,
                URLUtil.guessFileName(url, disposition, mimeType), mimeType, length, disposition, userAgent));
    }

    public void onDestroy() {
        destroy();
    }

    /** Only file chooser results would arrive here, and this view opens no chooser. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
