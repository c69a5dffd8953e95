/*
 * Immutable pair of a category name and an int resource id for one news category entry.
 */
package com.velrevo.zaiseoul.item;

public class NewsCategoryItem {
	private String category;
	private int resource;
	
	public NewsCategoryItem (String _category, int _resource) {
		this.category = _category;
		this.resource = _resource;
	}
	
	public String getCategory() {
		return category;
	}
	
	public int getResource() {
		return resource;
	}

}
