/*
 * Runs one quiz category: onCreate reads the category title, id and option count from the
 * launching intent, loads questions, options and description through DataBaseHelper, and shows the
 * description until the start button builds the first set of radio options. Each answer adds one
 * to a per-option tally in count, then displayques() rebuilds the options for the next question
 * or, once all noq questions are answered, picks a winning slot and shows its stored answer with
 * share and retake buttons. EUCONSENT_DEMO1 decides on personalized or non-personalized ads and
 * builds the shared adRequest before the native ad loader uses it. A "rateagain" counter in
 * preferences, raised by shares, decides whether pressing back shows a rating dialog.
 */
package com.game.love.quiz.fun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecondActivity extends Activity {
	/**
	 * noq is the number of questions in the category; quesIndex is the zero-based position of the
	 * question on screen and equals noq once every question is answered.
	 */
	int noq, quesIndex = 0;
	/**
	 * Read from the intent extras; it sizes count, and displayques() compares it with 3 to choose
	 * between two tally rules.
	 */
	int noOfOpt;
	int resID;
	String categoryQues, ans;
	int categoryId;
	Context context;
	Boolean tie = false;
	TextView descTextView, resultTextView, categoryQuesTextView, quesTextView, quesNoTextView;
	LinearLayout radioLayout, btnLayout;
	RelativeLayout secondMainRel,secondMainRel2,descRel;
	/**
	 * Holds the option buttons for the current question; radiobtn() writes one entry per option
	 * text, so at most five options can be shown.
	 */
	RadioButton radioButton[] = new RadioButton[5];
	/**
	 * A single RadioGroup is reused for every question: its buttons are removed and re-added, and
	 * the group is detached from and re-attached to radioLayout each round.
	 */
	RadioGroup radioGroup;
	DataBaseHelper dataBaseHelper;
	ArrayList<String> quesText, optionText;
	/**
	 * count holds one tally per option slot, indexed by the chosen button's position in
	 * radioGroup; drawableID lists the result backgrounds, picked by categoryId - 1.
	 */
	ArrayList<Integer> quesNo, count, drawableID;
	ConsentInformation consentInformation;
	/**
	 * resultSlot is the zero-based winning option slot set in displayques(); height and width are
	 * screen pixels read in onCreate.
	 */
	int resultSlot, height, width;
	DisplayMetrics displayMetrics;
	Button shareAsImageButton, shareAsTextButton, retakeQuizButton,
			startQuizButton;
	public static AdView adView;
	AdRequest adRequest;
	AdLoader adLoader;
	FrameLayout frameLayout;
	Typeface typeface1, typeface2;
	/**
	 * Static, so it refers to the last dialog built by RATE_DIALOG() in any instance.
	 */
	static Dialog dialogR;
	/**
	 * Set when an answer is taken and cleared only by displayques(), so during the delay before
	 * the next question a further check change adds nothing to count.
	 */
	boolean checkedR;

	/**
	 * Both preference fields open the same "MYPREFERENCE" file, so a value written through either
	 * editor is read by both.
	 */
	public SharedPreferences sharedPreferences, sharedPreferencesAds;
	public SharedPreferences.Editor editorAds, editor;
	/**
	 * The JPEG written by the share-as-image handler and then handed to FileProvider.
	 */
	File shfile;

	/**
	 * Returns true only when the connectivity service reports an active network that is connected;
	 * no active network yields false.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_activity);

		// The Mobile Ads SDK is initialised with the app id before the AdView and AdLoader below
		// are created.
		MobileAds.initialize(this, MyApplication.ADMOBADS_APP_ID);

		MainActivity.displayInterstitial();

		categoryQuesTextView = findViewById(R.id.categoryQuesTextView);
		quesTextView = findViewById(R.id.quesTextView);
		quesNoTextView = findViewById(R.id.quesNoTextView);
		descTextView = findViewById(R.id.descTextView);
		radioLayout = findViewById(R.id.radioLayout);
		btnLayout = findViewById(R.id.btnLayout);
		shareAsImageButton = findViewById(R.id.shareAsImageButton);
		shareAsTextButton = findViewById(R.id.shareAsTextButton);
		retakeQuizButton = findViewById(R.id.retakeQuizButton);
		startQuizButton = findViewById(R.id.startQuizButton);
		frameLayout = findViewById(R.id.fl_adplaceholder);

		sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
		sharedPreferencesAds = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);

		editorAds = sharedPreferencesAds.edit();
		editor = sharedPreferences.edit();

		context = this;
		radioGroup = new RadioGroup(this);

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		height = displayMetrics.heightPixels;
		width = displayMetrics.widthPixels;

		typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
		typeface2 = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");

		categoryQuesTextView.setTypeface(typeface1);
		quesTextView.setTypeface(typeface2);
		quesNoTextView.setTypeface(typeface2);
		descTextView.setTypeface(typeface2);

		// An IOException from createDataBase is only printed; execution continues with the helper
		// as constructed.
		try {
			dataBaseHelper = new DataBaseHelper(context);
			dataBaseHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Precondition: the launching intent carries these extras; categoryId selects questions,
		// options, description, answers and the result background.
		Bundle bundle = getIntent().getExtras();
		categoryQues = bundle.getString("categories");
		categoryId = bundle.getInt("categoryId");
		noOfOpt = bundle.getInt("noOfOpt");
		resID = bundle.getInt("resID");

		categoryQuesTextView.setText(categoryQues);

		quesText = new ArrayList<String>();
		quesNo = new ArrayList<Integer>();
		count = new ArrayList<Integer>();
		drawableID = new ArrayList<Integer>();
		optionText = new ArrayList<String>();

		drawableID.add(R.drawable.result1);
		drawableID.add(R.drawable.result2);
		drawableID.add(R.drawable.result3);
		drawableID.add(R.drawable.result4);
		drawableID.add(R.drawable.result5);
		drawableID.add(R.drawable.result6);
		drawableID.add(R.drawable.result7);
		drawableID.add(R.drawable.result8);
		drawableID.add(R.drawable.result9);
		drawableID.add(R.drawable.result10);

		secondMainRel = findViewById(R.id.secondMainRel);
		secondMainRel2 = findViewById(R.id.secondMainRel2);
		descRel = findViewById(R.id.descRel);
		resultTextView = findViewById(R.id.resultTextView);

		// quesText and quesNo are parallel lists, and index 0 is read at once, so the category
		// needs at least one question; the first question's options are loaded now but shown only
		// after start is pressed.
		quesText = dataBaseHelper.getQuestions(categoryId);
		quesNo = dataBaseHelper.getQuestionNo(categoryId);
		optionText = dataBaseHelper.getOptions(categoryId, quesNo.get(0));

		quesTextView.setText(quesText.get(0));
		descTextView.setText(dataBaseHelper.getDesc(categoryId));

		noq = quesNo.size();
		// The counter shows the stored question number, not quesIndex + 1, over the total; for
		// example "1/10" when the first stored number is 1 and there are ten questions.
		quesNoTextView.setText(quesNo.get(quesIndex) + "/" + noq);

		// count gets exactly noOfOpt zero entries, and an answer's button position indexes into
		// it, so each question may offer at most noOfOpt options.
		for (int k = 0; k < noOfOpt; k++) {
			count.add(k, 0);
		}

		startQuizButton.setTypeface(typeface2);
		shareAsImageButton.setTypeface(typeface2);
		shareAsTextButton.setTypeface(typeface2);
		retakeQuizButton.setTypeface(typeface2);

		// The drawable is looked up by name at run time; getIdentifier returns 0 when no drawable
		// has that name.
		shareAsImageButton.setBackgroundResource(context.getResources().getIdentifier("buttonfile", "drawable", context.getPackageName()));
		shareAsTextButton.setBackgroundResource(context.getResources().getIdentifier("buttonfile", "drawable", context.getPackageName()));
		retakeQuizButton.setBackgroundResource(context.getResources().getIdentifier("buttonfile", "drawable", context.getPackageName()));

		// Start hides the description and attaches the first question's options built from the
		// optionText loaded above.
		startQuizButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				radiobtn();
				descRel.setVisibility(View.INVISIBLE);
				secondMainRel2.setVisibility(View.VISIBLE);
			}
		});

		// The checked button's position within the group is the slot whose tally is raised.
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedR == false) {
					checkedR = true;
					int checkedIndex = radioGroup.indexOfChild(findViewById(checkedId));
					count.set(checkedIndex, count.get(checkedIndex) + 1);
					// quesIndex is advanced before the delayed displayques(), so displayques() sees
					// the index of the next question. When quesIndex reaches noq, it shows the
					// result.
					quesIndex++;

					// The 140 ms delay lets the tap show its checked state before displayques()
					// removes the buttons.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							displayques();
						}
					}, 140);
				}
			}
		});

		// Retake restores the first question's text, counter and options and zeroes every tally
		// before rebuilding the buttons; resultSlot is left as it was.
		retakeQuizButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				secondMainRel.setVisibility(View.VISIBLE);
				secondMainRel2.setVisibility(View.VISIBLE);
				resultTextView.setVisibility(View.INVISIBLE);
				btnLayout.setVisibility(View.INVISIBLE);
				retakeQuizButton.setVisibility(View.INVISIBLE);

				quesIndex = 0;
				quesTextView.setText(quesText.get(0));
				quesNoTextView.setText(quesNo.get(quesIndex) + "/" + noq);
				optionText = dataBaseHelper.getOptions(categoryId, quesNo.get(0));

				for (int k = 0; k < noOfOpt; k++) {
					count.set(k, 0);
				}
				radiobtn();

				FlurryAgent.logEvent("Retake Quiz Clicked");
			}
		});

		// Shares the category title and result as plain text; Html.fromHtml turns the <br> tags
		// into line breaks, and the app link is appended after that conversion so it is kept as
		// literal text.
		shareAsTextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT,
						String.valueOf(Html.fromHtml(getResources().getString(R.string.sharemsg1)
										+ " "
										+ categoryQues
										+ "<br><br>My Result:<br>"
										+ ans
										+ "<br><br>"
										+ context.getResources().getString(R.string.shareimg)
										+ "<br> ")
								+ MyApplication.appurl)
				);
				startActivity(Intent.createChooser(i, getResources().getString(R.string.sharevia)));

				Map<String, String> mymap = new HashMap<String, String>();
				mymap.put("ShareText", categoryQues);
				FlurryAgent.logEvent("Share As Text", mymap);

				// Each share raises the "rateagain" counter through AddRateClicks().
				AddRateClicks();
			}
		});

		// Captures resultTextView's drawing cache as a bitmap, writes it as a JPEG at quality 100
		// to "result<categoryId>.jpg" in external storage, and shares it through FileProvider
		// under the authority "com.game.love.quiz.fun.provider", which must match a provider the
		// app declares.
		shareAsImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View callback) {
				View v1 = findViewById(R.id.resultTextView);
				v1.setDrawingCacheEnabled(true);
				Bitmap bitmap = v1.getDrawingCache();
				File extStore = Environment.getExternalStorageDirectory();
				shfile = new File(extStore, "result" + categoryId + ".jpg");
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(shfile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					// A flush or close failure is only printed; the share still goes ahead.
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(context, getResources().getString(R.string.fileNotFound), Toast.LENGTH_LONG).show();
					return;
				}

				Uri uri = FileProvider.getUriForFile(SecondActivity.this,
						"com.game.love.quiz.fun.provider",
						shfile);

				String shareBody = String.valueOf(Html.fromHtml("<br>"
												+ context.getResources().getString(R.string.shareimg)
												+ "<br> "
				));

				shareBody = shareBody + MyApplication.appurl;

				Intent shareImage = new Intent(Intent.ACTION_SEND);
				shareImage.setType("image/*");
				shareImage.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				shareImage.putExtra(Intent.EXTRA_TEXT, shareBody);
				shareImage.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(shareImage, context.getResources().getString(R.string.shareimg)));

				Map<String, String> mymap = new HashMap<String, String>();
				mymap.put("ShareImage", categoryQues);
				FlurryAgent.logEvent("Share As Image", mymap);

				AddRateClicks();
			}
		});

		// The banner is attached only when a network is up at creation time; it has no size yet,
		// and the native loader's failure listener sets one before loading it.
		LinearLayout layout = findViewById(R.id.adsLayoutSecond);
		adView = new AdView(this);
		adView.setAdUnitId(MyApplication.AD_UNIT_ID_BANNER);

		if (isNetworkAvailable(context)){
			layout.addView(adView);
		}
		layout.setVisibility(View.VISIBLE);
		layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		// The banner's layout is hidden when a banner load fails and shown again when the ad
		// opens.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				layout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				layout.setVisibility(View.VISIBLE);
			}
		});

		AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.AD_UNIT_ID_NATIVEBANNER);

		// A loaded app-install ad replaces whatever frameLayout holds and hides the banner layout.
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
				Log.e("NATIVE", "onAppInstallAdLoaded ");
				NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
				populateAppInstallAdView(nativeAppInstallAd, adView);
				frameLayout.removeAllViews();
				frameLayout.addView(adView);
				layout.setVisibility(View.GONE);
			}
		});

		// If the native ad fails, fall back to an adaptive banner
		adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// adRequest is always set here, because the native load that can fail is only
				// started from Req_Admob() after it builds the request.
				AdSize adSize = getAdSize();
				adView.setAdSize(adSize);
				adView.loadAd(adRequest);
			}
		}).build();

		// Argument 1 tells Req_Admob() to start the native ad load once the request is built,
		// which may happen later inside the consent update callback.
		EUCONSENT_DEMO1(1);

		// Only normal-size screens (none of small, large or xlarge) set descTextView's height to
		// 47% of the screen height; for example, 1920 px gives 902 px.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
				(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL ||
				(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
		} else {
			ViewGroup.LayoutParams layoutParams = descTextView.getLayoutParams();
			layoutParams.height = (int) (0.47 * height);
		}

	}

	/**
	 * Adds one to "rateagain" only while it is below 8, so shares move it from 0 back up to 8; a
	 * missing key reads as 8 and stays unset. After a back press resets it to 0, eight shares are
	 * needed before the rating dialog appears again.
	 */
	public void AddRateClicks() {
		if (sharedPreferences.getInt("rateagain", 8) < 8) {
			int cnt = (sharedPreferences.getInt("rateagain", 8)) + 1;
			editor.putInt("rateagain", cnt);
			editor.commit();
			Log.e("clicks ", "" + cnt);
		}
	}

	/**
	 * Converts the screen width from pixels to density-independent units for the adaptive banner;
	 * for example, 1080 px at density 2.625 gives 411.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Creates a new button for each option text, adds it to the shared group, then attaches the
	 * group to radioLayout; callers must detach the group first, since an Android view can have
	 * only one parent.
	 */
	public void radiobtn() {
		for (int d = 0; d < optionText.size(); d++) {
			radioButton[d] = new RadioButton(this);
			radioGroup.addView(radioButton[d]);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 10, 0, 0);
			radioButton[d].setText(optionText.get(d));
			radioButton[d].setTextColor(Color.WHITE);
			radioButton[d].setLayoutParams(lp);
			radioButton[d].setLines(4);
			radioButton[d].setButtonDrawable(getResources().getDrawable(R.drawable.radiobg));

			// Option text size follows the screen size bucket: 37 for xlarge, 27 for large, 14 for
			// small and 19 otherwise, in scaled pixels.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				radioButton[d].setTextSize(37);
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				radioButton[d].setTextSize(27);
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
				radioButton[d].setTextSize(14);
			} else {
				radioButton[d].setTextSize(19);
			}
			radioButton[d].setPadding(30,5,20,5);

			// Even-indexed options use "bannerbg2" and odd ones "bannerbg1", so row backgrounds
			// alternate.
			if (d % 2 == 0) {
				radioButton[d].setBackgroundResource(context.getResources().getIdentifier("bannerbg2", "drawable", context.getPackageName()));
			} else {
				radioButton[d].setBackgroundResource(context.getResources().getIdentifier("bannerbg1", "drawable", context.getPackageName()));
			}
		}
		radioLayout.addView(radioGroup);
	}

	/**
	 * Clears the answer lock, then removes the previous buttons while optionText still holds the
	 * previous question's options, so the loop count matches the buttons on screen; after that it
	 * shows question quesIndex, or the result once quesIndex equals noq.
	 */
	public void displayques() {
		checkedR = false;
		for (int d = 0; d < optionText.size(); d++) {
			radioGroup.removeView(radioButton[d]);
		}
		radioLayout.removeView(radioGroup);

		if (quesIndex < noq) {
			// Long question text scrolls inside quesTextView.
			quesTextView.setMovementMethod(new ScrollingMovementMethod());
			quesNoTextView.setText(quesNo.get(quesIndex) + "/" + noq);
			quesTextView.setText(quesText.get(quesIndex));
			optionText = dataBaseHelper.getOptions(categoryId, quesNo.get(quesIndex));
			radiobtn();
		}
		if (quesIndex == noq) {
			if (noOfOpt <= 3) {
				// A count wins only by exceeding max, which starts at 1. A count equal to max
				// marks a tie and switches to the category's extra answer: option slot
				// resultSlot = optans when optans > noOfOpt, otherwise slot 2. A single vote
				// equals the start value of 1, so it also counts as a tie. For counts [2,2,1],
				// slot 0 first takes the lead, then slot 1 ties, so tie is true and resultSlot
				// comes from the extra answer.
				int max = 1;
				for (int m = 0; m < count.size(); m++) {
					if (count.get(m) > max) {
						max = count.get(m);
						resultSlot = m;
						tie = false;
					} else if (count.get(m) == max) {
						// On a tie, use the category's extra answer
						tie = true;
						// The extra answer is queried again on each tie found in the loop, and the
						// last tie's lookup sets resultSlot.
						int optans = dataBaseHelper.getExtraAnswer(categoryId);
						Log.e("optans", "" + optans);
						if (optans > noOfOpt) {
							resultSlot = optans;
						} else {
							resultSlot = 2;
						}
					}
				}
				Log.e("y==", "" + resultSlot);
				if (tie) {
					// Answers are looked up by 1-based option number, hence resultSlot + 1.
					ans = dataBaseHelper.getAnswer(categoryId, resultSlot + 1);
					tie = false;
				} else {
					ans = dataBaseHelper.getAnswer(categoryId, resultSlot + 1);
				}
			} else {
				// With more than three options, a count above max takes the lead. While no count
				// exceeds 1, the last option chosen once wins. For counts [1,0,1,1],
				// resultSlot = 3. For [2,1,0,1], resultSlot = 0. resultSlot is a field, so it keeps
				// its last value if nothing matches.
				int max = 1;
				for (int m = 0; m < count.size(); m++) {
					if (count.get(m) > max) {
						max = count.get(m);
						resultSlot = m;
					} else if (count.get(m) == max) {
						if (max == 1 && count.get(m) == 1) {
							resultSlot = m;
						}
					}
				}
				Log.e("y==", "" + resultSlot);
				ans = dataBaseHelper.getAnswer(categoryId, resultSlot + 1);
			}

			// The result is flattened from HTML to a plain string; the background is chosen by
			// categoryId, so category 1 uses result1 and ids run from 1 to 10.
			String content = categoryQues + "<br><br>Result:<br>" + ans;
			Spanned result = Html.fromHtml(content);
			resultTextView.setText(result.toString());
			resultTextView.setTypeface(typeface2);
			resultTextView.setBackgroundResource(drawableID.get(categoryId - 1));

			// Hides both quiz panels and shows the result with the share and retake buttons.
			secondMainRel.setVisibility(View.INVISIBLE);
			secondMainRel2.setVisibility(View.INVISIBLE);
			resultTextView.setVisibility(View.VISIBLE);
			btnLayout.setVisibility(View.VISIBLE);
			retakeQuizButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		// adView is static and created in onCreate, so the null check covers calls before it
		// exists.
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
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
	 * When "rateagain" is 8 or unset, back resets it to 0 and shows the rating dialog instead of
	 * leaving; otherwise the activity closes normally and MainActivity's interstitial is shown if
	 * it exists.
	 */
	@Override
	public void onBackPressed() {
		if (sharedPreferences.getInt("rateagain", 8) == 8) {
			editor.putInt("rateagain", 0);
			editor.commit();
			RATE_DIALOG();
		} else {
			super.onBackPressed();
			if (MainActivity.interstitial != null) {
				MainActivity.displayInterstitial();
			}
		}
	}

	/**
	 * Builds a non-cancelable dialog from rateus_dialog; each button logs a Flurry event, finishes
	 * this activity and closes the dialog, the rate button after opening the app link.
	 */
	private void RATE_DIALOG() {
		View view = View.inflate(SecondActivity.this, R.layout.rateus_dialog, null);
		dialogR = new Dialog(SecondActivity.this);
		dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogR.setContentView(view);
		dialogR.setCancelable(false);
		TextView rate_text = dialogR.findViewById(R.id.displayads_text);
		rate_text.setTextColor(Color.BLACK);
		rate_text.setText(getResources().getString(R.string.rate_us));
		rate_text.setTypeface(typeface2);
		Button rateus = dialogR.findViewById(R.id.btnrateus);
		Button cancel = dialogR.findViewById(R.id.btnlater);
		rateus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> mymap = new HashMap<String, String>();
				mymap.put("Rate", "Yes I will Clicked");
				FlurryAgent.logEvent("Rate", mymap);
				Uri uri = Uri.parse(MyApplication.appurl);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
				finish();
				dialogR.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> mymap = new HashMap<String, String>();
				mymap.put("Rate", "Rate Later Clicked");
				FlurryAgent.logEvent("Rate", mymap);
				finish();
				dialogR.cancel();
			}
		});

		rate_text.setTypeface(typeface2);
		rateus.setTypeface(typeface2);
		cancel.setTypeface(typeface2);

		// Dialog text sizes follow the screen bucket: 30 for xlarge, 26 for large, 18 otherwise.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			rate_text.setTextSize(30);
			rateus.setTextSize(30);
			cancel.setTextSize(30);
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			rate_text.setTextSize(26);
			rateus.setTextSize(26);
			cancel.setTextSize(26);
		} else {
			rate_text.setTextSize(18);
			rateus.setTextSize(18);
			cancel.setTextSize(18);
		}
		// The dialog is shown only while the activity is not finishing.
		if (!isFinishing()) {
			dialogR.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Flurry is initialised and a session started on each start; the session ends in onStop.
		FlurryAgent.init(this, MyApplication.Flurry_APIKEY);
		FlurryAgent.onStartSession(this, MyApplication.Flurry_APIKEY);
		FlurryAgent.logEvent("True Love Game-SecondActivity launched");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * If either consent flag is stored, ads are requested at once. Otherwise, for a request
	 * location in the EEA or unknown, the consent status is fetched; an UNKNOWN status stores the
	 * non-personalized flag and sets NON_PERSONALIZED before requesting. Every other path,
	 * including a failed update, requests ads with whatever flags are stored.
	 */
	public void EUCONSENT_DEMO1(final int n) {

		consentInformation = ConsentInformation.getInstance(getApplicationContext());
		String[] publisherIds = {"pub-0000000000000000"};

		if (sharedPreferences.getBoolean("googleads_consent_np", false) || sharedPreferences.getBoolean("googleads_consent", false)) {
			Req_Admob(n);
		} else {
			if (consentInformation.isRequestLocationInEeaOrUnknown()) {
				consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
					@Override
					public void onConsentInfoUpdated(ConsentStatus consentStatus) {
						Log.e("AAAAAAAAAAAA", "consentStatus = '" + consentStatus + "\n" + sharedPreferences.getBoolean("googleads_consent_np", false));
						if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
							if (consentInformation.isRequestLocationInEeaOrUnknown()) {
								editorAds.putBoolean("googleads_consent_np", true);
								editorAds.commit();
								consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
								Req_Admob(n);
							} else {
								Req_Admob(n);
							}
						} else {
							Req_Admob(n);
						}
					}

					@Override
					public void onFailedToUpdateConsentInfo(String s) {
						Req_Admob(n);
					}
				});
			} else {
				Req_Admob(n);
			}
		}
	}

	/**
	 * Requires adLoader built in onCreate and adRequest set by Req_Admob().
	 */
	void Req_AdmobNative() {
		adLoader.loadAd(adRequest);
	}

	/**
	 * Builds the shared adRequest: the stored non-personalized flag adds the "npa" = "1" extra for
	 * the AdMob adapter, otherwise a default request is built; only n == 1 goes on to load the
	 * native ad.
	 */
	void Req_Admob(int n) {
		if (sharedPreferencesAds.getBoolean("googleads_consent_np", false)) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			Log.e("AAAAAAAA", "ADS********************NON_P");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		} else {
			adRequest = new AdRequest.Builder().build();
			Log.e("AAAAAAAA", "ADS********************_P");
		}
		if (n == 1) {
			Req_AdmobNative();
		}
	}

	/**
	 * Binds the ad's headline, call to action and icon to views from ad_app_install, hides price
	 * and star rating when the ad leaves them null, and registers the ad with setNativeAd after
	 * the views are filled.
	 */
	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));

		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));

		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
		((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
		}

		if (nativeAppInstallAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeAppInstallAd);
	}
}
