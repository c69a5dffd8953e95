package com.velrevo.zaiseoul.item;

/**
 * One article of the main feed (a banner or a recommended article); Gson fills the fields from
 * the JSON keys of the same names.
 */
public class MainListItem {
	private String img;
	private String title;
	/**
	 * The underscore name keeps the field matching its JSON key, article_id.
	 */
	private String article_id;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getArticle_id() {
		return article_id;
	}
}
