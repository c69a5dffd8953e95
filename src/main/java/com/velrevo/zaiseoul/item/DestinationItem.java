/*
 * Holds one destination's cover image resource id plus description and feed strings, settable by
 * constructor or setters.
 */
package com.velrevo.zaiseoul.item;

public class DestinationItem {
	private int coverImgRes;
	private String destDesc;
	private String destFeed;
	
	/**
	 * Leaves coverImgRes at 0 and both strings null until the setters run.
	 */
	public DestinationItem() {
	}
	
	/**
	 * Copies the arguments as given with no checks.
	 */
	public DestinationItem(int _coverImgRes, String _destDesc, String _destFeed) {
		this.coverImgRes = _coverImgRes;
		this.destDesc    = _destDesc;
		this.destFeed    = _destFeed;
	}

	public int getCoverImgRes() {
		return coverImgRes;
	}

	public void setCoverImgRes(int coverImgRes) {
		this.coverImgRes = coverImgRes;
	}

	public String getDestDesc() {
		return destDesc;
	}

	public void setDestDesc(String destDesc) {
		this.destDesc = destDesc;
	}

	public String getDestFeed() {
		return destFeed;
	}

	public void setDestFeed(String destFeed) {
		this.destFeed = destFeed;
	}

}
