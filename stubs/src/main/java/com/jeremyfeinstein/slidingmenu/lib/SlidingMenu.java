/*
 * Stand-in for the SlidingMenu library, which no package registry serves. Written for this app
 * from what its screens call: the window's content slides aside to show a menu laid behind it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** The menu lies on the left; the content slides to the right. */
    public static final int LEFT = 0;
    /** A drag anywhere on the content may open the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** The menu takes the whole window, title bar included. */
    public static final int SLIDING_WINDOW = 0;

    private final FrameLayout behind;
    private final FrameLayout above;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindOffset;
    private float fadeDegree;
    private boolean menuShowing;
    private boolean slidingEnabled = true;

    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind.setVisibility(INVISIBLE);
    }

    public void setMode(int mode) {
        // LEFT is the only side this stand-in lays out.
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        behind.setPadding(0, 0, offset, 0);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** Takes the window's content above and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored: this stub always moves the decor's first child, while the library
        // moves only the content view for SLIDING_CONTENT.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        above.addView(content);
        decor.addView(this, 0);
    }

    public void setMenu(int layoutId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        // This stub moves the content at once, where the library's showMenu() animates the slide.
        menuShowing = true;
        slideTo(menuWidth());
    }

    public void showContent() {
        menuShowing = false;
        slideTo(0);
    }

    private int menuWidth() {
        return Math.max(getWidth() - behindOffset, 0);
    }

    /** Moves the content to x and fades the menu in as it opens. */
    private void slideTo(float x) {
        above.setTranslationX(x);
        int width = menuWidth();
        float open = width == 0 ? (menuShowing ? 1f : 0f) : x / width;
        behind.setVisibility(open > 0f ? VISIBLE : INVISIBLE);
        behind.setAlpha(1f - fadeDegree * (1f - open));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menuShowing) {
            slideTo(menuWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            // A touch on the content strip left beside the open menu closes it.
            return menuShowing && ev.getX() >= above.getTranslationX();
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            if (slidingEnabled && touchModeAbove == TOUCHMODE_FULLSCREEN
                    && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float start = menuShowing ? menuWidth() : 0;
        float x = Math.min(Math.max(start + ev.getX() - downX, 0), menuWidth());
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_MOVE:
            dragging = dragging || (slidingEnabled && Math.abs(ev.getX() - downX) > touchSlop);
            if (dragging) {
                slideTo(x);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging && x > menuWidth() / 2f) {
                showMenu();
            } else {
                showContent();
            }
            dragging = false;
            return true;
        default:
            return true;
        }
    }
}
