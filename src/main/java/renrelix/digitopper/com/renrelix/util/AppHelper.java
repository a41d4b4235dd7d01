/*
 * Holds app-wide mutable state in public static fields that screens read and write directly,
 * alongside stateless helpers for views, navigation, sharing, persistence and analytics. Sharing
 * runs in three steps: captureViewBitmap renders a view into a bitmap, saveAndShareCard or
 * saveAndShareCardToWhatsApp writes it as a JPEG to external storage, and a share method then
 * queries the installed ACTION_SEND handlers, keeps those whose package name passes its filter and
 * opens a chooser. The interest helpers edit the shared selectedInterests list and
 * InterestFragment's followed and unfollowed lists. The followed list is stored as JSON under one
 * Prefs key, which loadFollowingList reads back. The remaining helpers set icons, colours and
 * visibility from string flags, open detail screens with the MultiViewRequest attached as an
 * extra, and log Firebase Analytics events.
 */
package renrelix.digitopper.com.renrelix.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.HashTagAdapter;
import renrelix.digitopper.com.renrelix.language.ToggleItem;
import renrelix.digitopper.com.renrelix.fragment.FullscreenVideo;
import renrelix.digitopper.com.renrelix.fragment.InterestFragment;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.views.activity.InstaActivity;
import renrelix.digitopper.com.renrelix.views.activity.WebViewAct_Advance;

public class AppHelper {

    /**
     * These public lists are shared by every caller and are never reassigned in this class, so any
     * code holding a reference sees later changes made through it.
     */
    public  static ArrayList<String>tabTitles=new ArrayList<>();
    public  static ArrayList<Fragment>fragments=new ArrayList<>();
    public static ArrayList<String> tags=new ArrayList<>();
    public static ArrayList<MultiViewRequest> requests=new ArrayList<>();
    public static ArrayList<MultiViewInterest> interests=new ArrayList<>();

    public static int backPressState;
    public static int pageIndex=0;
    public static boolean isLoading=false;
    public static String currentTab = "Main";
    /**
     * onRequestTapped passes thumbnail and placeholderBitmap on to openSourceWebPage as its bitmap
     * arguments.
     */
    public static Bitmap thumbnail =null;
    public static Bitmap placeholderBitmap=null;
    public static int thumbWidth=180;
    public static boolean openInbox=false;
    public static String notificationSettingsKey = "Notification_Settings";

    public static int tabPosition=0;
    public static int boundSelectedCount=0;
    public static int selectedPosition =0;

    public  static  boolean isFirstLaunch=true;
    public static String language="0";
    public static String deviceIdSuffix="";
    public static String deviceId="";
    public static String fcmToken="";

    /**
     * selectAll appends to this list and deselectUnselected removes from it, so its contents
     * depend on the order of those calls.
     */
    public static ArrayList<MultiViewInterest> selectedInterests=new ArrayList<>();

    public static String factUrlPrefix = "https://cards.example/fact.php?id=";
    public  static Fragment currentFragment =null;
    public static  String searchKeyword="";

    public static String videoIdExtraKey = "_VIDEOID";
    public static boolean autoPlay=true;
    public static String openSettings="no";

    /**
     * Below API 23 (M), permissions are granted at install time, so the method returns true
     * without a check. From M on, the answer comes from ContextCompat.checkSelfPermission.
     */
    public static boolean hasPermission(String permission,Activity activity) {
        boolean permissionGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            permissionGranted = ContextCompat.checkSelfPermission(activity,
                    permission) == PackageManager.PERMISSION_GRANTED;
        }
        return permissionGranted;
    }

    public static boolean shareEnabled=true;
    public static boolean isSharing=false;
    public static boolean isLoadingMore = false;
    public static ArrayList<MultiViewRequest> savedRequests=new ArrayList<>();

    public static String formatTimeAgo(String date){
        Date d = null;
        // The input must use a 24-hour clock, for example "2000-01-31 18:05:00"; other text is
        // returned as it is.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        // The TimeAgo library turns the parsed instant, in milliseconds, into a relative phrase.
        String timeAgo=com.github.marlonlom.utilities.timeago.TimeAgo.using(d.getTime());
        // The phrase is trimmed and compared without regard to case, so only these two wordings
        // are swapped for the short forms, for example "about an hour ago" becomes "1 hr ago".
        if (timeAgo.trim().equalsIgnoreCase(("About an hour ago"))){
            timeAgo="1 hr ago";
        }else if(timeAgo.trim().equalsIgnoreCase(("just now"))){
            timeAgo="1 min ago";
        }
        // Only the first character is upper-cased and the rest lower-cased, so "1 hr ago" becomes
        // "1 hr ago" and "5 Minutes Ago" becomes "5 minutes ago".
        timeAgo=timeAgo.substring(0, 1).toUpperCase()+timeAgo.substring(1).toLowerCase();
        return timeAgo;
    }

    public static void onRequestTapped(Context context, MultiViewRequest request) {
        // The request's own source link serves as the non-blank gate that openSourceWebPage
        // checks.
        openSourceWebPage(context, request.getSourcelink(), request.getId(), request, thumbnail, placeholderBitmap);
    }

    public static String toUpperText(String text){
        return text.toUpperCase();
    }

    public static void hideKeyboard(Activity activity){

        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists. Any exception is swallowed, so the call never fails visibly.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isActive()) {
                if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                    inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * A single shared callback is attached to every TweetView built in loadTweetInto. On success
     * it only logs, and on failure it does nothing.
     */
    static final Callback<Tweet> tweetCallback = new Callback<Tweet>() {
        @Override
        public void success(Result<Tweet> result) {
            Log.e("Result==>",""+result);
        }
        @Override
        public void failure(TwitterException exception) {
        }
    };

    public static void shareTextToApps(File file, Activity activity , String source, String webLink, String text, String hash) {
        // The chooser lists apps that accept plain-text ACTION_SEND and whose package passes the
        // filter below. Each one gets an explicit intent carrying the share message. The webLink
        // argument is overwritten with that message before use.
        String whatsAppPackage = "";
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent();
        share.setAction(android.content.Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        share.setType("text/plain");
        // The probe intent is used only for this query, which lists every activity that can
        // receive plain-text ACTION_SEND.
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                // Matching uses contains, so any package whose name includes one of the fragments
                // qualifies. Each matching activity adds its own intent, so one package can appear
                // more than once.
                whatsAppPackage = info.activityInfo.packageName;
                // Only offer the supported social, mail and docs apps
                if (whatsAppPackage.contains("com.twitter.android")||whatsAppPackage.contains("com.facebook")||whatsAppPackage.contains("com.whatsapp")|| whatsAppPackage.contains("com.linkedin")|| whatsAppPackage.contains("android.apps.docs")|| whatsAppPackage.contains("android.gm")) {
                    if(whatsAppPackage.contains("android.apps.docs")){
                        // For text "Hi" and hash "News" the message reads "Hi", a blank line, then
                        // the for_more string, " #News ", the content and download_App strings, a
                        // newline, the fixed short link and two newlines.
                        webLink = text + "\n\n"+ activity.getString(R.string.for_more) +" #"+ hash +" "+ activity.getString(R.string.content) +" "+ activity.getString(R.string.download_App) + "\n";
                        webLink = webLink + "https://bit.ly/2LamrQO" + "\n\n";
                    }else {
                        webLink = text + "\n\n"+ activity.getString(R.string.for_more) + " #" + hash + " " + activity.getString(R.string.content) + " " + activity.getString(R.string.download_App) + "\n";
                        webLink = webLink + "https://bit.ly/2LamrQO" + "\n\n";
                    }

                    Intent targetedShare = new Intent();
                    // For mail packages the type and empty extras are set first, but the later
                    // putExtra and setType calls replace the subject, text and type. Only the
                    // empty EXTRA_EMAIL value survives from this block.
                    if(whatsAppPackage.contains("android.gm")){
                        targetedShare.setType("message/rfc822");
                        targetedShare.putExtra(Intent.EXTRA_EMAIL  , "");
                        targetedShare.putExtra(Intent.EXTRA_TEXT   , "");
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "");
                    }

                    // The component names the exact activity returned by the query, so the intent
                    // skips any further resolution.
                    targetedShare.setComponent(new ComponentName(whatsAppPackage, info.activityInfo.name));
                    targetedShare.setAction(Intent.ACTION_SEND);

                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, webLink );
                    targetedShare.setType("text/plain");
                    targetedShare.setPackage(whatsAppPackage);
                    targetedShareIntents.add(targetedShare);
                }
            }

            if (!targetedShareIntents.isEmpty()) {
                System.out.println("Have Intent");
                // The first targeted intent becomes the chooser's base. The remaining ones go into
                // EXTRA_INITIAL_INTENTS, so each matched activity appears once in the chooser.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                // EXTRA_INITIAL_INTENTS expects a Parcelable array, hence the typed toArray.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }else {
                System.out.println("Do not Have Intent");
            }
        }
    }

    public static void shareImageToApps(File file, Activity activity , String text, String webLink, String hash) {
        // FileProvider builds a content URI under this authority. getUriForFile throws
        // IllegalArgumentException if the file lies outside the paths configured for the provider,
        // and the exception propagates to the caller.
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), "renrelix.digitopper.com.renrelix.provider", file);
        String whatsAppPackage = "";
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent();
        share.setAction(android.content.Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Candidates are still found through a plain-text probe and then filtered, even though the
        // intents sent out below carry an image.
        share.setType("text/plain");
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                whatsAppPackage = info.activityInfo.packageName;
                // Only offer the supported social, mail and docs apps
                if (whatsAppPackage.contains("com.twitter.android")||whatsAppPackage.contains("com.facebook")||whatsAppPackage.contains("com.whatsapp")|| whatsAppPackage.contains("com.linkedin")|| whatsAppPackage.contains("android.apps.docs")|| whatsAppPackage.contains("android.gm")) {
                    if(whatsAppPackage.contains("android.apps.docs")){

                        // Unlike the text-only variant, the message here begins with a newline
                        // before the text.
                        webLink = "\n"+text + "\n\n"+ activity.getString(R.string.for_more) +" #"+ hash +" "+ activity.getString(R.string.content) +" "+ activity.getString(R.string.download_App) + "\n";
                        webLink = webLink + "https://bit.ly/2LamrQO" + "\n\n";
                    }else {
                        webLink = "\n"+text + "\n\n"+ activity.getString(R.string.for_more) + " #" + hash + " " + activity.getString(R.string.content) + " " + activity.getString(R.string.download_App) + "\n";
                        webLink = webLink + "https://bit.ly/2LamrQO" + "\n\n";
                    }


                    Intent targetedShare = new Intent();
                    if(whatsAppPackage.contains("android.gm")){
                        targetedShare.setType("message/rfc822");
                        targetedShare.putExtra(Intent.EXTRA_EMAIL  , "");
                        targetedShare.putExtra(Intent.EXTRA_TEXT   , "");
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "");
                    }

                    targetedShare.setComponent(new ComponentName(whatsAppPackage, info.activityInfo.name));
                    targetedShare.setAction(Intent.ACTION_SEND);

                    // The JPEG travels as a content URI in EXTRA_STREAM, next to the text message,
                    // under type image/jpeg.
                    targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, webLink);
                    targetedShare.setType("image/jpeg");
                    targetedShare.setPackage(whatsAppPackage);
                    targetedShareIntents.add(targetedShare);
                }
            }

            if (!targetedShareIntents.isEmpty()) {
                System.out.println("Have Intent");
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }else {
                System.out.println("Do not Have Intent");
            }
        }

    }


    public static void shareTextToWhatsApp(File file, Activity activity , String source, String webLink, String text, String hash) {
        // Follows the same query-and-filter flow as shareTextToApps, but keeps only packages whose
        // name contains the single fragment tested below.
        String whatsAppPackage = "";
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent();
        share.setAction(android.content.Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                whatsAppPackage = info.activityInfo.packageName;

                if (whatsAppPackage.contains("com.whatsapp")) {
                    // The message has the same layout as in shareTextToApps, with text first and
                    // the fixed short link last.
                    webLink =  text + "\n\n"+ activity.getString(R.string.for_more) +" #"+ hash +" "+ activity.getString(R.string.content) +" "+ activity.getString(R.string.download_App) + "\n";
                    webLink = webLink + "https://bit.ly/2LamrQO" + "\n\n";

                    Intent targetedShare = new Intent();
                    targetedShare.setComponent(new ComponentName(whatsAppPackage, info.activityInfo.name));
                    targetedShare.setAction(Intent.ACTION_SEND);
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) );
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, webLink);

                    targetedShare.setType("text/plain");
                    targetedShare.setPackage(whatsAppPackage);

                    targetedShareIntents.add(targetedShare);
                }
            }

            if (!targetedShareIntents.isEmpty()) {
                System.out.println("Have Intent");
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }else {
                System.out.println("Do not Have Intent");
            }
        }

    }

    public static void shareImageToWhatsApp(File file, Activity activity , String text, String webLink, String hash) {
        // Image variant of shareTextToWhatsApp. It uses the same FileProvider URI step as
        // shareImageToApps, so a file outside the provider's paths throws here.
        Uri uri = FileProvider.getUriForFile(activity.getApplicationContext(), "renrelix.digitopper.com.renrelix.provider", file);

        String whatsAppPackage = "";
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent();
        share.setAction(android.content.Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                whatsAppPackage = info.activityInfo.packageName;
                if (whatsAppPackage.contains("com.whatsapp")) {
                    webLink = "\n" + text + "\n\n"+ activity.getString(R.string.for_more) + " #" + hash + " " + activity.getString(R.string.content) + " " + activity.getString(R.string.download_App) + "\n";
                    webLink = webLink + "https://bit.ly/2LamrQO" + "\n\n";

                    Intent targetedShare = new Intent();
                    targetedShare.setComponent(new ComponentName(whatsAppPackage, info.activityInfo.name));
                    targetedShare.setAction(Intent.ACTION_SEND);
                    targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
                    targetedShare.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, webLink);
                    targetedShare.setType("image/jpeg");
                    targetedShare.setPackage(whatsAppPackage);
                    targetedShareIntents.add(targetedShare);
                }
            }

            if (!targetedShareIntents.isEmpty()) {
                System.out.println("Have Intent");
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }else {
                System.out.println("Do not Have Intent");
            }
        }
    }

    public static void saveAndShareCard(Activity activity, Bitmap bitmap, String source, String webLink, String target, MultiViewRequest request){
        Date now = new Date();

        try {
            // The file sits in the root of external storage, named after Date.toString(), which
            // contains spaces and colons. Two saves within the same second get the same name, and
            // the later one overwrites the earlier.
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            // JPEG compression at quality 100 keeps the most detail and gives the largest file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // The target is compared without regard to case. Any value other than "WhatsApp" goes
            // to the multi-app share.
            if(target.equalsIgnoreCase("WhatsApp")){
                // Cards whose getFlashcard() is 5 share the link cut by buildVideoLink. All other
                // cards share the raw source link, and the category is passed as the hashtag in
                // both cases.
                if(request.getFlashcard() == 5){
                    shareTextToWhatsApp(imageFile, activity, source, webLink, buildVideoLink(request), request.getCategory());
                }else {
                    shareTextToWhatsApp(imageFile, activity, source, webLink, request.getSourcelink(), request.getCategory());
                }

            }else {
                if(request.getFlashcard() == 5){
                    shareTextToApps(imageFile, activity, source, webLink, buildVideoLink(request), request.getCategory());
                }else {
                    shareTextToApps(imageFile, activity, source, webLink, request.getSourcelink(), request.getCategory());
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Source link cut off right after the video id
    public static String buildVideoLink(MultiViewRequest request){
        // split treats the video id plus "/" as a regular expression and keeps the text before its
        // first match. For source "site/v/abc/more" and id "abc" this gives "site/v/" plus "abc/",
        // which is "site/v/abc/". If the id is absent, the whole link is kept and "abc/" is
        // appended to it.
        String videoLink = request.getSourcelink().trim();
        String delimitedValue = request.getVideoid().trim()+"/";
        String beforeVideoID = videoLink.split(delimitedValue)[0];
        return beforeVideoID+request.getVideoid().trim()+"/";
    }

    public static void saveAndShareCardToWhatsApp(Activity activity, Bitmap bitmap, String text, String webLink, String target, MultiViewRequest request){
        // Saves the bitmap the same way as saveAndShareCard, but always goes on to an image share
        // that attaches the file. The text argument becomes the message body as given.
        Date now = new Date();
        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // "WhatsApp" in any case selects the single-package image share. Every other target
            // selects the multi-app one.
            if(target.equalsIgnoreCase("WhatsApp")){
                shareImageToWhatsApp(imageFile, activity, text, webLink, request.getCategory());
            }else {
                shareImageToApps(imageFile, activity, text, webLink, request.getCategory());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Bitmap captureViewBitmap(final View layout, Context ctx){

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // ctx must be an Activity, since the cast throws ClassCastException otherwise. The display
        // metrics it provides set the bitmap's size.
        Activity act = (Activity)ctx;
        act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width =  displaymetrics.widthPixels;

        // EXACTLY specs force the view to exactly the display size, so it can be measured and
        // drawn even when it is not attached to a window.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        layout.measure(measuredWidth, measuredHeight);
        // layout changes the view's bounds to the full display. A view that is on screen keeps
        // these bounds until its parent lays it out again.
        layout.layout(0, 0, width, height);

        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 display needs 1080 * 1920 * 4 =
        // 8,294,400 bytes for one capture.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        layout.draw(c);

        return bitmap;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports itself as connected. Having
        // no active network returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static int getHalfScreenHeight(Context ctx){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity)ctx;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division rounds down, so a height of 1921 px gives 960.
        return displayMetrics.heightPixels/2;
    }


    public static float pxToDp(Context ctx, float px){
        // Divides by the display density, so 300 px at density 3.0 gives 100 dp.
        return px / ctx.getResources().getDisplayMetrics().density;
    }

    public static void openWebPage(Context activity, String link, Integer position, MultiViewRequest currentData, Bitmap thumbnail, Bitmap image){

        // A blank link opens nothing.
        if(!link.trim().isEmpty()){
            // Everything from the first "&" onward is dropped, so "page?a=1&b=2" opens as
            // "page?a=1". A link that starts with "&" becomes empty.
            String sourceLink=link.split("&")[0];
            Intent toDetail = new Intent(activity, WebViewAct_Advance.class);
            // The detail screen reads these three extras. MySearchData carries the whole card so
            // that screen can work with it directly.
            toDetail.putExtra("webLink",sourceLink);
            toDetail.putExtra("webPageId", currentData.getId());
            toDetail.putExtra("MySearchData", currentData);
            activity.startActivity(toDetail);
        }

    }

    public static void openInstaActivity(Context activity, String link, Integer position, MultiViewRequest currentData, Bitmap thumbnail, Bitmap image){

        // This screen is gated on a non-blank video id rather than on the link. It opens the
        // card's source link.
        if(!currentData.getVideoid().trim().isEmpty()){
            Intent toDetail = new Intent(activity, InstaActivity.class);
            toDetail.putExtra("webLink",currentData.getSourcelink());
            toDetail.putExtra("webPageId", currentData.getId());
            toDetail.putExtra("MySearchData", currentData);
            activity.startActivity(toDetail);
        }

    }

    /**
     * The picture an image view shows, for a share card or the reader. It is null before the
     * picture has loaded, after it failed, or when the view holds another kind of drawable.
     */
    public static Bitmap bitmapOf(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    public static void openSourceWebPage(Context activity, String link, Integer position, MultiViewRequest currentData, Bitmap thumbnail, Bitmap image){
        // link is used only as a non-blank gate. The link that opens always comes from
        // currentData.
        if(!link.trim().isEmpty()){
            Intent webPage = new Intent(activity, WebViewAct_Advance.class);
            webPage.putExtra("webLink",currentData.getSourcelink());
            webPage.putExtra("webPageId", currentData.getId());
            webPage.putExtra("MySearchData", currentData);
            activity.startActivity(webPage);
        }
    }

    public static void openYoutubeVideo(Context activity, String link, Integer position, MultiViewRequest currentData, Bitmap thumbnail, Bitmap image){

        Intent webPage = new Intent(activity, WebViewAct_Advance.class);
        webPage.putExtra("webLink","https://www.youtube.com/watch?v="+currentData.getVideoid().trim());
        webPage.putExtra("webPageId", currentData.getId());
        webPage.putExtra("MySearchData", currentData);


    }

    public static void updateScrollIndicator(LinearLayoutManager manager, TextView scrollIndicator, ProgressBar progressBar, int dx, int dY) {

        // A positive dy hides the indicator and leaves the progress bar alone.
        if (dY > 0){
            scrollIndicator.setVisibility(View.GONE);

        }else if(dY < 0){
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                // When scrolling back up, the indicator appears only once the first visible item
                // is at position 4 or later. For example, position 5 with dy -12 shows it and
                // hides the progress bar.
                if(firstVisibleItemPosition > 3){
                    scrollIndicator.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }else{
                    scrollIndicator.setVisibility(View.GONE);
                }
        }else {
            // When dy is 0, both the indicator and the progress bar are hidden.
            scrollIndicator.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public static void setBookmarkState(ImageView icon, TextView label, String bookmarked){
        // Only "0", after trimming, counts as not bookmarked. Any other value, including an empty
        // string, shows the selected icon and the yellow label colour.
        if(bookmarked.trim().equalsIgnoreCase("0")){
            icon.setImageResource(R.drawable.bookmark);
            label.setTextColor(Color.parseColor("#707070"));
        }else {
            icon.setImageResource(R.drawable.bookmark_selected);
            label.setTextColor(Color.parseColor("#FBCA16"));
        }
    }

    public static void setLikeState(ImageView icon, TextView label, String likeStatus, int likes){
        // Uses the same "0" rule as setBookmarkState, and the like count is written in both
        // states.
        if(likeStatus.trim().equalsIgnoreCase("0")){
            icon.setImageResource(R.drawable.like);
            label.setTextColor(Color.parseColor("#707070"));
            label.setText(""+likes);
        }else {
            icon.setImageResource(R.drawable.selected_like);
            label.setTextColor(Color.parseColor("#FBCA16"));
            label.setText(""+likes);
        }
    }

    public static void setCategoryLabel(Context ctx, TextView label, TextView topBarLabel, View lineView, String category){
        // Only "1" shows the line and the top bar. A value other than "1", "2" or "3" changes none
        // of the views, so a reused view keeps its previous label and visibility.
        if(category.trim().equalsIgnoreCase("1")){
            label.setText(ctx.getResources().getString(R.string.News));
            lineView.setVisibility(View.VISIBLE);
            topBarLabel.setVisibility(View.VISIBLE);
        }else if(category.trim().equalsIgnoreCase("2")){
            label.setText(ctx.getResources().getString(R.string.Entertainment));
            lineView.setVisibility(View.GONE);
            topBarLabel.setVisibility(View.GONE);
        }else if(category.trim().equalsIgnoreCase("3")){
            label.setText(ctx.getResources().getString(R.string.Knowledge));
            lineView.setVisibility(View.GONE);
            topBarLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Backing store for filterInterestsByCategory. Every call reuses this one list, and it is the
     * object returned to callers.
     */
    private static ArrayList<MultiViewInterest> filteredInterests=new ArrayList<>();

    // Reuses one shared list; each call replaces the previous result
    public static ArrayList<MultiViewInterest> filterInterestsByCategory(ArrayList<MultiViewInterest> interests, String catId) {
        filteredInterests.clear();
        for (int i = 0; i < interests.size(); i++) {
            // Ids are trimmed and compared without regard to case. Passing the previously returned
            // list back in yields an empty result, because it is cleared before the loop reads it.
            if (catId.trim().equalsIgnoreCase(interests.get(i).getCat_id().trim())) {
                filteredInterests.add(interests.get(i));
            }
        }
        return filteredInterests;
    }

    public static void selectAll(ArrayList<MultiViewInterest> interests, String cat_id, HashTagAdapter mAdapter){
        for (int i = 0; i < interests.size(); i++) {
            // Only items not yet selected are flagged and appended to selectedInterests. Items
            // that were already selected are left alone.
            if (interests.get(i).isSelected() == false) {
                interests.get(i).setSelected(true);
                selectedInterests.add(interests.get(i));
            }
        }
    }

    public static void deselectUnselected(ArrayList<MultiViewInterest> interests){
        for (int i = 0; i < interests.size(); i++) {
            if (interests.get(i).isSelected() == false) {
                // ArrayList.remove(Object) matches by equals and removes only the first
                // occurrence, so a duplicated entry in selectedInterests loses one copy per call.
                selectedInterests.remove(interests.get(i));
            }
        }
    }

    /**
     * Counts the items whose selected flag is set. An empty list gives 0.
     */
    public static int countSelected(ArrayList<MultiViewInterest> interests){
        int count=0;
        for (int i = 0; i < interests.size(); i++) {
            if (interests.get(i).isSelected()) {
                count++;
            }
        }
        return count;
    }



    public static void showContentState(LinearLayout mainContent, LinearLayout errorLayout, LinearLayout contentLayout, ShimmerFrameLayout mShimmerViewContainer, boolean isLoading, boolean hasError, boolean hasContent) {

        // Precedence is content, then error, then loading. When all three flags are false, no
        // visibility changes. The shimmer container is hidden in every branch that runs.
        if (hasContent) {
            mainContent.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            mShimmerViewContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        } else if (hasError) {
            mainContent.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            mShimmerViewContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } else if (isLoading) {
            mainContent.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            mShimmerViewContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    public static void setVisibilityByCount(LinearLayout layout, Integer count) {
        // A null or non-positive count hides the layout. A count of 1 or more shows it.
        layout.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
    }

    public static int unseenCount=0;
    public static boolean badgeHidden=false;

    public static void loadTweetInto(Context ctx,LinearLayout parentLayout,long id){

        // The layout is cleared before the asynchronous load, so it stays empty if the load fails.
        parentLayout.removeAllViews();

        TweetUtils.loadTweet(id, new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        // Each loaded tweet gets a fresh view that cannot be clicked and has its
                        // actions disabled. The layout's background is removed once the view is
                        // added.
                        TweetView view = new TweetView(ctx, result.data, R.style.tw__AttributionText);
                        view.setClickable(false);
                        view.setOnActionCallback(tweetCallback);
                        view.setTweetActionsEnabled(false);
                        parentLayout.addView(view);
                        parentLayout.setBackground(null);
                    }

                    @Override
                    public void failure(TwitterException exception) {

                    }
                }
        );
    }

    public static void setupMediaView(Context ctx, ImageView mediaView, LinearLayout twitterLayout, TextView link, String mediaLink){

        // The first marker found in the media link decides the branch, so a link containing
        // several markers follows the earliest check.
        if(mediaLink.contains("twitter.png")){
            mediaView.setVisibility(View.GONE);
            twitterLayout.setVisibility(View.VISIBLE);
            link.setVisibility(View.GONE);
        }else if(mediaLink.contains("facebook.png")){
            mediaView.setVisibility(View.GONE);
            twitterLayout.setVisibility(View.VISIBLE);
            link.setVisibility(View.VISIBLE);

            // The child-count check keeps a rebind from adding a second WebView to a layout that
            // already holds one.
            if (twitterLayout.getChildCount() == 0) {

                WebView webView = new WebView(ctx);
                webView.getSettings().setJavaScriptEnabled(true);
                // A bundled asset page is loaded with JavaScript enabled and a fixed src query
                // value.
                webView.loadUrl("file:///android_asset/test.html?src=397877681047341");
                twitterLayout.addView(webView);
            }

        }else if(mediaLink.contains("instagram.png")){
            mediaView.setVisibility(View.GONE);
            twitterLayout.setVisibility(View.VISIBLE);
            link.setVisibility(View.VISIBLE);

            if(twitterLayout.getChildCount()==0){

                WebView webView = new WebView(ctx);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl("file:///android_asset/test.html?src=397877681047341");

                twitterLayout.addView(webView);
            }

        }else {
            // Links without any marker show the plain image view and the link, and hide the embed
            // container.
            twitterLayout.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            link.setVisibility(View.VISIBLE);

        }
    }

    public static void loadImage(Context ctx,String url,ImageView imageView){
        RequestOptions requestOptions = new RequestOptions().circleCrop();


        // Glide decodes the URL as a bitmap and circle-crops it before setting it on the view,
        // tying the request to the lifecycle of ctx.
        Glide.with(ctx).asBitmap().apply(requestOptions).load(url).into(imageView);

    }

    public static int countUnseen(ArrayList<MultiViewRequest> items){
        int unseen=0;
        for (MultiViewRequest item : items){
            // Counts the items whose seen flag equals "0", ignoring case. Any other value counts
            // as seen.
            if(item.getNotification_seen().equalsIgnoreCase("0")){
                unseen++;
            }
        }
        return unseen;
    }

    public static void showFullscreenVideo(Context ctx, String videoId){
        // ctx must be an AppCompatActivity, since the dialog is shown through its support
        // FragmentManager with an empty tag.
        AppCompatActivity activity=(AppCompatActivity)ctx;
        FragmentManager manager=activity.getSupportFragmentManager();
        FullscreenVideo dialog=FullscreenVideo.newInstance(videoId);
        dialog.show(manager,"");

    }


    public static String joinSelectedIndices(ArrayList<ToggleItem> items){
        String result="";
        for(int i=0;i<items.size();i++){
            // Builds a comma-separated list of enabled indices. Items enabled at 0, 2 and 3 give
            // "0,2,3", only 1 and 3 give "1,3", and none give an empty string.
            if(i==0 && items.get(0).getEnabled()){
                result="0";
            }else if(i>0 && items.get(i).getEnabled()){
                if(result.isEmpty()){
                    result=String.valueOf(i);
                }else{
                    result=result+","+String.valueOf(i);
                }
            }
        }
        return result;
    }

    public static void saveFollowingList(ArrayList<MultiViewInterest> items) {
        Gson gson = new Gson();
        // Gson serializes the list to JSON, and loadFollowingList reads it back from the same
        // Prefs key.
        String json = gson.toJson(items);
        com.pixplicity.easyprefs.library.Prefs.putString("FollowingList_Array", json);
    }

    /**
     * Puts the interest with this keyword, once, into InterestFragment's followed or unfollowed
     * list and stores the followed one, which the next start builds its tabs from.
     */
    public static void saveFollowChange(String keyword, boolean followed) {
        MultiViewInterest interest = null;
        for (ArrayList<MultiViewInterest> list : Arrays.asList(InterestFragment.followedInterests, InterestFragment.unfollowedInterests)) {
            // Each list is walked backwards so that removing by index does not skip the next
            // element. Every entry that matches is removed, so duplicates collapse to one.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getKeyword().trim().equalsIgnoreCase(keyword.trim())) interest = list.remove(i);
            }
        }
        // When no entry matches, both lists stay as they were, but the followed list is still
        // saved below.
        if (interest != null) {
            interest.setStatus(followed ? "1" : "0");
            (followed ? InterestFragment.followedInterests : InterestFragment.unfollowedInterests).add(interest);
        }
        saveFollowingList(InterestFragment.followedInterests);
    }

    public static ArrayList<MultiViewInterest> loadFollowingList(){
        ArrayList<MultiViewInterest> tempList=new ArrayList<>();
        Gson gson = new Gson();
        String json = com.pixplicity.easyprefs.library.Prefs.getString("FollowingList_Array", "");
        // Returns an empty list when nothing has been saved. The TypeToken supplies the element
        // type that erasure removes, so Gson builds MultiViewInterest objects.
        if (!json.isEmpty()){
            Type type = new TypeToken<ArrayList<MultiViewInterest>>() {}.getType();
            tempList = gson.fromJson(json, type);
        }
        return tempList;
    }

    public static String truncateTitle(String title){
        // Titles longer than 18 characters keep their first 18 and gain "...", giving 21
        // characters. A title of exactly 18 is returned unchanged.
        if(title.length()>18){
            return title.substring(0,18)+"...";
        }
        return title;
    }

    public static void logShareEvent(FirebaseAnalytics analytics, MultiViewRequest sharedRequest){
        String idsString=com.pixplicity.easyprefs.library.Prefs.getString("Shared_card_Ids","");
        // The new id is placed first, so sharing 9 after 7 stores "9,7". Repeated shares of one id
        // add it again.
        if(idsString.isEmpty()){
            com.pixplicity.easyprefs.library.Prefs.putString("Shared_card_Ids",String.valueOf(sharedRequest.getId()));
        }else{
            com.pixplicity.easyprefs.library.Prefs.putString("Shared_card_Ids", sharedRequest.getId()+","+com.pixplicity.easyprefs.library.Prefs.getString("Shared_card_Ids",""));
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(sharedRequest.getId()));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ShareTest");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TEXT");
        // The SHARE event always carries a fixed item name and content type, with the card id as
        // the item id.
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
    }

    public static void logMainTabInterest(FirebaseAnalytics analytics, MultiViewInterest selectedInterest){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(selectedInterest.getId()));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedInterest.getCategory());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TEXT");
        // A custom event name is used, with the interest's category as the item name.
        analytics.logEvent("MainTabInterest", params);
    }

    public static void logFollowingInterest(FirebaseAnalytics analytics, MultiViewInterest selectedInterest){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(selectedInterest.getId()));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedInterest.getCategory());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TEXT");
        // Carries the same fields as the MainTabInterest event, under its own event name.
        analytics.logEvent("FollowingInterest", params);
    }

    public static void logPublisherInterest(FirebaseAnalytics analytics, MultiViewRequest selectedRequest){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(selectedRequest.getId()));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedRequest.getCategory());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TEXT");
        // Logs the request's id and category under a custom event name.
        analytics.logEvent("PublisherInterest", params);
    }

    public static void logUserViewCards(FirebaseAnalytics analytics, MultiViewRequest selectedRequest){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(selectedRequest.getId()));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, selectedRequest.getCategory());
        // The user id goes into the CREATIVE_NAME parameter, next to the card id and category.
        params.putString(FirebaseAnalytics.Param.CREATIVE_NAME, selectedRequest.getUserid());
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TEXT");
        analytics.logEvent("UserViewCards", params);
    }
}
