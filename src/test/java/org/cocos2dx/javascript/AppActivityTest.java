/*
 * After the start, the content holds the game's layout at index 0 with two splash images above it.
 * removeLaunchImage hides both of them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startShowsBothSplashViewsOverTheGameViewUntilRemoved() {
        AppActivity activity = Launcher.start().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        // Later children of the content draw over earlier ones, so both images cover the game's
        // view.
        assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
        View blue = content.getChildAt(1);
        View welcome = content.getChildAt(2);
        assertEquals(ImageView.class, blue.getClass());
        assertEquals(ImageView.class, welcome.getClass());
        assertEquals(View.VISIBLE, blue.getVisibility());
        assertEquals(View.VISIBLE, welcome.getVisibility());

        SplashImg.removeLaunchImage();
        // Settling runs any work removeLaunchImage posted before the visibility is checked.
        Launcher.settle();
        // Both images become GONE rather than being removed, so the same view references stay
        // valid for the check.
        assertEquals(View.GONE, blue.getVisibility());
        assertEquals(View.GONE, welcome.getVisibility());
    }
}
