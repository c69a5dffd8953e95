/*
 * Immutable record of one question, holding its date, title, description and a boolean state flag.
 */
package com.velrevo.zaiseoul.item;

import java.util.Date;

public class QnAItem {
	/**
	 * These initializers run before the only constructor, which then overwrites all four fields,
	 * so a null argument leaves that field null rather than at its default.
	 */
	private Date date = new Date();
	private String questionTitle = "";
	private String questionDescription = "";
	private boolean questionState = false;
	
	public QnAItem (Date _date, String _questionTitle, String _questionDescription, boolean _questionState) {
		this.date = _date;
		this.questionTitle = _questionTitle;
		this.questionDescription = _questionDescription;
		this.questionState = _questionState;
	}
	
	public Date getDate() {
		return date;
	}
	
	public String getTitle() {
		return questionTitle;
	}
	
	public String getDescription() {
		return questionDescription;
	}
	
	public boolean getQuestionState() {
		return questionState;
	}
}
