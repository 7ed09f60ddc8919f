// Stand-in for Google's ad consent SDK (not served). It keeps the consent status in preferences
// of its own; with no location service here the location is always unknown, and an update
// request answers on the main thread: failed while no network is connected, else the stored
// status.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final String PREFS = "com.google.ads.consent";
    private static final String STATUS = "consent_status";
    private static ConsentInformation instance;

    private final Context context;
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ConsentInformation(application);
        }
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(STATUS, status.name()).commit();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(STATUS, ConsentStatus.UNKNOWN.name()));
    }

    /**
     * This stub always answers true, while Google's SDK answers from the location that its consent
     * update request reported.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    /**
     * This stub ignores publisherIds and only checks connectivity, while Google's SDK sends the
     * IDs to its server and updates the status from the reply.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = manager.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onFailedToUpdateConsentInfo("No network connection");
                } else {
                    listener.onConsentInfoUpdated(getConsentStatus());
                }
            }
        });
    }
}
