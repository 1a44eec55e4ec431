/*
 * Activity screen that times a work record for one card and then saves it. The user fills in name,
 * target, description and tag, picks a colour from a grid, and taps start; starting requires every
 * field and a colour. Start runs a Chronometer, starts a background service, and schedules a
 * vibration every fifteen minutes, which stop pauses. Chronometer ticks keep final_time, and the
 * save button stores the record through DB only once that value is non-zero. Leaving the screen
 * with time recorded asks for confirmation first.
 */
package august.workmeter.RECORDS;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import august.workmeter.DB;
import august.workmeter.R;
import august.workmeter.Service2.serv2_serv1_less99;
import august.workmeter.Toaster;

import com.github.clans.fab.FloatingActionButton;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;
import com.rey.material.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class add_record2 extends AppCompatActivity {


    Toolbar toolbar;
    EditText et_card_name, et_target, et_descroption, et_tag;

    Chronometer mChronometer;

    LinearLayout ll_toolbar, rl_timer_back;
    Toaster toster;

    String input_name = "";
    /**
     * Last formatted elapsed time as HH:MM:SS; it is appended after the name in the toolbar title,
     * both on each tick and when the name changes.
     */
    String timer_now = "";

    /**
     * Offset of the chronometer base from "now" at the last pause, so it is zero or negative.
     * onStartClick adds it back so a resumed timer continues from where it paused.
     */
    long timeWhenStopped;
    /**
     * Elapsed milliseconds at the most recent tick. Zero means the timer has never ticked, and
     * save, home and back all treat that as "nothing recorded".
     */
    long final_time;

    /**
     * Hex colour string for the saved record; it stays null until a grid cell is tapped, and start
     * refuses to run while it is null.
     */
    String final_color;
    String time_start,time_end;

    TextView tv_chronometr;
    DB db;

    Vibrator vibrator;
    Runnable r;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.add_record2);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Taken once, when the activity is created; the start button later formats this moment as
        // time_start, not the moment of the click.
        final Time startTime = new Time(Time.getCurrentTimezone());
        startTime.setToNow();

        Bundle extras = getIntent().getExtras();
        // Card id passed by the caller under "position"; it is later stored as the owning card of
        // the new record.
        final int card_id = extras.getInt("position");

        toster = new Toaster();
        db = new DB(this);
        db.open();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        final TextView tv_ab = (TextView) findViewById(R.id.tv_ab);
        tv_ab.setText(getResources().getString(R.string.fab_new_record));

        et_card_name = (EditText) findViewById(R.id.et_card_name);
        et_target = (EditText) findViewById(R.id.et_target);
        et_descroption = (EditText) findViewById(R.id.et_descroption);
        et_tag = (EditText) findViewById(R.id.et_tag);

        et_card_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Rebuilds the toolbar title from the current name and the last timer text, so typing
            // while the timer runs keeps both visible.
            @Override
            public void afterTextChanged(Editable s) {
                input_name = et_card_name.getText().toString();
                tv_ab.setText(input_name + ": " + timer_now);
            }
        });

        ll_toolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        rl_timer_back = (LinearLayout) findViewById(R.id.rl_timer_back);

        //icons
        //Name of record
        final ImageView icon_name = (ImageView) findViewById(R.id.icon_name);
        icon_name.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg_name = SVGParser.getSVGFromResource(getResources(), R.raw.edit18, 0xff9fbf3b, 0x737373);
        Drawable draw_name = svg_name.createPictureDrawable();
        icon_name.setImageDrawable(draw_name);

        //Color of record
        final ImageView icon_color = (ImageView) findViewById(R.id.icon_color);
        icon_color.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg_color = SVGParser.getSVGFromResource(getResources(), R.raw.paint3, 0xff9fbf3b, 0x737373);
        Drawable draw_color = svg_color.createPictureDrawable();
        icon_color.setImageDrawable(draw_color);

        final ProgressBar bar = (ProgressBar) findViewById(R.id.progressBar);

        final ImageView btn_start = (ImageView) findViewById(R.id.btn_start);
        btn_start.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg_play = SVGParser.getSVGFromResource(getResources(), R.raw.play, 0xff9fbf3b, 0xffffff);
        Drawable draw_play = svg_play.createPictureDrawable();
        btn_start.setImageDrawable(draw_play);

        final ImageView btn_stop = (ImageView) findViewById(R.id.btn_stop);
        btn_stop.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg_pause = SVGParser.getSVGFromResource(getResources(), R.raw.pause, 0xff9fbf3b, 0xffffff);
        Drawable draw_pause = svg_pause.createPictureDrawable();
        btn_stop.setImageDrawable(draw_pause);

        Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Gruppo-Regular.ttf");
        final TextView tv_time_big = (TextView) findViewById(R.id.tv_time_big);
        tv_time_big.setTypeface(tf2);
        tv_chronometr = (TextView) findViewById(R.id.tv_chronometr);
        tv_chronometr.setTypeface(tf2);

        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mChronometer.setTypeface(tf2);
        // The "00:" prefix pads the chronometer's own MM:SS text to an hours-minutes-seconds
        // shape.
        mChronometer.setFormat("00:%s");

        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed time is derived from the base instead of being counted, so a pause and
                // resume that moved the base is reflected here.
                long time = SystemClock.elapsedRealtime() - mChronometer.getBase();
                final_time = time;

                // Splits milliseconds into H:M:S by subtracting the whole larger units. For
                // example, 3725000 ms gives 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5
                // seconds, so the text is "01:02:05".
                timer_now = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(time),
                        TimeUnit.MILLISECONDS.toMinutes(time) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                        TimeUnit.MILLISECONDS.toSeconds(time) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));

                tv_chronometr.setText(timer_now + "");
                tv_time_big.setText(timer_now + "");
                tv_ab.setText(input_name + ": " + timer_now);
            }
        });

        handler = new Handler();

        btn_start.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View v) {

                // Checks the fields in a fixed order: name, target, description, tag, then colour.
                // Only the first missing item is reported, and nothing starts until all are
                // present.
                if (et_card_name.length() == 0) {
                    toster.Red(add_record2.this, v, getResources().getString(R.string.add_card_error_name));
                } else if (et_target.length() == 0) {
                    toster.Red(add_record2.this, v, getResources().getString(R.string.add_card_eror_target));
                } else if (et_descroption.length() == 0) {
                    toster.Red(add_record2.this, v, getResources().getString(R.string.add_card_error_description));
                } else if (et_tag.length() == 0) {
                    toster.Red(add_record2.this, v, getResources().getString(R.string.add_card_error_tag));
                } else if (final_color == null) {
                    toster.Red(add_record2.this, v, getResources().getString(R.string.add_card_error_color));
                } else {
                    // Swapping the buttons means only one of start and stop is visible, which
                    // keeps a second reminder from being scheduled while one is already running.
                    btn_stop.setVisibility(View.VISIBLE);
                    btn_start.setVisibility(View.GONE);

                    onStartClick(v);

                    time_start = startTime.format("%k:%M");

                    // The service receives task id 1 together with the record name, start time and
                    // description; onStopClick, the exit dialog and back all stop it again.
                    Intent intServ = new Intent(add_record2.this, serv2_serv1_less99.class);
                    intServ.putExtra("task_id", 1);
                    intServ.putExtra("record_name", et_card_name.getText().toString());
                    intServ.putExtra("time_start", time_start);
                    intServ.putExtra("description", et_descroption.getText().toString());
                    startService(intServ);

                    // The reminder re-posts itself before vibrating, so it fires every 900000 ms
                    // (fifteen minutes) until removeCallbacks(r) cancels it in onStopClick or
                    // onDestroy.
                    r = new Runnable() {
                        @Override
                        public void run() {
                            handler.postDelayed(this, 900000);
                            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                            vibrator.vibrate(250);
                        }
                    };
                    handler.postDelayed(r, 900000);
                }
            }
        });

        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStopClick(v);

                btn_stop.setVisibility(View.GONE);
                btn_start.setVisibility(View.VISIBLE);
            }
        });

        final GridView gv_colors = (GridView) findViewById(R.id.gv_color);
        int[] categ_color = {
                R.color.tomato, R.color.basil, R.color.blueberries,
                R.color.mandarin, R.color.sage, R.color.peacock,
                R.color.banana, R.color.grapes, R.color.graphite
        };
        final String[] color_name = getResources().getStringArray(R.array.color_name);

        List<HashMap<String, String>> aList = new ArrayList<>();
        // Builds exactly nine entries, pairing each colour resource with the name at the same
        // index. The color_name array therefore needs at least nine items.
        for (int i = 0; i < 9; i++) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put("name", color_name[i]);
            hm.put("color", Integer.toString(categ_color[i]));
            aList.add(hm);
        }
        // Keys used in Hashmap
        String[] from = {"color", "name"};
        // Instantiating an adapter to store each items
        SimpleAdapter drawer_adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.item_color, from, new int[]{R.id.iv_back, R.id.tv_name});
        // Adding items to GridView
        gv_colors.setAdapter(drawer_adapter);

        gv_colors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The grid position maps to the same order as categ_color. Each branch tints the
                // toolbar and the timer background and stores the matching hex string that the
                // record is saved with.
                if (position == 0) {
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.tomato));
                    rl_timer_back.setBackgroundColor(getResources().getColor(R.color.tomato));
                    final_color = "#d40000";
                } else if (position == 1) {
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.basil));
                    rl_timer_back.setBackgroundColor(getResources().getColor(R.color.basil));
                    final_color = "#0a7f42";
                } else if (position == 2) {
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.blueberries));
                    rl_timer_back.setBackgroundColor(getResources().getColor(R.color.blueberries));
                    final_color = "#3f5ca9";
                } else if (position == 3) {
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.mandarin));
                    rl_timer_back.setBackgroundColor(getResources().getColor(R.color.mandarin));
                    final_color = "#f3501d";
                } else if (position == 4) {
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.sage));
                    rl_timer_back.setBackgroundColor(getResources().getColor(R.color.sage));
                    final_color = "#33b679";
                } else if (position == 5) {
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.peacock));
                    rl_timer_back.setBackgroundColor(getResources().getColor(R.color.peacock));
                    final_color = "#029ae4";
                } else if (position == 6) {
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.banana));
                    rl_timer_back.setBackgroundColor(getResources().getColor(R.color.banana));
                    final_color = "#f5be25";
                } else if (position == 7) {
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.grapes));
                    rl_timer_back.setBackgroundColor(getResources().getColor(R.color.grapes));
                    final_color = "#8d23a9";
                } else if (position == 8) {
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.graphite));
                    rl_timer_back.setBackgroundColor(getResources().getColor(R.color.graphite));
                    final_color = "#636363";
                }
            }
        });

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add_card);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Time endTime = new Time(Time.getCurrentTimezone());
                endTime.setToNow();

                // The end time is taken at save time and formatted like time_start, as hour and
                // minute with the hour space-padded.
                time_end = endTime.format("%k:%M");

                String final_date = new SimpleDateFormat("dd.MM.yyyy").format(new Date());

                // Saving requires at least one tick. A paused timer still has a non-zero
                // final_time, so it can be saved with the elapsed time from its last tick.
                if (final_time != 0) {

                    db.createNewRecord(card_id, et_card_name.getText().toString(),
                            et_descroption.getText().toString(), et_target.getText().toString(), et_tag.getText().toString(), time_start, time_end,
                            final_time, final_date, final_color);

                    toster.Green_record(add_record2.this, v, et_card_name.getText().toString());

                    // Stops the chronometer, the service and the reminder before the activity
                    // closes.
                    onStopClick(v);
                    finish();
                } else {
                    toster.Not_start_chronometr(add_record2.this, v);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending fifteen-minute vibration so it does not fire after the screen is
        // gone; the database opened in onCreate is then closed.
        handler.removeCallbacks(r);

        db.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // With recorded time the user must confirm through the dialog; otherwise the
                // screen simply closes. Unlike the back key, this branch does not stop the service
                // itself.
                if (final_time != 0) {
                    close_alert();
                } else {
                    finish();
                }

                break;
        }
        // Returns false even when home was handled.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventHandled = false;
        // Back is always consumed here, so the default back handling never runs. Either the
        // confirmation dialog appears, or the screen closes and the service is stopped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (final_time != 0) {
                close_alert();
            } else {
                finish();
                Intent intServ = new Intent(add_record2.this, serv2_serv1_less99.class);
                stopService(intServ);
            }
            eventHandled = true;
        }
        return eventHandled;
    }

    /**
     * Confirmation dialog shown when leaving with recorded time. "Next" only dismisses the dialog
     * so timing continues, and "exit" closes the screen and stops the service without saving.
     */
    public void close_alert() {

        final View v = getLayoutInflater().inflate(R.layout.alert_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(add_record2.this);

        // The custom layout is attached after create() and before show(), so the buttons are
        // looked up in the inflated view rather than through the dialog's own button API.
        final AlertDialog alert = builder.create();
        alert.setView(v);
        alert.show();

        final TextView tv_title_dialog = (TextView) v.findViewById(R.id.tv_title_dialog);
        final TextView tv_subtitle_dialog = (TextView) v.findViewById(R.id.tv_subtitle_dialog);

        Button btn_next = (Button) v.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        Button btn_exit = (Button) v.findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                Intent intServ = new Intent(add_record2.this, serv2_serv1_less99.class);
                stopService(intServ);
            }
        });
    }

    public void onStartClick(View view) {
        // Resumes from the stored offset. After a pause at 40 s, timeWhenStopped is −40000, so the
        // new base is now − 40000 and the display continues at 00:00:40.
        mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
        mChronometer.start();
    }

    public void onStopClick(View view) {
        // Records how far the base lies behind now, as a negative number, so the next onStartClick
        // can restore it.
        timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
        mChronometer.stop();

        Intent intServ = new Intent(add_record2.this, serv2_serv1_less99.class);
        stopService(intServ);

        // Cancels the repeating vibration that start scheduled; a later start creates and posts a
        // new Runnable.
        handler.removeCallbacks(r);
    }

    public void onResetClick(View view) {
        // Moves the base to now so the display restarts at zero, and clears the pause offset so
        // the next start also begins from zero.
        mChronometer.setBase(SystemClock.elapsedRealtime());

        timeWhenStopped = 0;
    }

}
