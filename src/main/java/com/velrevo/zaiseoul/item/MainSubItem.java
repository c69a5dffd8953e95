package com.velrevo.zaiseoul.item;

/**
 * One row of the main list: a section title, a coupon pair or a recommended article.
 */
public class MainSubItem {
	/**
	 * Every field starts null; which of the three was set decides what kind of row this is.
	 */
	private String title;
	private doublecoupons doublecoupons;
	private recommend recommend;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public doublecoupons getDoublecoupons() {
		return doublecoupons;
	}

	public void setDoublecoupons(doublecoupons doublecoupons) {
		this.doublecoupons = doublecoupons;
	}

	public recommend getRecommend() {
		return recommend;
	}

	public void setRecommend(recommend recommend) {
		this.recommend = recommend;
	}
}
