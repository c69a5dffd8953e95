/*
 * Wraps a single location string for one spinner entry; it can be replaced later.
 */
package com.velrevo.zaiseoul.item;

public class StoreSpinnerItem {
	private String location;
	
	public StoreSpinnerItem (String _location) {
		this.location = _location;
	}
	
	public void setLocation (String _location) {
		this.location = _location;
	}
	
	public String getLocation() {
		return location;
	}
}
