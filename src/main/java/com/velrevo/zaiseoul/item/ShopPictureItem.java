/*
 * Holds, for one row, a full picture URL and a thumbnail URL for each of the two cells, all
 * mutable.
 */
package com.velrevo.zaiseoul.item;

/**
 * Full picture and thumbnail URLs for the left and right cells of one row.
 */
public class ShopPictureItem {
	/**
	 * pictureL and pictureR are the full-size URLs; all four fields stay null until set.
	 */
	private String pictureL;
	private String pictureR;
	/**
	 * Thumbnails are kept apart from full pictures so each can be read on its own.
	 */
	private String thumbnailL;
	private String thumbnailR;

	public String getThumbnailL() {
		return thumbnailL;
	}

	public void setThumbnailL(String thumbnailL) {
		this.thumbnailL = thumbnailL;
	}

	public String getThumbnailR() {
		return thumbnailR;
	}

	public void setThumbnailR(String thumbnailR) {
		this.thumbnailR = thumbnailR;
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
