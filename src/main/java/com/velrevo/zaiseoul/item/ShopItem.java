package com.velrevo.zaiseoul.item;

/**
 * One shop of the shop list; Gson fills the fields from the JSON keys of the same names.
 * Region and category are the 1-based ids of array_region and array_shop_category.
 */
public class ShopItem {
	private String id;
	private String name;
	private String thumbnail;
	/**
	 * These are kept as text; region "3" is item 2 of array_region once converted and reduced by
	 * 1.
	 */
	private String region;
	private String category;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getRegion() {
		return region;
	}

	public String getCategory() {
		return category;
	}
}
