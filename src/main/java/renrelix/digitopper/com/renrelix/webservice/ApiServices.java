/*
 * Declares the backend endpoints as a Retrofit interface; ApiClient turns it into a proxy whose
 * methods each return a Call that the caller executes or enqueues. Most endpoints are JSON POSTs:
 * Gson serializes the request model as the body and parses the reply into the declared model type.
 * Paths without a leading slash resolve under the full base URL, while those starting with a slash
 * resolve from the host root, dropping any path in the base URL. A few GET calls take the
 * Authorization token and paging as per-call header and query values.
 */
package renrelix.digitopper.com.renrelix.webservice;

import renrelix.digitopper.com.renrelix.model.FacebookModel;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.FactsSettings;
import renrelix.digitopper.com.renrelix.model.Facts_Follower;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FeedBackRequest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequestNew;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.model.SettingsData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiServices {
    /**
     * Posts the request model as the JSON body and reads the reply as SettingsData; checkdeviceid
     * below takes the same request type but parses the reply as FactsSettings.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("checkpatahaiuser.php") Call<SettingsData> checkpatahaiuser(@Body SetInterestRequest setInterestRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("checkdeviceid.php") Call<FactsSettings> checkdeviceid(@Body SetInterestRequest setInterestRequest);

    /**
     * The token is sent unchanged as the Authorization header, so any scheme prefix must already
     * be in the string; page becomes the page query value, e.g. ?page=2.
     */
    @GET("/api/facts") Call<Facts> factList(@Header("Authorization") String token, @Query("page") int page);

    /**
     * Retrofit leaves null sourceId or catId values out of the query string.
     */
    @GET("/api/sourcesearch") Call<Facts> sourcesearch(@Header("Authorization") String token, @Query("page") int page, @Query("sourceid") String sourceId, @Query("cat_id") String catId);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("updatelanguage.php") Call<SettingsData> updatelanguage(@Body SetInterestRequest setInterestRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("feedback.php") Call<SetInterestRequest> feedback(@Body FeedBackRequest feedBackRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("luckydraw.php") Call<SetInterestRequest> luckydraw(@Body FeedBackRequest feedBackRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("notification_not_receivd.php") Call<SetInterestRequest> notification_not_receivd(@Body FeedBackRequest feedBackRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("checkluckydraw.php") Call<SetInterestRequest> checkluckydraw(@Body FeedBackRequest feedBackRequest);

    /**
     * maincategory and maincaton take the same body and reply type but hit different paths; the
     * second resolves under /api from the host root.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("maincategory.php") Call<Facts_Interest> maincategory(@Body SetInterestRequest android_id);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("/api/maincaton") Call<Facts_Interest> maincaton(@Body SetInterestRequest android_id);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("newssearch.php") Call<Facts> newssearch(@Body SetInterestRequest android_id);

    /**
     * Two overloads share this path; Java picks one by the argument type, which also decides the
     * reply model.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("followcategory.php") Call<FollowInterestRequest> followcategory(@Body FollowInterestRequest request);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("followcategory.php") Call<FollowInterestRequestNew> followcategory(@Body FollowInterestRequestNew request);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("unfollowpublisher.php") Call<FollowInterestRequest> unfollowpublisher(@Body FollowInterestRequest request);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("usernotification.php") Call<FollowInterestRequest> usernotification(@Body FollowInterestRequest request);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("chknotificationstatus.php") Call<FollowInterestRequest> chknotificationstatus(@Body FollowInterestRequest request);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("publisheroptout.php") Call<SetInterestRequest> publisheroptout(@Body FeedBackRequest feedBackRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("getallpublishers.php") Call<Facts_Interest> getallpublishers(@Body SetInterestRequest setInterestRequest);

    /**
     * Three methods post to newsfact.php: this one parses the reply as Facts_Follower, the next
     * two as Facts.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("newsfact.php") Call<Facts_Follower> factNewsList_Cat(@Body SetInterestRequest setInterestRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("newsfact.php") Call<Facts> factNewsList(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("newsfact.php") Call<Facts> factNewsList(@Query("cat_id") String cat_id, @Query("deviceid") String deviceid, @Query("language") String language,@Query("page") String pagination);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("newsfactsearch.php") Call<Facts> newsfactsearch(@Body SetInterestRequest setInterestRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("storeinterest.php") Call<SetInterestRequest> storeinterest(@Body SetInterestRequest setInterestRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("userinterest.php") Call<Facts_Interest> userinterest(@Body FollowInterestRequestNew request);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("show_all_following.php") Call<Facts_Interest> show_all_following(@Body FollowInterestRequestNew setInterestRequest);

    /**
     * bookmark and likes reply with FollowInterestRequestNew, while the fetch and delete calls
     * below, on the same request type, reply with Facts.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("bookmark.php") Call<FollowInterestRequestNew> bookmark(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("likes.php") Call<FollowInterestRequestNew> likes(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("fetchnotifications.php") Call<Facts> fetchnotifications(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("fetchbookmarks.php") Call<Facts> fetchbookmarks(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("viewnotification.php") Call<Facts> viewnotification(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("deletenotification.php") Call<Facts> deletenotification(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("deletebookmark.php") Call<Facts> deletebookmark(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("deleteallnotification.php") Call<Facts> deleteallnotification(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("deleteallbookmarks.php") Call<Facts> deleteallbookmarks(@Body NewsRequest newsRequest);

    /**
     * From here on the paths start with a slash, so they resolve from the host root rather than
     * under the base URL's path.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("/api/followcount") Call<Facts_Follower> followcount(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("/api/catsearch") Call<Facts_Follower> catsearch(@Body SetInterestRequest level);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("/api/relatedfacts") Call<Facts> relatedfacts(@Body NewsRequest newsRequest);

    /**
     * Shares the /api/sourcesearch path with the GET sourcesearch above; this overload posts a
     * NewsRequest body instead of a token and query values.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("/api/sourcesearch") Call<Facts> sourcesearch(@Body NewsRequest newsRequest);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("/api/sourcecatsearch") Call<Facts> sourcecatsearch(@Body NewsRequest newsRequest);

    /**
     * The URL is supplied per call and resolved against the base URL, so an absolute URL replaces
     * it; no body is declared.
     */
    @POST Call<FacebookModel> callFacebookInfo(@Url String url);

}
