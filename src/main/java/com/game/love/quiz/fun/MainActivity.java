/*
 * Home screen of the quiz. On create it prepares the database through DataBaseHelper, lists the
 * names and ids from truelovequiz in a RecyclerView through TrueLoveListAdapter, and sets up a
 * banner, a native ad and two interstitials. Every ad load goes through EUCONSENT_DEMO1, which
 * settles the consent flags in SharedPreferences and then calls Req_Admob with a code: 1 for
 * native, 2 for the interstitial and 5 for the exit interstitial. Req_Admob rebuilds the shared
 * AdRequest and starts the matching load. Ad state lives in static fields read by static methods,
 * which need onCreate to have set context, sharedPreferences and editor first. A Handler-posted
 * runnable raises showbool after a delay, and displayInterstitial shows an ad only while that flag
 * is up.
 */
package com.game.love.quiz.fun;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {


    /**
     * Matched in onRequestPermissionsResult to recognise this request.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;
    ArrayList<String> categories;
    ArrayList<Integer> categoryId;
    RecyclerView trueLoveListView;
    TrueLoveListAdapter trueLoveListAdapter;
    /**
     * Assigned in onCreate; the static ad methods read these fields, so they must not run before
     * onCreate has set them.
     */
    static DataBaseHelper dataBaseHelper;
    int resID1,resID2;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    int noOfOpt;
    /**
     * nativeAdLoaded is true once a native ad view is bound. startbool stops startRunnable from
     * starting a second timer. stopbool gates stopRunnable. showbool lets displayInterstitial show
     * one ad. exitbool is set on back press and when the exit ad closes.
     */
    static boolean nativeAdLoaded,startbool,stopbool,exitbool,showbool;
    static AdRequest adRequest;
    static AdLoader adLoader;
    static ConsentInformation consentInformation;
    static Context context;
    public static NativeAppInstallAdView nativeAdView;
    public static AdView adView;
    static InterstitialAd interstitial;
    private static InterstitialAd exitInterstitial;
    /**
     * Delay in milliseconds for changeAdBool; onStart sets it to 15000.
     */
    public static int interstitialTimer;
    /**
     * 0 while no wait is pending; 1 after changeAdBool has posted itself and is waiting.
     */
    static  int adCycle=0;
    public static Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, MyApplication.ADMOBADS_APP_ID);


        trueLoveListView = findViewById(R.id.trueLoveListView);
        trueLoveListView.setHasFixedSize(true);
        trueLoveListView.setLayoutManager(new LinearLayoutManager(this));
        categories = new ArrayList<String>();
        categoryId = new ArrayList<Integer>();
        context = this;
        try {
            dataBaseHelper = new DataBaseHelper(context);
            // A copy failure surfaces as an Error, which this IOException handler does not catch.
            dataBaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sharedPreferences = getSharedPreferences("MYPREFERENCE",Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
       // Must come after sharedPreferences is assigned, because the load path reads the consent
       // flags.
       loadNativeAd();
        // Index-aligned lists: position i of categories and of categoryId describe the same quiz
        // row.
        categories = dataBaseHelper.getCategory();
        categoryId = dataBaseHelper.getCategoryId();
        trueLoveListAdapter = new TrueLoveListAdapter(context, categories, categoryId);
        trueLoveListView.setAdapter(trueLoveListAdapter);
        trueLoveListView.setVerticalScrollBarEnabled(false);


            // The banner is attached only if a network is up at creation time. Its size is set and
            // its load started only from the native loader's failure callback.
            adView = new AdView(this);
            adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);
            final LinearLayout layout = findViewById(R.id.adsLayoutMain);

            if(isNetworkAvailable(context)) {
                layout.addView(adView);
            }
            layout.setVisibility(View.VISIBLE);
            layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    layout.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    layout.setVisibility(View.VISIBLE);
                }
            });


        // Code 3 matches no branch in Req_Admob, so this call only refreshes consent and rebuilds
        // adRequest without loading any ad.
        EUCONSENT_DEMO1(3,context);
    exitInterstitial = new InterstitialAd(this);
    exitInterstitial.setAdUnitId(MyApplication.AD_UNIT_ID_INTER_EXIT);
    // Each ad object is created before its load request, because loadAdMob and loadAdMobExit skip
    // a null ad.
    EUCONSENT_DEMO1(5,context);

            interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(MyApplication.AD_UNIT_ID_INTER);
        // When consent is already stored or the device is outside the EEA, this load starts
        // immediately, before the listener below is attached.
        EUCONSENT_DEMO1(2,context);

        // On close, the next interstitial is requested and adCycle and startbool are reset, so
        // startRunnable begins a fresh waiting period.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                EUCONSENT_DEMO1(2,context);
                adCycle = 0;
                startbool = false;
                startRunnable();
                Log.e("AAAAA","ADCLOSED");
            }
        });

        // Both callbacks hide the list while the exit ad is on screen; closing it also sets
        // exitbool.
        exitInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                    trueLoveListView.setVisibility(View.INVISIBLE);
                exitbool = true;

                Log.e("AAAAAA","2222222&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                trueLoveListView.setVisibility(View.INVISIBLE);

            }
        });



        // The explanatory dialog runs on every onCreate while the permission is missing. OK
        // triggers the system request, and Cancel only dismisses the dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle(getResources().getString(R.string.requestPermission));
            // set dialog message
            alertDialogBuilder
                    .setMessage(getResources().getString(R.string.requestPermissionStatement))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();

                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
    }

    /**
     * Each asset view is registered with the ad view before it is filled. Price and star rating
     * are hidden when absent, and setNativeAd comes last, once every asset is bound.
     */
    private void populateAppInstallAdView(final NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // Bind the asset views of the inflated ad layout
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));


        // Assign corresponding values from the NativeAppInstallAd object
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        //Set the price text on the price view of adView. If it's null, then update the visibility of the price view
        if(nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        //Set the star ratings on the star ratings view of native app install ad. If they are null then update the visibility.
        if(nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * On success the ad_app_install layout is inflated and filled, then stored in nativeAdView
     * with nativeAdLoaded set. On failure the banner gets an adaptive size and loads with the
     * current adRequest. The loader must be built before EUCONSENT_DEMO1(1), because that call
     * ends in Req_AdmobNative, which uses adLoader.
     */
    public  void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(context, MyApplication.AD_UNIT_ID_NATIVEBANNER);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                // Display the appropriate ad-view hierarchy
                NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                populateAppInstallAdView(nativeAppInstallAd, nativeAppInstallAdView);
                nativeAdView = nativeAppInstallAdView;
                nativeAdLoaded = true;
            }
        });
       adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the adaptive banner when the native ad fails.
                Log.e("adfailedyaarrrrr", "Failed to load native ad: " + errorCode);
                nativeAdLoaded = false;
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.loadAd(adRequest);
            }
        }).build();
        EUCONSENT_DEMO1(1,context);
    }

    /**
     * The width in dp is widthPixels divided by density; for example, 1080 px at density 3.0 gives
     * 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, (int) (outMetrics.widthPixels / outMetrics.density));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The result is received but changes nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // nothing further is done with the result
                }

                return;
            }
        }
    }

    @Override
    public void onResume() {
        // After resuming the banner, the interstitial timer starts unless startbool shows one is
        // already running.
        if(adView != null)
            adView.resume();
        super.onResume();
        startRunnable();

    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }


    /**
     * Skips the call while an ad is loading or already loaded, so repeated requests do not stack.
     * It uses the adRequest that Req_Admob has just rebuilt.
     */
    public static void loadAdMob() {

        if (interstitial != null) {
            if (!interstitial.isLoading() && !interstitial.isLoaded() ) {
                interstitial.loadAd(adRequest);

            }
        }
    }
    public static void loadAdMobExit() {

        if (exitInterstitial != null) {
            if (!exitInterstitial.isLoading() && !exitInterstitial.isLoaded() ) {
                exitInterstitial.loadAd(adRequest);

            }
        }
    }

    /**
     * Shows only when an ad is loaded and showbool is set. Showing clears showbool, so the next
     * show waits for another changeAdBool cycle. Otherwise a new load is requested through the
     * consent path.
     */
    public static void displayInterstitial() {

        if (interstitial != null) {
            if (interstitial.isLoaded()&&showbool) {
                interstitial.show();
                showbool = false;
            }
            else
            {
                EUCONSENT_DEMO1(2,context);
            }


            }
        }

    /**
     * Unlike the regular interstitial, this one has no showbool gate and shows whenever an ad is
     * loaded.
     */
    public static void displayExitInterstitial() {

        if (exitInterstitial != null) {
            if (exitInterstitial.isLoaded()) {
                exitInterstitial.show();
            }
            else
            {
                EUCONSENT_DEMO1(5,context);
            }

        }
    }
      /**
       * Runs in two phases. The first run, at adCycle 0, sets adCycle to 1 and posts itself after
       * interstitialTimer, tripled while "applaunched" is at most 3. For example, 15000 ms becomes
       * 45000 ms, and a missing key reads as 0, which counts as early. The second run raises
       * showbool, resets adCycle and calls stopRunnable.
       */
      public static Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {

            if (adCycle == 0) {
                adCycle++;
                int r = interstitialTimer;
                // wait three times longer during the first launches
                if (sharedPreferences.getInt("applaunched", 0) <= 3) {
                    r = interstitialTimer * 3;
                }
                handler.postDelayed(changeAdBool, r);
            } else {
                showbool = true;
                adCycle = 0;
                stopRunnable();
            }
        }
    };

    /**
     * Pending callbacks are removed only while stopbool is true.
     */
    public static void stopRunnable()
    {
        if(stopbool) {
            Log.e("AAAAaA","StopRunnnable");
            handler.removeCallbacks(changeAdBool);
        }
    }

    /**
     * Runs changeAdBool synchronously; at adCycle 0 that only schedules the delayed second phase,
     * and showbool and stopbool are then cleared. startbool is reset only when an interstitial
     * closes, so later onResume calls do not restart a running timer.
     */
    public static void startRunnable()
    {
        if(!startbool)
        {
            startbool = true;
            changeAdBool.run();
            showbool = false;
            stopbool = false;
            Log.e("AAAA","starrunnable");
        }
    }
    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline
     * here.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Finishes at once, without showing the exit interstitial.
     */
    @Override
    public void onBackPressed() {
       exitbool = true;
        finish();
    }
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.init(this,MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(MainActivity.this, MyApplication.Flurry_APIKEY);
        FlurryAgent.logEvent("True Love Game-" + "MainActivity launched");
        // Restored to 15 seconds on every start.
        interstitialTimer=15000;
    }
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }


    /**
     * If neither stored consent flag is set and the request location is in the EEA or unknown, the
     * consent SDK is asked for the current status, and Req_Admob runs in its callback. On every
     * other path Req_Admob runs immediately. Update failures also fall through to Req_Admob, so a
     * load request is made on all paths.
     */
    public static void EUCONSENT_DEMO1(final int num , Context cnt) {

        // Initialize the ConsentInformation instance.
       consentInformation = ConsentInformation.getInstance(cnt);

        String[] publisherIds =  {"pub-0000000000000000"};

        if (sharedPreferences.getBoolean("googleads_consent_np", false) == false && sharedPreferences.getBoolean("googleads_consent", false) == false) {


            // Check if you're in the EEA or unknown
            if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                // Update the consent status
                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n"
                                + sharedPreferences.getBoolean("googleads_consent_np", false));
                        // A known status reaches Req_Admob without storing any flag, so the next
                        // call queries the consent SDK again.
                        if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
                            if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                                // Unknown consent inside the EEA: store and use non-personalized ads.

                                editor.putBoolean("googleads_consent_np", true);
                                // Stored before Req_Admob reads the flag, so this request already
                                // carries the non-personalized extra.
                                editor.commit();
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                Req_Admob(num);
                            } else {

                                Req_Admob(num);
                            }
                        } else {

                            Req_Admob(num);
                        }

                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        // User's consent status failed to update.

                        Req_Admob(num);
                    }
                });

            } else {

                Req_Admob(num);

            }

        }

        else
        {
            Req_Admob(num);


        }
    }

    /**
     * Uses the loader built in loadNativeAd; calling this earlier would find adLoader null.
     */
    static void Req_AdmobNative() {
       adLoader.loadAd(adRequest);

    }

     /**
      * Builds a new adRequest on every call, adding npa=1 when the non-personalized flag is
      * stored. It then starts the load that matches num; any other code only rebuilds the request.
      */
     static void Req_Admob(int num)
     {



         if (sharedPreferences.getBoolean("googleads_consent_np", false) == false) {
             adRequest = new AdRequest.Builder().build();
             Log.e("AAAAAAAA","ADS********************_P");
         } else {

             Bundle extras = new Bundle();
             extras.putString("npa", "1");
             Log.e("AAAAAAAA","ADS********************NON_P");
             adRequest = new AdRequest.Builder()
                     .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                     .build();
         }


         // Load the ad kind the caller asked for.


         if(num ==1)
             Req_AdmobNative();
         else if(num == 2)
             loadAdMob();
         else if(num == 5)
             loadAdMobExit();



    }

}
