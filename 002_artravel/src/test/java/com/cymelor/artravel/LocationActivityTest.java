/*
 * Launches LocationActivity through the app's launcher intent and checks what it hands on: GPS
 * requests held by the shadow LocationManager, its location JSON, the notification and its click
 * broadcast, screen recording through a media projection, and messages to Unity, read back from
 * the log under the tag "Unity". Fixes enter through move, which idles the main looper so
 * listeners run before the next assertion. Tests that skip the location grant run without the
 * permission.
 */
package com.cymelor.artravel;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.cymelor.artravel.activity.LocationActivity;
import com.cymelor.artravel.receiver.NotificationClickReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);

    /** Starts the activity that the manifest's launcher intent names, as Android does. */
    private ActivityController<LocationActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest change that points the launcher elsewhere fails every test that starts
        // through launch, not just one.
        assertEquals(LocationActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LocationActivity.class, launcher).setup();
    }

    private List<Long> gpsIntervals() {
        // Lists the interval of each GPS request still held by the shadow; an empty list means the
        // activity asks for no updates at all.
        return shadowOf(locationManager).getLocationRequests(GPS_PROVIDER).stream()
                .map(request -> request.getIntervalMillis()).collect(Collectors.toList());
    }

    /** Moves the phone to a fix taken at the given second of the device's clock. */
    private void move(double latitude, double longitude, double altitude, long second) {
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(altitude);
        fix.setTime(second * 1000);
        // Wall time and elapsed time come from the same second, e.g. second 12 gives 12000 ms and
        // 12000000000 ns; the elapsed time decides whether a fix arrives too soon after the
        // previous one for the request's interval.
        fix.setElapsedRealtimeNanos(second * 1_000_000_000L);
        shadowOf(locationManager).simulateLocation(fix);
        // The listener runs through the main looper, so without idling the activity would still
        // hold the older fix.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void launcherStartsLocationActivityWithReceiverAndLocationClient() {
        // The location client checks the permission when it starts, so the grant must come before
        // launch.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ActivityController<LocationActivity> controller = launch();

        assertTrue(controller.get().isResumed());
        System.out.println("Started: LocationActivity resumed");
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.cymelor.artravel.notify")).stream()
                .anyMatch(receiver -> receiver instanceof NotificationClickReceiver));
        // One request at 1000 ms is the rate the activity asks for when nothing has reset it.
        assertEquals(List.of(1000L), gpsIntervals());

        controller.pause().stop();
        // After pause and stop no GPS request remains, so updates do not outlive the visible
        // activity.
        assertEquals(List.of(), gpsIntervals());
        controller.destroy();
        // The notification receiver is gone after destroy, so a second launch registers a fresh
        // one.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.cymelor.artravel.notify")).isEmpty());
    }

    @Test
    public void getLocationGivesTheLatestFix() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        LocationActivity activity = launch().get();
        // Before any fix the JSON reports available as false.
        assertTrue(activity.getLocation().contains("\"available\":false"));

        move(31.2304, 121.4737, 12.0, 10);
        // Only the newer fix shows in the expected string, whose keys follow the order of
        // RDLocation's fields.
        move(39.9042, 116.4074, 44.0, 12);
        assertEquals("{\"available\":true,\"altitude\":44.0,\"latitude\":39.9042,\"longitude\":116.4074}",
                activity.getLocation());
    }

    @Test
    public void resetLocationRateAboveOneSecondSetsTheInterval() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        LocationActivity activity = launch().get();

        activity.resetLocationRate(5000);
        // The new rate replaces the old request rather than adding a second one.
        assertEquals(List.of(5000L), gpsIntervals());
        move(1, 1, 1, 10);
        // Delivery against the 5000 ms interval: the fix at 10 s arrives, the fix at 12 s is 2 s
        // later and is dropped, so latitude stays 1.0; the fix at 16 s is 6 s after the last
        // delivered one and arrives.
        move(2, 2, 2, 12);
        assertTrue(activity.getLocation().contains("\"latitude\":1.0"));
        move(3, 3, 3, 16);
        assertTrue(activity.getLocation().contains("\"latitude\":3.0"));

        activity.resetLocationRate(1000);
        // A rate of 1000 is not above one second, so the 5000 ms request stays in place.
        assertEquals(List.of(5000L), gpsIntervals());
    }

    @Test
    public void withoutPermissionTheClientReportsDiagnosticFour() {
        // No grant, so the client asks for nothing and reports diagnostic type 4, which the
        // activity logs at debug level with the exact text matched below.
        launch();

        assertEquals(List.of(), gpsIntervals());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.DEBUG
                && log.msg.equals("定位权限受限，建议提示用户授予APP定位权限")));
    }

    @Test
    public void notifySimpleMessageShowsOneNotificationWithTheNewestData() {
        LocationActivity activity = launch().get();
        activity.notifySimpleMessage("Trip", "Arrived at the Bund", "{\"id\":7}");
        // Both posts use the same notification id, so the second replaces the first and its data
        // is the one the click carries.
        activity.notifySimpleMessage("Trip", "Arrived at the Bund", "{\"id\":8}");

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getNotification(110);
        assertEquals("ARTRAVEL_NOTICE_000", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                manager.getNotificationChannel("ARTRAVEL_NOTICE_000").getImportance());
        assertEquals("Trip", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Arrived at the Bund", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon_message, notification.getSmallIcon().getResId());
        // Auto-cancel removes the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The pending intent's saved intent is a broadcast with the notify action and the data in
        // the "data" extra.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.cymelor.artravel.notify", click.getAction());
        assertEquals("{\"id\":8}", click.getStringExtra("data"));
    }

    @Test
    public void notificationClickSendsItsDataToUnity() throws Exception {
        LocationActivity activity = launch().get();
        activity.notifySimpleMessage("Trip", "Arrived at the Bund", "{\"id\":8}");

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Sending the pending intent and idling delivers the broadcast to the registered receiver,
        // which passes the data to Unity as Root.Notify.
        shadowOf(manager).getNotification(110).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Unity").contains("Root.Notify: {\"id\":8}"));
    }

    @Test
    public void logTestLogsWithTheCallersTag() {
        launch().get().logTest("hi");

        ShadowLog.LogItem item = ShadowLog.getLogs().stream()
                .filter(log -> log.msg.equals("Unity log:hi")).findFirst().get();
        assertEquals(Log.DEBUG, item.type);
        // Only the prefix and suffix of the tag are fixed; the caller details between them may
        // vary.
        assertTrue(item.tag.startsWith("Rei.D\t") && item.tag.endsWith(">"));
    }

    /** The system's media projection, as its consent screen hands it to the app. */
    private static class Projection extends IMediaProjection.Stub {
        boolean stopped;

        @Override public void start(IMediaProjectionCallback callback) {}
        /**
         * MediaProjection.stop reaches this method, so stopped shows that stopping the recording
         * also ended the projection.
         */
        @Override public void stop() { stopped = true; }
        @Override public boolean canProjectAudio() { return false; }
        @Override public boolean canProjectVideo() { return true; }
        @Override public boolean canProjectSecureVideo() { return false; }
        @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
        @Override public void registerCallback(IMediaProjectionCallback callback) {}
        @Override public void unregisterCallback(IMediaProjectionCallback callback) {}
        @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        @Override public int getTaskId() { return -1; }
        @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) {}
        @Override public void setTaskId(int taskId) {}
        @Override public boolean isValid() { return true; }
        @Override public void notifyVirtualDisplayCreated(int displayId) {}
    }

    /** Asks for a recording into path and answers the consent screen with resultCode. */
    private void record(LocationActivity activity, String path, int resultCode, Projection projection) {
        activity.requestCaptureRecode(path);
        // requestCaptureRecode opens the system's consent screen for a result under request code
        // 120.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(120, consent.requestCode);
        // A refusal hands back no result intent, matching a cancelled consent screen.
        Intent result = projection == null ? null
                : new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, (IBinder) projection);
        // receiveResult calls the activity's onActivityResult with the code and intent, which
        // starts or refuses the recording.
        shadowOf(activity).receiveResult(consent.intent, resultCode, result);
    }

    @Test
    public void requestCaptureRecodeStartsOnlyWhenGranted() throws Exception {
        LocationActivity activity = launch().get();
        File granted = tmp.newFile("granted.mp4");
        // The file is filled first so that a zero length afterwards proves the recording opened
        // and truncated this exact path.
        Files.write(granted.toPath(), "old".getBytes());
        record(activity, granted.getPath(), Activity.RESULT_OK, new Projection());
        assertTrue(granted.exists() && granted.length() == 0);
        // Exactly one Unity message so far: the start notice with an empty payload.
        assertEquals(List.of("Canvas.onCaptureRecodeStart: "), logged("Unity"));

        File refused = new File(tmp.getRoot(), "refused.mp4");
        record(activity, refused.getPath(), Activity.RESULT_CANCELED, null);
        // A cancelled consent never opens the file, so nothing is created and Unity gets the
        // failure message as its second entry.
        assertFalse(refused.exists());
        assertEquals("Canvas.onCaptureRecodeFailed: 录屏失败", logged("Unity").get(1));
    }

    @Test
    public void stopCaptureRecodingChecksTheFileAndStopsTheProjection() {
        LocationActivity activity = launch().get();
        String kept = new File(tmp.getRoot(), "kept.mp4").getPath();
        Projection projection = new Projection();
        record(activity, kept, Activity.RESULT_OK, projection);
        DisplayManager displayManager = app.getSystemService(DisplayManager.class);
        // Two displays are the default one plus the virtual display the projection created for the
        // recorder's surface.
        assertEquals(2, displayManager.getDisplays().length);
        activity.stopCaptureRecoding();
        assertEquals("录制视频成功，文件路径：" + kept, ShadowToast.getTextOfLatestToast());
        // Stopping released the virtual display, leaving only the default one.
        assertEquals(1, displayManager.getDisplays().length);
        assertTrue(projection.stopped);

        File lost = new File(tmp.getRoot(), "lost.mp4");
        record(activity, lost.getPath(), Activity.RESULT_OK, new Projection());
        // Deleting the file before stopping makes the activity's check on the saved file fail,
        // giving the failure toast and a failure message to Unity that carries the path.
        lost.delete();
        activity.stopCaptureRecoding();
        assertEquals("录制失败。", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("Unity").contains("Canvas.onCaptureRecodeFailed: 录制失败, 无法保存的文件路径：" + lost.getPath()));
    }
}
