package com.velrevo.zaiseoul.item;

/**
 * Holds a left and a right coupons object for one row; both start null until set.
 */
public class doublecoupons {
	private coupons couponsL;
	private coupons couponsR;
	
	public coupons getCouponsL() {
		return couponsL;
	}
	
	public void setCouponsL(coupons posL) {
		this.couponsL = posL;
	}
	
	public coupons getCouponsR() {
		return couponsR;
	}
	
	public void setCouponsR(coupons posR) {
		this.couponsR = posR;
	}
}
