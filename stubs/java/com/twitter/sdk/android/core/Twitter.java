// Stand-in for Twitter Kit's entry point: nothing to set up offline.
package com.twitter.sdk.android.core;

public class Twitter {
    /**
     * Does nothing, unlike Twitter Kit, which sets up its singleton here.
     */
    public static void initialize(TwitterConfig config) {
    }
}
