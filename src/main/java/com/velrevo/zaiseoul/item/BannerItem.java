/*
 * Pairs an int resource id with a link URL string for one banner, both fixed by the constructor.
 */
package com.velrevo.zaiseoul.item;

public class BannerItem {
	private String linkUrl = "";
	private int resourceId;
	
	public BannerItem (int _resourceId, String _linkUrl) {
		this.resourceId = _resourceId;
		this.linkUrl = _linkUrl;
	}
	
	/**
	 * Returns resourceId; note the getter name drops the "Id".
	 */
	public int getResource() {
		return resourceId;
	}
	
	public String getLinkUrl() {
		return linkUrl;
	}
}
