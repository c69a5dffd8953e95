/*
 * Checks the home screen that AppFlow.home returns: the feed's row order, the banner pager with
 * one dot per page, and that coupon, banner and article cells start the right screens with the
 * right extras. The last test follows home, then a region, then its article list, to show that
 * feed articles appear there. Each test starts from reset, so no queue or answer from an earlier
 * test reaches it.
 */
package com.velrevo.zaiseoul;

import static org.junit.Assert.assertEquals;
import static com.velrevo.zaiseoul.AppFlow.text;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrevo.zaiseoul.activity.ArticleListActivity;
import com.velrevo.zaiseoul.activity.CouponDetailActivity;
import com.velrevo.zaiseoul.activity.MainActivity;
import com.velrevo.zaiseoul.activity.WebViewActivity;
import com.velrevo.zaiseoul.database.News;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppFlow.reset();
        main = AppFlow.home();
        list = (ListView) main.findViewById(R.id.main_list);
    }

    @Test
    public void feedShowsCouponPairsThenRecommendedArticles() {
        // header, "coupon" title, coupons 1+2 and 3+4 (the odd fifth is not hot), "news" title, 3 articles
        assertEquals(8, list.getAdapter().getCount());
        // Row 0 is the banner header, so the coupon section title is row 1.
        assertEquals("Coupons", text(AppFlow.row(list, 1), R.id.mainlist_title));
        // Row 3 is the second coupon pair, coupons 3 and 4. The test reads the left discount and
        // the right title.
        View pair = AppFlow.row(list, 3);
        assertEquals("15% off", text(pair, R.id.couponitem_text_left));
        assertEquals("Rose Beauty masks", text(pair, R.id.couponitem_title_right));
        assertEquals("Recommended news", text(AppFlow.row(list, 4), R.id.mainlist_title));
        // The three articles fill rows 5 to 7, and row 6 is the second of them.
        assertEquals("Namsan tower at night", text(AppFlow.row(list, 6), R.id.newslist_title));
    }

    @Test
    public void bannerHasAPageAndADotPerBanner() {
        View header = AppFlow.row(list, 0);
        CustomViewPager pager = (CustomViewPager) header.findViewById(R.id.main_banner);
        assertEquals(3, pager.getAdapter().getCount());
        // main_pager_cnt holds one dot view per banner, so its child count matches the pager's
        // page count.
        assertEquals(3, ((ViewGroup) header.findViewById(R.id.main_pager_cnt)).getChildCount());
        // The pager's first child is the first banner's page, and tapping its layout opens that
        // banner's article.
        Activity page = AppFlow.tap(pager.getChildAt(0).findViewById(R.id.main_header_layout));
        assertEquals(WebViewActivity.class, page.getClass());
        assertEquals("http://v2.news-portal.example/article/201?mobile=y", page.getIntent().getStringExtra("newsURL"));
    }

    @Test
    public void couponAndArticleRowsOpenTheirScreens() {
        // The right cell of row 2 is the second coupon of the first pair, with id "102".
        Activity coupon = AppFlow.tap(AppFlow.row(list, 2).findViewById(R.id.couponitem_layout_right));
        assertEquals(CouponDetailActivity.class, coupon.getClass());
        assertEquals("102", coupon.getIntent().getStringExtra("couponID"));
        // Row 7 is the last recommended article.
        Activity article = AppFlow.tap(AppFlow.row(list, 7).findViewById(R.id.newslist_layout));
        assertEquals("http://v2.news-portal.example/article/204?mobile=y", article.getIntent().getStringExtra("newsURL"));
    }

    @Test
    public void allArticlesLandInTheNewsTableForTheArticleLists() {
        // The region list is read only once all seven articles are stored.
        AppFlow.waitFor(() -> News.getNewsCount() == 7);
        Activity region = AppFlow.open(main, R.id.layout_destination);
        ListView regions = (ListView) region.findViewById(R.id.destination_list);
        Activity articles = AppFlow.tap(AppFlow.row(regions, 0).findViewById(R.id.destinationitem_layout_left));
        assertEquals(ArticleListActivity.class, articles.getClass());
        assertEquals("1", articles.getIntent().getStringExtra("regionID"));
        ListView rows = (ListView) articles.findViewById(R.id.newslist_list);
        // the sort header, then Myeongdong's three articles, newest first
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("Namsan tower at night", text(AppFlow.row(rows, 1), R.id.newslist_title));
        // The list is newest first, so row 3 is the oldest of the three articles; newslist_view
        // shows its view count.
        assertEquals("1520", text(AppFlow.row(rows, 3), R.id.newslist_view));
    }
}
