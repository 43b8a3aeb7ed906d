/*
 * Runs a file server as a started foreground service over the app's external documents directory.
 * Each start command calls startServer, which builds a server only while none exists and starts
 * it. It then promotes the service to the foreground with a notification showing the access
 * address, and posts an event carrying host, port and a true flag. createChannel runs in onCreate
 * first because the notification posts to that channel id. onDestroy stops the server if one was
 * created.
 */
package com.zalvelin.amei.vimport.localserver.server;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zalvelin.amei.vimport.localserver.HttpFileServerEvent;
import com.zalvelin.common.R;

import db.FileServer;

import eb.NetworkUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class HttpServerService extends Service {

    /**
     * Null before the first successful start and after a failed one, which is what lets
     * startServer try again.
     */
    public FileServer server;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any start command, so the channel exists by the time
        // showForegroundNotification posts to it.
        createChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServer();
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, which restarts the server. The intent is never read, so a null
        // intent on restart does no harm.
        return START_STICKY;
    }

    public final void startServer() {
        // A repeated start command leaves the running server alone instead of creating a second
        // one.
        if (server != null) return;

        try {
            File docsDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            // getExternalFilesDir gives null when shared storage is unavailable. The method then
            // returns with server still null, so a later start command tries again.
            if (docsDir == null) return;

            String rootPath = docsDir.getAbsolutePath();

            int port = FileServer.findPort();

            server = new FileServer(this, rootPath, port);
            server.start();

            // Runs only after start returned, so the notification shows the port the server was
            // just started on.
            showForegroundNotification(port);

            String host = NetworkUtils.getIpAddress(this);
            // host may be null here; unlike the notification text, no fallback is applied before
            // posting.
            EventBus.getDefault().post(new HttpFileServerEvent(host, port, true));
        } catch (IOException ignored) {
            // A server that did not start is dropped, so the next start command tries again.
            server = null;
        }
    }

    public final void showForegroundNotification(int port) {
        String host = NetworkUtils.getIpAddress(this);
        // Falls back to the literal text when no address is found, so the notification still has
        // content.
        String ipAddress = host != null ? host : "error";
        String message;
        if (port == 80) {
            message = "访问地址: http://" + ipAddress;
        } else {
            message = "访问地址: http://" + ipAddress + ":" + port;
        }
        String title = "文件服务器运行中";

        Intent intent = new Intent("com.zalvelin.amei.HOME");
        // Limiting the intent to this package means only an activity of this app can handle the
        // HOME action.
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Must match the id registered in createChannel, or the notification has no channel to
        // post to.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "http_server_channel")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        // A fixed notification id means a later call replaces the existing notification instead of
        // adding one.
        startForeground(1001, builder.build());
    }

    public final void createChannel() {
        // Low importance keeps the running-server notification silent.
        NotificationChannel channel = new NotificationChannel(
                "http_server_channel",
                "HTTP 服务器",
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("文件传输服务通知");
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on each onCreate is harmless.
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // server is null when no server was created or starting failed, so stop is called only on
        // a server that exists.
        if (server != null) {
            server.stop();
        }
    }
}
