/*
 * Base screen for the app's top-level pages. onCreate sets the shared base layout and attaches a
 * left sliding menu to the window. It then wires every menu row and header tab to one click
 * listener, which closes the menu and, 200 ms later, brings the chosen section's activity forward
 * with clear-top and single-top flags, so an existing instance is reused instead of stacked. The
 * coupon screens call setContentView again and then initButton, so the listeners bind to their
 * freshly inflated views. One static loading dialog is shared by every screen: it is opened
 * through showLoadingDialog and hidden in onPause. Back from a section screen returns to the main
 * screen instead of finishing.
 */
package com.velrevo.zaiseoul.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.network.VolleySingleton;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    /**
     * Built in onCreate before initButton, which looks up the slide_* rows inside it; protected so
     * subclasses can open or close the menu themselves.
     */
    protected SlidingMenu slideMenu;
    private LinearLayout layoutHome, layoutShop, layoutCoupon, layoutDestination, layoutNewsLetter, layoutDic, layoutMagazine;
    private TextView layoutTitle;
    private ImageView imgSlide;

    private Class currentClass;

    /**
     * Static, so every activity shares a single dialog; only showLoadingDialog and
     * hideLoadingDialog touch it.
     */
    private static Dialog loadingDialog;

    /**
     * One listener serves both the sliding-menu rows (slide_* ids) and the header tabs (layout_*
     * ids); ids that lead to the same section share a case. Each branch first calls showContent to
     * close the menu, then posts the navigation on the menu view to run 200 ms later. CLEAR_TOP
     * with SINGLE_TOP brings an existing instance of the target forward and drops the activities
     * above it, rather than pushing a duplicate.
     */
    private View.OnClickListener gnbBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.slide_layout_home:
            // Tapping the header title acts like the Home row and returns to the main screen.
            case R.id.main_title:
                slideMenu.showContent();
                slideMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(BaseActivity.this, MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(mainIntent);
                    }
                }, 200);
                break;
            case R.id.layout_shops:
            case R.id.slide_layout_shops:
                slideMenu.showContent();
                slideMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent shopIntent = new Intent(BaseActivity.this, ShopActivity.class);
                        shopIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(shopIntent);
                    }
                }, 200);
                break;
            case R.id.layout_coupon:
            case R.id.slide_layout_coupon:
                slideMenu.showContent();
                slideMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent couponIntent = new Intent(BaseActivity.this, CouponActivity.class);
                        couponIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(couponIntent);
                    }
                }, 200);
                break;
            case R.id.layout_destination:
            case R.id.slide_layout_dest:
                slideMenu.showContent();
                slideMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent destIntent = new Intent(BaseActivity.this, DestinationActivity.class);
                        destIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(destIntent);
                    }
                }, 200);
                break;
            case R.id.layout_subject:
            case R.id.slide_layout_subject:
                slideMenu.showContent();
                slideMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent subjectIntent = new Intent(BaseActivity.this, NewsLetterActivity.class);
                        subjectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(subjectIntent);
                    }
                }, 200);
                break;
            // The dic and magazine rows have only slide_* ids, so only the sliding menu reaches
            // these two sections.
            case R.id.slide_layout_dic:
                slideMenu.showContent();
                slideMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent dicIntent = new Intent(BaseActivity.this, DictionActivity.class);
                        dicIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(dicIntent);
                    }
                }, 200);
                break;
            case R.id.slide_layout_magazine:
                slideMenu.showContent();
                slideMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent magazineIntent = new Intent(BaseActivity.this, MagazineActivity.class);
                        magazineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(magazineIntent);
                    }
                }, 200);
                break;
            // Any other id, including the toggle image, which has its own listener, is ignored.
            default:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base);

        // 사이드 메뉴 생성
        slideMenu = new SlidingMenu(this);
        slideMenu.setMode(SlidingMenu.LEFT);

        // Full-screen touch mode lets a swipe anywhere over the content open the menu.
        slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slideMenu.setFadeDegree(0.35f);
        // SLIDING_WINDOW attaches the menu to the whole window rather than only the content view,
        // so the header slides along with the content.
        slideMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        // The behind offset is how much of the content stays visible while the menu is open; it is
        // read from the top_slide dimension.
        slideMenu.setBehindOffset(getResources().getDimensionPixelSize(R.dimen.top_slide));

        // The menu layout must be set before initButton runs, because initButton finds the slide_*
        // rows through slideMenu.
        slideMenu.setMenu(R.layout.menu);

        // set button click
        initButton();

        // volley 초기화
        VolleySingleton.initialize(this);

        MobclickAgent.setDebugMode(true);

        currentClass = this.getClass();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired: resume here and pause in onPause.
        MobclickAgent.onResume(this);
        currentClass = this.getClass();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // The shared dialog is dismissed whenever any screen pauses, whichever screen opened it. A
        // request still running when the user leaves therefore does not keep the dialog up over
        // the next screen.
        hideLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        // This compares the exact class. The six section screens go back to the main screen
        // through the same clear-top intent the menu uses. Any other screen, such as the coupon
        // detail page, falls through to normal back behaviour.
        if(this.getClass() == ShopActivity.class || this.getClass() == CouponActivity.class
                || this.getClass() == DictionActivity.class || this.getClass() == MagazineActivity.class
                || this.getClass() == NewsLetterActivity.class || this.getClass() == DestinationActivity.class){

            Intent mainIntent = new Intent(BaseActivity.this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mainIntent);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * set button click
     */
    protected void initButton() {
        // Menu rows are looked up in slideMenu; the toggle, title and header tabs are looked up in
        // the activity's own content. A subclass that calls setContentView again must call this
        // method afterwards so the listeners land on the new views. Every id must exist in the
        // current layouts, or the setOnClickListener calls below hit null.
        layoutHome = (LinearLayout) slideMenu.findViewById(R.id.slide_layout_home);
        layoutShop = (LinearLayout) slideMenu.findViewById(R.id.slide_layout_shops);
        layoutCoupon = (LinearLayout) slideMenu.findViewById(R.id.slide_layout_coupon);
        layoutDestination = (LinearLayout) slideMenu.findViewById(R.id.slide_layout_dest);
        layoutNewsLetter = (LinearLayout) slideMenu.findViewById(R.id.slide_layout_subject);
        layoutDic = (LinearLayout) slideMenu.findViewById(R.id.slide_layout_dic);
        layoutMagazine = (LinearLayout) slideMenu.findViewById(R.id.slide_layout_magazine);
        imgSlide = (ImageView) findViewById(R.id.iv_toggleSideMenu);
        layoutTitle = (TextView) findViewById(R.id.main_title);

        layoutHome.setOnClickListener(gnbBtnClickListener);
        layoutShop.setOnClickListener(gnbBtnClickListener);
        layoutCoupon.setOnClickListener(gnbBtnClickListener);
        layoutDestination.setOnClickListener(gnbBtnClickListener);
        layoutNewsLetter.setOnClickListener(gnbBtnClickListener);
        layoutDic.setOnClickListener(gnbBtnClickListener);
        layoutMagazine.setOnClickListener(gnbBtnClickListener);
        layoutTitle.setOnClickListener(gnbBtnClickListener);
        findViewById(R.id.layout_shops).setOnClickListener(gnbBtnClickListener);
        findViewById(R.id.layout_coupon).setOnClickListener(gnbBtnClickListener);
        findViewById(R.id.layout_destination).setOnClickListener(gnbBtnClickListener);
        findViewById(R.id.layout_subject).setOnClickListener(gnbBtnClickListener);

        // The toggle image flips the menu between open and closed.
        imgSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideMenu.isMenuShowing()) {
                    slideMenu.showContent();
                } else {
                    slideMenu.showMenu();
                }
            }
        });
    }

    /**
     * loading Dialog
     */
    public static void showLoadingDialog(Context context) {
        // A new dialog is built only when none exists or the existing one is not showing. A second
        // call while it is up simply calls show again on that same dialog, so overlapping requests
        // share one dialog.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            // The dialog uses a translucent, title-less theme. Its window is centred vertically,
            // and the inflated loading layout is sized to match the parent in both directions.
            loadingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

            WindowManager.LayoutParams dlgparam = loadingDialog.getWindow().getAttributes();
            dlgparam.gravity = Gravity.CENTER_VERTICAL;
            loadingDialog.getWindow().setAttributes(dlgparam);

            LinearLayout viewLayout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.loading_dialog, null);
            ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadingDialog.setContentView(viewLayout, linearLayoutParams);
            // Cancelable, so the back key can dismiss it.
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    public static void hideLoadingDialog() {
        // Does nothing when no dialog has been made or it is already hidden; any exception thrown
        // by dismiss is swallowed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

}
