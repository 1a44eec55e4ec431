/*
 * Runs a stopwatch and a background service side by side. Each chronometer tick turns the time
 * since the chronometer base into hh:mm:ss and shows it both in a label and in the toolbar title.
 * The start button works only when both text fields hold text: it starts the chronometer, then
 * sends the two texts and the chronometer base to the service as intent extras. The stop button
 * stops the service and then resets the chronometer to zero.
 */
package august.workmeter.Service2;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import august.workmeter.R;

import java.util.concurrent.TimeUnit;

public class serv2_act1_less99 extends AppCompatActivity {


    Toolbar toolbar;
    TextView tv_ab;
    /**
     * Offset in ms added to the current elapsed-realtime when the chronometer base is set on
     * start; the stop button sets it back to 0, so a start after a stop counts from zero.
     */
    long timeWhenStopped = 0;
    Chronometer mChronometer;
    /**
     * Last elapsed value written by a tick; null until the first tick fires.
     */
    Long final_time;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tv_ab = (TextView) findViewById(R.id.tv_ab);
        tv_ab.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        tv_ab.setText(getResources().getString(R.string.app_name));


        final TextView tv_chron = (TextView) findViewById(R.id.tv_chronometr);
        mChronometer = (Chronometer) findViewById(R.id.chronometer11);


        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer ch) {
                // Both values come from the elapsed-realtime clock in ms, so the count is not
                // shifted by changes to the wall clock.
                long elapsedMillis = SystemClock.elapsedRealtime() - mChronometer.getBase();
                final_time = elapsedMillis;

                // Each unit is the total minus the whole larger units, e.g. 3725000 ms gives 1 h,
                // 62-60=2 min and 3725-3720=5 s, so "01:02:05".
                String text = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(elapsedMillis),
                        TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedMillis)),
                        TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)));

                tv_chron.setText(text);
                tv_ab.setText(text);

            }
        });


        final EditText et_name = (EditText) findViewById(R.id.et_name);
        final EditText et_text = (EditText) findViewById(R.id.et_text);
        Button btn_start = (Button) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field is empty, nothing starts and only a log line is written.
                if (et_name.length() != 0 && et_text.length() != 0) {
                    // The chronometer is started before the intent is built, so getBase below
                    // reads the base that was just set.
                    onStartClick(v);

                    Log.e("Button", "Кнопк работает");

                    //Работаем с сервисом

                    Intent intent = new Intent(serv2_act1_less99.this, serv2_serv1_less99.class);


                    intent.putExtra("task_id", 1);
                    intent.putExtra("record_name", et_name.getText().toString());
                    intent.putExtra("description", et_text.getText().toString());
                    // The value sent is the chronometer base, an elapsed-realtime timestamp in ms,
                    // not an elapsed duration.
                    intent.putExtra("ellapsedTime", mChronometer.getBase());

                    startService(intent);

                    Log.e("PARENT", "Значение хронометра переданное в Сервис: " + final_time);

                } else {
                    Log.e("PARENT", "Поля не заполнены");
                }
            }
        });
        Button btn_stop = (Button) findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**Закрытие Service**/
                stopService(new Intent(serv2_act1_less99.this, serv2_serv1_less99.class));

                onStopClick(v);

            }
        });

    }


    public void onStartClick(View v) {
        // With an offset of 0 the base is now, so the display starts at 00:00:00; an offset of
        // -5000 would make it start at 00:00:05.
        mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
        // Recomputed from the base just set, so it matches the previous offset except for the
        // clock time that passed between the two calls.
        timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
        mChronometer.start();
    }

    public void onStopClick(View v) {
        // Stopping and moving the base to now leaves 00:00:00 shown.
        mChronometer.stop();
        mChronometer.setBase(SystemClock.elapsedRealtime());
        timeWhenStopped = 0;
    }


}
