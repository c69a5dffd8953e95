/*
 * Holds two coupons side by side, a left one and a right one, for one two-column row; either may
 * be null.
 */
package com.velrevo.zaiseoul.item;

public class DoubleCouponItem {
	private CouponItem couponL;
	private CouponItem couponR;
	
	public CouponItem getCouponL() {
		return couponL;
	}
	public void setCouponL(CouponItem posL) {
		this.couponL = posL;
	}
	public CouponItem getCouponR() {
		return couponR;
	}
	public void setCouponR(CouponItem posR) {
		this.couponR = posR;
	}

}
