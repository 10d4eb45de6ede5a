// Stand-in for the Flurry analytics SDK (not served here): sessions and events are accepted and dropped.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId) {
    }

    public static class Builder {

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
