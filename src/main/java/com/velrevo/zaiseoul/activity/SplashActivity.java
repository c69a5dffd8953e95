/*
 * Shows a splash view for two seconds on a first start and then opens MainActivity. The preference
 * KEY_SPLASH_FADEOUT_COMPLETE lets later starts skip straight to MainActivity. goMain sets it to
 * true before leaving, and a confirmed double back press resets it to false, so the splash shows
 * again next time. A result for APPLICATION_EXIT carrying isExit true also finishes this screen.
 */
package com.velrevo.zaiseoul.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.velrevo.zaiseoul.R;

public class SplashActivity extends Activity {
	
	private final String LOG_TAG = getClass().getSimpleName();
	
	/**
	 * Request code matched in onActivityResult for results that may ask this screen to close.
	 */
	protected static final int APPLICATION_EXIT = 0x9999;
	
	/**
	 * True once the splash has been shown; onCreate loads it from the stored preference.
	 */
	public boolean isSplash = false;
	
	/**
	 * True during the two-second window after a first back press.
	 */
	private boolean mTrackingBackButton = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		
		SharedPreferences settings = getSharedPreferences("ZaiSeoulPrefsFile", MODE_PRIVATE);
        isSplash = settings.getBoolean("KEY_SPLASH_FADEOUT_COMPLETE", false);
		
		doFadeOut();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case APPLICATION_EXIT:
			// Results other than RESULT_OK, or ones without data, are ignored.
			if(resultCode == RESULT_OK && data != null) {
				boolean isExit = data.getBooleanExtra("isExit", false);
				
				if(isExit) {
					finish();
				}
			}
			break;
		}
	}
	
	// a second back press within two seconds exits the app
	@Override
	public void onBackPressed() {	
		if(mTrackingBackButton) {
			SharedPreferences settings = getSharedPreferences("ZaiSeoulPrefsFile", MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putBoolean("KEY_SPLASH_FADEOUT_COMPLETE", false);
	        editor.commit();
	        
			finish();
		} else {
			mTrackingBackButton = true;
			
			Toast.makeText(this, getResources().getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
			
			// Runs for 2000 ms with 1000 ms ticks; the ticks do nothing and only onFinish matters,
			// closing the back-press window.
			new CountDownTimer(2000, 1000) {

			     public void onTick(long millisUntilFinished) {
			         
			     }

			     public void onFinish() {
			    	 mTrackingBackButton = false;
			     }
			  }.start();
		}
	}
	
	private void doFadeOut() {
		
		final View v = findViewById(R.id.splash);
		
		// With the flag already stored, the splash view is hidden and MainActivity opens at once,
		// with no delay.
		if(isSplash) {
			v.setVisibility(View.GONE);
			goMain();
		} else {
			v.setVisibility(View.VISIBLE);
			
			// only fade out once!
			isSplash = true;
			
			// Posted on the view, so goMain runs on the main thread 2000 ms later.
			v.postDelayed(new Runnable() {

				@Override
				public void run() {
					// A back-press exit during the splash has already finished this screen.
					if (!isFinishing()) {
						goMain();
					}
				}
				
			}, 2000);
		}
	}

	protected void goMain() {
		
		SharedPreferences settings = getSharedPreferences("ZaiSeoulPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("KEY_SPLASH_FADEOUT_COMPLETE", true);
        editor.commit();
        
		Intent intent = new Intent(this, MainActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task gets this intent and
		// the activities above it are removed.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("isSplash", true);
		startActivity(intent);
		// Finishing here means back from MainActivity does not return to the splash.
		finish();
	}
	
}
