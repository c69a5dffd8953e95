/*
 * Immutable record of a store name, a download count, an upload date and an int resource id for
 * one map entry.
 */
package com.velrevo.zaiseoul.item;

public class MapItem {
	private String store;  //메뉴이름
	/**
	 * The count and the date are kept as display strings, so they are never parsed, compared or
	 * validated here.
	 */
	private String downloadCount;  //다운로드 횟수
	private String uploadDate;  //등록 날짜
	private int resource;
	
	public MapItem (String _store, String _downloadCount, String _uploadDate, int _resource) {
		this.store = _store;
		this.downloadCount = _downloadCount;
		this.uploadDate = _uploadDate;
		this.resource = _resource;
	}
	
	public String getStore() {
		return store;
	}
	
	public String getDownloadCount() {
		return downloadCount;
	}
	
	public String getUploadDate() {
		return uploadDate;
	}
	
	public int getResource() {
		return resource;
	}
}
