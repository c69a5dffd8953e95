/*
 * Two ShopItem slots, left and right, for one row; both start null until their setters are called.
 */
package com.velrevo.zaiseoul.item;

public class DoubleShopItem {
	private ShopItem shopL;
	private ShopItem shopR;
	
	public ShopItem getShopL() {
		return shopL;
	}
	public void setShopL(ShopItem posL) {
		this.shopL = posL;
	}
	public ShopItem getShopR() {
		return shopR;
	}
	public void setShopR(ShopItem posR) {
		this.shopR = posR;
	}

}
