/*
 * Runs a foreground service that downloads one newspaper issue at a time from the Realm-stored
 * issues not yet downloaded, and shows its progress in a notification. Each start command calls
 * startDownloadProcess, which picks the oldest pending issue, posts a notification with a cancel
 * action and passes the issue to initDownloadPdf. That method counts down one unit per pool
 * callback on a main-thread handler. Meanwhile a background thread ticks a second handler every
 * 1.5 seconds, and that handler rereads the issue's canceled flag. Both the finish path and the
 * cancel path run onDownloadComplete, which marks the issue downloaded, clears the inDownload
 * flags here and on the application, and posts the outcome; the service then stops itself.
 */
package br.com.gartetor.folhasp_android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.ReaderActivity;
import br.com.gartetor.folhasp_android.events.EventCancelDownload;
import br.com.gartetor.folhasp_android.events.EventDownloadFinished;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends Service {

    /**
     * Channel used by the progress, waiting and outcome notifications; onCreate registers it on
     * Android O and later.
     */
    public static final String channelID = "channel_0";
    /**
     * Builder for the running issue's notification. sendNotification updates it in place and
     * onDownloadComplete replaces it with the outcome notification. It stays null until the first
     * download starts, and below JELLY_BEAN it is never set.
     */
    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * True while an issue downloads, and mirrored on GartetorApp.inDownload. It decides whether a
     * start command begins a download or only posts a waiting notice.
     */
    public boolean inDownload;
    private Handler handler;
    private Handler handlerTimer;
    private Thread threadTimer;
    /**
     * Shared by the polling thread, the pool callbacks and the timer handler. It stays null until
     * initDownloadPdf creates a new flag for each download.
     */
    private AtomicBoolean canceled = null;

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelID, "Folha SP", NotificationManager.IMPORTANCE_LOW);

            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, startId, startId);

        // A separate channel with its own id serves only the placeholder notification that
        // startForeground needs before any issue notification exists.
        String NOTIFICATION_CHANNEL_ID = "some_channel_id";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelName = "Some Channel";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            chan.enableLights(true);
            chan.setLightColor(Color.RED);
            chan.enableVibration(true);
            chan.setVibrationPattern(new long[]{0});
            notificationManager.createNotificationChannel(chan);

            Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setContentTitle(getString(R.string.app_name)).setContentText("").setAutoCancel(true).build();

            // The placeholder uses notification id 1, while issue notifications use each issue's
            // dbID as their id.
            startForeground(1, notification);
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            Notification notification = notificationBuilder.setContentTitle(getString(R.string.app_name)).setContentText("").setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true).build();
            startForeground(1, notification);
        }

        // Every start command goes through startDownloadProcess, including one that arrives while
        // a download is running.
        startDownloadProcess();

        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // There is no binding; the service works through start intents, local broadcasts and
        // EventBus.
        return null;
    }

    /**
     * Clears issues flagged as canceled unless a download is running, then downloads the oldest
     * issue not yet downloaded. Only issues.get(0) is downloaded per call; a call during an active
     * download only notifies about the newest queued issue.
     */
    private void startDownloadProcess() {
        // The method has no early return, so the realm.close at the end runs unless a call throws.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // RealmResults stay live, so the next transaction deletes whatever is flagged canceled at
        // that moment.
        final RealmResults<Issue> canceledIssuesRealm = realm.where(Issue.class).equalTo("canceled", true).findAll();
        realm.commitTransaction();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // A running issue's cancel is left to its timer handler, which reads it again.
                if (!inDownload)
                    canceledIssuesRealm.deleteAllFromRealm();
            }
        });

        // Sorting by createdAt ascending puts the next issue to download at index 0. copyFromRealm
        // detaches the objects so they stay usable after realm.close.
        RealmResults<Issue> results = realm.where(Issue.class).equalTo("downloaded", false).sort("createdAt", Sort.ASCENDING).findAll();
        List<Issue> issues = realm.copyFromRealm(results);

        if (issues.size() > 0) {
            if (!inDownload) {
                ((GartetorApp) getApplicationContext()).inDownload = true;
                // Both flags are set before the download starts, so a start command that arrives
                // meanwhile takes the else branch.
                inDownload = true;
                // The cancel broadcast carries the issue's ed as an extra. Request code 12345 with
                // FLAG_UPDATE_CURRENT makes later downloads reuse this PendingIntent with the new
                // extra.
                Intent mintent = new Intent(getApplicationContext(), NotificationReceiver.class);
                mintent.putExtra("ed", issues.get(0).ed);
                PendingIntent cancelIntent = PendingIntent.getBroadcast(this, 12345, mintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // Below JELLY_BEAN no notification is shown, notificationBuilder stays null and
                // sendNotification only broadcasts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notificationBuilder = new Notification.Builder(getApplicationContext())
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .setContentTitle("Baixando " + issues.get(0).dateOnTop)
                            .setProgress(100, 0, false)
                            .setContentText("0%")
                            .setWhen(0)
                            .setVibrate(new long[]{0}) // Removes vibration
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setAutoCancel(true);

                    notificationBuilder.addAction(new Notification.Action(R.drawable.ic_cancel_black_24dp, "Cancelar", cancelIntent));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.setChannelId(channelID);
                    }

                    // The issue's dbID is the notification id, so progress updates and the final
                    // outcome replace this same notification.
                    notificationManager.notify(issues.get(0).dbID, notificationBuilder.build());
                }

                // Only the oldest issue is started; the others wait for a later start command.
                initDownloadPdf(issues.get(0));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // A local builder: the field keeps the running issue's, with its cancel action.
                    Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext())
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .setContentTitle(issues.get(issues.size() - 1).dateOnTop)
                            .setContentText("Aguardando download")
                            .setVibrate(new long[]{0}) // Removes vibration
                            .setProgress(100, 0, true)
                            .setAutoCancel(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.setChannelId(channelID);
                    }

                    // The waiting notice goes to the newest queued issue, the last one in
                    // ascending createdAt order.
                    notificationManager.notify(issues.get(issues.size() - 1).dbID, notificationBuilder.build());
                }
            }
        }

        realm.close();
    }

    /**
     * Starts the pool download for one issue and wires its progress and cancellation. The counter
     * holds the page count plus one, one unit per PoolDownloaded callback. For example, 9 pages
     * gives 10 units.
     */
    private void initDownloadPdf(final Issue issue) {
        final AtomicInteger downloadControl = new AtomicInteger(issue.pages.size() + 1);

        final int total = issue.pages.size() + 1;

        // ed is the key each handler uses to reload the issue, because the Issue passed in is a
        // detached copy whose canceled flag can be stale.
        final String ed = issue.ed;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    Realm realm = Realm.getDefaultInstance();
                    Issue oldIssue = realm.where(Issue.class).equalTo("ed", ed).findFirst();
                    // The issue is reloaded on every message, so a cancel written elsewhere stops
                    // further progress updates.
                    final Issue issue = realm.copyFromRealm(oldIssue);

                    if (!issue.canceled) {
                        downloadControl.decrementAndGet();
                        int value = downloadControl.get();
                        Log.d("Debug", "PoolDownloaded " + value);
                        // This uses integer division: with total 10 and value 3, (7*100)/10 = 70.
                        // The result reaches 100 only when value is 0.
                        int progress = ((total - value) * 100) / total;
                        sendNotification(issue, progress);

                        // Zero means every unit has reported. Completion runs here and stopSelf
                        // ends the service.
                        if (value == 0) {
                            onDownloadComplete(issue);
                            stopSelf();
                        }
                    }
                    realm.close();
                } catch (Exception e) {
                    // Any exception, such as one from reloading the issue, is logged and that
                    // message is dropped.
                    Log.d("Debug", "PoolDownloaded::error::" + e.getMessage());
                }
            }
        };

        handlerTimer = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Realm realm = Realm.getDefaultInstance();
                Issue oldIssue = realm.where(Issue.class).equalTo("ed", ed).findFirst();
                final Issue issue = realm.copyFromRealm(oldIssue);

                // Copying the flag into the shared AtomicBoolean ends the polling loop and makes
                // the pool callbacks ignore later results.
                canceled.set(issue.canceled);

                // On cancel, the outcome is reported, the parallel pool is stopped, the issue's
                // partial folder is deleted and the service stops.
                if (issue.canceled) {
                    onDownloadComplete(issue);
                    DownloadPoolTask.cancelParallelDownload();
                    deleteFolder(ed);
                    stopSelf();
                }
                realm.close();
            }
        };

        // The flag is created before the polling thread and the pool start, because both read it.
        canceled = new AtomicBoolean(false);

        threadTimer = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends once a cancel is seen or the counter reaches zero, so a cancel is
                // noticed within about one 1.5-second tick.
                while (!canceled.get() && downloadControl.get() > 0) {
                    handlerTimer.sendEmptyMessage(0);

                    // Poll the canceled flag periodically until the download finishes or is canceled
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        // An interruption is only printed; the loop keeps polling.
                        e.printStackTrace();
                    }

                    Log.d("Debug", "TimerControl");
                }
            }
        });
        threadTimer.start();

        DownloadPoolTask.startParallelDownload(getApplicationContext(), issue, new DownloadPoolTask.PoolDownloadPdfDelegate() {
            @Override
            public void PoolDownloaded(String edition) {
                if (!canceled.get()) {
                    Message msg = new Message();
                    msg.obj = edition;
                    // The counting and the notification update happen on the handler's thread, not
                    // in the callback.
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void PoolError() {
                // A pool error is stored as a cancel in Realm. The next timer tick reads it and
                // runs the cancel path.
                if (!canceled.get()) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    Issue oldIssue = realm.where(Issue.class).equalTo("ed", ed).findFirst();
                    oldIssue.canceled = true;
                    realm.commitTransaction();
                    realm.close();
                }
            }
        });
    }

    /**
     * Broadcasts a progress tick, then redraws the running issue's notification with the new
     * percentage.
     */
    private void sendNotification(Issue issue, int progress) {
        // The broadcast is sent even when there is no builder, for example below JELLY_BEAN.
        sendIntent(issue.dbID);

        if (notificationBuilder == null)
            return;

        // The shared builder is locked while its fields are changed and the notification is built
        // from it.
        synchronized (notificationBuilder) {
            notificationBuilder.setProgress(100, progress, false).setContentTitle("Baixando " + issue.dateOnTop);
            notificationBuilder.setContentText(progress + "%");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.setChannelId(channelID);
            }

            // Removes vibration
            notificationBuilder.setVibrate(new long[]{0});

            notificationManager.notify(issue.dbID, notificationBuilder.build());
        }
    }

    private void sendIntent(int dbID) {
        // Sends a local broadcast with the action "progress" and no extras; it is delivered only
        // within this app.
        Intent intent = new Intent("progress");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Finishes an issue for both outcomes: it stores the issue as downloaded, clears both
     * inDownload flags, then branches on the issue's canceled flag.
     */
    private void onDownloadComplete(final Issue issue) {
        try {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    issue.downloaded = true;
                    // copyToRealmOrUpdate writes the whole detached copy, so a canceled issue is
                    // also saved as downloaded until the deletion below removes it.
                    realm.copyToRealmOrUpdate(issue);
                }
            });
            realm.close();
            GartetorApp app = (GartetorApp) getApplicationContext();
            app.inDownload = false;
            inDownload = false;
            sendIntent(issue.dbID);

            // Tapping opens the reader with a HomeResponse built from the issue's ed, date and
            // link, stored under "home_response".
            Intent intent = new Intent(this, ReaderActivity.class);

            Bundle bundle = new Bundle();
            HomeResponse homeResponse = new HomeResponse();
            homeResponse.setEd(issue.ed);
            homeResponse.setDateOnTop(issue.dateOnTop);
            homeResponse.setLink(issue.link);
            bundle.putParcelable("home_response", homeResponse);
            intent.putExtras(bundle);

            // The request code comes from the current time, so each completion gets its own
            // PendingIntent instead of overwriting an earlier one.
            PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);

            if (!issue.canceled) {
                app.markDownloadComplete(issue.ed);

                // Propagate the download complete event
                EventBus.getDefault().post(new EventDownloadFinished(issue.ed));

                // Tapping the notification opens the reader
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The field is replaced with the outcome notification; using the same dbID
                    // replaces the progress notification.
                    notificationBuilder = new Notification.Builder(getApplicationContext())
                            .setSmallIcon(R.drawable.ic_file_download_black_24dp)
                            .setContentTitle(issue.dateOnTop + " - Download completo")
                            .setContentText("Toque para abrir")
                            .setContentIntent(pIntent)
                            .setVibrate(new long[]{0}) // Removes vibration
                            .setAutoCancel(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.setChannelId(channelID);
                    }

                    notificationManager.notify(issue.dbID, notificationBuilder.build());
                }
            } else {
                // postSticky keeps the event, so a subscriber that registers later still receives
                // the cancel.
                EventBus.getDefault().postSticky(new EventCancelDownload(issue.ed));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notificationBuilder = new Notification.Builder(getApplicationContext())
                            .setSmallIcon(R.drawable.ic_cancel_black_24dp)
                            .setVibrate(new long[]{0})
                            .setContentTitle(issue.dateOnTop + " - Download cancelado")
                            .setAutoCancel(true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationBuilder.setChannelId(channelID);
                    }

                    notificationManager.notify(issue.dbID, notificationBuilder.build());
                }

                // Deletes every issue flagged canceled, this one included, so it does not remain
                // among the stored issues.
                realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                final RealmResults<Issue> canceledIssuesRealm = realm.where(Issue.class).equalTo("canceled", true).findAll();
                realm.commitTransaction();

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        canceledIssuesRealm.deleteAllFromRealm();
                    }
                });
                realm.close();
            }
        } catch (Exception e) {
            // Any exception is printed and the remaining steps are skipped.
            e.printStackTrace(System.out);
        }
    }

    /**
     * Deletes the files directly inside the issue folder under the app's external Downloads
     * directory, or else under the app's files folder, then the folder. File.delete does not remove a directory that still holds
     * subdirectories.
     */
    public void deleteFolder(String folder) {
        try {
            // The external Downloads location is tried first; getFilesDir is used only when that
            // path does not exist.
            File path = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + folder);
            if (!path.exists()) path = new File(getFilesDir() + "/" + folder);
            if (path.isDirectory()) {
                String[] children = path.list();
                for (int i = 0; i < children.length; i++) {
                    new File(path, children[i]).delete();
                }
            }
            // The boolean result of delete is ignored, so a failed delete leaves no trace in the
            // log.
            path.delete();
        } catch (Exception e) {
            Log.d("Debug", "deleteFolder::" + e.getMessage());
        }
    }
}
