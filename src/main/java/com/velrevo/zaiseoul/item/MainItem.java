package com.velrevo.zaiseoul.item;

import java.util.List;

/**
 * The main feed answer: banners, coupons and recommended articles.
 */
public class MainItem {
	/**
	 * The getters hand back the lists as held, null when never filled.
	 */
	private List<banner> banner;
	private List<coupons> coupons;
	private List<recommend> recommend;

	public List<banner> getBanner() {
		return banner;
	}

	public List<coupons> getCoupons() {
		return coupons;
	}

	public List<recommend> getRecommend() {
		return recommend;
	}
}
