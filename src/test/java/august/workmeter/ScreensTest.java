/*
 * Drives several secondary screens under Robolectric and checks what each shows and starts: the
 * onboarding pager, the about screen, a countdown, a screen that posts notifications, and a timer
 * screen paired with a service. Time is advanced by idling the main looper for set durations, so
 * text that depends on elapsed time is checked at exact values. Notifications are read back from
 * the application's NotificationManager shadow, which also collects those a service built in the
 * test posts.
 */
package august.workmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import august.workmeter.OnBoard.OnBoard;
import august.workmeter.Service2.serv2_act1_less99;
import august.workmeter.Service2.serv2_serv1_less99;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Taken from the application context, so the shadow holds every notification posted in the
     * test, whether by an activity or by a service built with Robolectric.
     */
    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void onboardPagesToTheEndAndCloses() {
        OnBoard activity = Robolectric.buildActivity(OnBoard.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager has four pages, and on the first one the back control is hidden.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_prev).getVisibility());
        int[] blocks = {R.id.ll_text_frag1, R.id.ll_text_frag2, R.id.ll_text_frag3, R.id.ll_text_frag4};
        // Each pass clicks Next once and idles a second so the page change settles; page 1 then
        // shows the second text block and hides the first, and so on up to page 3.
        for (int page = 1; page < 4; page++) {
            activity.findViewById(R.id.ll_next).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(page, pager.getCurrentItem());
            assertEquals(View.VISIBLE, activity.findViewById(blocks[page]).getVisibility());
            assertEquals(View.GONE, activity.findViewById(blocks[page - 1]).getVisibility());
        }
        // On the last page the label reads Finish and the sun view appears; going back one page
        // restores Next.
        assertEquals("Finish", CardTest.text(activity, R.id.tv_next));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_sun).getVisibility());
        activity.findViewById(R.id.ll_prev).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Next", CardTest.text(activity, R.id.tv_next));
        // Jumps straight to the last page without animation, so Next is pressed where it ends the
        // screen rather than paging.
        pager.setCurrentItem(3, false);
        activity.findViewById(R.id.ll_next).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        about_app activity = Robolectric.buildActivity(about_app.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // Both the app name and the version string must appear somewhere in the content view; the
        // string is the failure message, so a failing run names what is missing.
        for (String text : new String[]{"TimeFlow", activity.getString(R.string.app_version)}) {
            ArrayList<View> found = new ArrayList<>();
            content.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            assertFalse(text, found.isEmpty());
        }
        // The home button in the action bar closes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownEndsInKaboom() {
        CoutdownActivity activity = Robolectric.buildActivity(CoutdownActivity.class).setup().get();
        activity.findViewById(R.id.startbutton).performClick();
        // Thirty seconds after Start the display reads 69 and Start is hidden; 71 more seconds,
        // 101 in all, bring the end text and the button returns as Repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("69", CardTest.text(activity, R.id.time_display_box));
        assertEquals(View.GONE, activity.findViewById(R.id.startbutton).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
        assertEquals("KABOOM!", CardTest.text(activity, R.id.time_display_box));
        assertEquals("Repeat", CardTest.text(activity, R.id.startbutton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startbutton).getVisibility());
    }

    @Test
    public void notificationButtonsPostTheirNotifications() {
        NotoficationExample activity = Robolectric.buildActivity(NotoficationExample.class).setup().get();
        int[] buttons = {R.id.rl_btn1, R.id.rl_btn2, R.id.rl_btn3};
        // Each button posts under its own id: 101, 0 and 1. A notification opens the about screen
        // through its content intent or, when it has none, its first action; the final count of 3
        // shows no button replaced another's notification.
        int[] ids = {101, 0, 1};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            Notification notification = shadowOf(notifications()).getNotification(ids[i]);
            assertNotNull(notification);
            PendingIntent open = notification.contentIntent != null ? notification.contentIntent : notification.actions[0].actionIntent;
            assertEquals(about_app.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());
        }
        assertEquals(3, shadowOf(notifications()).size());
    }

    @Test
    public void timerServiceScreenPostsTheTypedName() {
        serv2_act1_less99 activity = HomeTest.shown(Robolectric.buildActivity(serv2_act1_less99.class).setup().get());
        // With both fields empty, Start starts no service.
        activity.findViewById(R.id.btn_start).performClick();
        assertNull(shadowOf(activity).getNextStartedService());

        ((EditText) activity.findViewById(R.id.et_name)).setText("Reading");
        ((EditText) activity.findViewById(R.id.et_text)).setText("Chapter two");
        // Time spent on the screen before start is not counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(R.id.btn_start).performClick();
        // Two idle seconds after Start show as 00:00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:02", CardTest.text(activity, R.id.tv_chronometr));
        // Robolectric only records a started service's intent, so the service is built from it and
        // its start command run here; that posts ongoing notification 101 with the typed name in
        // the title and the typed text as big text.
        Intent start = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(serv2_serv1_less99.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(notifications()).getNotification(101);
        assertEquals("TimeFlow: Reading", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chapter two", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Stop stops the service and resets the chronometer, which stays at 00:00:00 as time
        // passes.
        activity.findViewById(R.id.btn_stop).performClick();
        assertEquals(serv2_serv1_less99.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals("00:00:00", CardTest.text(activity, R.id.tv_chronometr));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:00", CardTest.text(activity, R.id.tv_chronometr));

        // The system restarts the sticky service with no intent.
        serv2_serv1_less99 restarted = Robolectric.buildService(serv2_serv1_less99.class).create().get();
        // Given a null intent and the retry flag, onStartCommand must still return START_STICKY.
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2));
    }
}
