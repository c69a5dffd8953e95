package com.velrevo.zaiseoul.item;

/**
 * Full picture and thumbnail URLs for the left and right cells of one row; the thumnail spelling
 * is part of the accessor names.
 */
public class ShopPictureItem {
	private String pictureL;
	private String pictureR;
	private String thumnailL;
	private String thumnailR;

	public String getThumnailL() {
		return thumnailL;
	}

	public void setThumnailL(String thumnailL) {
		this.thumnailL = thumnailL;
	}

	public String getThumnailR() {
		return thumnailR;
	}

	public void setThumnailR(String thumnailR) {
		this.thumnailR = thumnailR;
	}

	public String getPictureL() {
		return pictureL;
	}

	public void setPictureL(String pictureL) {
		this.pictureL = pictureL;
	}

	public String getPictureR() {
		return pictureR;
	}

	public void setPictureR(String pictureR) {
		this.pictureR = pictureR;
	}

}
