package renrelix.digitopper.com.renrelix.views.activity;

/**
 * In-app reader for Instagram cards: the WebViewAct_Advance screen, reading the same extras
 * webLink, webPageId and MySearchData (see AppHelper.openInstaActivity).
 */
public class InstaActivity extends WebViewAct_Advance {
}
