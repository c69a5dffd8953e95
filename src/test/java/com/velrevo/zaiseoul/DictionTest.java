/*
 * Opens the dictionary from the home menu and checks its two-column thumbnail list: the fifth and
 * last row hides its right cell. Tapping the right thumbnail of the first row opens
 * DictionDetailActivity with that picture.
 */
package com.velrevo.zaiseoul;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrevo.zaiseoul.activity.DictionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionTest {

    @Test
    public void thumbnailOpensItsFullSizePicture() throws Exception {
        AppFlow.reset();
        Activity dictionary = AppFlow.open(AppFlow.home(), R.id.slide_layout_dic);
        ListView list = (ListView) dictionary.findViewById(R.id.diction_list);
        assertEquals(5, list.getAdapter().getCount());
        View last = AppFlow.row(list, 4);
        // The missing cell is GONE here, whereas the coupon list uses INVISIBLE.
        assertEquals(View.GONE, last.findViewById(R.id.dictionitem_layout_right).getVisibility());

        Activity detail = AppFlow.tap(AppFlow.row(list, 0).findViewById(R.id.dictionitem_image_right));
        assertEquals(DictionDetailActivity.class, detail.getClass());
        ImageView picture = (ImageView) detail.findViewById(R.id.dictiondetail_img);
        // getCreatedFromResId gives the drawable resource that built the image, which checks the
        // id passed in the dictionResourceID extra.
        assertEquals(R.drawable.cartoon_exchangcard, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
