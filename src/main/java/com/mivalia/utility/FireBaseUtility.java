package com.mivalia.utility;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's analytics events. The event is named by key and carries the value under the same key.
 */
public class FireBaseUtility {

    public static void userEvent(Context context, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        FirebaseAnalytics.getInstance(context).logEvent(key, bundle);
    }
}
