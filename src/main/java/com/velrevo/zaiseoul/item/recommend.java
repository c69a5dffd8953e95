package com.velrevo.zaiseoul.item;

/**
 * Declares no members; everything comes from MainListItem.
 */
public class recommend extends MainListItem {
}
