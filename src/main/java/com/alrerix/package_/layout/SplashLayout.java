/*
 * Full-screen splash screen with a video, a centred loading view and a skip button. The
 * constructor creates the three children after BaseLayout's construction hooks have run, then
 * initChildViews reads the physical screen size and sizes the video to it. onMeasure measures each
 * child through BaseLayout's spec helpers and sizes itself to the screen, and onLayout centres the
 * video and the loading view and puts the skip button near the bottom edge.
 */
package com.alrerix.package_.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alrerix.clogic.in.widget.loading.CustomLoadingView;
import com.alrerix.package_.util.Logger;

/**
 * <p>
 * 启动页面
 */
public class SplashLayout extends BaseLayout {

    /**
     * onSkip must be implemented, while onDismiss is optional and does nothing by default.
     */
    public static abstract class SkipListener {
        public abstract void onSkip(View view);

        public void onDismiss(View view) {

        }
    }

    public final FixedVideoView videoView;
    public final Button skipButton;
    public final CustomLoadingView loadingView;

    /**
     * Starts from the resource display metrics, which can leave out system bars; getRealSize
     * overwrites both values while the constructor runs.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public int screenHeight = getResources().getDisplayMetrics().heightPixels;

    public SplashLayout(Context context) {
        super(context);
        videoView = new FixedVideoView(getContext());
        loadingView = new CustomLoadingView(getContext(), null);
        skipButton = new Button(getContext());
        initChildViews();
    }

    private void getRealSize() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕分辨率
        final Display display = manager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize exists only from API 17 and includes the system decoration area; older
        // versions get the application display size from getSize.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getSize(point);
        } else {
            display.getRealSize(point);
        }
        Logger.logDebug("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);
        screenWidth = point.x;
        screenHeight = point.y;
        Logger.logDebug("viewGroupWidth = " + screenWidth + ",, viewGroupHeight = " + screenHeight);
    }

    public final void initChildViews() {
        getRealSize();
        // Sizing the video to the whole screen gives it EXACTLY specs at that size, which
        // FixedVideoView then fills.
        videoView.setLayoutParams(new ViewLayoutParams(screenWidth, screenHeight));
        addView(videoView);
        loadingView.setLayoutParams(new ViewLayoutParams(dpToPx(300), dpToPx(300)));
        addView(loadingView);
        skipButton.setLayoutParams(new ViewLayoutParams(dpToPx(80), buttonHeight));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#DFDFE0"));
        // The corner radius is given in pixels, not dp, so the rounding looks different at
        // different densities.
        drawable.setCornerRadius(50);
        skipButton.setBackground(drawable);

        skipButton.setText("跳过");
        skipButton.setTypeface(Typeface.DEFAULT_BOLD);
        skipButton.setTextColor(Color.BLACK);
        skipButton.setPadding(smallSpacing, smallSpacing, smallSpacing, smallSpacing);
        skipButton.setGravity(Gravity.CENTER);
        addView(skipButton);
    }


    /**
     * The skip button sits 50dp above the bottom edge: at density 2.75 and a height of 1920, an 83
     * px button gets top 1920 − 83 − 138 = 1699.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // + fixed video view
        layoutAt(videoView, (getMeasuredWidth() - videoView.getMeasuredWidth()) / 2,
                (getMeasuredHeight() - videoView.getMeasuredHeight()) / 2);
        layoutAt(loadingView, (getMeasuredWidth() - loadingView.getMeasuredWidth()) / 2,
                (getMeasuredHeight() - loadingView.getMeasuredHeight()) / 2);
        layoutAt(skipButton, (getMeasuredWidth() - skipButton.getMeasuredWidth()) / 2,
                getMeasuredHeight() - skipButton.getMeasuredHeight() - dpToPx(50));
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each child has fixed pixel layout params, so each one gets EXACTLY specs and does not
        // depend on this view's measured size.
        measureChild(videoView);
        measureChild(loadingView);
        measureChild(skipButton);

        // Overrides the size set by super.onMeasure, so the layout takes the screen size whatever
        // specs its parent passes.
        setMeasuredDimension(screenWidth, screenHeight);
    }
}
