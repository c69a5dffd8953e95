/*
 * Plain data holder for one coupon, with shop id, validity start and end, titles in two languages,
 * images, discount and description, all kept as strings. GsonRequest fills it when RestClient asks
 * Gson for a CouponItem array; Gson writes the fields directly and does not call the setters.
 * Every field starts null, and any field left unset stays null.
 */
package com.velrevo.zaiseoul.item;

public class CouponItem {
	/**
	 * The default Gson used by GsonRequest maps JSON keys to these field names exactly, so
	 * renaming a field, underscores included, stops that key from being read.
	 */
	private String id;
	private String shopID;
	private String expire_start;
	private String expire_end;
	private String couponImage_thumbnail;
	private String title;
	private String location;
	private String discount;
	private String couponImage;
	private String coupon_title_cn;
	private String coupon_title_kr;
	private String description;
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShopID() {
		return shopID;
	}

	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	public String getExpire_start() {
		return expire_start;
	}

	public void setExpire_start(String expire_start) {
		this.expire_start = expire_start;
	}

	public String getExpire_end() {
		return expire_end;
	}

	public void setExpire_end(String expire_end) {
		this.expire_end = expire_end;
	}

	public String getCouponImage_thumbnail() {
		return couponImage_thumbnail;
	}

	public void setCouponImage_thumbnail(String couponImage_thumbnail) {
		this.couponImage_thumbnail = couponImage_thumbnail;
	}

	/**
	 * title, location and discount have getters only, so code can set them only through Gson or a
	 * subclass.
	 */
	public String getTitle() {
		return title;
	}

	public String getLocation() {
		return location;
	}

	public String getDiscount() {
		return discount;
	}

	public String getCouponImage() {
		return couponImage;
	}

	public void setCouponImage(String couponImage) {
		this.couponImage = couponImage;
	}
	
	public String getCoupon_title_cn() {
		return coupon_title_cn;
	}
	
	public void setCoupon_title_cn(String coupon_title_cn) {
		this.coupon_title_cn = coupon_title_cn;
	}
	
	public String getCoupon_title_kr() {
		return coupon_title_kr;
	}
	
	public void setCoupon_title_kr(String coupon_title_kr) {
		this.coupon_title_kr = coupon_title_kr;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
