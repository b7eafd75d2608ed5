/*
 * A started, sticky service whose work runs on daemon threads. One thread per connection attempt
 * connects, sends the login line, reads pushed lines and schedules the retry; a second thread
 * writes heartbeats. The two share mSocket, written by the connect thread and used by sendLine and
 * closeConnection. They also share mDestroyed, which onDestroy sets so that a closing connection
 * schedules no retry. Host, port, user, title and timings are read from the default
 * SharedPreferences at the start of each attempt, so changed values take effect on the next one.
 */
package org.cocos2dx.lua;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Keeps a connection to the game's notification server while the game is in the background and
 * shows what it pushes.
 *
 * Line protocol (UTF-8, each line ends with '\n'): after connecting the client sends the user
 * (NotificationServiceUser) as its first line, then HEARTBEAT every conhbsendtime seconds. Each
 * line the server sends is the text of one notification, titled NotificationServiceTitle.
 *
 * A connection that fails or is lost counts in conPSFailedT and is retried through AlarmManager
 * after conalarmtime seconds. stopService closes it and drops the pending retry.
 */
public class WJNotificationService extends Service {

    private static final String TAG = "SOCKET PUSH";
    public static final String HEARTBEAT = "heartbeat";

    private static final int DEFAULT_ALARM_TIME = 60;     // 秒
    private static final int DEFAULT_HEARTBEAT_TIME = 30; // 秒
    private static final int CONNECT_TIMEOUT = 10000;     // 毫秒

    /**
     * Touched only from onStartCommand, which Android runs on the main thread. The other shared
     * fields are volatile because the worker threads and onDestroy read them across threads.
     */
    private Thread mConnectThread;
    private volatile Thread mHeartbeatThread;
    private volatile Socket mSocket;
    private volatile boolean mDestroyed = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while connecting or connected leaves that connection alone.
        if (mConnectThread == null || !mConnectThread.isAlive()) {
            // Reached only when there is no live connect thread, so at most one attempt runs at a
            // time.
            mConnectThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, "WJNotificationService");
            mConnectThread.setDaemon(true);
            mConnectThread.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which is not read here.
        return START_STICKY;
    }

    private void connect() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String host = sp.getString("NotificationServiceHost", "");
        int port = sp.getInt("NotificationServicePort", 0);
        String user = sp.getString("NotificationServiceUser", "");
        String title = sp.getString("NotificationServiceTitle", "");
        int heartbeatTime = sp.getInt("conhbsendtime", DEFAULT_HEARTBEAT_TIME);

        Socket socket = new Socket();
        // The socket is published before connecting, so onDestroy can close it, which breaks a
        // connect or read that is blocking on it.
        mSocket = socket;
        try {
            // If onDestroy has already run, this attempt skips connecting but still closes its new
            // socket and schedules no retry.
            if (!mDestroyed) {
                Log.d(TAG, "connect " + host + ":" + port);
                // Waits at most CONNECT_TIMEOUT, 10 s. A timeout throws like any other IOException
                // and leads to a retry.
                socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                // The user line goes out before the heartbeat thread starts, so it is always the
                // first line on the socket.
                sendLine(user);
                startHeartbeat(heartbeatTime);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                // readLine blocks until a full line arrives, the server ends the stream (null) or
                // an error is thrown. Each line received becomes its own notification.
                while ((line = in.readLine()) != null) {
                    AppNotification.show(this, title, line);
                }
            }
        } catch (IOException e) {
            // Every IOException lands here, including the one caused by a close from onDestroy,
            // and each falls through to the same cleanup.
            Log.w(TAG, "connection failed: " + e);
        }
        // Runs on every way out of the attempt, so the heartbeat thread is stopped before any
        // retry is scheduled.
        closeConnection();
        if (!mDestroyed) {
            // The count is stored and only grows here, since nothing in this class resets it. A
            // stream the server ends normally counts as a failure too.
            int failed = sp.getInt("conPSFailedT", 0) + 1;
            sp.edit().putInt("conPSFailedT", failed).apply();
            int alarmTime = sp.getInt("conalarmtime", DEFAULT_ALARM_TIME);
            Log.d(TAG, "failed " + failed + " times, retry in " + alarmTime + "s");
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Wakes the device and restarts the service after alarmTime seconds of elapsed time.
            // For example, the default 60 gives elapsedRealtime() + 60000 ms; the 1000L makes the
            // product a long, so large settings do not overflow int.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + alarmTime * 1000L, retryIntent());
        }
    }

    /**
     * The first heartbeat goes out one full interval after login, so with 30 s it is sent at 30,
     * 60 and 90 s. An interrupt from closeConnection or a failed write ends the loop.
     */
    private void startHeartbeat(final int seconds) {
        mHeartbeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(seconds * 1000L);
                        sendLine(HEARTBEAT);
                    }
                } catch (InterruptedException | IOException e) {
                    // the connection is closing
                }
            }
        }, "WJNotificationService-heartbeat");
        mHeartbeatThread.setDaemon(true);
        mHeartbeatThread.start();
    }

    /**
     * Synchronized so the login line and the heartbeats never interleave their bytes on the
     * stream. It writes to whatever mSocket holds at the moment of the call.
     */
    private synchronized void sendLine(String line) throws IOException {
        OutputStream out = mSocket.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * The interrupt ends the heartbeat's sleep, and the close ends a blocked connect or read on
     * the connect thread. Both the connect thread and onDestroy may call it for the same socket,
     * and closing an already closed socket has no effect.
     */
    private void closeConnection() {
        if (mHeartbeatThread != null) {
            mHeartbeatThread.interrupt();
        }
        try {
            mSocket.close();
        } catch (IOException ignored) {
        }
    }

    private PendingIntent retryIntent() {
        // Request code 0 with an identical intent yields a matching PendingIntent every time,
        // which lets onDestroy cancel the alarm that connect set.
        return PendingIntent.getService(this, 0, new Intent(this, WJNotificationService.class), PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "WJNotificationService onDestroy");
        // Set before the socket is closed, so the connect thread that then sees the closed socket
        // skips the retry. The alarm cancelled after this removes any retry already pending.
        mDestroyed = true;
        // mSocket is null only while no connection attempt has started.
        if (mSocket != null) {
            closeConnection();
        }
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(retryIntent());
        super.onDestroy();
    }
}
