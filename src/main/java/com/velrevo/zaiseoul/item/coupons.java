package com.velrevo.zaiseoul.item;

/**
 * Adds nothing to CouponItem and inherits every field and accessor unchanged.
 */
public class coupons extends CouponItem {
}
