package com.velrevo.zaiseoul;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager of the main screen's header.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	/**
	 * The two-argument constructor is the one layout inflation calls, with the XML attributes.
	 */
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
