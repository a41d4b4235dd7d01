// Stand-in for Twitter Kit's TweetView (never reached offline: TweetUtils.loadTweet always fails).
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {
    /**
     * Shows nothing; tweet and style are ignored.
     */
    public TweetView(Context context, Tweet tweet, int styleResId) {
        super(context);
    }

    public void setOnActionCallback(Callback<Tweet> actionCallback) {
    }

    public void setTweetActionsEnabled(boolean enabled) {
    }
}
