// Stand-in for Twitter Kit's TwitterApiException.
package com.twitter.sdk.android.core;

public class TwitterApiException extends TwitterException {
    /**
     * Takes only a message; Twitter Kit's is built from an HTTP response.
     */
    public TwitterApiException(String message) {
        super(message);
    }
}
