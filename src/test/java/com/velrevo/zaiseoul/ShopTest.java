/*
 * Tests the shop screens end to end: the shop grid with its region and category spinners, the shop
 * detail with its optional parts and coupon link, an unknown shop id, and the picture list with
 * its paging dialog. setUp opens Shops from the home page button and waits for the first rows, so
 * each test starts from the unfiltered grid already loaded.
 */
package com.velrevo.zaiseoul;

import static org.junit.Assert.assertEquals;
import static com.velrevo.zaiseoul.AppFlow.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.toolbox.NetworkImageView;
import com.velrevo.zaiseoul.activity.CouponDetailActivity;
import com.velrevo.zaiseoul.activity.ShopDetailActivity;
import com.velrevo.zaiseoul.activity.ShopPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Activity shops;
    private ListView grid;

    @Before
    public void setUp() throws Exception {
        AppFlow.reset();
        shops = AppFlow.open(AppFlow.home(), R.id.layout_shops);
        grid = (ListView) shops.findViewById(R.id.shop_list);
        AppFlow.waitFor(() -> grid.getAdapter().getCount() > 0);
    }

    /**
     * Setting the selection fires the spinner's filter; idling 100 ms gives the filtering time to
     * run before the adapter is read.
     */
    private void select(int spinnerId, int position) {
        ((Spinner) shops.findViewById(spinnerId)).setSelection(position);
        AppFlow.idle(100);
    }

    /**
     * Opens a shop detail by tapping one cell of a grid row, then waits until the title is filled
     * in, since the detail content arrives after the screen starts.
     */
    private Activity detailOf(int row, int cell) {
        Activity detail = AppFlow.tap(AppFlow.row(grid, row).findViewById(cell));
        assertEquals(ShopDetailActivity.class, detail.getClass());
        AppFlow.waitFor(() -> text(detail, R.id.shopdetail_title).length() > 0);
        return detail;
    }

    @Test
    public void regionAndCategorySpinnersFilterTheGrid() {
        // Each grid row has a left and a right cell, and the unfiltered data gives three rows.
        assertEquals(3, grid.getAdapter().getCount());
        select(R.id.shop_spinner_location, 1);
        assertEquals(1, grid.getAdapter().getCount());
        // Here the single region match sits in the right cell; after the category filter below it
        // moves to the left cell and the right cell is hidden with INVISIBLE.
        assertEquals("Myeongdong Street Stall", text(AppFlow.row(grid, 0), R.id.shopitem_title_right));
        select(R.id.shop_spinner_store, 3);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Myeongdong Street Stall", text(AppFlow.row(grid, 0), R.id.shopitem_title_left));
        assertEquals(View.INVISIBLE, AppFlow.row(grid, 0).findViewById(R.id.shopitem_layout_right).getVisibility());
        // Region 5 matches nothing, so the grid empties and the empty-list view appears; going
        // back to position 0 hides it with GONE and restores the full grid headed by Gangnam
        // Grill.
        select(R.id.shop_spinner_location, 5);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, shops.findViewById(R.id.shop_empty_list).getVisibility());
        select(R.id.shop_spinner_location, 0);
        assertEquals(View.GONE, shops.findViewById(R.id.shop_empty_list).getVisibility());
        assertEquals("Gangnam Grill", text(AppFlow.row(grid, 0), R.id.shopitem_title_left));
    }

    @Test
    public void detailShowsHoursKoreanAddressAndCouponRowAsTheDataSays() {
        Activity full = detailOf(0, R.id.shopitem_layout_left);
        assertEquals("Rose Beauty", text(full, R.id.shopdetail_title));
        // Rose Beauty has hours, a Korean address and a coupon, so each optional part is VISIBLE;
        // the bare shop below lacks them, and each of those parts is GONE.
        assertEquals(View.VISIBLE, full.findViewById(R.id.shopdetail_layout_hours).getVisibility());
        assertEquals(View.VISIBLE, full.findViewById(R.id.shopdetail_address_kr).getVisibility());
        assertEquals("Friendly staff and many samples.", text(full, R.id.shopdetail_detail));
        assertEquals("1 + 1", text(full, R.id.shopdetail_couponDescription));
        // Tapping the coupon row passes the coupon's id in the couponID extra, here 105, the
        // coupon the content server's getshop attaches to this shop by matching shopID.
        Activity coupon = AppFlow.tap(full.findViewById(R.id.shopdetail_layout_coupon));
        assertEquals(CouponDetailActivity.class, coupon.getClass());
        assertEquals("105", coupon.getIntent().getStringExtra("couponID"));

        Activity bare = detailOf(2, R.id.shopitem_layout_left);
        assertEquals("Myeongdong Street Stall", text(bare, R.id.shopdetail_title));
        assertEquals(View.GONE, bare.findViewById(R.id.shopdetail_layout_hours).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.shopdetail_address_kr).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.shopdetail_layout_coupon).getVisibility());
    }

    @Test
    public void unknownShopLeavesTheDetailEmpty() {
        // Starts the detail directly with an id no shop has; the content server's getshop answers
        // an empty array for it, and the test waits for the loading dialog to close before
        // checking the title stayed empty.
        shops.startActivity(new Intent(shops, ShopDetailActivity.class).putExtra("shopID", "999"));
        Activity detail = AppFlow.next();
        AppFlow.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(detail, R.id.shopdetail_title));
    }

    @Test
    public void picturesOpenADialogAtTheirIndexThatWrapsAround() {
        Activity detail = detailOf(0, R.id.shopitem_layout_left);
        Activity pictures = AppFlow.tap(detail.findViewById(R.id.shopdetail_btn_viewPicture));
        assertEquals(ShopPictureActivity.class, pictures.getClass());
        ListView rows = (ListView) pictures.findViewById(R.id.shop_picture_list);
        // Pictures sit two per row, so three pictures make two rows; a picture's index is row × 2
        // plus 0 for left or 1 for right, and the last row's lone right cell is INVISIBLE.
        assertEquals(2, rows.getAdapter().getCount());
        View last = AppFlow.row(rows, 1);
        // The grid cells show each picture's thumbnail URL, while the dialog shows the full
        // picture URL.
        assertEquals("http://images.newsfeed.example/shop_thumb_c.png",
                ((NetworkImageView) last.findViewById(R.id.shop_picture_image_left)).getImageURL());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.shop_picture_layout_right).getVisibility());

        // Row 0's right cell is index 1, so the dialog opens on shop_b.
        AppFlow.row(rows, 0).findViewById(R.id.shop_picture_layout_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NetworkImageView picture = (NetworkImageView) dialog.findViewById(R.id.dialog_picture_img);
        assertEquals("http://images.example/shop_b.png", picture.getImageURL());
        // Two steps forward from index 1 go 1 → 2 → 0, wrapping past the last picture; one step
        // back from 0 then wraps to 2.
        dialog.findViewById(R.id.dialog_picture_next).performClick();
        dialog.findViewById(R.id.dialog_picture_next).performClick();
        assertEquals("http://images.example/shop_a.png", picture.getImageURL());
        dialog.findViewById(R.id.dialog_picture_prev).performClick();
        assertEquals("http://images.example/shop_c.png", picture.getImageURL());
        dialog.findViewById(R.id.dialog_picture_close).performClick();
        assertEquals(false, dialog.isShowing());
    }
}
