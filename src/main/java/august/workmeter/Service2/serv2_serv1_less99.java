/*
 * Started service that reads a task name and description from the start intent and posts an
 * ongoing, high-priority notification which opens add_record2 when tapped. Each start request
 * overwrites the fields and posts again under the same id, so the notification is replaced rather
 * than repeated. It returns START_STICKY. When it is destroyed it cancels the app's notifications
 * and interrupts its thread group.
 */
package august.workmeter.Service2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;

import august.workmeter.R;
import august.workmeter.RECORDS.add_record2;

public class serv2_serv1_less99 extends Service {


    NotificationManager notificationMgr;
    private ThreadGroup myThreads = new ThreadGroup("ServiceWorker");
    /**
     * A fixed id means each new post replaces the previous notification instead of adding a second
     * one.
     */
    private static final int NOTIFY_ID = 101;

    /**
     * Overwritten by every start request; only record_name and description reach the notification.
     */
    int task_id;
    String record_name;
    String time_start;
    String description;

    @Override
    public void onCreate() {
        super.onCreate();

        // Cached once here and used again in onDestroy to cancel notifications.
        notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);
        // A sticky restart after the system killed the service brings no intent and no extras.
        if (intent == null) return START_STICKY;
        // An absent key gives 0 for getInt and null for getString, and string concatenation then
        // prints a null record_name as "null" in the title.
        task_id = intent.getExtras().getInt("task_id");
        record_name = intent.getExtras().getString("record_name");
        time_start = intent.getExtras().getString("time_start");
        description = intent.getExtras().getString("description");

        displayNotificationMessage();

        return START_STICKY;

    }

    @Override
    public void onDestroy() {

        this.myThreads.interrupt();
        // cancelAll removes every notification this app has posted, including the one under
        // NOTIFY_ID.
        notificationMgr.cancelAll();
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    public void displayNotificationMessage() {
        Context context = getApplicationContext();
        Intent ntfInt = new Intent(context, add_record2.class);
        // If add_record2 is already at the top of the task it is reused through onNewIntent; if it
        // is further down, the activities above it are cleared.
        ntfInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it, instead
        // of creating a new one on each post.
        PendingIntent conIntent = PendingIntent.getActivity(context, 0,
                ntfInt, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.e("NOTIFICATION:","Notification build");
        Notification notification;
        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);

        // Ongoing and not auto-cancelled, so a tap or a swipe does not remove it; it stays until
        // cancelled in code, for example in onDestroy.
        builder.setContentIntent(conIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_notification))

                .setTicker(getResources().getString(R.string.app_name) + ": " +  record_name)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentTitle(getResources().getString(R.string.app_name) + ": " + record_name);

        String info_string = getResources().getString(R.string.first_start);


        // BigTextStyle shows the whole description when the notification is expanded; build()
        // returns the object whose public fields are set next.
        notification = (new Notification.BigTextStyle(builder)).bigText(description).build();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        Log.e("NOTIFICATION:","Light*");
        notification.ledARGB = Color.RED;
        notification.ledOffMS = 0;
        notification.ledOnMS = 1;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.vibrate=new long[]{1000,1000,1000};
        notification.ledARGB = Color.RED;
        notification.ledOffMS = 0;
        notification.ledOnMS = 1;
        // With ledOnMS 1 and ledOffMS 0, the flag asks for a steadily lit red LED rather than a
        // blinking one.
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        NotificationManager nft = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nft.notify(NOTIFY_ID, notification);

    }

}
