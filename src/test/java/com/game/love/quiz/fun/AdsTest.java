/*
 * Checks how ad requests follow the stored consent choice, when the list screen's interstitial
 * becomes due, when the splash screen asks for an exit interstitial, and the storage permission
 * prompt on the list. consent writes a choice the same way the settings screen does. openList
 * stores that choice before pressing Start, so the list screen builds its ad request with it.
 * Several tests reset static fields of MainActivity first, because those fields keep their values
 * across launches.
 */
package com.game.love.quiz.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Stores a consent choice, as the settings screen does. */
    static void consent(Activity activity, boolean nonPersonalised) {
        // The choice goes in two places: the consent library's status and the app's own preference
        // file. Both flags are written, so the stored consent counts as given in either case.
        ConsentInformation.getInstance(activity).setConsentStatus(
                nonPersonalised ? ConsentStatus.NON_PERSONALIZED : ConsentStatus.PERSONALIZED);
        // commit writes synchronously, so the activity that starts next already reads the new
        // values.
        ConsentTest.prefs(activity).edit().putBoolean("googleads_consent", true)
                .putBoolean("googleads_consent_np", nonPersonalised).commit();
    }

    static MainActivity openList(boolean nonPersonalised) throws Exception {
        // The choice is stored on the splash screen before Start is pressed, so the list screen
        // reads it when it is created.
        Activity splash = App.launch().get();
        consent(splash, nonPersonalised);
        splash.findViewById(R.id.startbtn).performClick();
        return App.next(splash, MainActivity.class);
    }

    @Test
    public void nonPersonalisedConsentAddsNpaToRequests() throws Exception {
        // The test stores no consent before this call, and both the list and quiz requests carry
        // npa set to "1".
        SecondActivity quiz = QuizTest.openQuiz(1);
        assertEquals("1", MainActivity.adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals("1", quiz.adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // With personalised consent the request has no AdMob extras at all, not an npa of "0".
        openList(false);
        assertNull(MainActivity.adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void interstitialTimerWaitsLongerOnTheFirstThreeLaunches() throws Exception {
        // Clears the static cycle and start flags, so the timer counts from this launch and not
        // from an earlier one.
        MainActivity.adCycle = 0;
        MainActivity.startbool = false;
        MainActivity main = openList(false);
        // After 44 s of clock nothing is due yet, and 2 s later it is, so on an early launch the
        // timer fires between 44 and 46 s.
        App.idle(44000);
        assertFalse(MainActivity.showbool);
        App.idle(2000);
        assertTrue(MainActivity.showbool);
        // Cleared so the next assert proves that opening a quiz builds a new request.
        MainActivity.adRequest = null;
        App.laidOut(main, R.id.trueLoveListView).findViewHolderForAdapterPosition(0).itemView.performClick();
        App.next(main, SecondActivity.class);
        assertNotNull(MainActivity.adRequest);
        assertTrue(MainActivity.showbool);
        // A resume of the list screen does not clear the pending flag.
        main.onResume();
        assertTrue(MainActivity.showbool);

        // With the stored launch count set to 3 before the next launch, the same check gives a
        // wait between 14 and 16 s.
        ConsentTest.prefs(main).edit().putInt("applaunched", 3).commit();
        MainActivity.adCycle = 0;
        MainActivity.startbool = false;
        openList(false);
        App.idle(14000);
        assertFalse(MainActivity.showbool);
        App.idle(2000);
        assertTrue(MainActivity.showbool);
    }

    @Test
    public void exitInterstitialIsAskedOnSplashUnlessAdsAreRemoved() throws Exception {
        ActivityController<? extends Activity> controller = App.launch();
        Activity splash = controller.get();
        consent(splash, false);
        splash.findViewById(R.id.startbtn).performClick();
        // The splash screen is paused while the list screen runs, the way it would be under a real
        // task stack.
        controller.pause();
        App.next(splash, MainActivity.class).onBackPressed();
        assertTrue(MainActivity.exitbool);
        MainActivity.adRequest = null;
        // Resuming the splash screen after a back press on the list builds a new request and
        // clears the exit flag.
        controller.resume();
        assertNotNull(MainActivity.adRequest);
        assertFalse(MainActivity.exitbool);

        // This flag lives in the preference file named after the package, not in MYPREFERENCE.
        // With it set, the resume shows the exit panel at once and builds no request.
        splash.getSharedPreferences(splash.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("removeads", true).commit();
        controller.pause();
        MainActivity.exitbool = true;
        MainActivity.adRequest = null;
        controller.resume();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.exitlayout).getVisibility());
        assertNull(MainActivity.adRequest);
    }

    @Test
    public void storagePermissionIsAskedForOnTheList() throws Exception {
        MainActivity main = QuizTest.openList();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.requestPermission), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog button before the permission request is read.
        App.idle(0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // A second launch shows the prompt again, and its negative button only closes it.
        QuizTest.openList();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle(0);
        assertFalse(dialog.isShowing());
    }
}
