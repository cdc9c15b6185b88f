/*
 * Covers the screen with two launch images until removeLaunchImage hides them. createLaunchImage
 * adds a stretched background view and a centre-cropped splash view to the Cocos2dxActivity. It
 * then sizes the splash from the background's width at a 720:1280 ratio and centres it. Both views
 * and the context stay in static fields for the later hide.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bricks.breaker.magic.puzzle.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SplashImg {
    private static Context mContext;
    private static ImageView mBlue;
    private static ImageView mWelcome;

    /**
     * The context must be a Cocos2dxActivity, because both methods cast it.
     */
    public static void init(Context context) {
        mContext = context;
        createLaunchImage();
    }

    public static void createLaunchImage() {
        mBlue = new ImageView(mContext);
        mBlue.setImageResource(R.drawable.blue);
        mBlue.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlue.setContentDescription("this is a mBlack img");
        ((Cocos2dxActivity) mContext).addContentView(mBlue, new WindowManager.LayoutParams(1024, 1024));

        mWelcome = new ImageView(mContext);
        mWelcome.setImageResource(R.drawable.splash_background);
        mWelcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mWelcome.setContentDescription("this is a splash img");
        ((Cocos2dxActivity) mContext).addContentView(mWelcome, new WindowManager.LayoutParams(1024, 1024));

        mContext.getResources().getDisplayMetrics();
        int img_width = 720;
        int img_height = 1280;

        // With the 1024-pixel layout width, this gives 1024*720/720 = 1024 wide and 1024*1280/720
        // = 1820 tall (integer division). Then x = 512 - 512 = 0 and y = 512 - 910 = -398,
        // centring the taller splash over the background.
        int createWidth = mBlue.getLayoutParams().width * img_width / img_width;
        int createHeight = mBlue.getLayoutParams().width * img_height / img_width;
        mWelcome.getLayoutParams().width = createWidth;
        mWelcome.getLayoutParams().height = createHeight;
        mWelcome.setX((float) (mBlue.getLayoutParams().width * 0.5 - createWidth * 0.5));
        mWelcome.setY((float) (mBlue.getLayoutParams().height * 0.5 - createHeight * 0.5));
    }

    /**
     * The work is posted to the UI thread because views may only be changed there. The views are
     * hidden with GONE, not removed.
     */
    public static void removeLaunchImage() {
        ((Cocos2dxActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mWelcome != null) {
                    mWelcome.setVisibility(View.GONE);
                }

                if (mBlue != null) {
                    mBlue.setVisibility(View.GONE);
                }
            }
        });
    }

}
