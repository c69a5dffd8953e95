package com.velrevo.zaiseoul;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.velrevo.zaiseoul.activity.MainActivity;
import com.velrevo.zaiseoul.activity.SplashActivity;
import com.velrevo.zaiseoul.database.LocalDatabase;
import com.velrevo.zaiseoul.database.NewsLoader;
import com.velrevo.zaiseoul.network.VolleySingleton;
import com.velrevo.zaiseoul.server.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app from its start as a user does, against the content server stand-in. */
public final class AppFlow {

    private AppFlow() {
    }

    /** Starts the server and drops the app's static state left by an earlier test. */
    public static void reset() throws Exception {
        ContentServer.start();
        LocalDatabase.releaseDatabase();
        // The singleton has no reset method, so its field is cleared by reflection; the next
        // initialize then builds a new queue.
        Field volley = VolleySingleton.class.getDeclaredField("instance");
        volley.setAccessible(true);
        if (volley.get(null) != null) {
            // An answer still on its way is dropped rather than delivered into the next test.
            queue().cancelAll(request -> true);
            // The old queue is stopped so its dispatcher threads end before the instance is
            // dropped.
            queue().stop();
            volley.set(null, null);
        }
        // The listener field is cleared too, so none carries over into the next test.
        Field listener = NewsLoader.class.getDeclaredField("pendingListener");
        listener.setAccessible(true);
        listener.set(null, null);
    }

    /** The app's one request queue. */
    public static RequestQueue queue() throws Exception {
        Field queue = VolleySingleton.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // This reads the live instance's field; before initialize, the null instance makes get
        // throw.
        return (RequestQueue) queue.get(VolleySingleton.getInstance());
    }

    /** Launches SplashActivity, lets the splash pass and returns the MainActivity it opens. */
    public static MainActivity home() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // This advances the main looper by 2000 ms of virtual time, letting the splash pass.
        idle(2000);
        MainActivity main = (MainActivity) next();
        // More than one row means the feed has arrived, because the header alone is row 0.
        waitFor(() -> ((ListView) main.findViewById(R.id.main_list)).getAdapter().getCount() > 1);
        return main;
    }

    /** Creates the activity that the app last asked to start, with its intent. */
    public static Activity next() {
        // Each call takes one intent off the started-activity queue, so two calls never return the
        // same screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view with this id (a menu row, page button or the title) and follows it. */
    public static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        // 200 ms of looper time lets work posted by the click run before the started activity is
        // read.
        idle(200);
        return next();
    }

    /** Taps a view and returns the screen it opens. */
    public static Activity tap(View view) {
        assertTrue(view.performClick());
        return next();
    }

    /** The view of a list's row, as the list's adapter makes it. */
    public static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row view on every call.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the TextView with this id in a view or on a screen. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the server's answers have arrived and done holds. */
    public static void waitFor(BooleanSupplier done) {
        // This allows at most 500 rounds of 10 ms of looper time plus 10 ms of real sleep, about 5
        // to 10 seconds in all.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            idle(10);
            try {
                // The real sleep gives the queue's network threads time to post their answers to
                // the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
