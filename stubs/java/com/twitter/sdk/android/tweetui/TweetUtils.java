// Stand-in for Twitter Kit's TweetUtils: with no network a tweet never loads, so the callback gets a failure on the main thread.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public final class TweetUtils {
    public static void loadTweet(final long tweetId, final Callback<Tweet> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.failure(new TwitterException("Tweet " + tweetId + " not loaded: no network")));
    }
}
