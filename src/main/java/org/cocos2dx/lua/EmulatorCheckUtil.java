package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nortevan.base.context.ContextManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 模拟器检测: each check looks at one thing the device reports and answers RESULT_EMULATOR,
 * RESULT_MAYBE_EMULATOR, or RESULT_UNKNOWN when it finds no sign of an emulator.
 */
public class EmulatorCheckUtil {

    private static final String TAG = "EmulatorCheck";

    public static final int RESULT_MAYBE_EMULATOR = 0;
    public static final int RESULT_EMULATOR = 1;
    public static final int RESULT_UNKNOWN = 2;

    /** Where the kernel describes the cpu. */
    static String cpuInfoFile = "/proc/cpuinfo";

    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm", "android_x86", "cutf_cvm"};

    public static class CheckResult {
        public int result;

        CheckResult(int result) {
            this.result = result;
        }
    }

    private static EmulatorCheckUtil INSTANCE;

    private EmulatorCheckUtil() {
    }

    public static synchronized EmulatorCheckUtil getSingleInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EmulatorCheckUtil();
        }
        return INSTANCE;
    }

    /**
     * ro.hardware (else Build.HARDWARE) names an emulator board -> emulator; empty -> maybe.
     */
    public CheckResult checkFeaturesByHardware() {
        String hardware = getProperty("ro.hardware");
        if (TextUtils.isEmpty(hardware)) {
            hardware = Build.HARDWARE;
        }
        Log.d(TAG, "hardware: " + hardware);
        if (TextUtils.isEmpty(hardware)) {
            return new CheckResult(RESULT_MAYBE_EMULATOR);
        }
        String lower = hardware.toLowerCase(Locale.ROOT);
        for (String name : EMULATOR_HARDWARE) {
            if (lower.contains(name)) {
                return new CheckResult(RESULT_EMULATOR);
            }
        }
        return new CheckResult(RESULT_UNKNOWN);
    }

    /**
     * /proc/cpuinfo names an Intel or AMD cpu: on an ARM build -> emulator (translated), else
     * maybe (a rare x86 phone); unreadable -> unknown.
     */
    public CheckResult checkFeaturesByCpu() {
        String cpuInfo;
        try (FileInputStream in = new FileInputStream(cpuInfoFile)) {
            byte[] buffer = new byte[8192];
            int count = in.read(buffer);
            cpuInfo = count > 0 ? new String(buffer, 0, count, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT) : "";
        } catch (IOException e) {
            return new CheckResult(RESULT_UNKNOWN);
        }
        if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
            String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
            return new CheckResult(abi.startsWith("arm") ? RESULT_EMULATOR : RESULT_MAYBE_EMULATOR);
        }
        return new CheckResult(RESULT_UNKNOWN);
    }

    /**
     * A native bridge (ARM code run on an x86 host) -> emulator; a vm that is not Dalvik/ART
     * -> maybe.
     */
    public CheckResult checkFeaturesByDalvik() {
        String bridge = getProperty("ro.dalvik.vm.native.bridge");
        String vmName = System.getProperty("java.vm.name", "");
        Log.d(TAG, "native bridge: " + bridge + ", vm: " + vmName);
        if (!TextUtils.isEmpty(bridge) && !"0".equals(bridge)) {
            return new CheckResult(RESULT_EMULATOR);
        }
        if (!vmName.toLowerCase(Locale.ROOT).contains("dalvik")) {
            return new CheckResult(RESULT_MAYBE_EMULATOR);
        }
        return new CheckResult(RESULT_UNKNOWN);
    }

    /**
     * No baseband (radio) version -> maybe: emulators and Wi-Fi-only tablets have none.
     */
    public CheckResult checkFeaturesByBaseBand() {
        String baseBand = Build.getRadioVersion();
        Log.d(TAG, "baseband: " + baseBand);
        return new CheckResult(TextUtils.isEmpty(baseBand) ? RESULT_MAYBE_EMULATOR : RESULT_UNKNOWN);
    }

    /**
     * No battery present -> emulator; on AC power and full -> maybe; no battery report -> unknown.
     */
    public CheckResult CheckBatterStatus(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return new CheckResult(RESULT_UNKNOWN);
        }
        if (!battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)) {
            return new CheckResult(RESULT_EMULATOR);
        }
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC && level == scale) {
            return new CheckResult(RESULT_MAYBE_EMULATOR);
        }
        return new CheckResult(RESULT_UNKNOWN);
    }

    /**
     * The number of installed apps that are not part of the system image.
     */
    public int getUserAppNumber() {
        int count = 0;
        for (ApplicationInfo info : ContextManager.getApplicationContext().getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * SystemProperties is hidden from apps, so it is read through reflection; "" on failure.
     */
    private static String getProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Log.e(TAG, "SystemProperties.get " + key + " failed", e);
            return "";
        }
    }
}
