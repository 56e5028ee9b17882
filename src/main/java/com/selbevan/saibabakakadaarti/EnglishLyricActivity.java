package com.selbevan.saibabakakadaarti;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the English lyrics, scrollable. The main track is left as it is: it goes on playing, and
 * back returns to MainActivity, whose onResume reattaches the player.
 */
public class EnglishLyricActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All text comes from this layout; savedInstanceState is never read.
		setContentView(R.layout.activity_english_lyric);
	}
}
