/*
 * Shows one full-size picture. onCreate puts the detail layout inside the shared base layout, sets
 * up the base buttons, then sets the image from the integer resource id carried by the intent.
 */
package com.velrevo.zaiseoul.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrevo.zaiseoul.R;

/**
 * Shows the full-size picture given by the "dictionResourceID" extra.
 */
public class DictionDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout to frame_content, so the findViewById call
		// below can find dictiondetail_img.
		li.inflate(R.layout.activity_diction_detail, (FrameLayout) findViewById(R.id.frame_content), true);

		initButton();

		ImageView imgDiction = (ImageView) findViewById(R.id.dictiondetail_img);
		imgDiction.setImageResource(getIntent().getIntExtra("dictionResourceID", 0));
	}
}
