/*
 * Immutable entry for one store, holding its title, description, int resource id and int score.
 */
package com.velrevo.zaiseoul.item;

public class StoreItem {
	private String title;
	private String description;
	private int score = 0;
	private int resource;
	
	/**
	 * The resource argument comes before the score, which is the reverse of the field order, so
	 * swapping two int arguments would still compile.
	 */
	public StoreItem (String _title, String _description, int _resource, int _score) {
		this.title = _title;
		this.description = _description;
		this.resource = _resource;
		this.score = _score;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getResource() {
		return resource;
	}
	
	public int getScore() {
		return score;
	}

}
