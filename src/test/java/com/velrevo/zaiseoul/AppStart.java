/*
 * Runs the app from the splash to the home screen under Robolectric. It prints every visible text
 * of the screen and of each list row, then draws the screen into a 720 by 1280 PNG. print walks
 * the view tree depth first. ListViews are skipped there because their rows are printed one by one
 * through the adapter.
 */
package com.velrevo.zaiseoul;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevo.zaiseoul.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, against the content server stand-in: the splash, then
 * the home screen, whose texts and rows it prints and whose picture it writes to target/home.png.
 * Not part of the test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppFlow.reset();
        MainActivity main = AppFlow.home();
        // Another half second of main-looper time lets work posted after the list filled run
        // before the screen is read.
        AppFlow.idle(500);
        View screen = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        print(screen, "");
        ListView list = (ListView) main.findViewById(R.id.main_list);
        // The adapter builds each row, including rows that are off screen, so every row of the
        // feed is printed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            print(AppFlow.row(list, i), "row " + i + ":");
        }

        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi, which is twice the dp size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void print(View view, String prefix) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + " " + ((TextView) view).getText());
        }
        // A ListView holds only the rows now on screen; those rows are printed separately through
        // the adapter, so they would otherwise appear twice.
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), prefix);
            }
        }
    }
}
