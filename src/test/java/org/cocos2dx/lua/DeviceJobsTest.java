/*
 * Checks the device and engine queries AppActivity answers Lua with, after starting the activity
 * under Robolectric and shaping what the device reports. The tests set shadowed memory info,
 * secure settings, installed packages and resolvable intents, build and system properties, a
 * temporary cpuinfo file, sticky battery broadcasts and StatFs figures. Several queries keep
 * static state on AppActivity or EmulatorCheckUtil, such as activityManager, memoryInfo,
 * memoryInfo4Trace and cpuInfoFile, which the tests set or restore themselves. installHandler
 * registers an app that resolves a given intent.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Device and engine calls Lua makes on AppActivity, on the device as Robolectric presents it.
 */
public class DeviceJobsTest extends GameTestBase {

    @Test
    public void clipboardHoldsTheText() {
        AppActivity activity = start();
        AppActivity.setStringToSysClipboard("invite-code-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The memory the device reports for the game's process: 150 MB PSS, 2 MB shared, 100 MB private. */
    @Implements(ActivityManager.class)
    public static class ShadowReportingActivityManager extends ShadowActivityManager {
        /**
         * Debug.MemoryInfo fields are in kB, so 150 * 1024 kB is what the queries later report as
         * 150.0.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = 150 * 1024;
            info.dalvikSharedDirty = 2 * 1024;
            info.dalvikPrivateDirty = 100 * 1024;
            return new Debug.MemoryInfo[] {info};
        }
    }

    @Test
    @Config(shadows = ShadowReportingActivityManager.class)
    public void memorySamplesAreReadOnceEach() {
        AppActivity.activityManager = null; // a fresh process: onCreate fetches the reporting one
        start();
        // Before any sampling, USS reads 0 and the extra info is empty.
        assertEquals(0f, AppActivity.getUSS(), 0f);
        assertEquals("", AppActivity.getMoreMemoryInfo());

        // Sampling runs on a thread and sets memoryInfo. USS comes from private dirty (102400 kB
        // gives 100) and PSS from PSS.
        AppActivity.startGetMemoryInfoByThread();
        await(() -> AppActivity.memoryInfo != null);
        assertEquals(100f, AppActivity.getUSS(), 0f);
        assertEquals(150f, AppActivity.getPSS(), 0f);
        await(() -> AppActivity.memoryInfo != null);
        // Rss in this text is the shared dirty figure, so 2048 kB gives 2.0.
        assertEquals("Pss[150.0]Rss[2.0]Uss[100.0]", AppActivity.getMoreMemoryInfo());

        // The trace sample is separate. It is empty before initMemoryInfo4Trace, formatted once,
        // and then empty again on the next read.
        assertEquals("", AppActivity.getAndroidMemory4Trace());
        AppActivity.initMemoryInfo4Trace();
        await(() -> AppActivity.memoryInfo4Trace != null);
        assertEquals("[P150.0-R2.0-U100.0]", AppActivity.getAndroidMemory4Trace());
        assertEquals("", AppActivity.getAndroidMemory4Trace());
    }

    @Test
    public void idsComeFromTheDevice() {
        AppActivity activity = start();
        // ANDROID_ID is read from secure settings at call time. MAC and local IP give these fixed
        // answers on this device.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", AppActivity.getAndroidID());
        assertEquals("nil", AppActivity.getMac());
        assertEquals("0.0.0.0", AppActivity.getLocalIpAddress());
    }

    @Test
    public void otherAppsOpenOnlyWhereTheyExist() {
        AppActivity activity = start();
        Application app = RuntimeEnvironment.getApplication();

        // With an empty store package, the market details page opens for this app's own package
        // and the call reports 1.
        assertEquals(1, AppActivity.openMarketApk(""));
        assertEquals(Uri.parse("market://details?id=com.nortevan.sdk.cn"), shadowOf(activity).getNextStartedActivity().getData());
        // openApk targets the given store package and appends this app's package to the given URI
        // prefix.
        assertEquals(1, AppActivity.openApk("com.store", "appmarket://details?id="));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.store", market.getPackage());
        assertEquals(Uri.parse("appmarket://details?id=com.nortevan.sdk.cn"), market.getData());

        // From here on, starting an activity that no intent resolves fails, so openMarketApk
        // reports 0 for an absent store.
        shadowOf(app).checkActivities(true);
        assertEquals(0, AppActivity.openMarketApk("com.absent.store"));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news"));
        installHandler(activity, web, "com.viewer");
        AppActivity.openHttpUrl("https://example.org/news");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The web intent carries no component, so the resolved handler is not pinned.
        assertNull(opened.getComponent());
        assertEquals(web.getData(), opened.getData());

        assertFalse(AppActivity.ApplicationisInstall("com.other.game"));
        assertEquals(0, AppActivity.isInstallApk("com.other.game"));
        // While the package is absent, openApplication starts nothing.
        AppActivity.openApplication("com.other.game", "com.other.game.Main");
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(AppActivity.ApplicationisInstall("com.other.game"));
        assertEquals(1, AppActivity.isInstallApk("com.other.game"));
        // Checking is turned off again because com.other.game.Main has no resolve info of its own.
        shadowOf(app).checkActivities(false);
        AppActivity.openApplication("com.other.game", "com.other.game.Main");
        assertEquals(new ComponentName("com.other.game", "com.other.game.Main"), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void emulatorChecksAnswerFromWhatTheDeviceReports() throws Exception {
        AppActivity activity = start();
        assertEquals(1, AppActivity.isSimulator()); // nothing can dial
        // Once something can dial and the fingerprint is a user release-keys build, the check
        // answers 0.
        installHandler(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:147741")), "com.dialer");
        ShadowBuild.setFingerprint("brand/phone/phone:15/AP3A/1:user/release-keys");
        assertEquals(0, AppActivity.isSimulator());

        // ro.hardware alone decides this check: one value maps to emulator, the other to unknown.
        ShadowSystemProperties.override("ro.hardware", "ranchu");
        assertEquals(EmulatorCheckUtil.RESULT_EMULATOR, AppActivity.checkFeaturesByHardware());
        ShadowSystemProperties.override("ro.hardware", "qcom");
        assertEquals(EmulatorCheckUtil.RESULT_UNKNOWN, AppActivity.checkFeaturesByHardware());

        // The cpu the device describes, whatever this machine's own is.
        Path cpuInfo = Files.createTempFile("cpuinfo", null);
        // EmulatorCheckUtil reads cpu info from this path. It points at the temporary file and is
        // reset to /proc/cpuinfo afterwards.
        EmulatorCheckUtil.cpuInfoFile = cpuInfo.toString();
        Files.write(cpuInfo, "vendor_id\t: GenuineIntel\n".getBytes(StandardCharsets.UTF_8));
        // The GenuineIntel vendor line with an arm64 ABI answers emulator. The same line with
        // x86_64 answers only maybe. A CPU implementer line instead answers unknown.
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        assertEquals(EmulatorCheckUtil.RESULT_EMULATOR, AppActivity.checkFeaturesByCpu());
        ShadowBuild.setSupportedAbis(new String[] {"x86_64"});
        assertEquals(EmulatorCheckUtil.RESULT_MAYBE_EMULATOR, AppActivity.checkFeaturesByCpu());
        Files.write(cpuInfo, "CPU implementer\t: 0x41\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(EmulatorCheckUtil.RESULT_UNKNOWN, AppActivity.checkFeaturesByCpu());
        EmulatorCheckUtil.cpuInfoFile = "/proc/cpuinfo";

        // A native bridge library named in this property marks an emulator.
        ShadowSystemProperties.override("ro.dalvik.vm.native.bridge", "libhoudini.so");
        assertEquals(EmulatorCheckUtil.RESULT_EMULATOR, AppActivity.checkFeaturesByDalvik());

        // An empty radio version answers maybe, and a non-empty one answers unknown.
        ShadowBuild.setRadioVersion("");
        assertEquals(EmulatorCheckUtil.RESULT_MAYBE_EMULATOR, AppActivity.checkFeaturesByBaseBand());
        ShadowBuild.setRadioVersion("21C20B686S000C000");
        assertEquals(EmulatorCheckUtil.RESULT_UNKNOWN, AppActivity.checkFeaturesByBaseBand());

        // No battery present answers emulator. A battery present, plugged into AC and at level 100
        // of 100 answers maybe.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, false));
        assertEquals(EmulatorCheckUtil.RESULT_EMULATOR, AppActivity.CheckBatterStatus());
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(EmulatorCheckUtil.RESULT_MAYBE_EMULATOR, AppActivity.CheckBatterStatus());

        // Measured against the starting count, one more installed package raises the count by one.
        int apps = AppActivity.getUserAppNumber();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertEquals(apps + 1, AppActivity.getUserAppNumber());
    }

    @Test
    public void screenStorageChannelEmojiStartViewAndNotificationState() {
        // Built through the controller rather than start(), so the test can pause, stop and
        // restart it later.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = game.get();
        assertFalse(AppActivity.hasNotchScreen());
        // Setting this system feature flag turns the notch check true.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(AppActivity.hasNotchScreen());

        // registerStats takes total, free and available blocks. Available is 250 blocks times
        // BLOCK_SIZE, and total is 1000 blocks times BLOCK_SIZE.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);
        assertEquals(String.valueOf(250L * ShadowStatFs.BLOCK_SIZE), AppActivity.getAvailableInternalMemorySize());
        assertEquals(String.valueOf(1000L * ShadowStatFs.BLOCK_SIZE), AppActivity.getTotalInternalMemorySize());

        assertEquals("123", AppActivity.getChannel());

        // Each add appends to Cocos2dxHelper's lists, so the newest entry is the last one. A range
        // is stored as a two-int array of start and end.
        AppActivity.addEmojiCharacters("\uD83D\uDE00");
        AppActivity.addEmojiCharacterRange(0x1F600, 0x1F64F);
        assertEquals("\uD83D\uDE00", Cocos2dxHelper.emojiCharacters.get(Cocos2dxHelper.emojiCharacters.size() - 1));
        int[] range = Cocos2dxHelper.emojiCharacterRanges.get(Cocos2dxHelper.emojiCharacterRanges.size() - 1);
        assertEquals(0x1F600, range[0]);
        assertEquals(0x1F64F, range[1]);

        // 1 shows the start view and 0 hides it.
        AppActivity.setStartSDKView(1);
        assertTrue(activity.isStartViewShown());
        AppActivity.setStartSDKView(0);
        assertFalse(activity.isStartViewShown());

        // isShowNotification is true only while the activity is stopped: false in front, true
        // after pause and stop, and false again after restart.
        assertFalse(AppActivity.isShowNotification());
        game.pause().stop();
        assertTrue(AppActivity.isShowNotification());
        game.restart();
        assertFalse(AppActivity.isShowNotification());
    }

    /** An app on the device that handles the intent. */
    private static void installHandler(Context context, Intent intent, String packageName) {
        // The resolve info names the package and a .Main activity. addResolveInfoForIntent makes
        // the package manager return it for intents matching this one.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = packageName;
        handler.activityInfo.name = packageName + ".Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }
}
