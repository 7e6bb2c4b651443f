/*
 * Checks that BaseApplication runs init once and calls onAppResumed when the app comes to the
 * front. It also checks that onAppPaused is called when the last visible activity stops, and that
 * exit finishes every activity.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplicationTest.App.class)
public class BaseApplicationTest {

    public static class App extends BaseApplication {
        final StringBuilder events = new StringBuilder();

        @Override
        public void init() {
            events.append("init;");
        }

        @Override
        public void onAppResumed() {
            events.append("resumed;");
        }

        @Override
        public void onAppPaused() {
            events.append("paused;");
        }
    }

    @Test
    public void startUpRunsOnceAndFrontBackFollowsTheActivities() {
        // Robolectric creates App from the Config annotation, so the shared instance is that App,
        // with its events log.
        App app = (App) BaseApplication.getInstance();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is still started here, so stopping the first must not count as going
        // to the back.
        first.pause().stop();
        assertEquals("init;resumed;", app.events.toString());
        second.pause().stop();
        assertEquals("init;resumed;paused;", app.events.toString());
        // Starting a stopped activity again brings the app back to the front.
        second.start();
        assertEquals("init;resumed;paused;resumed;", app.events.toString());
    }

    @Test
    public void exitFinishesEveryOpenActivity() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApplication.getInstance().exit();
        assertTrue(a.isFinishing() && b.isFinishing());
    }
}
