package renrelix.digitopper.com.renrelix.host;

/**
 * Interface which listens when Bookmarks cleared
 */
public interface OnBookmarksClearedListener {
    /**
     * BookMarkFragment calls this with true once a clear-all request succeeds.
     */
    void onBookmarksCleared(boolean isEmpty);
}
