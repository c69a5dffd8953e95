/*
 * Immutable holder for one answer: its description text, an int recommend value and a boolean
 * choose flag, all set once and only read afterwards.
 */
package com.velrevo.zaiseoul.item;

public class AnswerItem {
	private String description = "";
	private int recommend = 0;
	private boolean choose = false;
	
	/**
	 * Stores the three arguments as given with no checks, so a null description stays null despite
	 * the empty-string field default.
	 */
	public AnswerItem (String _description, int _recommend, boolean _choose) {
		this.description = _description;
		this.recommend = _recommend;
		this.choose = _choose;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getRecommend() {
		return recommend;
	}
	
	public boolean getChoose() {
		return choose;
	}
}
