/*
 * Shows the game's start screen: a start button, a settings button, an exit panel and a grid of
 * six icons for other apps, filled from data that XMLParser fetches. On resume, if no links are
 * loaded, startRunnable creates the parser, and changeAdBool polls XMLParser.getVAlBool every 200
 * ms. Once that is true, MoreAppsMethod copies the parser's static lists, and
 * MoreAppsDisplayMethod decodes the cached icons from the files directory, shuffles them and fills
 * the six slots. A click opens the link stored at the shuffled index, so moreapps must stay
 * unchanged between display and click. Each resume also re-requests ad consent status and may show
 * a blocking agreement dialog.
 */
package com.game.love.quiz.fun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.moreapps.mabackendlibrary.XMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity implements View.OnClickListener {
	
	/**
	 * imageView[i] and textView[i] form slot i, bound in onCreate from the ids at the same
	 * position in img and text; every loop over them assumes exactly six.
	 */
	ImageView[] imageView = new ImageView[6];
	TextView[] textView = new TextView[6];
	int[] img = new int[] {R.id.img1,R.id.img2,R.id.img3,R.id.img4,R.id.img5,R.id.img6};
	int[] text = new int[] {R.id.text1,R.id.text2,R.id.text3,R.id.text4,R.id.text5,R.id.text6};
	String[] publisherIds;
	Dialog dialogD;
	
	Typeface typeface,typeface2;
	TextView titletxt,exittext,moreappstxt;
	Button startbtn,yesbtn,nobtn,rateusbtn;
	ImageButton settingsbtn;
	LinearLayout exitlayout,moreappsLayout;
	int sw,sh;
	/**
	 * Static, so it survives activity recreation within the process; onCreate uses it to raise the
	 * stored launch count only once per process.
	 */
	public static Boolean applaunched=false;
	private static XMLParser parser;
	/**
	 * Static flag set true once changeAdBool has handed data to MoreAppsMethod; onResume then
	 * redraws the icons instead of starting a new fetch.
	 */
	private static boolean showIconAds=false;

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	ConsentInformation consentInformation;
	/**
	 * Holds indices 0..n-1 into the parallel app lists; after shuffling, entry i is the list index
	 * shown in slot i and opened by clicking it.
	 */
	ArrayList<Integer> moreapps;

	private Handler mHandler = new Handler();
	/**
	 * Guards startRunnable and stopRunnable so polling starts at most once, and callbacks are
	 * removed only while it runs.
	 */
	private boolean startbool=false;
	private ArrayList<String> app_name = new ArrayList<String>();
	private ArrayList<String> icon_name = new ArrayList<String>();
	private ArrayList<String> app_link = new ArrayList<String>();
	private ArrayList<String> campaign_name = new ArrayList<String>();
	private String source="True_Love_Game";
	/**
	 * source and mediumicon fill the utm_source and utm_medium fields of the referrer that
	 * MoreAppsDisplayMethod appends.
	 */
	private String mediumicon="Moreapps_AppIcons";

	private void MoreAppsMethod() {
		try {
			app_name = XMLParser.appname;
			icon_name = XMLParser.icon;
			// app_link is a copy because MoreAppsDisplayMethod overwrites its entries with tagged
			// links; the other lists are the parser's own static lists, shared by reference.
			app_link = new ArrayList<String>(XMLParser.applink);
			campaign_name = XMLParser.campaignname;
			Log.e("AAAAAA", "" + icon_name);
			Log.e("AAAAAA", "app name = " + app_name);
			// Rebuilt on each call; with 8 names it holds 0 through 7 in order until it is
			// shuffled.
			moreapps = new ArrayList<Integer>();
			for (int i = 0; i < app_name.size(); i++) {
				moreapps.add(i);
			}
			Log.e("AAAAAA", "app name = " + app_name.size() + "     moreapps = "
					+ moreapps.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the first block failed before moreapps was assigned, the size check throws and is
		// caught here, so no display is attempted.
		try {
			if (moreapps.size() > 0) {
				MoreAppsDisplayMethod();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void MoreAppsDisplayMethod() {
		// The first pass counts decodable icons and missing files for every listed app; the grid
		// is filled only when every icon decodes.
		int missingCount = 0;
		int loadedCount = 0;
		for (int i = 0; i < app_name.size(); i++) {
			try {
				File mypath = null;
				try {
					mypath = iconFile(icon_name.get(i));
				} catch (IndexOutOfBoundsException e) {
					// An icon list shorter than the name list ends the check without filling the
					// grid.
					e.printStackTrace();
					return;
				}
				FileInputStream in = new FileInputStream(mypath);
				Bitmap icon = BitmapFactory.decodeStream(in);
				if (icon != null)
					loadedCount++;
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				missingCount++;

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// Any missing file asks the parser to download icons again. For example, 8 apps with 2
		// missing files give missingCount 2, which triggers it, and loadedCount is at most 6, so
		// the next check returns as well.
		if (missingCount <= app_name.size() && missingCount > 0) {
			parser.DownloadImageAgain("icon");
			Log.e("AAAAA", "download image again");

		}

		// Every icon must decode; a null bitmap from an unreadable file also leaves loadedCount
		// short.
		if (loadedCount != app_name.size()) {
			Log.e("AAAAA", "Data incomplete");
			return;
		}
		try {
			// Shuffling picks which six apps appear and in what order; since onResume calls this
			// method again, each resume can show a different selection.
			Collections.shuffle(moreapps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("AAAAAAAA", "moreapps "+ moreapps);
		// Fills exactly six slots; with fewer apps, the first missing index throws
		// IndexOutOfBoundsException and the method returns before making the layout visible.
		for(int i=0;i<6;i++)
		{
			try {
				File mypath = iconFile(icon_name.get(moreapps.get(i)));
				FileInputStream in = new FileInputStream(mypath);
				Bitmap icon = BitmapFactory.decodeStream(in);
				in.close();
				imageView[i].setImageBitmap(icon);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			textView[i].setText(app_name.get(moreapps.get(i)));
			textView[i].setTypeface(typeface);

			// Append Play Store referrer tracking parameters to the link
			String newString = XMLParser.applink.get(moreapps.get(i))+"&referrer=utm_source%3D"+source+"%26utm_medium%3D"+mediumicon+"%26utm_content%3D"+campaign_name.get(moreapps.get(i))+"_Icon%26utm_campaign%3D"+campaign_name.get(moreapps.get(i))+"_Icon";

			// Built from XMLParser.applink rather than app_link, so repeated calls replace the
			// referrer instead of stacking it; e.g. campaign "spring" gives utm_content and
			// utm_campaign "spring_Icon".
			app_link.set(moreapps.get(i), newString);
		}

		// Reached only after all six slots were filled without an early return.
		moreappsLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Resolves an icon name inside the app's files directory. A name whose canonical path is not
	 * below that directory (such as one climbing out with ".."), or whose path cannot be resolved,
	 * is reported as FileNotFoundException, which the first pass in MoreAppsDisplayMethod counts
	 * as missing.
	 */
	private File iconFile(String name) throws FileNotFoundException {
		File base = getApplicationContext().getFilesDir();
		File file = new File(base.getAbsolutePath(), name);
		try {
			String basePath = base.getCanonicalPath();
			// Adding the separator keeps both the directory itself and a sibling directory that
			// shares its name prefix from passing.
			if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
				throw new FileNotFoundException(name);
			}
		} catch (IOException e) {
			throw new FileNotFoundException(name);
		}
		return file;
	}
	private void stopRunnable() {
		if (startbool) {
			Log.e("AAAAA", "Moreapps getData  stoprunnable   SA");
			mHandler.removeCallbacks(changeAdBool);
			startbool = false;
		}
	}
	private void startRunnable() {
		if (!startbool) {

			// Permits every operation on the calling thread, here the main thread, before the
			// parser is created and its fetch starts.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			startbool = true;
			// Runs one poll at once; if the flag is not yet true, the runnable reposts itself.
			changeAdBool.run();
			parser = new XMLParser();
			parser.getXMLString(SplashActivity.this,"https://moreapps.example/moreapps-android-native/android/icon_xml/truelovegame.xml","icon",1,0,0,0);
			Log.e("AAAAA", "Moreapps getData startrunnable   SA");
		}

	}
	/**
	 * Polls XMLParser.getVAlBool on the main thread every 200 ms; when it becomes true, it stops
	 * polling, then loads and shows the icons.
	 */
	private Runnable changeAdBool = new Runnable() {
		public void run() {

			if (!XMLParser.getVAlBool()) {
				mHandler.postDelayed(changeAdBool, 200);
				showIconAds = false;
			} else {
				stopRunnable();
				MoreAppsMethod();
				showIconAds = true;

			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		typeface=Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
		typeface2=Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");

		sharedPreferences=getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
		editor=sharedPreferences.edit();

		// For example, a stored count of 3 becomes 4 on the first onCreate in a process; later
		// recreations leave it unchanged.
		if(applaunched==false){
			applaunched=true;
			int countapplaunched=sharedPreferences.getInt("applaunched", 0);
			editor.putInt("applaunched",countapplaunched+1);
			editor.commit();
			Log.e("interstitial"," Applaunched value ->"+sharedPreferences.getInt("applaunched", 0));
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		sw=metrics.widthPixels;
		sh=metrics.heightPixels;

		settingsbtn=findViewById(R.id.settingsbtn);
		settingsbtn.setOnClickListener(SplashActivity.this);
		//---------------------------------------------  Google Ads Consent ----------------------------------------//
		consentInformation = ConsentInformation.getInstance(SplashActivity.this);
		publisherIds = new String[]{"pub-0000000000000000"};

		// Consent is checked before the icon views are bound, but its callback touches only
		// settingsbtn, which is already bound above.
		EUCONSENT_DEMO1();

		for(int i=0;i<6;i++)
		{
			imageView[i]=findViewById(img[i]);
			textView[i]=findViewById(text[i]);
			// The tag holds the slot index, while onClick switches on view ids.
			imageView[i].setTag(i);
			imageView[i].setOnClickListener(SplashActivity.this);
		}


		startbtn=findViewById(R.id.startbtn);
		startbtn.setOnClickListener(SplashActivity.this);
		startbtn.setTypeface(typeface2);

		titletxt=findViewById(R.id.title);
		titletxt.setTypeface(typeface);

		exittext=findViewById(R.id.exitmsg);
		exittext.setTypeface(typeface2);

		moreappstxt=findViewById(R.id.moreappstxt);
		moreappstxt.setTypeface(typeface2);

		yesbtn=findViewById(R.id.yesbtn);
		yesbtn.setOnClickListener(SplashActivity.this);
		yesbtn.setTypeface(typeface2);

		nobtn=findViewById(R.id.nobtn);
		nobtn.setOnClickListener(SplashActivity.this);
		nobtn.setTypeface(typeface2);

		rateusbtn=findViewById(R.id.ratebtn);
		rateusbtn.setOnClickListener(SplashActivity.this);
		rateusbtn.setTypeface(typeface2);

		exitlayout=findViewById(R.id.exitlayout);
		// Both panels start hidden. The exit panel appears on Back or when MainActivity.exitbool
		// is set, and the icon grid appears once its data is complete.
		exitlayout.setVisibility(View.INVISIBLE);

		moreappsLayout=findViewById(R.id.moreappsview);
		moreappsLayout.setVisibility(View.INVISIBLE);
		showIconAds=false;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.img1:
				FlurryAgent.logEvent("MoreApps Clicked");
				Map<String, String> iclickImg = new HashMap<String, String>();
				// Slot 0 maps through moreapps to the list index shown there, so the logged name
				// and the opened link match the displayed icon.
				iclickImg.put("moreapps", app_name.get(moreapps.get(0)));
				FlurryAgent.logEvent("MoreApps Icon Clicked", iclickImg);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_link.get(moreapps.get(0)))));
				break;

			case R.id.img2:
				FlurryAgent.logEvent("MoreApps Clicked");
				Map<String, String> iclickImg1 = new HashMap<String, String>();
				iclickImg1.put("moreapps", app_name.get(moreapps.get(1)));
				FlurryAgent.logEvent("MoreApps Icon Clicked", iclickImg1);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_link.get(moreapps.get(1)))));
				break;

			case R.id.img3:
				FlurryAgent.logEvent("MoreApps Clicked");
				Map<String, String> iclickImg2 = new HashMap<String, String>();
				iclickImg2.put("moreapps", app_name.get(moreapps.get(2)));
				FlurryAgent.logEvent("MoreApps Icon Clicked", iclickImg2);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_link.get(moreapps.get(2)))));
				break;

			case R.id.img4:
				FlurryAgent.logEvent("MoreApps Clicked");
				Map<String, String> iclickImg3 = new HashMap<String, String>();
				iclickImg3.put("moreapps", app_name.get(moreapps.get(3)));
				FlurryAgent.logEvent("MoreApps Icon Clicked", iclickImg3);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_link.get(moreapps.get(3)))));

				break;

			case R.id.img5:
				FlurryAgent.logEvent("MoreApps Clicked");
				Map<String, String> iclickImg4 = new HashMap<String, String>();
				iclickImg4.put("moreapps", app_name.get(moreapps.get(4)));
				FlurryAgent.logEvent("MoreApps Icon Clicked", iclickImg4);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_link.get(moreapps.get(4)))));
				break;

			case R.id.img6:
				FlurryAgent.logEvent("MoreApps Clicked");
				Map<String, String> iclickImg5 = new HashMap<String, String>();
				iclickImg5.put("moreapps", app_name.get(moreapps.get(5)));
				FlurryAgent.logEvent("MoreApps Icon Clicked", iclickImg5);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_link.get(moreapps.get(5)))));
				break;

			case R.id.ratebtn:
				FlurryAgent.logEvent("Rate the App Clicked");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MyApplication.appurl)));
				break;

			case R.id.startbtn:
				// Closing the parser and stopping the poll when leaving means no callback runs
				// while the next screen is active.
				startActivity(new Intent(this,MainActivity.class));
				if (parser!=null)
					parser.CloseParserMA();
				stopRunnable();
				break;

			case R.id.settingsbtn:
				startActivity(new Intent(this,SettingsActivity.class));
				if(parser!=null)
					parser.CloseParserMA();
				stopRunnable();
				break;
			case R.id.yesbtn:
				// Resets MainActivity's shared static state before this activity finishes.
				MainActivity.stopbool=true;
				MainActivity.startbool=false;
				MainActivity.adCycle=0;
				MainActivity.stopRunnable();
				MainActivity.exitbool=false;

				if (parser!=null)
					parser.CloseParserMA();
				stopRunnable();
				showIconAds=false;
				finish();
				break;

			case R.id.nobtn:
				MainActivity.exitbool=false;
				exitlayout.setVisibility(View.INVISIBLE);
				startbtn.setVisibility(View.VISIBLE);
				titletxt.setVisibility(View.VISIBLE);
				break;

		}

	}
	/**
	 * Does not call super, so Back shows the exit confirmation instead of closing; yesbtn then
	 * finishes the activity.
	 */
	public void onBackPressed(){
		exitlayout.setVisibility(View.VISIBLE);
		startbtn.setVisibility(View.INVISIBLE);
		titletxt.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onResume() {
		if(MainActivity.exitbool==true){
			exitlayout.setVisibility(View.VISIBLE);
			startbtn.setVisibility(View.INVISIBLE);
			titletxt.setVisibility(View.INVISIBLE);
			// The exit interstitial is shown only when the stored removeads flag is false.
			if (!loadData(SplashActivity.this)) {
				MainActivity.displayExitInterstitial();
			}
			MainActivity.exitbool=false;
		}
		// Redraws from data already loaded; otherwise a fetch starts only while no links are
		// loaded, so a running or finished fetch is not repeated.
		if (showIconAds&&moreapps.size()>0){
			MoreAppsDisplayMethod();
		}else if(app_link.size()<=0){
			startRunnable();
		}

		// Consent is re-requested on every resume, so the dialog can reappear until an agreement
		// is stored.
		EUCONSENT_DEMO1();

		super.onResume();

	}

	@Override
	protected void onStart() {

		FlurryAgent.init(this,"FLURRY_API_KEY");
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");

		super.onStart();
	}

	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	/**
	 * Reads "removeads" from preferences named after the package, separate from MYPREFERENCE; it
	 * is false when never written.
	 */
	public static boolean loadData(Context mContext) {
		final SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getPackageName(),
				Context.MODE_PRIVATE);
		boolean removeads = sharedPref.getBoolean("removeads",false);
		Log.d("loaddata %d", ""+removeads);
		return removeads;
	}
	public void EUCONSENT_DEMO1() {

		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
				Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus+"\n"+sharedPreferences.getBoolean("googleads_consent_np",false));
				// For an unknown status in the EEA or an unknown location, the stored agreement is
				// cleared and the dialog shown; elsewhere the settings button is hidden.
				if (consentStatus.equals(ConsentStatus.UNKNOWN)) {

					if (consentInformation.isRequestLocationInEeaOrUnknown()) {

						editor.putBoolean("googleads_consent", false);
						editor.commit();
						EUCONSENT_DEMO();
						settingsbtn.setVisibility(View.VISIBLE);

					} else {

						settingsbtn.setVisibility(View.GONE);
						editor.putBoolean("googleads_consent_np", false);
						editor.commit();

					}
				} else {
					if (consentInformation.isRequestLocationInEeaOrUnknown()) {
						// A known status in the EEA still shows the dialog when this app has no
						// stored agreement.
						if (consentStatus.equals(ConsentStatus.PERSONALIZED) || consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {

							settingsbtn.setVisibility(View.VISIBLE);

							if (!sharedPreferences.getBoolean("googleads_consent", false)) {
								editor.putBoolean("googleads_consent", false);
								editor.commit();

								EUCONSENT_DEMO();
							}
						}
					}
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// User's consent status failed to update.
			}
		});
		// Runs right after the request is sent, before its callback, so a stored agreement shows
		// the settings button at once.
		if (sharedPreferences.getBoolean("googleads_consent", false)) {
			settingsbtn.setVisibility(View.VISIBLE);
		}

	}


	public void EUCONSENT_DEMO() {
		// Keeps a second dialog from stacking when a consent callback fires while one is visible.
		if (dialogD != null) {
			if (dialogD.isShowing())
				return;
		}
		View DialogView = View.inflate(this, R.layout.consent_iagree, null);
		dialogD = new Dialog(this);
		dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogD.setContentView(DialogView);
		// Not cancelable, so the agree button is the only way to close it.
		dialogD.setCancelable(false);
		TextView displayAdsText = dialogD.findViewById(R.id.displayads_text);
		displayAdsText.setTextColor(Color.BLACK);
		displayAdsText.setText(getResources()
				.getString(R.string.privacy_policy));

		Button allow = dialogD.findViewById(R.id.btn_agree);

		allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("I Agree Button Clicked");
				// Both flags are set; googleads_consent keeps later status callbacks from showing
				// the dialog again.
				editor.putBoolean("googleads_consent", true);
				editor.commit();
				editor.putBoolean("googleads_consent_np", true);
				editor.commit();
				consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

				Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentInformation.getConsentStatus());
				dialogD.cancel();
			}
		});

		TextView readPrivacy = dialogD.findViewById(R.id.displayads_text2);
		readPrivacy.setTextColor(Color.BLACK);
		readPrivacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Read Privacy Policy Clicked");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example/privacy/")));
			}
		});

		// Text sizes and button height follow the screen size class, and the height is a fraction
		// of the screen width sw; e.g. 1080 px on a normal screen gives 0.15 × 1080 = 162 px.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			displayAdsText.setTypeface(typeface);
			displayAdsText.setTextSize(34);
			readPrivacy.setTypeface(typeface);
			readPrivacy.setTextSize(30);
			allow.setTypeface(typeface);
			allow.setTextSize(38);
			ViewGroup.LayoutParams params = allow.getLayoutParams();
			params.height = (int) (0.11 * sw);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			displayAdsText.setTypeface(typeface);
			displayAdsText.setTextSize(30);

			readPrivacy.setTypeface(typeface);
			readPrivacy.setTextSize(26);
			allow.setTypeface(typeface);
			allow.setTextSize(32);
			ViewGroup.LayoutParams params = allow.getLayoutParams();
			params.height = (int) (0.13 * sw);
		} else {
			displayAdsText.setTypeface(typeface);
			displayAdsText.setTextSize(20);

			readPrivacy.setTypeface(typeface);
			readPrivacy.setTextSize(18);
			allow.setTypeface(typeface);
			allow.setTextSize(24);
			ViewGroup.LayoutParams params = allow.getLayoutParams();
			params.height = (int) (0.15 * sw);
		}
		// Skipped when the activity is finishing, since the consent callback may arrive after the
		// user has left.
		if (!isFinishing())
			dialogD.show();

	}

}
