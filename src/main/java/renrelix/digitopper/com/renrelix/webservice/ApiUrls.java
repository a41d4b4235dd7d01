package renrelix.digitopper.com.renrelix.webservice;

public class ApiUrls {

    public static String placeholderUrl = "";

    /**
     * Full addresses on the same host as the Retrofit base URL.
     */
    public static String factLikeUrl = "https://app.factfeed.example/api/factlike";

    public static String bookmarksUrl = "https://app.factfeed.example/api/bookmarks";

}
