/*
 * Mutable holder for one row with two titled cells, a left one and a right one. It keeps four int
 * resource ids and two titles; each id reads 0 and each title null until its setter runs.
 */
package com.velrevo.zaiseoul.item;

public class ZaiseoulDictionaryItem {
	/**
	 * The four ids are independent ints with no link between them, so each must be set on its own.
	 */
	private int resourceIdsL;
	private int resourceIdsDL;
	private int resourceIdsDR;
	private int resourceIdsR;
	/**
	 * titleL goes with the left cell and titleR with the right one.
	 */
	private String titleL;
	private String titleR;

	public int getResourceIdsL() {
		return resourceIdsL;
	}

	public void setResourceIdsL(int resourceIdsL) {
		this.resourceIdsL = resourceIdsL;
	}

	public int getResourceIdsDL() {
		return resourceIdsDL;
	}

	public void setResourceIdsDL(int resourceIdsDL) {
		this.resourceIdsDL = resourceIdsDL;
	}
	public int getResourceIdsDR() {
		return resourceIdsDR;
	}

	public void setResourceIdsDR(int resourceIdsDR) {
		this.resourceIdsDR = resourceIdsDR;
	}

	public int getResourceIdsR() {
		return resourceIdsR;
	}

	public void setResourceIdsR(int resourceIdsR) {
		this.resourceIdsR = resourceIdsR;
	}
	
	public String getTitleL() {
		return titleL;
	}
	
	public void setTitleL(String titleL) {
		this.titleL = titleL;
	}
	
	public String getTitleR() {
		return titleR;
	}
	
	public void setTitleR(String titleR) {
		this.titleR = titleR;
	}
}
