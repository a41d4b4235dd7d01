/*
 * Static endpoint strings built from the same api.base.url property as ApiClient, read once when
 * the class loads.
 */
package renrelix.digitopper.com.renrelix.webservice;

public class ApiUrls {

    public static String placeholderUrl = "";

    public static String factLikeUrl = System.getProperty("api.base.url", "https://app.factfeed.example/") + "api/factlike";

    public static String bookmarksUrl = System.getProperty("api.base.url", "https://app.factfeed.example/") + "api/bookmarks";

}
