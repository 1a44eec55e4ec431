/*
 * Demonstrates three ways of posting a status-bar notification, one for each clickable layout on
 * the notification_example screen. Each click handler builds a notification from the application
 * context and wraps an Intent for about_app in a PendingIntent. It then passes the result to
 * NotificationManager.notify under its own id (101, 0 and 1). Repeated taps on one button
 * therefore replace that button's notification, while notifications from different buttons can be
 * shown side by side. The first two handlers also close this activity before posting, and the
 * third leaves it open.
 */
package august.workmeter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

public class NotoficationExample extends AppCompatActivity {

    /**
     * Id for the first button's notification; calling notify again with the same id updates the
     * posted notification instead of adding another.
     */
    private static final int NOTIFY_ID = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_example);

        RelativeLayout rl_btn1 = (RelativeLayout) findViewById(R.id.rl_btn1);
        rl_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only asks for the activity to close after this callback returns, so the
                // code below still runs and the notification is posted after the screen is gone.
                finish();

                Context context = getApplicationContext(); // контекст
                Intent notificationIntent = new Intent(context, about_app.class); // Отложенное намерение для Интента
                // All three buttons use this intent with request code 0, so they share one
                // PendingIntent. FLAG_UPDATE_CURRENT keeps it, so actions on notifications the other
                // buttons already posted still open about_app.
                PendingIntent contentIntent = PendingIntent.getActivity(context,0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Resources res = context.getResources();
                Notification.Builder builder = new Notification.Builder(context);

                // Tapping the notification body fires contentIntent, and setAutoCancel(true) makes
                // that tap also remove the notification.
                builder.setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_share_white_24dp)
                        .setLargeIcon(BitmapFactory.decodeResource(res,R.drawable.ic_chrome_reader_mode_white_24dp))
                        .setTicker("Новое уведомление") // Текст в строке состояния
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true) // Автоматически убрать уведомление
                        .setContentTitle("Заголовок")
                        .setContentText("Длинный текст который отображается в уведомелнии");

                // Sound, vibration and light settings are written directly to public fields of the
                // built object rather than through the builder, so they must come after this call.
                Notification notification = builder.getNotification();
                notification.defaults = Notification.DEFAULT_SOUND; // default sound; the vibration and lights below are its own
                // The platform reads the array as wait, vibrate, wait and so on: here it waits
                // 1000 ms, vibrates for 1000 ms, then pauses for 1000 ms.
                notification.vibrate = new long[]{1000, 1000, 1000}; //количество вибраций и паузы между ними на 1000 милисекунд
                notification.ledARGB = Color.RED;
                // An on time of 1 with an off time of 0 asks for a steady light instead of
                // blinking, and FLAG_SHOW_LIGHTS below is what makes the LED fields take effect.
                notification.ledOffMS = 0;
                notification.ledOnMS = 1;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                NotificationManager notifiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                notifiManager.notify(NOTIFY_ID, notification); // Отображаем уведомление
            }
        });

        RelativeLayout rl_btn2 = (RelativeLayout) findViewById(R.id.rl_btn2);
        rl_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Context context = getApplicationContext(); // контекст
                NotificationManager notMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                Intent notifyIntent = new Intent(context, about_app.class);
                PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);

                // All three actions carry notifyPendingIntent, so Открыть, Отмена and Другое each
                // open about_app and differ only in icon and label.
                Notification notif = new Notification.Builder(context)
                        .setTicker("Ваша посылка прибыла") // при появлении в строке статуса
                        .setContentTitle("Проверка") // Заголовок
                        .setContentText("Длинный текст который отображается внутри уведомления")
                        .setSmallIcon(R.drawable.ic_share_white_24dp)
                        .addAction(R.drawable.ic_add_white_24dp, "Открыть", notifyPendingIntent)
                        .addAction(R.drawable.ic_delete_white_24dp, "Отмена", notifyPendingIntent)
                        .addAction(R.drawable.ic_settings, "Другое", notifyPendingIntent)
                        .getNotification();

                // Assigning with = instead of |= discards any flags the builder already set and
                // keeps only FLAG_AUTO_CANCEL.
                notif.flags = Notification.FLAG_AUTO_CANCEL; // Автоматически убрать уведомление

                // Id 0 belongs to this button, so a second tap replaces its earlier notification
                // rather than stacking a new one.
                notMan.notify(0, notif);
            }
        });

        RelativeLayout rl_btn3 = (RelativeLayout) findViewById(R.id.rl_btn3);
        rl_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full first_start string becomes the expanded body, and the shorter content
                // text set below is what shows while the notification is collapsed.
                String bigText = getResources().getString(R.string.first_start);

                Context context = getApplicationContext();

                Intent intent = new Intent(context, about_app.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                Notification.Builder builder = new Notification.Builder(context);

                builder.setAutoCancel(true)
                        .setTicker("Длинный текст") // Текст, который отобразится вверху статус-бара при создании уведомления
                        .setContentTitle("Уведомление с длинным текстом") // Заголовок уведомления
                        .setContentText("Нормальная длинная текстового уведдомления") // Текст уведомления
                        .setSmallIcon(R.drawable.ic_share_white_24dp)
                        .addAction(R.drawable.ic_add_white_24dp,"Открыть",pendingIntent);

                // BigTextStyle wraps the configured builder, and build() produces the notification
                // from it, so every builder setting above carries over and only the expanded view
                // shows bigText.
                Notification notification = new Notification.BigTextStyle(builder).bigText(bigText).build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 1 keeps this notification apart from those of the other two buttons, which
                // use 101 and 0.
                notificationManager.notify(1,notification);
            }
        });

    }
}
