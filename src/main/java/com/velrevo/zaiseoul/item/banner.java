package com.velrevo.zaiseoul.item;

/**
 * Declares no members; all of its state and behaviour comes from MainListItem.
 */
public class banner extends MainListItem {
}
