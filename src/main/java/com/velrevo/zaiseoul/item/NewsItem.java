package com.velrevo.zaiseoul.item;

/**
 * One news category tile: its label, drawable resource id and subject id.
 */
public class NewsItem {
	private String title;
	private int resource;
	private String subjectID;

	/**
	 * The fields are set only here; there are no setters.
	 */
	public NewsItem(String _title, int _resource, String _subjectID) {
		this.title = _title;
		this.resource = _resource;
		this.subjectID = _subjectID;
	}

	public String getTitle() {
		return title;
	}

	public int getResource() {
		return resource;
	}

	public String getSubjectID() {
		return subjectID;
	}
}
