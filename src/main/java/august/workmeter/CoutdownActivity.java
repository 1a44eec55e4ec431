package august.workmeter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

/**
 * Activity that displays a countdown.
 *
 */
public class CoutdownActivity extends Activity {
    MaterialRippleLayout ripple_btn;
    TextView startbutton;
    ProgressBar progressBar;

    private static final int MILLIS_PER_SECOND = 1000;
    private static final int SECONDS_TO_COUNTDOWN = 100;
    private TextView countdownDisplay;
    private CountDownTimer timer;

    /**
     * Sets up the countdown screen.
     * @param savedInstanceState The saved state in case this activity was
     * created by the Android OS to continue a previous instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);

        // Lets the layout extend under the status bar while keeping its insets fixed, so the views
        // don't shift when system bars show or hide.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        progressBar = (ProgressBar)findViewById(R.id.pb);
            progressBar.setVisibility(View.VISIBLE);
            // A max of SECONDS_TO_COUNTDOWN makes the bar move one step per second of the
            // countdown.
            progressBar.setMax(SECONDS_TO_COUNTDOWN);
            progressBar.setProgress(0);


        ripple_btn = (MaterialRippleLayout) findViewById(R.id.ripple_btn);
        startbutton = (TextView) findViewById(R.id.startbutton);
        countdownDisplay = (TextView) findViewById(R.id.time_display_box);

        ripple_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Launch the countdown timer for the specified number
                    // of seconds.
                    showTimer(SECONDS_TO_COUNTDOWN * MILLIS_PER_SECOND);
                    // The button stays hidden while the countdown runs; onFinish shows it again as
                    // "Repeat".
                    startbutton.setVisibility(View.GONE);
                } catch (NumberFormatException e) {
                    // Maybe update a label to indicate invalid data.
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A running countdown would keep writing to this screen's views after it is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


    /**
     * Launch the CountDownTimer for timeout.  Creates the timer if necessary,
     * cancelling a pending timer if it already exists.
     * @param timeoutMillis The timeout, in milliseconds.
     */
    private void showTimer(int timeoutMillis) {
        // Without this, a repeat tap would leave the old timer running, and both timers would
        // write to the same views.
        if (timer != null) {
            // Clean up old timer.
            timer.cancel();
        }
        // Ticks once per MILLIS_PER_SECOND, so each onTick is one second of the countdown.
        timer = new CountDownTimer(timeoutMillis, MILLIS_PER_SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. For example, 45,800 ms left shows 45, and the bar
                // gets 46.
                long current = millisUntilFinished / MILLIS_PER_SECOND;
                countdownDisplay.setText("" + current);
                    progressBar.setProgress( (int)current + 1);
            }

            @Override
            public void onFinish() {
                countdownDisplay.setText("KABOOM!");
                startbutton.setVisibility(View.VISIBLE);
                startbutton.setText("Repeat");
                // The last tick leaves the bar at 1 or more, so it is reset here.
                progressBar.setProgress(0);
            }
        }.start();
    }
}
