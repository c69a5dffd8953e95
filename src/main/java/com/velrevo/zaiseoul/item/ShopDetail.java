package com.velrevo.zaiseoul.item;

/**
 * One shop's details; Gson fills the fields from the JSON keys of the same names. Thumbnail and
 * fileName hold comma-separated picture names in the same order.
 */
public class ShopDetail {
	private String name;
	private String address;
	private String address_kr;
	private String business_hours;
	private String review;
	private String coupon_id;
	private String discount;
	/**
	 * Entry n of thumbnail goes with entry n of fileName, so both lists must have the same number
	 * of names.
	 */
	private String thumbnail;
	private String fileName;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getAddress_kr() {
		return address_kr;
	}

	public String getBusiness_hours() {
		return business_hours;
	}

	public String getReview() {
		return review;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getDiscount() {
		return discount;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getFileName() {
		return fileName;
	}
}
