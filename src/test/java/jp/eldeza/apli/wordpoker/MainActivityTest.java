/*
 * Starts the real activity under Robolectric to check that the game thread and the keep-screen-on
 * flag follow the lifecycle, and that the two menu items load their pages with the expected
 * JavaScript setting.
 */
package jp.eldeza.apli.wordpoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the keep-screen-on bit from the window's layout flags.
     */
    private static boolean keepScreenOn(MainActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    // the app starts on Robolectric, the game thread follows start and stop
    @Test
    public void startRunsTheGameThreadUntilStop() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view is the first child of the first child of the content frame.
        MainView view = (MainView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        MainThread thread = view.startThread();
        assertTrue(thread.isAlive());
        assertTrue(keepScreenOn(activity));

        // Pausing is expected to clear the flag, and stopping to have ended the thread by the time
        // stop returns.
        controller.pause();
        assertFalse(keepScreenOn(activity));
        controller.stop();
        assertFalse(thread.isAlive());
    }

    // the menu pages, JavaScript only on the home page
    @Test
    public void menuItemsLoadTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Item id 1 loads its page with JavaScript off and id 2 loads the home page with it on;
        // the WebView is looked up again after each selection.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("https://sample-studio.example/android_appli/ex/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(web.getSettings().getJavaScriptEnabled());

        activity.onOptionsItemSelected(new RoboMenuItem(2));
        web = activity.findViewById(R.id.webview);
        assertEquals("https://sample-studio.example/home/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
