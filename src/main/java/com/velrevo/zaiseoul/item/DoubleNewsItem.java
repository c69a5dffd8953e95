/*
 * Pairs a left and a right NewsItem into one row, both replaceable through the setters.
 */
package com.velrevo.zaiseoul.item;

public class DoubleNewsItem {
	private NewsItem newsItemL;
	private NewsItem newsItemR;
	
	/**
	 * Stores both references unchecked; a null side is kept as null.
	 */
	public DoubleNewsItem(NewsItem _left, NewsItem _right) {
		this. newsItemL = _left;
		this.newsItemR  = _right;
	}

	public NewsItem getNewsItemL() {
		return newsItemL;
	}

	public void setNewsItemL(NewsItem newsItemL) {
		this.newsItemL = newsItemL;
	}

	public NewsItem getNewsItemR() {
		return newsItemR;
	}

	public void setNewsItemR(NewsItem newsItemR) {
		this.newsItemR = newsItemR;
	}
	


}
