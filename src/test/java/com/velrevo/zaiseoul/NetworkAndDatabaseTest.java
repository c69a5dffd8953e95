/*
 * Checks the network and storage layers against served content: two RestClient requests reaching
 * Volley's cache, News queries by region and subject, NewsLoader's one-load rule, and which tables
 * clearing empties. Each test polls with AppFlow.waitFor until the expected state appears, rather
 * than assuming when a load ends.
 */
package com.velrevo.zaiseoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.google.gson.JsonParser;
import com.velrevo.zaiseoul.database.LocalDatabase;
import com.velrevo.zaiseoul.database.Magazine;
import com.velrevo.zaiseoul.database.News;
import com.velrevo.zaiseoul.database.NewsLoader;
import com.velrevo.zaiseoul.network.RestClient;
import com.velrevo.zaiseoul.network.client.GetCoupons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkAndDatabaseTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.reset();
    }

    private static String body(Cache cache, String url) {
        return new String(cache.get(url).data);
    }

    private static List<String> ids(List<News> news) {
        List<String> ids = new ArrayList<>();
        for (News item : news) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void restClientRequestsReachTheServer() throws Exception {
        AppFlow.home();
        RestClient.startNetworkRequest(GetCoupons.getInstance());
        RestClient.startGetCouponRequest();
        Cache cache = AppFlow.queue().getCache();
        // Volley keys its cache by method and URL.
        String total = "0:http://api.coupon-app.example/couponTotal/";
        String hot = "0:http://api.coupon-app.example/couponHotlist";
        AppFlow.waitFor(() -> cache.get(total) != null && cache.get(hot) != null);
        // couponTotal answers an object wrapping every coupon under coupons, while couponHotlist
        // answers a bare array of only the coupons flagged hot, hence the two parse paths; 5 and 4
        // are those counts in the served data.
        assertEquals(5, JsonParser.parseString(body(cache, total)).getAsJsonObject().getAsJsonArray("coupons").size());
        assertEquals(4, JsonParser.parseString(body(cache, hot)).getAsJsonArray().size());
    }

    @Test
    public void newsQueriesByRegionAndSubjectNewestFirst() {
        AppFlow.home();
        AppFlow.waitFor(() -> News.getNewsCount() == 7);
        assertEquals("207", News.getNewsList().get(0).getId());
        // Results come newest first: region 1 holds 201 to 203 and returns them as 203, 202, 201.
        assertEquals(List.of("203", "202", "201"), ids(News.getNewsListWithRegion("1")));
        assertEquals(List.of("207", "201"), ids(News.getNewsListWithSubject("3")));
        // An unknown region or an empty subject gives null, not an empty list, so callers must
        // check for null.
        assertNull(News.getNewsListWithRegion("9"));
        assertNull(News.getNewsListWithSubject(""));
        assertEquals("http://images.newsfeed.example/article_a.png", News.getNewsListWithRegion("4").get(0).getThumbnail());
    }

    @Test
    public void newsLoaderRunsOneLoadAtATime() {
        AppFlow.home();
        NewsLoader.NewsLoaderListener listener = new NewsLoader.NewsLoaderListener() {
            @Override
            public void onLoadingFailed() {
            }

            @Override
            public void onLoadingSuccess() {
            }
        };
        // Retries until a call is accepted, since home may already have a load running; the very
        // next call must then be refused while that load is still in progress.
        AppFlow.waitFor(() -> NewsLoader.startLoadingNewsListFromServer(listener));
        assertFalse(NewsLoader.startLoadingNewsListFromServer(listener));
    }

    @Test
    public void clearingEmptiesTheNewsButKeepsTheMagazines() throws Exception {
        AppFlow.open(AppFlow.home(), R.id.slide_layout_magazine);
        AppFlow.waitFor(() -> News.getNewsCount() == 7 && Magazine.getMagazineAllList() != null);
        // The two magazine lists differ at their head: the full list starts at id 0,
        // getMagazineList at id 1.
        assertEquals("0", Magazine.getMagazineAllList().get(0).getId());
        assertEquals("1", Magazine.getMagazineList().get(0).getId());
        LocalDatabase.clearAllTables();
        assertEquals(0, News.getNewsCount());
        assertNull(News.getNewsListWithSubject("3"));
        // clearAllTables leaves the magazine table alone; its two entries last until
        // Magazine.clearTable.
        assertEquals(2, Magazine.getMagazineList().size());
        Magazine.clearTable();
        // Once emptied, the full list reads as null while getMagazineList gives an empty list.
        assertNull(Magazine.getMagazineAllList());
        assertTrue(Magazine.getMagazineList().isEmpty());
    }
}
