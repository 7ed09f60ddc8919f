/*
 * Application subclass that holds app-wide constants for the privacy, more-apps and store links,
 * the analytics key and the ad unit ids read by MainActivity. Before super.onCreate it loads and
 * initializes android.os.AsyncTask through Class.forName on the main thread, ignoring any
 * Throwable that raises.
 */
package com.game.love.quiz.fun;

import android.app.Application;

public class MyApplication extends Application


{

    @Override
    public void onCreate() {


        try
        {
            Class.forName("android.os.AsyncTask");
        }
        catch(Throwable ignore)
        {




        }

        super.onCreate();
    }

    static final String privacyPolicy = "http://www.quizmaker.example/privacy/";
    static final String icon_URL = "http://apps.lovequiz.example/moreapps-android-native/android/icon_xml/truelovegame.xml";
    static final String appurl = "https://play.google.com/store/apps/details?id=com.game.love.quiz.fun";
    static  final String  Flurry_APIKEY = "YOUR_FLURRY_API_KEY";


    //ADS IDS

    static String ADMOBADS_APP_ID ="ca-app-pub-0000000000000000~0000000000";
    /**
     * MainActivity assigns these to its ad objects when it creates them in onCreate.
     */
    static String AD_UNIT_ID_INTER_EXIT ="ca-app-pub-0000000000000000/2222222222";
    static String AD_UNIT_ID_BANNER ="ca-app-pub-0000000000000000/1111111111";
    static String AD_UNIT_ID_INTER ="ca-app-pub-0000000000000000/2222222222"; //Same interstitial and Exit intersitial
    static String AD_UNIT_ID_NATIVEBANNER ="ca-app-pub-0000000000000000/3333333333";
    static String AD_UNIT_ID_REWARDS_Gifs ="ca-app-pub-0000000000000000/4444444444";



}
