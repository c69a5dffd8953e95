/*
 * Checks the article list screens reached from home: a region's list with its sort tabs, and a
 * category's list whose article opens a web page. setUp waits until News reports seven articles,
 * so the lists opened below have their rows. openCell goes from home to a two-column page and taps
 * a cell of its first row.
 */
package com.velrevo.zaiseoul;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevo.zaiseoul.activity.MainActivity;
import com.velrevo.zaiseoul.activity.WebViewActivity;
import com.velrevo.zaiseoul.database.News;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppFlow.reset();
        main = AppFlow.home();
        AppFlow.waitFor(() -> News.getNewsCount() == 7);
    }

    /** Opens a cell of the first row of a two-column list screen. */
    private Activity openCell(int pageButton, int listId, int cellId) {
        Activity screen = AppFlow.open(main, pageButton);
        // The row is built through the adapter, and the cell's click returns the activity it
        // started.
        return AppFlow.tap(AppFlow.row((ListView) screen.findViewById(listId), 0).findViewById(cellId));
    }

    private static String title(ListView list, int position) {
        View row = AppFlow.row(list, position);
        TextView title = (TextView) row.findViewById(R.id.newslist_title);
        // Article rows hold a newslist_title view. Any other row, such as the empty-list message,
        // is itself a TextView and is read directly.
        return title == null ? ((TextView) row).getText().toString() : title.getText().toString();
    }

    @Test
    public void sortTabsFilterARegionOneAtATime() {
        Activity articles = openCell(R.id.layout_destination, R.id.destination_list, R.id.destinationitem_layout_left);
        ListView list = (ListView) articles.findViewById(R.id.newslist_list);
        TextView shop = (TextView) articles.findViewById(R.id.destination_header_shop);
        // For region 1 this is the sort header at position 0 plus three articles.
        assertEquals(4, list.getAdapter().getCount());

        shop.performClick();
        // The shop tab keeps one article: the header plus one row.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ten beauty shops in Myeongdong", title(list, 1));
        articles.findViewById(R.id.destination_header_shopping).performClick();
        assertEquals("A shopping walk through Myeongdong", title(list, 1));
        // Once another tab is chosen, the shop tab's text is white again, so only one tab at a
        // time is marked.
        assertEquals(Color.WHITE, shop.getCurrentTextColor());
        articles.findViewById(R.id.destination_header_place).performClick();
        assertEquals("Namsan tower at night", title(list, 1));

        TextView house = (TextView) articles.findViewById(R.id.destination_header_house);
        house.performClick();
        // A tab with no matching article leaves the header plus the "No articles yet." row at
        // position 1.
        assertEquals("No articles yet.", title(list, 1));
        house.performClick();
        // Tapping the chosen tab a second time drops the filter and brings back all four rows.
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void categoryListsItsSubjectAndAnArticleOpensItsPage() {
        Activity empty = openCell(R.id.layout_subject, R.id.newsletter_list, R.id.newsletteritem_layout_left);
        // The left cell of the first row carries subject "1", and the right cell carries subject
        // "2".
        assertEquals("1", empty.getIntent().getStringExtra("subjectID"));
        ListView none = (ListView) empty.findViewById(R.id.newslist_list);
        // A category list has no sort header, so an empty subject shows only the message row at
        // position 0.
        assertEquals(1, none.getAdapter().getCount());
        assertEquals("No articles yet.", title(none, 0));

        Activity places = openCell(R.id.layout_subject, R.id.newsletter_list, R.id.newsletteritem_layout_right);
        assertEquals("2", places.getIntent().getStringExtra("subjectID"));
        ListView list = (ListView) places.findViewById(R.id.newslist_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Street music in Hongdae", title(list, 0));
        // performItemClick goes through the list's item click listener, which starts the web page
        // screen.
        list.performItemClick(AppFlow.row(list, 0), 0, 0);
        Activity page = AppFlow.next();
        assertEquals(WebViewActivity.class, page.getClass());
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The web view loads the article address with the mobile=y query, as the intent passed it.
        assertEquals("http://v2.articles.example/article/206?mobile=y", shadowOf(web).getLastLoadedUrl());
    }
}
