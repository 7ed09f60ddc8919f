/*
 * Checks the consent dialog on first start, the settings screen with its policy row and consent
 * row, and a consent change made while offline. Choices are checked in the MYPREFERENCE file that
 * prefs opens and, on first start, in the consent library's status as well. openSettings agrees on
 * the splash dialog before opening settings. consentDialog then lays out the rows and taps the
 * consent row.
 */
package com.game.love.quiz.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
    }

    /**
     * Takes the next started intent and expects a view action on the given address.
     */
    static void assertOpens(Activity from, String url) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void firstStartAsksForConsentAndIAgreeStoresIt() throws Exception {
        Activity splash = App.launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.settingsbtn).getVisibility());
        dialog.findViewById(R.id.displayads_text2).performClick();
        // The policy link inside the dialog opens the developer's privacy page.
        assertOpens(splash, "http://www.developer.example/privacy/");

        // Agreeing stores consent as non-personalised, both in the app's flags and in the
        // library's status.
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs(splash).getBoolean("googleads_consent", false));
        assertTrue(prefs(splash).getBoolean("googleads_consent_np", false));
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(splash).getConsentStatus());

        App.launch();
        // The second launch shows no new dialog, because the latest dialog is still the one from
        // the first launch.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    static SettingsActivity openSettings() throws Exception {
        Activity splash = App.launch().get();
        // The consent dialog has to be accepted first, or it stays over the splash screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        splash.findViewById(R.id.settingsbtn).performClick();
        return App.next(splash, SettingsActivity.class);
    }

    static Dialog consentDialog(SettingsActivity settings) {
        RecyclerView rows = App.laidOut(settings, R.id.recycler_view);
        // Position 1 is the consent status row, and tapping it opens the choice dialog.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    static int background(Dialog dialog, int id) {
        // Gives the resource id that the view's background drawable was created from.
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void settingsShowsPolicyAndChangesConsent() throws Exception {
        SettingsActivity settings = openSettings();
        RecyclerView rows = App.laidOut(settings, R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView policy = (TextView) rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(settings.getString(R.string.read_policy_btn), policy.getText().toString());
        assertEquals(settings.getString(R.string.consentStatus),
                ((TextView) rows.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        policy.performClick();
        assertOpens(settings, "http://www.quizapp.example/privacy/");

        Dialog dialog = consentDialog(settings);
        // After the agree on the splash screen, the non-personalised button has the highlighted
        // background.
        assertEquals(R.drawable.bgsettingsconsentads, background(dialog, R.id.btn_np));
        dialog.findViewById(R.id.btn_p).performClick();
        // Lets the work posted by the button run before the dialog and the preferences are
        // checked.
        App.idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(prefs(settings).getBoolean("googleads_consent", false));
        assertFalse(prefs(settings).getBoolean("googleads_consent_np", true));

        dialog = consentDialog(settings);
        // Once personalised has been chosen, the highlight moves to the personalised button.
        assertEquals(R.drawable.bgsettingsconsentads, background(dialog, R.id.btn_p));
        dialog.findViewById(R.id.btn_np).performClick();
        App.idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(prefs(settings).getBoolean("googleads_consent_np", false));
    }

    @Test
    public void offlineChoiceShowsConnectionToastAndStoresNothing() throws Exception {
        SettingsActivity settings = openSettings();
        ConnectivityManager manager = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, choosing personalised shows the connection toast and closes the
        // dialog. The non-personalised flag keeps the true value stored by the agree.
        shadowOf(manager).setActiveNetworkInfo(null);
        Dialog dialog = consentDialog(settings);
        dialog.findViewById(R.id.btn_p).performClick();
        App.idle(0);
        assertEquals(settings.getString(R.string.connection), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(prefs(settings).getBoolean("googleads_consent_np", false));
    }
}
