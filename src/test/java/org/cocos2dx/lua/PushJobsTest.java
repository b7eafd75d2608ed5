/*
 * Checks offline notifications and JPush. WJNotificationService connects to a NotificationServer
 * on the host and port given through savePushInfo and sends the player id. It then shows each
 * pushed text as a notification and answers with a heartbeat. Stopping the activity is what starts
 * the service, so the tests drive the lifecycle through an ActivityController. They read the
 * server's received lines, the NotificationManager, the AlarmManager and the preferences. The
 * JPush test reads the lifecycle steps JPluginPlatformInterface records.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.nortevan.lib.jpush.JPushAPI;

import cn.jpush.android.api.JPluginPlatformInterface;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stubs.push.NotificationServer;

/**
 * Offline notifications through WJNotificationService and the notification server, and JPush.
 */
public class PushJobsTest extends GameTestBase {

    @Test
    public void stoppedGameKeepsTheServersNotificationsComing() throws Exception {
        // Port 0 lets the server pick a free port, read back with port().
        NotificationServer server = NotificationServer.start(0);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = game.get();
        // With the last argument false, stopping the game starts no service.
        AppActivity.savePushInfo("player-1", "127.0.0.1", server.port(), false);
        game.pause().stop();
        assertNull(shadowOf(activity).getNextStartedService());

        game.restart().resume();
        // With true, plus saveMorePushInfo, the next stop starts WJNotificationService.
        AppActivity.savePushInfo("player-1", "127.0.0.1", server.port(), true);
        AppActivity.saveMorePushInfo(5, 1);
        game.pause().stop();
        Intent started = shadowOf(activity).getNextStartedService();
        // Robolectric only records started services, so the service is built by hand from the
        // intent the activity started.
        ServiceController<WJNotificationService> service = Robolectric.buildService(WJNotificationService.class, started).create().startCommand(0, 1);

        // The first line the server gets is the player id; after the pushed text is shown as a
        // notification titled "Game", the second is the service's HEARTBEAT.
        assertTrue(server.awaitReceived(1, 5000));
        assertEquals("player-1", server.received().get(0));
        server.push("Your crops are ready");
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Bundle shown = shadowOf(notifications).getAllNotifications().get(0).extras;
        assertEquals("Game", shown.getString(Notification.EXTRA_TITLE));
        assertEquals("Your crops are ready", shown.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(server.awaitReceived(2, 5000));
        assertEquals(WJNotificationService.HEARTBEAT, server.received().get(1));

        // Bringing the game back to the front clears the notifications shown while it was stopped.
        game.restart();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // stopWJPushService stops the same component that was started; destroying the service then
        // drops its connection, which await sees once awaitClient(1) answers false.
        AppActivity.stopWJPushService();
        assertEquals(started.getComponent(), shadowOf(activity).getNextStoppedService().getComponent());
        service.destroy();
        await(() -> !connected(server));
        server.stop();
    }

    @Test
    public void aRefusedConnectionIsCountedAndRetriedAfterTheAlarmTime() throws Exception {
        // The server is stopped right after taking its port, so the service's connection is
        // refused.
        NotificationServer server = NotificationServer.start(0);
        int port = server.port();
        server.stop();
        AppActivity activity = start();
        AppActivity.savePushInfo("player-1", "127.0.0.1", port, true);
        AppActivity.saveMorePushInfo(5, 1);

        WJNotificationService service = Robolectric.buildService(WJNotificationService.class).create().startCommand(0, 1).get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        // The refusal is counted once under conPSFailedT and a retry alarm is set.
        assertEquals(1, prefs.getInt("conPSFailedT", 0));
        long retryAt = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();
        // The trigger time is measured against elapsedRealtime; with saveMorePushInfo(5, 1) it
        // must fall more than 4000 and at most 5000 ms ahead.
        long delay = retryAt - SystemClock.elapsedRealtime();
        assertTrue("retry in " + delay, delay > 4000 && delay <= 5000);
    }

    @Test
    public void jpushStartsWithTheAppAndFollowsTheActivity() throws Exception {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = game.get();
        // After setup, enable answers true and a non-empty registration id exists, built from
        // JPUSH_APPKEY and the device.
        assertTrue(JPushAPI.getInstance().enable(activity));
        assertFalse(JPushAPI.getInstance().getRegistrationID(activity).isEmpty());
        game.pause().stop();
        List<String> events = JPluginPlatformInterface.events();
        String name = AppActivity.class.getName();
        // events() copies everything recorded in the run, so only its last three entries belong to
        // this activity: create, start and stop, in that order.
        assertEquals(List.of("create:" + name, "start:" + name, "stop:" + name), events.subList(events.size() - 3, events.size()));

        Bundle metaData = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Without JPUSH_APPKEY in the package's meta-data, enable answers false.
        metaData.remove("JPUSH_APPKEY");
        assertFalse(JPushAPI.getInstance().enable(activity));
    }

    /**
     * Lets await poll the server, turning an interrupt into a test failure.
     */
    private static boolean connected(NotificationServer server) {
        try {
            return server.awaitClient(1);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
