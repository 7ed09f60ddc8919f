/*
 * Shows a settings list with two rows: one opens the privacy policy page in a browser, the other
 * opens a dialog for choosing between personalised and non-personalised ads. The inner adapter
 * reads fields that onCreate fills in (typeface, screen width, consent object, preferences
 * editor), so those must be set before any row is bound. Choosing an ad option sets the consent
 * SDK status, asks the SDK for a consent info update, and only on success stores two boolean flags
 * in shared preferences. The next time the dialog opens, those flags decide which button is
 * highlighted.
 */
package com.game.love.quiz.fun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Row labels in display order; the click handler branches on index, so index 0 must stay the
     * policy entry and index 1 the consent entry.
     */
    public ArrayList<String> items;
    private RecyclerView recyclerView;
    private SettingsAdapter mAdapter;
    /**
     * Loaded once in onCreate and reused for every row label and both dialog buttons.
     */
    Typeface typeface;
    /**
     * Pixel size of the default display; the width sets the dialog button padding.
     */
    int screenWidth,screenHeight;
    /**
     * Reference to this activity, used as the context inside the anonymous listeners for starting
     * intents, building the dialog and checking isFinishing.
     */
    Activity activity;
    /**
     * Consent singleton from the application context; both dialog buttons change its status and
     * request an update through it.
     */
    ConsentInformation consentInformation;
    /**
     * Passed unchanged to every requestConsentInfoUpdate call in the dialog.
     */
    String[] publisherIds;
    SharedPreferences sharedPreferences;
    /**
     * Shared by both success callbacks; each putBoolean is followed by commit, which writes
     * synchronously.
     */
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        activity = this;
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The order of these two adds fixes the indices 0 and 1 that onBindViewHolder's click
        // handler checks.
        items = new ArrayList<>();
        items.add(getResources().getString(R.string.read_policy_btn));
        items.add(getResources().getString(R.string.consentStatus));

        Log.e("AAAAAAAAAAAA", ""+items);

        // The consent flags written by the dialog live in this file and are read back when it
        // opens again.
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Created from a bundled asset font once here, so binding does not reload it for each row.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");

        DisplayMetrics metrics = new DisplayMetrics();
        // widthPixels and heightPixels describe the current orientation at creation time and are
        // not refreshed later.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        //Admob
        consentInformation = ConsentInformation.getInstance(getApplicationContext());
        publisherIds = new String[] {"YOUR_PUBLISHER_ID"};
        Log.e("AAAAAAAAAAAA", "***********"+consentInformation.isRequestLocationInEeaOrUnknown());

        recyclerView = findViewById(R.id.recycler_view);

        // The adapter keeps the same list reference, so adding to items later would change what it
        // shows.
        mAdapter = new SettingsAdapter(items);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Vertical list with a divider drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));

        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Non-static inner class, so binding can read the activity's typeface, screenWidth,
     * consentInformation, sharedPreferences and editor directly.
     */
    public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MyViewHolder> {

        private ArrayList<String> items;

        public SettingsAdapter(ArrayList<String> items) {
            this.items = items;
        }

        /**
         * Caches the single label TextView from the row layout so binding does not look it up
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView label;

            public MyViewHolder(View view) {
                super(view);

                label = view.findViewById(R.id.textsettings);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates against the parent for layout params but with attachToRoot false, because
            // RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_items, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.label.setText(items.get(position));
            holder.label.setTextColor(Color.WHITE);


            // Masks screenLayout down to its size bits: XLARGE gets 34, LARGE gets 26, and small,
            // normal or undefined get 18. setTextSize(float) is in scaled pixels.
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                holder.label.setTypeface(typeface);
                holder.label.setTextSize(34f);
            }
            else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE) {
                holder.label.setTypeface(typeface);
                holder.label.setTextSize(26f);
            }
            else {
                holder.label.setTypeface(typeface);
                holder.label.setTextSize(18f);
            }


            // A new listener is set on each bind and captures that bind's position, so the branch
            // below follows the index the row had when it was bound.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Row 0 logs an analytics event and hands the policy page to whichever app
                    // handles ACTION_VIEW for that URI.
                    if (position == 0) {
                        FlurryAgent.logEvent("Privacy Policy Item Clicked");
                        Uri uriBrowser = Uri.parse("http://www.quizapp.example/privacy/");
                        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uriBrowser);
                        activity.startActivity(intentBrowser);
                    }

                    else if(position == 1) {
                        FlurryAgent.logEvent("Update Consent Item Clicked");
                        // Each tap builds a new dialog from the consent layout; nothing is reused
                        // between opens.
                        View view = View.inflate(activity, R.layout.consent_dialog, null);
                        final Dialog dialog = new Dialog(activity);
                        // The no-title feature has to be requested before setContentView, or the
                        // dialog window rejects it.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        // Cancelable, so back or an outside tap closes the dialog without touching
                        // consent or preferences.
                        dialog.setCancelable(true);

                        TextView displayadsText = dialog.findViewById(R.id.displayads_text);
                        displayadsText.setTextColor(Color.BLACK);
                        // The explanatory text and the learn-more button are hidden, although the
                        // button still gets a listener that opens the same policy page.
                        displayadsText.setVisibility(View.GONE);

                        Button lmButton = dialog.findViewById(R.id.btn_lmore);
                        lmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Uri uriBrowser = Uri.parse("http://www.quizapp.example/privacy/");
                                Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uriBrowser);
                                activity.startActivity(intentBrowser);
                            }
                        });
                        lmButton.setVisibility(View.GONE);

                        Button npbutton = dialog.findViewById(R.id.btn_np);
                        npbutton.setTextColor(Color.WHITE);
                        npbutton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The analytics event carries the chosen option as the
                                // admobadsconsent parameter.
                                Map<String, String> admobconsent = new HashMap<String, String>();
                                admobconsent.put("admobadsconsent","Non-Personalised");
                                FlurryAgent.logEvent("Update Admob Ads Consent",admobconsent);

                                //Non-Personalised ads
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                Log.e("AAAAAAAAAAAA", ""+consentInformation.getConsentStatus());

                                // The SDK status is set before the request, so if the request
                                // fails the stored flags stay as they were while the SDK already
                                // holds the new status.
                                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                                    @Override
                                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                                        Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus);
                                        //Non-Personalised ads
                                        editor.putBoolean("googleads_consent_np", true);
                                        // Non-personalised sets both flags true; the np flag is
                                        // what the highlight check below reads.
                                        editor.commit();
                                        editor.putBoolean("googleads_consent", true);
                                        editor.commit();
                                        // cancel closes the dialog only after the flags are
                                        // written, so a reopened dialog sees the new choice.
                                        dialog.cancel();
                                    }

                                    @Override
                                    public void onFailedToUpdateConsentInfo(String errorDescription) {

                                        // On failure the user sees the connection message and the
                                        // dialog closes with no preference change.
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection), Toast.LENGTH_LONG).show();
                                        dialog.cancel();
                                    }
                                });
                            }
                        });

                        // Mirrors the non-personalised button, but on success it stores consent
                        // true and np false.
                        Button pbutton = dialog.findViewById(R.id.btn_p);
                        pbutton.setTextColor(Color.WHITE);
                        pbutton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> admobconsent = new HashMap<String, String>();
                                admobconsent.put("admobadsconsent","Personalised");
                                FlurryAgent.logEvent("Update Admob Ads Consent",admobconsent);

                                //Personalised ads
                                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                                Log.e("AAAAAAAAAAAA", ""+consentInformation.getConsentStatus());

                                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                                    @Override
                                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                                        Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus);
                                        //Personalised ads
                                        editor.putBoolean("googleads_consent", true);
                                        editor.commit();

                                        // Clearing np makes the next dialog highlight the
                                        // personalised button.
                                        editor.putBoolean("googleads_consent_np", false);
                                        editor.commit();

                                        dialog.cancel();
                                    }

                                    @Override
                                    public void onFailedToUpdateConsentInfo(String errorDescription) {

                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.connection), Toast.LENGTH_LONG).show();
                                        dialog.cancel();
                                    }
                                });
                            }
                        });

                        // Same size-bucket test as the row labels, with button sizes 32, 24 and
                        // 18.
                        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                            npbutton.setTypeface(typeface);
                            npbutton.setTextSize(32f);

                            pbutton.setTypeface(typeface);
                            pbutton.setTextSize(32f);

                        }
                        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_LARGE) {

                            npbutton.setTypeface(typeface);
                            npbutton.setTextSize(24f);

                            pbutton.setTypeface(typeface);
                            pbutton.setTextSize(24f);

                        }
                        else  {
                            npbutton.setTypeface(typeface);
                            npbutton.setTextSize(18f);

                            pbutton.setTypeface(typeface);
                            pbutton.setTextSize(18f);
                        }

                        // Padding is 7% of screen width on every side; for example, 1080 px gives
                        // (int)75.6 = 75 px.
                        pbutton.setPadding((int) (screenWidth*0.07), (int) (screenWidth*0.07), (int) (screenWidth*0.07),(int) (screenWidth*0.07));
                        npbutton.setPadding((int) (screenWidth*0.07), (int) (screenWidth*0.07), (int) (screenWidth*0.07),(int) (screenWidth*0.07));

                        // Highlight the currently chosen consent option
                        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
                            pbutton.setBackgroundResource(R.drawable.bgsettingsconsentads);
                        }
                        else{
                            npbutton.setBackgroundResource(R.drawable.bgsettingsconsentads);
                        }

                        // Skips showing when the activity is finishing, since a dialog cannot be
                        // shown on a window that is going away.
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            Log.e("AAAAAAAAAAAA", ""+items.size());
            // Row count equals the label list size, which is 2 as built in onCreate.
            return items.size();
        }
    }
}
