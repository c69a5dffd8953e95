/*
 * Checks the coupon screen opened from the home menu. Its list shows coupons two per row, each
 * cell opens a coupon detail whose button opens the coupon's shop, and an unknown coupon id closes
 * the detail. setUp waits until the list's adapter is set, because the list fills only once the
 * server's answer arrives.
 */
package com.velrevo.zaiseoul;

import static org.junit.Assert.assertEquals;
import static com.velrevo.zaiseoul.AppFlow.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velrevo.zaiseoul.activity.CouponDetailActivity;
import com.velrevo.zaiseoul.activity.ShopDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    private Activity coupons;
    private ListView grid;

    @Before
    public void setUp() throws Exception {
        AppFlow.reset();
        coupons = AppFlow.open(AppFlow.home(), R.id.slide_layout_coupon);
        grid = (ListView) coupons.findViewById(R.id.coupon_list);
        AppFlow.waitFor(() -> grid.getAdapter() != null);
    }

    @Test
    public void gridPairsCouponsAndHidesTheRightCellOfTheOddLastRow() {
        // Three rows hold five coupons as 2 + 2 + 1, so the last row has only a left cell.
        assertEquals(3, grid.getAdapter().getCount());
        View full = AppFlow.row(grid, 1);
        assertEquals("Gangnam Grill dinner", text(full, R.id.couponitem_title_left));
        assertEquals(View.VISIBLE, full.findViewById(R.id.couponitem_layout_right).getVisibility());
        View last = AppFlow.row(grid, 2);
        // INVISIBLE rather than GONE keeps the empty cell's space in the last row.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.couponitem_layout_right).getVisibility());
    }

    @Test
    public void couponOpensItsDetailWhoseButtonOpensTheShop() {
        Activity detail = AppFlow.tap(AppFlow.row(grid, 2).findViewById(R.id.couponitem_layout_left));
        assertEquals(CouponDetailActivity.class, detail.getClass());
        // The detail fills its texts from its own request, so the test waits until the coupon text
        // is non-empty.
        AppFlow.waitFor(() -> text(detail, R.id.coupondetail_coupon).length() > 0);
        assertEquals("Rose Beauty masks", text(detail, R.id.coupondetail_title));
        assertEquals("1 + 1", text(detail, R.id.coupondetail_coupon));
        assertEquals("Buy one sheet mask pack, get one free.", text(detail, R.id.coupondetail_detail));
        Activity shop = AppFlow.tap(detail.findViewById(R.id.coupondetail_btn_shop));
        assertEquals(ShopDetailActivity.class, shop.getClass());
        // The shop id reaches ShopDetailActivity as the string extra "shopID".
        assertEquals("1", shop.getIntent().getStringExtra("shopID"));
    }

    @Test
    public void unknownCouponClosesTheDetail() {
        // The detail is started directly with an id the server has no coupon for.
        Intent intent = new Intent(coupons, CouponDetailActivity.class);
        intent.putExtra("couponID", "999");
        coupons.startActivity(intent);
        Activity detail = AppFlow.next();
        // The test passes once the detail finishes; otherwise waitFor fails after its 500 rounds.
        AppFlow.waitFor(detail::isFinishing);
    }
}
