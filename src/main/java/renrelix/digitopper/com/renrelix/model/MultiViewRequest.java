/*
 * Carries one feed item as Gson decodes it from JSON: text content, several category levels, media
 * links, dates, source details and the viewer's like, dislike and bookmark state, each field tied
 * to a JSON key by SerializedName. Instances come either from Gson through the no-arg constructor
 * or from the long positional constructor, and are then read and changed through getters and
 * setters. It implements Serializable so it can be written with Java serialization. The int
 * constants are view-type codes, and a few getters trim text on read rather than on write.
 */
package renrelix.digitopper.com.renrelix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultiViewRequest implements Serializable {

    /**
     * Distinct view-type codes, 1 through 8 for single-item kinds and 100 for a horizontal view,
     * so a switch over them never has two cases with the same value.
     */
    public static final int HORIZONTAL_VIEW = 100;
    public static final int IMAGE__WITH_TEXT_TYPE = 1;
    public static final int VIDEO_PLAYER_VIEW_TYPE = 2;
    public static final int TEXT_TYPE = 3;
    public static final int INSTAGRAM_TYPE = 4;
    public static final int FACEBOOK_TYPE = 5;
    public static final int TWITTER_TYPE = 6;
    public static final int VIMEO_TYPE = 7;
    public static final int DAILYMOTION_TYPE = 8;
    /**
     * Fixes the Java serialization version; if it changes, data written under the old value fails
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6968892852016785496L;

    /**
     * Integer rather than int, so an item whose JSON has no id key keeps null here instead of 0,
     * and callers that unbox it must check for null first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("userid")
    @Expose
    private String  userid;

    @SerializedName("fact")
    @Expose
    private String fact;

    /**
     * The setter stores the text unchanged, so whitespace stays in the field and in serialized
     * data; only the getter removes it.
     */
    @SerializedName("headline")
    @Expose
    private String headline;

    @SerializedName("sourcelink")
    @Expose
    private String sourcelink;

    @SerializedName("suggestedcategory")
    @Expose
    private String suggestedcategory;

    @SerializedName("sourcesubcategory")
    @Expose
    private String  sourcesubcategory;

    @SerializedName("subsubcategory")
    @Expose
    private String  subsubcategory;

    @SerializedName("suggestedtags")
    @Expose
    private String  suggestedtags;

    @SerializedName("subsubsubcategory")
    @Expose
    private String  subsubsubcategory;

    /**
     * The field name differs from its JSON key: agebar is filled from age_group. Renaming the Java
     * field is harmless, but changing the SerializedName value breaks the mapping.
     */
    @SerializedName("age_group")
    @Expose
    private String  agebar;

    @SerializedName("flashcard")
    @Expose
    private Integer  flashcard;

    @SerializedName("typeofflashcard")
    @Expose
    private String  typeofflashcard;

    @SerializedName("imagename")
    @Expose
    private String    imagename;

    @SerializedName("status")
    @Expose
    private Integer    status;

    /**
     * Comes from the is_complete key and, like status and flashcard, is a nullable Integer that
     * stays null when the key is absent.
     */
    @SerializedName("is_complete")
    @Expose
    private Integer   isComplete;

    /**
     * Timestamps and dates in this class are kept as the raw JSON text; nothing here parses or
     * compares them.
     */
    @SerializedName("created_at")
    @Expose
    private String   createdAt;

    @SerializedName("updated_at")
    @Expose
    private String   updatedAt;

    @SerializedName("factid")
    @Expose
    private Integer    factid;

    /**
     * Filled from the JSON key image, not from a key named avatar.
     */
    @SerializedName("image")
    @Expose
    private String   avatar;

    @SerializedName("imagelink")
    @Expose
    private String  imagelink;

    @SerializedName("videolink")
    @Expose
    private String  videolink;

    @SerializedName("entry_date")
    @Expose
    private String  entryDate;

    @SerializedName("publish_dateon")
    @Expose
    private String  publish_dateon;

    /**
     * Primitive booleans default to false, so an item whose JSON lacks like, dislike or bookmark
     * reads as not liked, not disliked and not bookmarked.
     */
    @SerializedName("like")
    @Expose
    private boolean  like;

    @SerializedName("dislike")
    @Expose
    private boolean  dislike;

    @SerializedName("bookmark")
    @Expose
    private boolean  bookmark;

    @SerializedName("source")
    @Expose
    private String  source;

    /**
     * Kept as a String, unlike the Integer id and factid.
     */
    @SerializedName("sourceid")
    @Expose
    private String  sourceid;

    @SerializedName("category")
    @Expose
    private String  category;

    /**
     * Mapped from the lower-case key tagname.
     */
    @SerializedName("tagname")
    @Expose
    private String  tagName;


    @SerializedName("logo")
    @Expose
    private String  logo;

    /**
     * Text here, matching the String cat_id sent in FollowInterestRequestNew and NewsRequest.
     */
    @SerializedName("cat_id")
    @Expose
    private String  cat_id;


    /**
     * publish_date and publish_dateon are separate keys and separate fields; each getter returns
     * only its own.
     */
    @SerializedName("publish_date")
    @Expose
    private String  publish_date;

    @SerializedName("videoid")
    @Expose
    private String  videoid;

    @SerializedName("discoverer_origin")
    @Expose
    private String  discoverer_origin;

    @SerializedName("notification_seen")
    @Expose
    private String  notification_seen;

    /**
     * A separate String under the key bookmarked. It has no link to the boolean bookmark, so
     * setting one leaves the other unchanged.
     */
    @SerializedName("bookmarked")
    @Expose
    private String  bookmarked;

    @SerializedName("keyword")
    @Expose
    private String  keyword;

    public String getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(String bookmarked) {
        this.bookmarked = bookmarked;
    }

    /**
     * Filled from the like_status argument in the full constructor. The like_count field that
     * follows is also text, not a number.
     */
    @SerializedName("like_status")
    @Expose
    private String  like_status;

    @SerializedName("like_count")
    @Expose
    private String  like_count;

    /**
     * Nullable here and in its setter, but the full constructor takes a primitive int, so objects
     * built that way always hold a value.
     */
    @SerializedName("num_children")
    @Expose
    private Integer  num_children;





    /**
     * Used by Gson, which then sets fields by reflection from the matching JSON keys, and by
     * callers that fill the item through setters.
     */
    public MultiViewRequest() {
    }

    /**
     * Arguments are positional and most are Strings, so the compiler does not catch two of them
     * swapped. Note the order: publish_dateon comes before publish_date, then category, then the
     * three booleans. num_children sits between discoverer_origin and notification_seen.
     */
    public MultiViewRequest(Integer id, String language,
                            String userid, String fact, String headline,
                            String sourcelink, String suggestedcategory,
                            String sourcesubcategory, String subsubcategory,
                            String suggestedtags, String subsubsubcategory,
                            String agebar, Integer flashcard,
                            String typeofflashcard,
                            String imagename, Integer status, Integer isComplete,
                            String createdAt, String updatedAt, Integer factId, String avatar,
                            String imagelink, String videolink, String entryDate,String publish_dateon,
                            String publish_date,String category, boolean like, boolean dislike,
                            boolean bookmark, String source,String sourceid,String logo,String cat_id,String tagName,String videoid,String discoverer_origin,int   num_children,String notification_seen,String bookmarked,String keyword,
                            String like_status,
                            String like_count) {

        this.id = id;
        // The int argument is boxed into the Integer field.
        this.num_children = num_children;
        this.language = language;
        this.userid = userid;
        this.fact = fact;
        this.headline = headline;
        this.sourcelink = sourcelink;
        this.suggestedcategory = suggestedcategory;
        this.sourcesubcategory = sourcesubcategory;
        this.subsubcategory = subsubcategory;
        this.suggestedtags = suggestedtags;
        this.subsubsubcategory = subsubsubcategory;
        this.agebar = agebar;
        this.flashcard = flashcard;
        this.typeofflashcard = typeofflashcard;
        this.imagename = imagename;
        this.status = status;
        this.isComplete = isComplete;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        // The factId argument lands in the field factid and is read back through getFactid.
        this.factid = factId;
        this.avatar = avatar;
        this.imagelink = imagelink;
        this.videolink = videolink;
        this.entryDate = entryDate;
        this.publish_dateon = publish_dateon;
        this.like = like;
        this.dislike = dislike;
        this.bookmark = bookmark;
        this.source = source;
        this.sourceid = sourceid;
        this.category = category;
        this.tagName = tagName;
        this.logo=logo;
        this.cat_id=cat_id;
        this.publish_date= publish_date;
        this.videoid = videoid;
        this.discoverer_origin = discoverer_origin;
        this.notification_seen = notification_seen;
        this.bookmarked = bookmarked;
        this.keyword = keyword;
        this.like_status = like_status;
        this.like_count = like_count;
    }



    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    /**
     * Returns the logo with leading and trailing whitespace removed; for example "  a.png "
     * becomes "a.png". It does no null check, so logo must be set before this is called or trim
     * throws NullPointerException.
     */
    public String getLogo() {
        return logo.trim();
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPublish_dateon() {
        return publish_dateon;
    }

    public void setPublish_dateon(String publish_dateon) {
        this.publish_dateon = publish_dateon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the primitive flag, which is false unless the JSON or a setter made it true.
     */
    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isDislike() {
        return dislike;
    }

    public void setDislike(boolean dislike) {
        this.dislike = dislike;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Trimmed like getLogo, but a null fact is returned as null.
     */
    public String getFact() {
        return fact == null ? null : fact.trim();
    }

    public void setFact(String fact) {
        this.fact = fact;
    }

    /**
     * Trimmed; a null headline is returned as null.
     */
    public String getHeadline() {
        return headline == null ? null : headline.trim();
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getSourcelink() {
        return sourcelink;
    }

    public void setSourcelink(String sourcelink) {
        this.sourcelink = sourcelink;
    }

    public String getSuggestedcategory() {
        return suggestedcategory;
    }

    public void setSuggestedcategory(String suggestedcategory) {
        this.suggestedcategory = suggestedcategory;
    }

    public String getSourcesubcategory() {
        return sourcesubcategory;
    }

    public void setSourcesubcategory(String sourcesubcategory) {
        this.sourcesubcategory = sourcesubcategory;
    }

    public String getSubsubcategory() {
        return subsubcategory;
    }

    public void setSubsubcategory(String subsubcategory) {
        this.subsubcategory = subsubcategory;
    }

    public String getSuggestedtags() {
        return suggestedtags;
    }

    public void setSuggestedtags(String suggestedtags) {
        this.suggestedtags = suggestedtags;
    }

    public String getSubsubsubcategory() {
        return subsubsubcategory;
    }

    public void setSubsubsubcategory(String subsubsubcategory) {
        this.subsubsubcategory = subsubsubcategory;
    }

    public String getAgebar() {
        return agebar;
    }

    public void setAgebar(String agebar) {
        this.agebar = agebar;
    }

    public Integer getFlashcard() {
        return flashcard;
    }

    public void setFlashcard(Integer flashcard) {
        this.flashcard = flashcard;
    }

    public String getTypeofflashcard() {
        return typeofflashcard;
    }

    public void setTypeofflashcard(String typeofflashcard) {
        this.typeofflashcard = typeofflashcard;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(Integer isComplete) {
        this.isComplete = isComplete;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getFactid() {
        return factid;
    }

    public void setFactid(Integer factid) {
        this.factid = factid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }

    public String getVideolink() {
        return videolink;
    }

    public void setVideolink(String videolink) {
        this.videolink = videolink;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getDiscoverer_origin() {
        return discoverer_origin;
    }

    public void setDiscoverer_origin(String discoverer_origin) {
        this.discoverer_origin = discoverer_origin;
    }

    /**
     * Can return null when the value came from Gson with no num_children key, or from
     * setNum_children(null).
     */
    public Integer getNum_children() {
        return num_children;
    }

    public void setNum_children(Integer num_children) {
        this.num_children = num_children;
    }

    public String getNotification_seen() {
        return notification_seen;
    }

    public void setNotification_seen(String notification_seen) {
        this.notification_seen = notification_seen;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLike_status() {
        return like_status;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    /**
     * Returns the count as the text received, so a caller wanting arithmetic must parse it and
     * handle a null or non-numeric value.
     */
    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }
}
