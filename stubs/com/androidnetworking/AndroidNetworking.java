// Stand-in for Fast Android Networking (com.androidnetworking.AndroidNetworking): initialize keeps the application context.
package com.androidnetworking;

import android.content.Context;

public final class AndroidNetworking {
    private static Context appContext;

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        // Sets up no OkHttp client or request queue, which the library's initialize does.
        appContext = context.getApplicationContext();
    }
}
