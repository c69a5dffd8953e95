/*
 * Pairs a left and a right DestinationItem into one two-column row; the setters can swap either
 * side later.
 */
package com.velrevo.zaiseoul.item;

public class DoubleDestinationItem {
	private DestinationItem destItemL;
	private DestinationItem destItemR;
	
	/**
	 * Neither argument is checked, so a row with only one destination can pass null for the other
	 * side.
	 */
	public DoubleDestinationItem(DestinationItem _left, DestinationItem _right) {
		this. destItemL = _left;
		this.destItemR  = _right;
	}

	public DestinationItem getDestItemL() {
		return destItemL;
	}

	public void setDestItemL(DestinationItem destItemL) {
		this.destItemL = destItemL;
	}

	public DestinationItem getDestItemR() {
		return destItemR;
	}

	public void setDestItemR(DestinationItem destItemR) {
		this.destItemR = destItemR;
	}
}
