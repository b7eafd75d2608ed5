/*
 * Runs the Cocos2d-x Lua game as its Android activity and gives Lua, through the Lua–Java bridge,
 * static methods for device data, web pages, sounds, app and store links, push settings and a game
 * SDK's login, payment, role reports and ads. Most SDK methods store the Lua function id in a
 * static field, make the SDK call on the UI thread, and when the SDK answers build a JSON string
 * and post it to the GL thread, where the Lua function is called and, on a final answer, released.
 * Lifecycle callbacks forward to the SDK, and onCreate starts SDK init, whose success marks
 * mInitSuccess and runs any login Lua asked for early. Memory figures come from background threads
 * that fill static fields, which the getters read and clear.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.nortevan.bean.GoatPay;
import com.nortevan.bean.GoatRole;
import com.nortevan.bean.GoatUser;
import com.nortevan.bean.GoatUserInfo;
import com.nortevan.bean.None;
import com.nortevan.interfaces.GoatAdDisplayListener;
import com.nortevan.interfaces.GoatAdLoadListener;
import com.nortevan.interfaces.GoatIDispatcherCallback;
import com.nortevan.interfaces.GoatIDispatcherSuccess;
import com.nortevan.open.interfaces.GoatListener;
import com.nortevan.sdk.GoatSDK;
import com.nortevan.sdk.cn.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity
{
    /**
     * True from onResume until the next onPause.
     */
    public static boolean isForeground = false;

    /**
     * Set true by onCreate, onStart and onResume and false by onPause, onStop and onDestroy;
     * isShowNotification returns its negation, so notifications are wanted only while the activity
     * is paused, stopped or destroyed.
     */
    private static boolean _isRunning = false;

    // for debug
    static String hostIPAdress = "0.0.0.0";

    /**
     * Overlay created in onStart and shared by showWebView and removeWebView; every view those
     * methods add lives in it, so a single removeAllViews clears the page and the close button
     * together.
     */
    private static FrameLayout _frameLayout = null;
    /**
     * Full-size params rebuilt on each onStart; showWebView gives them to the WebView, so it
     * relies on onStart having run first.
     */
    private static FrameLayout.LayoutParams _matchParent = null;
    /**
     * The WebView and close button are created once and reused on later calls; _closeSound holds
     * the sound from the latest showWebView call and is read when its close button is clicked.
     */
    private static WebView _webView = null;
    private static ImageButton _button = null;
    private static String _closeSound = null;

    /**
     * Guard that lets startGetMemoryInfoByThread start at most one polling thread per process.
     */
    private static boolean _isMemoryThreadRun = false;
    /**
     * Latest Debug.MemoryInfo sample, kept as Object. Null means a new sample is wanted: the
     * polling thread fills it only while it is null, and getPSS and getMoreMemoryInfo set it back
     * to null after reading, so each of their calls sees a sample taken after the previous one.
     * volatile makes the polling thread's write visible to readers on other threads.
     */
    static volatile Object memoryInfo = null;
    /**
     * One-shot sample filled by the thread from initMemoryInfo4Trace and consumed, then cleared,
     * by getAndroidMemory4Trace.
     */
    static Object memoryInfo4Trace = null;
    /**
     * System services fetched once in onCreate and kept as Object, cast at each use; the memory
     * and clipboard helpers need onCreate to have run, and setStringToSysClipboard returns quietly
     * while clipboard is still null.
     */
    static Object activityManager = null;
    static Object clipboard = null;
    /**
     * Process id recorded together with activityManager; it is the only pid passed to
     * getProcessMemoryInfo.
     */
    static int myPid = 0;

    /**
     * Type codes for createPhothCallback that choose which stored Lua function gets a phone
     * result: 1 selects getUserCallbackId, 2 sendSmsCallbackId and 3 bindPhoneCallbackId.
     */
    public static final int CALLBACKID_GETPHONEINFO = 1;
    public static final int CALLBACKID_SENDPHONESMS = 2;
    public static final int CALLBACKID_BINDPHONE = 3;

    /**
     * Lua function handles from the bridge, one slot per operation, with 0 meaning no function. A
     * new request of the same kind overwrites its slot. Callbacks that read the field when they
     * run, as in goatPay, report to whichever function was stored last, while createGoatCallback
     * captures the value at the moment it is built.
     */
    static int loginCallbackId = 0;
    static int realNameCallbackId = 0;
    static int bindCallbackId = 0;
    static int changeLoginCallbackId = 0;
    static int listionChangeId = 0;
    static int payCallbackId = 0;
    static int logoutCallbackId = 0;
    static int getUserCallbackId = 0;
    static int sendSmsCallbackId = 0;
    static int bindPhoneCallbackId = 0;
    static int shareCallbackId = 0;
    static int gtLoadAdCallbackId = 0;
    static int gtShowAdCallbackId = 0;
    /**
     * Set by savePushInfo; only while it is true do onStop and onDestroy start
     * WJNotificationService. It is static and not persisted, so a new process starts with false
     * until Lua calls savePushInfo again.
     */
    private static boolean isWJPushAvailable = false;

    /**
     * 0 until the SDK init callback in onCreate sets it to 1; goatLogin checks it to decide
     * whether to log in now or only remember the request.
     */
    static int mInitSuccess = 0;
    /**
     * Starts SDK init first; its success handler can run later and then calls goatLogin(0), which
     * performs a login Lua requested before init finished. After that the orientation comes from
     * native code, and debug builds also check the network and record the Wi-Fi address for
     * getLocalIpAddress.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _isRunning = true;
        GoatSDK.getInstance().initActivity(this, new GoatIDispatcherSuccess<None>() {
            @Override
            public void onSuccess(String msg, None none) {
                mInitSuccess = 1;

                goatLogin(0);
            }
        });
        //设定横竖屏
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            OpenNotchScreen();
        }
        // The sensor variants let the device turn between the two landscape, or the two portrait,
        // directions while keeping the orientation the native side asks for.
        if (this.nativeIsLandScape()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        if (this.nativeIsDebug() == true)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Without Wi-Fi or Ethernet a debug build shows a dialog: OK opens the Wi-Fi settings,
            // then finishes the activity and ends the process, while Cancel or dismissing only
            // closes the dialog and the game continues.
            if (isNetworkConnected() == false)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Warning");
                builder.setMessage("Please open WIFI for debuging...");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        AppActivity.this.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        AppActivity.this.finish();
                        System.exit(0);
                    }
                });

                builder.setNegativeButton("Cancel", null);
                builder.setCancelable(true);
                builder.show();
            }
            hostIPAdress = getHostIpAddress();
        }

        // Keep-screen-on is set for every build, so the debug-only call above simply sets the same
        // flag twice there.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The services are fetched only on the first onCreate in the process; since the fields are
        // static, a later activity instance keeps the earlier objects.
        if (clipboard == null)
        {
            clipboard = getSystemService(Context.CLIPBOARD_SERVICE);
        }

        if (activityManager == null)
        {
            activityManager = getSystemService(Context.ACTIVITY_SERVICE);
            myPid = android.os.Process.myPid();
        }
    }

    /**
     * Starts, at most once per process, a thread that loops without end and, whenever memoryInfo
     * is null, fills it with a fresh sample for myPid. Readers that clear memoryInfo thereby
     * request the next sample; getUSS leaves it set. Needs activityManager and myPid from
     * onCreate.
     */
    public static void startGetMemoryInfoByThread()
    {
        if (_isMemoryThreadRun == false)
        {
            _isMemoryThreadRun = true;

            Thread thread = new Thread(new Runnable()
            {
                public void run()
                {
                    while (true)
                    {
                        if (AppActivity.memoryInfo == null)
                        {
                            // getProcessMemoryInfo takes an array of pids and returns one entry
                            // per pid, so index 0 is this process.
                            AppActivity.memoryInfo = ((ActivityManager)AppActivity.activityManager)
                                .getProcessMemoryInfo(new int[] {myPid})[0];
                        }
                    }
                }
            });

            thread.start();
        }
    }

    /**
     * True only when the active network is Wi-Fi or, where the platform declares the constant,
     * Ethernet; a mobile-data connection or no active network gives false.
     */
    private boolean isNetworkConnected()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null)
        {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            List<Integer> types = new ArrayList<>();
            types.add(ConnectivityManager.TYPE_WIFI);

            try
            {
                // getDeclaredField with getInt(null) reads the static constant's value at run
                // time. A missing field only leaves Ethernet out of the accepted types, while an
                // access error is rethrown unchecked.
                Field field = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
                types.add(field.getInt(null));
            } catch (NoSuchFieldException e) {
                // TYPE_ETHERNET is not available on this platform
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }

            if ((networkInfo != null) && (types.contains(networkInfo.getType())))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * getIpAddress packs the IPv4 address into an int with the first group in the lowest byte, so
     * the shifts read bytes from low to high: for an int whose bytes from low to high are 10, 20,
     * 30 and 40, the text starts with 10 and ends with 40. Shift binds tighter than &, so each
     * term is the shifted value masked to 0 to 255, and >>> keeps the top byte from
     * sign-extending.
     */
    public  String getHostIpAddress()
    {
        WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return (ip & 0xFF) + "." + (0xFF & ip >>> 8) + "." + (0xFF & ip >>> 16) + "." + (0xFF & ip >>> 24);
    }

    /**
     * Returns the value onCreate recorded in debug builds; other builds keep the initial
     * placeholder.
     */
    public static String getLocalIpAddress()
    {
        return hostIPAdress;
    }

    /**
     * Build.VERSION.SDK is the API level as a string. Below Honeycomb only the older text
     * ClipboardManager exists, so the stored service is cast to the class that level provides; the
     * newer path sets a plain-text clip with a null label.
     */
    public static void setStringToSysClipboard(String text)
    {
        if (clipboard == null)
        {
            return;
        }

        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB)
        {
            ((ClipboardManager)clipboard).setText(text);
        }

        else
        {
            ((android.content.ClipboardManager) clipboard).setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Takes total private dirty memory of the current sample in KB and divides by 1024 as integers
     * before the float conversion, so 250000 KB gives 244.0. It leaves memoryInfo in place, so
     * getUSS followed by getPSS reads one sample. Gives 0 while no sample exists.
     */
    public static float getUSS()
    {
        if (memoryInfo == null)
        {
            return 0f;
        }
        return ((Debug.MemoryInfo)memoryInfo).getTotalPrivateDirty() / 1024;
    }

    /**
     * Same integer KB-to-MB division on total PSS, so 204800 KB gives 200.0; clearing memoryInfo
     * afterwards makes the polling thread take a new sample for the next read.
     */
    public static float getPSS()
    {
        if (memoryInfo == null)
        {
            return 0f;
        }
        float pss = ((Debug.MemoryInfo)memoryInfo).getTotalPss() / 1024;
        memoryInfo = null;
        return pss;
    }

    /**
     * Formats one sample with one decimal each: the Pss slot holds total PSS, the Rss slot total
     * shared dirty and the Uss slot total private dirty, all in MB by integer division, for
     * example "Pss[200.0]Rss[12.0]Uss[150.0]". Gives "" while no sample is ready and consumes the
     * sample as getPSS does.
     */
    public static String getMoreMemoryInfo()
    {
        if (memoryInfo == null)
        {
            return "";
        }

        float pss = ((Debug.MemoryInfo)memoryInfo).getTotalPss() / 1024;
        float sharedDirty = ((Debug.MemoryInfo)memoryInfo).getTotalSharedDirty() / 1024;
        float privateDirty = ((Debug.MemoryInfo)memoryInfo).getTotalPrivateDirty() / 1024;
        memoryInfo = null;
        return String.format("Pss[%.1f]Rss[%.1f]Uss[%.1f]", pss, sharedDirty, privateDirty);
    }

    /**
     * Clears the trace sample and starts a one-shot thread that fills it; getAndroidMemory4Trace
     * gives "" until that thread has finished, so this call comes first and the read later.
     */
    public static void initMemoryInfo4Trace()
    {
        memoryInfo4Trace = null;
        Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                memoryInfo4Trace = ((ActivityManager)activityManager).getProcessMemoryInfo(new int[] {myPid})[0];
            }
        });

        thread.start();
    }

    /**
     * Same three values and units as getMoreMemoryInfo in a shorter form, such as
     * "[P200.0-R12.0-U150.0]", and clears the sample so the next read needs another
     * initMemoryInfo4Trace.
     */
    public static String getAndroidMemory4Trace()
    {
        if (memoryInfo4Trace == null)
        {
            return "";
        }
        float pss = ((Debug.MemoryInfo)memoryInfo4Trace).getTotalPss() / 1024;
        float sharedDirty = ((Debug.MemoryInfo)memoryInfo4Trace).getTotalSharedDirty() / 1024;
        float privateDirty = ((Debug.MemoryInfo)memoryInfo4Trace).getTotalPrivateDirty() / 1024;
        memoryInfo4Trace = null;
        return String.format("[P%.1f-R%.1f-U%.1f]", pss, sharedDirty, privateDirty);
    }

    public static String getIMEI()
    {
        return "";
    }

    public static String getAndroidID()
    {
        // Reads the ANDROID_ID secure setting through the application context's resolver;
        // getContext must be this activity for the cast to hold.
        return Settings.Secure.getString(((AppActivity) getContext()).getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reads the wlan0 address file, and only when opening or reading it throws does it try eth0.
     * If wlan0 opens but yields no bytes, the result is "" at once without trying eth0; if both
     * attempts throw, mac stays null and the result is "nil". trim removes surrounding whitespace
     * such as a trailing newline.
     */
    public static String getMac()
    {
        String mac = null;
        try
        {
            FileInputStream fis = new FileInputStream("sys/class/net/wlan0/address");
            byte[] buffer = new byte[8192];
            int byteCount = fis.read(buffer);
            if (byteCount > 0)
            {
                mac = new String(buffer, 0, byteCount, "utf-8");
            }

            if (mac == null)
            {
                fis.close();
                return "";
            }

            fis.close();
        }
        catch (Exception noWlan)
        {
            try
            {
                FileInputStream fis = new FileInputStream("sys/class/net/eth0/address");
                byte[] buffer = new byte[8192];
                int byteCount = fis.read(buffer);
                if (byteCount > 0)
                {
                    mac = new String(buffer, 0, byteCount, "utf-8");
                }

                fis.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (mac == null)
        {
            return "nil";
        }

        return mac.trim();
    }

    public static boolean isShowNotification()
    {
        return !_isRunning;
    }

    /**
     * Logs at error level; a null message is dropped and a null tag becomes "printString".
     */
    public static void printString(String tag, String message)
    {
        if (message == null)
        {
            return;
        }

        if (tag == null)
        {
            tag = "printString";
        }

        Log.e(tag, message);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isForeground = true;
        GoatSDK.getInstance().onResume(this);

        _isRunning = true;
        cancel();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isForeground = false;

        _isRunning = false;
        GoatSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStart()
    {
        // 清除推送信息
        AppNotification.cancel(getContext());

        // The first onStart of this activity adds one full-screen FrameLayout over the game view
        // as _frameLayout; a later onStart keeps it, so web views and the close button stay in it.
        _matchParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (_frameLayout == null || _frameLayout.getContext() != this)
        {
            _frameLayout = new FrameLayout(getContext());
            addContentView(_frameLayout, _matchParent);
        }

        super.onStart();
        GoatSDK.getInstance().onStart(this);
        _isRunning = true;
        cancel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GoatSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GoatSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GoatSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop()
    {
        // The notification service is started both here and in onDestroy, so a stop followed by a
        // destroy sends the running service a second start request rather than creating a second
        // instance.
        Log.d("SOCKET PUSH", " ---AppActivity onStop--- ");
        // 启动推送
        sendOffLineNotification();
        super.onStop();

        GoatSDK.getInstance().onStop(this);
        _isRunning = false;
    }
    @Override
    public void onRestart() {

        super.onRestart();
        GoatSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        Log.d("SOCKET PUSH", " AppActivity onDestroy");
        _isRunning = false;
        GoatSDK.getInstance().onDestroy(this);
        sendOffLineNotification();
        super.onDestroy();
    }

    private  void sendOffLineNotification()
    {
        if(isWJPushAvailable == true)
        { startService(new Intent(this, WJNotificationService.class)); }
    }

    /**
     * Writes push settings into the default shared preferences. An empty host or a zero port
     * leaves the stored value as it was, while the user is always written, the conPSFailedT count
     * is reset to 0 and the title becomes the app name. apply writes asynchronously; the
     * availability flag is set in memory only.
     */
    public static void savePushInfo(String sCon, String sGate, int nPort, boolean bWJPush) 
    {
        Context context = getContext();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if(sGate.equals("")== false) 
        { editor.putString("NotificationServiceHost", sGate);}

        if(nPort !=0 )
        { editor.putInt("NotificationServicePort", nPort);}

        editor.putString("NotificationServiceUser", sCon);
        editor.putInt("conPSFailedT", 0);
        editor.putString("NotificationServiceTitle", getContext().getText(R.string.app_name).toString());
        editor.apply();
        isWJPushAvailable = bWJPush;
    }

    /**
     * Stores both values unchanged under conalarmtime and conhbsendtime; nothing here converts
     * their units.
     */
    public static void saveMorePushInfo(int alarmtime, int heartbeatSendTime)
    {
        Context context = getContext();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("conalarmtime", alarmtime);
        editor.putInt("conhbsendtime", heartbeatSendTime);
        editor.apply();
    }
    
    public static void stopWJPushService()
    {
        // Stops the service regardless of isWJPushAvailable; a later onStop or onDestroy can start
        // it again.
        Context context = getContext();
        Intent intent=new Intent(context, WJNotificationService.class);
        context.stopService(intent);
    }

    /**
     * Runs on the UI thread: loads url into the shared WebView, adds it to the overlay and, when
     * filename decodes to a bitmap, adds a close button in the top-right corner. A filename
     * starting with "assets/" is read from the APK assets without that prefix; any other is a file
     * path. x and y become the right and top margins in pixels, so x=20 and y=30 place the button
     * 20 px from the right edge and 30 px from the top. Without a bitmap no button is added.
     */
    public static void showWebView(final String url, final String filename, String closeSound,
            final float x, final float y)
    {
        _closeSound = closeSound;

        Cocos2dxActivity activity = (Cocos2dxActivity)getContext();
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (_webView == null)
                    _webView = new WebView(getContext());

                // Links clicked in the page stay in this WebView, because shouldOverrideUrlLoading
                // loads them itself and returns true.
                _webView.getSettings().setJavaScriptEnabled(true);
                _webView.setLayoutParams(_matchParent);
                _webView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        view.loadUrl(url);
                        return true;
                    }
                });

                _webView.loadUrl(url);
                _frameLayout.addView(_webView);
                Bitmap bitmap = null;

                // load image
                try
                {
                    if (filename.startsWith("assets/"))
                    {
                        // substring(7) drops the seven-character "assets/" prefix.
                        // try-with-resources accepts a null stream from a failed open and then
                        // simply skips closing it.
                        try (InputStream image = AppActivity.readAssetAsStream(filename.substring(7)))
                        {
                            bitmap = BitmapFactory.decodeStream(image);
                        }
                    }
                    else
                    {
                        try (InputStream image = AppActivity.readFile(filename))
                        {
                            bitmap = BitmapFactory.decodeStream(image);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (bitmap != null)
                {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = (int)x;
                    params.topMargin = (int)y;
                    params.gravity = Gravity.TOP | Gravity.RIGHT;

                    // Like the WebView, the button is built once with an inset button style and
                    // reused; its layout, image and listener are replaced on each call.
                    if (_button == null)
                    {
                        _button = new ImageButton(getContext(), null, android.R.style.Widget_Button_Inset);
                    }

                    _button.setLayoutParams(params);
                    _button.setImageBitmap(bitmap);
                    // A click clears the overlay, then plays _closeSound as it stands at click
                    // time, which is the value from the most recent showWebView call.
                    _button.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            removeWebView();
                            if (_closeSound != null)
                            {
                                playSound(_closeSound);
                            }
                        }
                    });

                    _frameLayout.addView(_button);
                }
            }
        });
    }

    /**
     * Posted to the UI thread since views may only be changed there. Removes everything in the
     * overlay, including the close button, but keeps the WebView and button objects for reuse.
     */
    public static void removeWebView()
    {
        Cocos2dxActivity activity = (Cocos2dxActivity)getContext();
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                _frameLayout.removeAllViews();
            }
        });
    }
    
    
    /**
     * Opens this app's own store page, built from this package's name. With an empty store package
     * the system picks the handler, no NEW_TASK flag is set and ActivityNotFoundException is not
     * caught; otherwise the intent is limited to the named store app and the result is 0 when it
     * cannot handle it, 1 when started.
     */
    public static int openMarketApk(String packetName) 
    {
        String pkgName = getContext().getPackageName();

        if (TextUtils.isEmpty(packetName)) 
        {
            //安卓手机中有一个默认的应用市场
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + pkgName));
            getContext().startActivity(intent);
            return 1;
        }
        else
        {
            try {
                Uri uri = Uri.parse("market://details?id=" + pkgName);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                // packetName是应用市场包名
                intent.setPackage(packetName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return 1;
            } catch (ActivityNotFoundException e) {
                return 0;
            }         
        }
    }
    
    public static int openApk(String packetName, String type) 
    {
        String pkgName = getContext().getPackageName();
        
        Log.i("wjtec", "openApk->"+ type + packetName);
        
        if (TextUtils.isEmpty(packetName)) 
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(type + pkgName));
            getContext().startActivity(intent);
            return 1;
        }
        else
        {
    
            try 
            {
                Uri uri = Uri.parse(type + pkgName);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                
                intent.setPackage(packetName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return 1;
            } catch (ActivityNotFoundException e) {
                return 0;
            }         
        }
    }
    
    /**
     * Asks first for one specific browser component; if no such activity exists, it falls back to
     * a plain VIEW intent so the system picks any app that can show the URL. A failure of the
     * fallback is not caught.
     */
    public static void openHttpUrl(String weburl)
    {
        Log.i("wjtec", "openHttpUrl->"+ weburl);
        try
        {  
            Intent intent = new Intent();        
            intent.setAction("android.intent.action.VIEW");    
            Uri content_url = Uri.parse(weburl);   
            intent.setData(content_url);  
            intent.setClassName("com.android.browser","com.android.browser.BrowserActivity"); 
            getContext().startActivity(intent);
        }  catch (ActivityNotFoundException e) {
            Log.i("wjtec", "没有默认浏览器->"+ weburl);
            Uri uri = Uri.parse(weburl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(it);
        }
    }

    /**
     * Launches the given activity of another app as a launcher entry in a new task, only when
     * ApplicationisInstall finds the package; otherwise nothing happens and nothing is reported.
     */
    public static void openApplication(String packetName, String appName)
    {
        Log.i("wjtec", "openApplication->"+ packetName);
        if(ApplicationisInstall(packetName))
        {
            Intent intent =new Intent();
            ComponentName cn=new ComponentName(packetName,appName);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            getContext().startActivity(intent);
        }
    }
    
    /**
     * Linear scan over the installed package list with an exact name comparison; isInstallApk
     * answers the same question with a single lookup.
     */
    public static boolean ApplicationisInstall(String packetName)
    {
        List<PackageInfo> packages = getContext().getPackageManager().getInstalledPackages(0);
        if (packages != null) 
        {
            for (int i = 0; i < packages.size(); i++) 
            {
                PackageInfo packageInfo = packages.get(i);
                if(packageInfo.packageName.equals(packetName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Asks the package manager for one package; NameNotFoundException means not installed and
     * gives 0 after printing its stack trace, any found package gives 1.
     */
    public static int isInstallApk(String packetName)
    {
		try {
			getContext().getPackageManager().getPackageInfo(packetName, PackageManager.GET_ACTIVITIES);
			return 1;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
    }

    /**
     * Gives 1 when any single build property matches one of the listed emulator markers or when no
     * app can handle a dial intent, else 0. The tel: URI only feeds resolveActivity; no call is
     * placed. A device without a dialer, or a build whose fingerprint contains test-keys, is
     * therefore also reported as 1.
     */
    public static int isSimulator()
    {
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:147741"));
        intent.setAction(Intent.ACTION_DIAL);
        boolean canDial = intent.resolveActivity(activity.getPackageManager()) != null;
        // 任一特征命中或无法拨号即视为模拟器
        boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("MuMu")
                || Build.MODEL.contains("virtual")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                        .getNetworkOperatorName().toLowerCase().equals("android")
                || !canDial;
        return isEmulator ? 1 : 0;
    }

    public static void playSound(String filename)
    {
        try
        {
            FileDescriptor sound = null;
            AssetFileDescriptor asset = null;
            FileInputStream file = null;

            // Uses the same "assets/" rule as showWebView. An asset is a part of the package, so it
            // plays from its offset for its length. A missing file makes readFile return null and
            // getFD throw. The catch below logs it and nothing plays.
            if (filename.startsWith("assets/"))
            {
                asset = AppActivity.readAsset(filename.substring(7));
                sound = asset == null ? null : asset.getFileDescriptor();
            }
            else
            {
                file = AppActivity.readFile(filename);
                sound = file.getFD();
            }

            // sound is null only on the asset path when readAsset failed; then nothing plays and
            // only readAsset's stack trace is printed.
            if (sound == null)
            {
                return;
            }

            final MediaPlayer mediaPlayer = new MediaPlayer();
            if (asset != null)
            {
                mediaPlayer.setDataSource(sound, asset.getStartOffset(), asset.getLength());
                asset.close();
            }
            else
            {
                mediaPlayer.setDataSource(sound);
                file.close();
            }
            // The player is released once the sound has played.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                public void onCompletion(MediaPlayer player)
                {
                    player.release();
                }
            });
            // prepare runs synchronously on the calling thread, start follows at once, and the
            // player lives until the completion listener releases it.
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gives null instead of throwing when the asset cannot be opened; the caller owns the stream
     * and must close it.
     */
    public static InputStream readAssetAsStream(String filename)
    {
        InputStream stream = null;

        try
        {
            stream = getContext().getAssets().open(filename);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return stream;
    }

    /**
     * openFd works only for assets stored uncompressed in the APK; a compressed or missing asset
     * throws, which is caught here and gives null.
     */
    public static AssetFileDescriptor readAsset(String filename)
    {
        AssetFileDescriptor asset = null;

        try
        {
            asset = getContext().getAssets().openFd(filename);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return asset;
    }

    /**
     * Reads the gamechannel meta-data string, default "t0", and drops its first character, so
     * "t12" gives "12" and a missing key gives "0". The value must be stored as a string for
     * getString to return it; otherwise the default applies. A failed package lookup also gives
     * "0".
     */
    public static String getChannel()
    {
        AppActivity activity = (AppActivity)AppActivity.getContext();
        try
        {
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("gamechannel", "t0").substring(1);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * Opens a path on the file system and gives null, after printing the stack trace, when it
     * cannot be opened; the caller owns the stream and must close it.
     */
    public static FileInputStream readFile(String filename)
    {
        FileInputStream stream = null;

        try
        {
            stream = new FileInputStream(filename);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return stream;
    }
    
    /**
     * Free bytes on the data partition available to the app, as a decimal string: available blocks
     * times block size, so 1000 blocks of 4096 bytes give "4096000". Before API 18 only the int
     * getters exist; both values are held as long so the product does not overflow.
     */
    public static String getAvailableInternalMemorySize() 
    {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) 
        {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        } 
        else 
        {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        }
        return String.format("%d", availableBlocks * blockSize);
    }

    /**
     * Same calculation over every block of the data partition, free or used, giving its total size
     * in bytes.
     */
    public static String getTotalInternalMemorySize() 
    {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) 
        {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        } 
        else 
        {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        }
        return String.format("%d", totalBlocks * blockSize);
    }

    /**
     * Pass-throughs to Cocos2dxHelper, exposed as static methods so the Lua bridge can reach them.
     */
    public static void addEmojiCharacterRange(int start, int end) {
        Cocos2dxHelper.addEmojiCharacterRange(start, end);
    }

    public static void addEmojiCharacters(String characters) {
        Cocos2dxHelper.addEmojiCharacters(characters);
    }


    /**
     * Builds the SDK callback used by login, the real-name check and account switching. Each
     * outcome becomes JSON {errCode, message, data}: success gives 0 with data as the user
     * serialized by Gson into a string, failure the SDK's code and message, an exception -1 and
     * its message. The Lua call and release happen on the GL thread, and an id of 0 drops the
     * result.
     */
    public static GoatIDispatcherCallback<GoatUser> createGoatCallback(final int callback){
        final AppActivity activity = (AppActivity) getContext();
        return new GoatIDispatcherCallback<GoatUser>()
        {
            @Override
            public void onSuccess(String msg,final GoatUser user) {

                final JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", 0);
                    jsonObj.put("message", "");
                    jsonObj.put("data", new Gson().toJson(user));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback > 0)
                        {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, jsonObj.toString());
                            // Releasing right after the call makes each function id single-use, so
                            // the same id must not be used again.
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("GoatGames", "login erro code:" + errorCode + " msg:" + msg);

                final JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", errorCode);
                    jsonObj.put("message", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback > 0)
                        {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, jsonObj.toString());
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                Log.e("GoatGames", "Exception:");

                final JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("errCode", -1);
                    jsonObj.put("message", e.getMessage());
                } catch (JSONException ee) {
                    ee.printStackTrace();
                }

                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback > 0)
                        {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, jsonObj.toString());
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                        }
                    }
                });
            }
        };
    }


    /**
     * Login entry from Lua, also called by the SDK init callback with callbackId = 0. Before init
     * finishes, a positive callbackId is only remembered. Once init succeeds, goatLogin(0) picks
     * up that stored id and runs the login. With callbackId = 0 and nothing stored it returns, so
     * an early Lua request is kept until init is done, and an init with no pending request starts
     * no login.
     */
    public static void goatLogin(final int callbackId) {
        if(mInitSuccess == 0) {
            Log.i("wjtec", "goatLogin no init");
            if (callbackId > 0)
                loginCallbackId = callbackId;
            return;
        }

        if(callbackId == 0 && loginCallbackId == 0)
        {
            Log.i("wjtec", "goatLogin break");
            return ;
        }


        if (callbackId > 0)
            loginCallbackId = callbackId;
        Log.i("wjtec", "goatLogin->");
        final AppActivity activity = (AppActivity) getContext();
        // The SDK call is posted to the UI thread, and the callback is built there, so it takes
        // loginCallbackId as it stands when the task runs; a newer login request stored before
        // then takes its place.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoatSDK.getInstance().quickLogin(activity, createGoatCallback(loginCallbackId)); // 快速登录api
            }
        });
    }

    /**
     * Shows the SDK's mandatory real-name screen; its result reaches Lua through
     * createGoatCallback with realNameCallbackId as read when the UI-thread task runs.
     */
    public static void playMustRealNameAuth(int callbackId) {
        realNameCallbackId = callbackId;
        Log.i("wjtec", "playMustRealNameAuth->");
        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoatSDK.getInstance().showPlayMustRealNameAuth(activity,createGoatCallback(realNameCallbackId));
            }
        });
    }

    /**
     * Parses role data from jsonStr and opens the SDK user center with it. Keys are read in the
     * order ServerId, RoleId, RoleName, ServerName, RoleLevel, and getInt or getString throws on a
     * missing key, so one absent key leaves it and every later field at its default: without
     * RoleName, ServerName stays "" and RoleLevel 0 while ServerId and RoleId are kept. ServerId
     * is sent as its decimal string.
     */
    public static void goatBindAccount(final String jsonStr, int callbackId) {
        bindCallbackId = callbackId;
        Log.i("wjtec", "goatBindAccount->"+jsonStr);
        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("wjtec", "visitorCanBind");
                JSONObject jsonObj;
                int serverId = 0;
                String serverName = "";
                String roleId = "";
                String roleName = "";
                int roleLevel = 0;
                try {
                    jsonObj = new JSONObject(jsonStr);
                    serverId = jsonObj.getInt("ServerId");
                    roleId = jsonObj.getString("RoleId");
                    roleName = jsonObj.getString("RoleName");
                    serverName = jsonObj.getString("ServerName");
                    roleLevel = jsonObj.getInt("RoleLevel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GoatRole  role = new GoatRole();
                role.setGoatServerId(""+serverId);
                role.setGoatServerName(serverName);
                role.setGoatRoleId(roleId);
                role.setGoatRoleName(roleName);
                role.setGoatRoleLevel(roleLevel);
                GoatSDK.getInstance().showUserCenter(activity, role);
            }
        });
    }

    /**
     * Shows the SDK account switch; the new account, or an error, reaches Lua like a login result
     * through createGoatCallback.
     */
    public static void goatSwitchAccount(int callbackId) {
        Log.i("wjtec", "goatSwitchAccount->");
        changeLoginCallbackId = callbackId;
        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoatSDK.getInstance().showChangeAccount(activity,createGoatCallback(changeLoginCallbackId));
            }
        });
    }

    /**
     * Registers one listener for account events the SDK raises on its own. logout sends errCode 0
     * with empty data; changeAccountEvent sends the user as Gson JSON; loginEvent ignores the user
     * it gets, runs a fresh quickLogin and reports that login's user. Each report goes to
     * listionChangeId on the GL thread and releases it after the call, so one registration from
     * Lua serves one event. exitGame ends the process.
     */
    public static void setGoatListener(int callbackId) {
        Log.i("wjtec", "setGoatListener->");
        listionChangeId = callbackId;

        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoatSDK.getInstance().setGoatListener(new GoatListener() {
                    @Override
                    public void exitGame() {
                        System.exit(0);
                    }

                    @Override
                    public void updateUserInfo(GoatUser goatUser) {

                    }

                    @Override
                    public void logout() {

                        final JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("errCode", 0);
                            jsonObj.put("message", "");
                            jsonObj.put("data", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listionChangeId > 0) {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listionChangeId, jsonObj.toString());
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(listionChangeId);
                                }
                            }
                        });

                    }

                    @Override
                    public void changeAccountEvent(final GoatUser user) {

                        final JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("errCode", 0);
                            jsonObj.put("message", "");
                            jsonObj.put("data", new Gson().toJson(user));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listionChangeId > 0) {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listionChangeId, jsonObj.toString());
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(listionChangeId);
                                }
                            }
                        });
                    }

                    @Override
                    public void loginEvent(GoatUser goatUser) {
                        GoatSDK.getInstance().quickLogin(activity, new GoatIDispatcherSuccess<GoatUser>() {
                            @Override
                            public void onSuccess(String msg,final GoatUser user) {
                                final JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("errCode", 0);
                                    jsonObj.put("message", "");
                                    jsonObj.put("data", new Gson().toJson(user));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                activity.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listionChangeId > 0) {
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(listionChangeId, jsonObj.toString());
                                            Cocos2dxLuaJavaBridge.releaseLuaFunction(listionChangeId);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Parses the order from jsonStr on the UI thread and starts an SDK payment. Keys are read in
     * order, and a missing or mistyped key stops parsing, leaving it and the later fields empty or
     * 0 while the payment is still sent. PayMoney is a double turned into text, so 6 becomes
     * "6.0". Results go to payCallbackId on the GL thread, read when the result arrives, as
     * {"paySuccess":true,"PayMoney":"6.0"} or {"paySuccess":false}.
     */
    public static void goatPay(final String jsonStr, int callbackId) {
        final AppActivity activity = (AppActivity) getContext();
        payCallbackId = callbackId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int roleLevel = 0;
                String serverId = "";
                String roleId = "";
                String roleName = "";
                String desc = "";
                String currency = "";
                double payMoney = 0;
                String cpOrderId = "";
                String ext = "";
                String serverName = "";
                String productId = "";
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    roleLevel = jsonObj.getInt("RoleLevel");
                    serverId = jsonObj.getString("ServerId");
                    roleId = jsonObj.getString("RoleId");
                    roleName = jsonObj.getString("RoleName");
                    cpOrderId = jsonObj.getString("cpOrderId");
                    productId = jsonObj.getString("ProductId");
                    payMoney = jsonObj.getDouble("PayMoney");
                    desc = jsonObj.getString("Description");
                    currency = jsonObj.getString("Currency");
                    serverName = jsonObj.getString("ServerName");
                    ext = jsonObj.getString("ext");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                GoatPay goatPay = new GoatPay();
                goatPay.setSkuId(productId);
                goatPay.setAmount(payMoney+"");
                goatPay.setCurrency(currency);
                goatPay.setServerId(serverId);
                goatPay.setServerName(serverName);
                goatPay.setRoleId(roleId);
                goatPay.setRoleName(roleName);
                goatPay.setCpOrderId(cpOrderId);
                goatPay.setExt(ext);
                GoatSDK.getInstance().pay(activity,goatPay, new GoatIDispatcherCallback<JsonObject>() {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        final JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("paySuccess", true);
                            // Re-parses the original request to echo the amount; if PayMoney is
                            // missing there, the exception is caught and the result carries only
                            // paySuccess.
                            JSONObject request = new JSONObject(jsonStr);
                            jsonObj.put("PayMoney", request.getDouble("PayMoney")+"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (payCallbackId > 0) {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallbackId, jsonObj.toString());
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallbackId);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Failure and error skip building the JSON when no Lua function is stored;
                        // success builds it anyway and checks the id only on the GL thread.
                        if(payCallbackId == 0) return;

                        final JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("paySuccess", false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (payCallbackId > 0) {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallbackId, jsonObj.toString());
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallbackId);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        if(payCallbackId == 0) return;
                        final JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("paySuccess", false);
                        } catch (JSONException ee) {
                            e.printStackTrace();
                        }

                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (payCallbackId > 0) {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallbackId, jsonObj.toString());
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallbackId);
                                }
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * Opens the SDK customer-service screen for the role in jsonStr, with the same ordered parsing
     * as the other role methods; ServerId is read as an int and sent as its decimal string.
     * Nothing goes back to Lua.
     */
    public static void goatShowFAQ(final String jsonStr) {
        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int roleLevel = 0;
                int serverId = 0;
                String roleId = "";
                String roleName = "";
                String serverName = "";
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    serverId = jsonObj.getInt("ServerId");
                    roleId = jsonObj.getString("RoleId");
                    roleName = jsonObj.getString("RoleName");
                    roleLevel = jsonObj.getInt("RoleLevel");
                    serverName = jsonObj.getString("ServerName");
                } catch(JSONException e) {
                    e.printStackTrace();
                }
                GoatRole goatRole = new GoatRole();
                goatRole.setGoatServerId("" + serverId);
                goatRole.setGoatRoleId(roleId);
                goatRole.setGoatRoleName(roleName);
                goatRole.setGoatServerName(serverName);
                goatRole.setGoatRoleLevel(roleLevel);
                GoatSDK.getInstance().showCs(activity,goatRole);
            }
        });
    }


    /**
     * Reports the role to the SDK through gameRole with a null callback, so Lua gets no answer;
     * parsing and defaults match goatBindAccount.
     */
    public static void goatBindRole(final String jsonStr) {
        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int roleLevel = 0;
                int serverId = 0;
                String roleId = "";
                String roleName = "";
                String serverName = "";
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    serverId = jsonObj.getInt("ServerId");
                    roleId = jsonObj.getString("RoleId");
                    roleName = jsonObj.getString("RoleName");
                    serverName = jsonObj.getString("ServerName");
                    roleLevel = jsonObj.getInt("RoleLevel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                GoatRole  role = new GoatRole();
                role.setGoatServerId(serverId + "");
                role.setGoatServerName(serverName);
                role.setGoatRoleId(roleId);
                role.setGoatRoleName(roleName);
                role.setGoatRoleLevel(roleLevel);

                GoatSDK.getInstance().gameRole(activity,role,null);
            }
        });
    }
	/**
	* 将 JSON 中的角色数据上报给 SDK
	*/
    public static void channelGameRole(final String jsonStr) {
        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String roleLevel ="";
                int serverId = 0;
                String roleId = "";
                String roleName = "";
                String enterType = "";
                String vipLevel = "";
                String power = "";
                int gold = 0;
                String serverName = "";
                String partyId = "";
                String partyName = "";
				int  registerTime =  0 ;
                // Keys are read in this order and parsing stops at the first missing or mistyped
                // one, leaving later fields at their defaults: a missing Power, for example,
                // leaves VipLevel, UnionId, UnionName, RegisterTime and Gold at "" or 0.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    serverId = jsonObj.getInt("ServerId");
                    roleId = jsonObj.getString("RoleId");
                    roleName = jsonObj.getString("RoleName");
                    serverName = jsonObj.getString("ServerName");
                    roleLevel = jsonObj.getString("RoleLevel");
					enterType = jsonObj.getString("EnterType");
                    power = jsonObj.getString("Power");
                    vipLevel = jsonObj.getString("VipLevel");
                    partyId = jsonObj.getString("UnionId");
					partyName = jsonObj.getString("UnionName");
					registerTime =  jsonObj.getInt("RegisterTime");
                    gold = jsonObj.getInt("Gold");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                GoatRole baseRole = new GoatRole();
                // Gender and enter type sent to the SDK are these fixed values.
                int sex = 1;
                int dataType = 10003;

                baseRole.setGoatRoleId(roleId);
                // RoleLevel and VipLevel arrive as strings and must hold integers. One that does
                // not, such as the empty default left when parsing stopped at an earlier key, is
                // logged and stays 0; a bad RoleLevel leaves the VIP level 0 too.
                try {
                    baseRole.setGoatRoleLevel(Integer.parseInt(roleLevel));
                    baseRole.setGoatVipLevel(Integer.parseInt(vipLevel));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                baseRole.setGoatRoleName(roleName);
                baseRole.setGoatServerId("" + serverId);
                baseRole.setGoatServerName(serverName);
                baseRole.setGoatPartyId(partyId);
                baseRole.setGoatPartyName(partyName);
                baseRole.setGoatCreateTime(registerTime);
                baseRole.setGoatGender(sex);
                baseRole.setGoatEnterType(dataType);
                // Gold is an int in the JSON and is sent as its decimal string, so 250 becomes
                // "250"; registerTime goes through unchanged as an int.
                baseRole.setGoatBalance("" + gold);

                GoatSDK.getInstance().gameRole(activity,baseRole,null);
            }
        });
    }

    /**
     * Asks the SDK to log out. The success handler is empty, so Lua hears nothing back from this
     * call itself.
     */
    public static void goatLogout(int callbackId) {
        logoutCallbackId = callbackId;
        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoatSDK.getInstance().logout(activity,new GoatIDispatcherSuccess<None>() {
                    @Override
                    public void onSuccess(String msg, None none) {
                    }
                });
            }
        });
    }

    /**
     * Starts the SDK exit flow; the process ends through System.exit only when the SDK calls
     * onSuccess, and otherwise the game keeps running.
     */
    public static void goatExit() {
        final AppActivity activity = (AppActivity) getContext();
        Log.i("wjtec", "goatExit");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoatSDK.getInstance().exitGame(activity,new GoatIDispatcherSuccess<None>() {
                    @Override
                    public void onSuccess(String msg, None none) {
                        Log.i("wjtec", "onSuccess");
                        System.exit(0);
                    }
                });
            }
        });

    }

    /**
     * Wraps errcode, msg and jsonData as {errCode, message, data} with data nested as an object,
     * not as a string as in createGoatCallback, then calls and releases the Lua function on the GL
     * thread. An id of 0 or below means no call. With a null jsonData, put removes the key, so
     * data is absent.
     */
    public static void createJsonCallback(final int callbackId,int errcode,String msg, JSONObject jsonData)
    {
        final AppActivity activity = (AppActivity) getContext();

        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("errCode", errcode);
            jsonObj.put("message", msg);
            jsonObj.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (callbackId > 0)
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, jsonObj.toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackId);
                }
            }
        });
    }

    /**
     * Routes a phone-related result by type: 1 to getUserCallbackId, 2 to sendSmsCallbackId and 3
     * to bindPhoneCallbackId, each read when the GL-thread task runs. Another type, or a stored id
     * of 0, drops the result. data is always a string, such as the JSON text {"Phone":""}, or ""
     * on failure.
     */
    public static void createPhothCallback(final int type, int errcode,String msg, String jsonData)
    {
        final AppActivity activity = (AppActivity) getContext();

        final JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("errCode", errcode);
            jsonObj.put("message", msg);
            jsonObj.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (type == CALLBACKID_GETPHONEINFO && getUserCallbackId > 0)
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getUserCallbackId, jsonObj.toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(getUserCallbackId);
                }
                else if(type == CALLBACKID_SENDPHONESMS && sendSmsCallbackId > 0)
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sendSmsCallbackId, jsonObj.toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(sendSmsCallbackId);
                }
                else if(type == CALLBACKID_BINDPHONE && bindPhoneCallbackId > 0)
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(bindPhoneCallbackId, jsonObj.toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(bindPhoneCallbackId);
                }
            }
        });
    }

    /**
     * Asks the SDK for the user's info and reports only the phone, as JSON text {"Phone":...} with
     * an empty string when the SDK has none. If the SDK succeeds with null info, nothing reaches
     * Lua.
     */
    public static void goatGetUserInfo(int callbackId) {
        getUserCallbackId = callbackId;
        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoatSDK.getInstance().getUserInfo(activity,new GoatIDispatcherCallback<GoatUserInfo>() {
                    @Override
                    public void onSuccess(String msg, GoatUserInfo info) {
                        if(info!=null)
                        {
                            if(!TextUtils.isEmpty(info.getPhone()))
                            {
                                JSONObject jsonData = new JSONObject();
                                try {
                                    jsonData.put("Phone", info.getPhone());
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }

                                createPhothCallback(CALLBACKID_GETPHONEINFO,0, "", jsonData.toString());
                            }
                            else
                            {
                                JSONObject jsonData = new JSONObject();
                                try {
                                    jsonData.put("Phone", "");
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }

                                createPhothCallback(CALLBACKID_GETPHONEINFO,0, "", jsonData.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        createPhothCallback(CALLBACKID_GETPHONEINFO,errorCode, msg,"");
                    }

                    @Override
                    public void onError(Exception e) {
                        createPhothCallback(CALLBACKID_GETPHONEINFO,-1, e.getMessage(), "");
                    }
                });
            }

        });
    }

    /**
     * Sends a verification SMS to Phone from jsonStr through the SDK; a bad or missing key leaves
     * phone "" and the request is still made. The SDK's message is passed to Lua on success as
     * well as on failure.
     */
    public static void goatSendSms(final String jsonStr, int callbackId) {
        sendSmsCallbackId = callbackId;
        final AppActivity activity = (AppActivity) getContext();
        Log.i("wjtec", "goatSendSms:" + jsonStr);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String phone = "";
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    phone = jsonObj.getString("Phone");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GoatSDK.getInstance().sendSms(activity, phone, new GoatIDispatcherCallback<None>() {
                    @Override
                    public void onSuccess(String msg, None none) {
                        createPhothCallback(CALLBACKID_SENDPHONESMS,0, msg, "");
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        createPhothCallback(CALLBACKID_SENDPHONESMS,errorCode, msg, "");
                    }

                    @Override
                    public void onError(Exception e) {
                        createPhothCallback(CALLBACKID_SENDPHONESMS,-1, e.getMessage(), "");
                    }
                });
            }
        });
    }

    /**
     * Binds Phone with the Captcha code through the SDK; a missing Captcha leaves code "" after
     * phone was read. On success, data is the bound user as Gson JSON text.
     */
    public static void goatBindPhone(final String jsonStr, int callbackId) {
        bindPhoneCallbackId = callbackId;
        final AppActivity activity = (AppActivity) getContext();
        Log.i("wjtec", "goatBindPhone:" + jsonStr);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String phone = "";
                String code = "";
                try
                {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    phone = jsonObj.getString("Phone");
                    code = jsonObj.getString("Captcha");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                GoatSDK.getInstance().bindPhone(activity, phone, code, new GoatIDispatcherCallback<GoatUser>()
                {
                    @Override
                    public void onSuccess(String msg, GoatUser user)
                    {
                        createPhothCallback(CALLBACKID_BINDPHONE, 0, msg, new Gson().toJson(user));
                    }

                    @Override
                    public void onFailure(int errorCode, String msg)
                    {
                        createPhothCallback(CALLBACKID_BINDPHONE, errorCode, msg, "");
                    }

                    @Override
                    public void onError(Exception e)
                    {
                        createPhothCallback(CALLBACKID_BINDPHONE, -1, e.getMessage(), "");
                    }
                });
            }
        });
    }

    /**
     * Same parsing and SDK user-center call as goatBindAccount, without storing any callback id.
     */
    public static void showUserCenter(final String jsonStr) {
        final AppActivity activity = (AppActivity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObj;
                int serverId = 0;
                String serverName = "";
                String roleId = "";
                String roleName = "";
                int roleLevel = 0;
                try {
                    jsonObj = new JSONObject(jsonStr);
                    serverId = jsonObj.getInt("ServerId");
                    roleId = jsonObj.getString("RoleId");
                    roleName = jsonObj.getString("RoleName");
                    serverName = jsonObj.getString("ServerName");
                    roleLevel = jsonObj.getInt("RoleLevel");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GoatRole  role = new GoatRole();
                role.setGoatServerId(""+serverId);
                role.setGoatServerName(serverName);
                role.setGoatRoleId(roleId);
                role.setGoatRoleName(roleName);
                role.setGoatRoleLevel(roleLevel);
                GoatSDK.getInstance().showUserCenter(activity, role);
            }
        });
    }

    /**
     * Unlike most methods here, parsing and the SDK loadAd call run on the calling thread rather
     * than being posted to the UI thread. Progress reaches gtLoadAdCallbackId as {"state":n}: 1
     * when loading starts, which keeps the function, then 2 on success or 0 on failure, which
     * release it. The id is read when each update runs.
     */
    public static void gtLoadAd(String json, int callbackId) {
        gtLoadAdCallbackId = callbackId;
        final AppActivity activity = (AppActivity) getContext();
        // With no context the request is dropped and the stored id never receives an answer.
        if(activity == null) {
            return;
        }

        Log.e("Game","loadAd:" + json);
        String roleId="", roleName="", serverId="", serverName="", adIdentify="", ext="";
        int roleLevel;
        try {
            JSONObject jsonObj = new JSONObject(json);
            roleId = jsonObj.getString("RoleId");
            roleName = jsonObj.getString("RoleName");
            roleLevel = jsonObj.getInt("RoleLevel");
            serverId = jsonObj.getString("ServerId");
            serverName = jsonObj.getString("ServerName");
            adIdentify = jsonObj.getString("AdIdentify");
            if(jsonObj.has("Ext")) ext = jsonObj.getString("Ext");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Game","AdIdentify:" + adIdentify);
        GoatSDK.getInstance().loadAd(activity, adIdentify, serverId, roleId, new GoatAdLoadListener() {
            @Override
            public void onAdLoadStart() {
                Log.d("Game", "onAdLoadStart");

                final JSONObject jsonObj = new JSONObject();
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if(gtLoadAdCallbackId==0) return;
                        try {
                            jsonObj.put("state", 1);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gtLoadAdCallbackId, jsonObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAdLoadSuccess(String identify, String message) {
                Log.d("Game", "onAdLoadSuccess：" + message);

                final JSONObject jsonObj = new JSONObject();
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if(gtLoadAdCallbackId==0) return;
                        try {
                            jsonObj.put("state", 2);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gtLoadAdCallbackId, jsonObj.toString());
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(gtLoadAdCallbackId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onAdLoadFail(String message) {
                Log.e("Game", "onAdLoadFail：" + message);

                final JSONObject jsonObj = new JSONObject();
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if(gtLoadAdCallbackId==0) return;
                        try {
                            jsonObj.put("state", 0);
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gtLoadAdCallbackId, jsonObj.toString());
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(gtLoadAdCallbackId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a loaded ad for the given identifier and role on the UI thread; ext is "ext" when the
     * JSON has no Ext key. States sent to gtShowAdCallbackId are 2 when the ad opens, 1 for a
     * valid reward, 4 for an invalid one, 3 when it is dismissed and 0 when it fails to show; only
     * 3 and 0 release the function, so Lua must treat them as final.
     */
    public static void gtShowAd(String displayJsonStr, int callbackId) {
        final AppActivity activity = (AppActivity) getContext();
        if(activity == null) {
            return;
        }
        Log.e("Game","gtShowAd:" + displayJsonStr);
        gtShowAdCallbackId = callbackId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int roleLevel = 0;
                String adIdentify="", roleId="", roleName="", serverId="", serverName="", ext="ext";
                try {
                    JSONObject jsonObj = new JSONObject(displayJsonStr);
                    roleId = jsonObj.getString("RoleId");
                    roleName = jsonObj.getString("RoleName");
                    roleLevel = jsonObj.getInt("RoleLevel");
                    serverId = jsonObj.getString("ServerId");
                    serverName = jsonObj.getString("ServerName");
                    adIdentify = jsonObj.getString("AdIdentify");
                    if(jsonObj.has("Ext")) ext = jsonObj.getString("Ext");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                GoatRole goatRole = new GoatRole();
                goatRole.setGoatRoleId(roleId);
                goatRole.setGoatRoleName(roleName);
                goatRole.setGoatServerId(serverId);
                goatRole.setGoatServerName(serverName);
                goatRole.setGoatRoleLevel(roleLevel);
                goatRole.setGoatExt(ext);
                GoatSDK.getInstance().showAd(activity, adIdentify, goatRole, new GoatAdDisplayListener() {
                    @Override
                    public void onUserEarnedReward(boolean isRewardValid, int rewardAmount, String rewardItem, int errorCode, String errorMsg) {
                        if (isRewardValid) {

                            Log.d("Game" , "奖励有效: rewardName=" + rewardItem + "，rewardAmount=" + rewardAmount);
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // States 1 and 4 leave the function registered, so later
                                    // states can still use the same id.
                                    if (gtShowAdCallbackId != 0)
                                    {
                                        JSONObject jsonObj = new JSONObject();

                                        try {
                                            jsonObj.put("state", 1);
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gtShowAdCallbackId, jsonObj.toString());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });

                        } else {

                            Log.d("Game",  "奖励无效或校验失败: errorCode=" + errorCode + "，errorMsg=" + errorMsg);
                            activity.runOnGLThread(new Runnable() {
                                @Override
                                    public void run() {
                                    if (gtShowAdCallbackId != 0)
                                    {
                                        JSONObject jsonObj = new JSONObject();

                                        try {
                                            jsonObj.put("state", 4);
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gtShowAdCallbackId, jsonObj.toString());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("Game", "onAdShowedFullScreenContent");
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (gtShowAdCallbackId != 0)
                                {
                                    JSONObject jsonObj = new JSONObject();

                                    try {
                                        jsonObj.put("state", 2);
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gtShowAdCallbackId, jsonObj.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                Log.e("Game", "onRewardedAdOpened");
                            }
                        });
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("Game", "onAdDismissedFullScreenContent");
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {

                                if (gtShowAdCallbackId != 0)
                                {
                                    JSONObject jsonObj = new JSONObject();

                                    try {
                                        jsonObj.put("state", 3);
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gtShowAdCallbackId, jsonObj.toString());
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(gtShowAdCallbackId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                Log.e("Game", "onRewardedAdClosed");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(String message) {
                        Log.d("Game", "onAdFailedToShowFullScreenContent：" + message);
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (gtShowAdCallbackId != 0)
                                {
                                    JSONObject jsonObj = new JSONObject();

                                    try {
                                        jsonObj.put("state", 0);
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(gtShowAdCallbackId, jsonObj.toString());
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(gtShowAdCallbackId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                Log.e("Game", "onRewardedAdFailedToShow::" + message);
                            }
                        });
                    }
                });
            }
        });
    }

    public static void cancel() {
    }

    // Game High Level Method
    public static void setStartSDKView(int nOpen) {
        // Any nOpen other than 1 passes false.
        final AppActivity activity = (AppActivity) getContext();
        activity.setStartView(nOpen == 1);
    }

    public static String getGTClientID()
    {
        return "";
    }

    public static void startGTPushService() {
    }

    public static void stopGTPushService() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GoatSDK.getInstance().onNewIntent(this, intent);
    }



    /**
     * Does not call super, so the default back handling never runs here; the SDK decides what back
     * does.
     */
    @Override
    public void onBackPressed() {
        GoatSDK.getInstance().onBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the SDK's answer without calling super, so key presses get no default activity
        // handling from this class.
        return GoatSDK.getInstance().onKeyDown(this,keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoatSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Implemented in the native game library; onCreate uses them for orientation and the
     * debug-only setup.
     */
    private static native boolean nativeIsLandScape();
    private static native boolean nativeIsDebug();

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // 刘海屏检测方法

    // VIVO刘海屏
    public static final int VIVO_FILLET = 0x00000008;
    /**
     * Flag passed to the vendor feature query in hasNotchAtVivo.
     */
    public static final int VIVO_NOTCH = 0x00000020;

    public void OpenNotchScreen() {
        if (hasNotchScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
           getWindow().getAttributes();
        }
    }
    /**
     * True when any of the four vendor-specific checks reports a notch; each check gives false or
     * 0 on devices it does not recognise rather than throwing.
     */
    public static boolean hasNotchScreen() {
        AppActivity activity = (AppActivity)getContext();
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity);
    }

    /**
     * Reads an integer system property through the hidden SystemProperties class by reflection,
     * with 0 as the default. On any other manufacturer it returns 0 without reading, and a
     * reflection failure is printed and also gives 0. invoke gets the Class object as its target,
     * which a static method ignores.
     */
    public static int getInt(String key, Activity activity) {
        int result = 0;
        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class systemProperties = classLoader.loadClass("android.os.SystemProperties"); //参数：调用的类的路径
                //参数：调用的方法名称,返回类型，参数类型
                Method method = systemProperties.getMethod("getInt", String.class, int.class);
                //参数：实例化这个类,存储方法的返回值
                result = (int) method.invoke(systemProperties, key, 0);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    // 华为刘海屏
    public static boolean hasNotchAtHuawei(Context context) {
        // Calls a static no-argument query on a vendor utility class found by name. The return
        // inside finally hands back ret in every case, so a missing class or failing call gives
        // false after a log line.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) method.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("Game", "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Game", "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Game", "hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    // VIVO刘海屏
    public static boolean hasNotchAtVivo(Context context) {
        // Same reflective pattern, asking the vendor feature class whether VIVO_NOTCH is
        // supported; any failure is logged and gives false.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class ftFeature = classLoader.loadClass("android.util.FtFeature"); //参数：调用的类的路径
            //参数：调用的方法名称,返回类型，参数类型
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            //参数：实例化这个类,存储方法的返回值
            ret = (boolean) method.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Game", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Game", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Game", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    // Oppo刘海屏
    public static boolean hasNotchAtOPPO(Context context) {
        // A plain system-feature flag, so no reflection is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //判断是不是小米
    public static boolean isXiaomi(){
        // Exact, case-sensitive match on the manufacturer string; getInt reads its property only
        // when this is true.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

//////////////////////////////////////////////////////////////////////////////////////////

    public static int checkFeaturesByHardware() {
        // These methods delegate to EmulatorCheckUtil's single instance and return each check's
        // result field as an int for Lua.
        return EmulatorCheckUtil.getSingleInstance().checkFeaturesByHardware().result;
    }

    public static int checkFeaturesByCpu() {
        return EmulatorCheckUtil.getSingleInstance().checkFeaturesByCpu().result;
    }

    public static int checkFeaturesByDalvik() {
        return EmulatorCheckUtil.getSingleInstance().checkFeaturesByDalvik().result;
    }

    public static int checkFeaturesByBaseBand() {
        return EmulatorCheckUtil.getSingleInstance().checkFeaturesByBaseBand().result;
    }

    public static int CheckBatterStatus() {
        AppActivity activity = (AppActivity)getContext();
        return EmulatorCheckUtil.getSingleInstance().CheckBatterStatus(activity).result;
    }

    public static int getUserAppNumber() {
        return EmulatorCheckUtil.getSingleInstance().getUserAppNumber();
    }

}
