// Stand-in for Twitter Kit's TwitterAuthConfig.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    /**
     * Both keys are dropped; Twitter Kit's class keeps them.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
