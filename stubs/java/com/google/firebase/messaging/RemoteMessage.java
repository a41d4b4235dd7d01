// Stand-in for Firebase's RemoteMessage, read from a push Bundle ("from", "gcm.notification.*", other keys are data).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "gcm.notification.";
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Keeps collapse_key and message_type as data, which Firebase's getData leaves out.
            if (!key.startsWith("gcm.") && !key.startsWith("google.") && !key.equals("from")) data.put(key, String.valueOf(bundle.get(key)));
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION)) return new Notification();
        }
        return null;
    }

    public class Notification {
        public String getTitle() {
            return bundle.getString(NOTIFICATION + "title");
        }

        public String getBody() {
            return bundle.getString(NOTIFICATION + "body");
        }

        public String getIcon() {
            return bundle.getString(NOTIFICATION + "icon");
        }

        public String getClickAction() {
            return bundle.getString(NOTIFICATION + "click_action");
        }
    }
}
