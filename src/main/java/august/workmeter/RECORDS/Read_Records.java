/*
 * onCreate unpacks one record's values from the Intent extras and tints the system bars and a
 * divider with the record's color. It then fills the text fields, formats the duration and draws
 * four SVG icons. The DB connection is opened in onCreate, used only by the delete button of the
 * floating menu and closed in onDestroy. The hardware menu key opens that menu, and the back key
 * closes it before it leaves the screen.
 */
package august.workmeter.RECORDS;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import august.workmeter.DB;
import august.workmeter.R;
import august.workmeter.Toaster;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.util.concurrent.TimeUnit;

/*
Read_Records позволяет только просматривать данные записи.
Функции расшаривания информации о записи и удаления
реализованы прямо в этом классе.
 */

public class Read_Records extends AppCompatActivity {

    /**
     * Held for the whole life of the activity so the delete listener can use it after onCreate
     * returns.
     */
    DB db;
    Toaster toster;
    Toolbar toolbar;
    FloatingActionMenu fam_read_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_records);

        toster = new Toaster();

        Bundle arguments = getIntent().getExtras();
        // The record id is used only for deletion; the other values serve the display, the delete
        // message and the shared text.
        final int id_record = arguments.getInt("id_record");
        final String name_card = arguments.getString("name_card");
        final String name = arguments.getString("name");
        final String time_start = arguments.getString("time_start");
        final String time_end = arguments.getString("time_end");
        final String date = arguments.getString("date");
        String description = arguments.getString("description");
        String target = arguments.getString("target");
        long period = arguments.getLong("period");
        String color_header = arguments.getString("color_header");
        String color_record = arguments.getString("color_record");

        // Bar colors can only be set from Lollipop on, so older devices keep the theme's bars.
        // Color.parseColor throws IllegalArgumentException if color_record is not a color string
        // such as #RRGGBB, and the same value is parsed again for the divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(color_record));
            window.setNavigationBarColor(Color.parseColor(color_record));
        }

        // Открываем БД:
        db = new DB(this);
        db.open();

        // Отображаем Action Bar:
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the record name goes into the custom tv_ab view;
        // the up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Header:
        final TextView tv_header = (TextView) findViewById(R.id.tv_ab);
        tv_header.setText(name);

        final ImageView iv_line = (ImageView) findViewById(R.id.iv_line);
        final TextView tv_time_start = (TextView)findViewById(R.id.tv_time_start);
        final TextView tv_time_end = (TextView)findViewById(R.id.tv_time_end);
        final TextView tv_date = (TextView)findViewById(R.id.tv_date);
        final TextView tv_description = (TextView)findViewById(R.id.tv_description);
        final TextView tv_target = (TextView)findViewById(R.id.tv_target);
        final TextView tv_period = (TextView)findViewById(R.id.tv_period);

        iv_line.setBackgroundColor(Color.parseColor(color_record));
        tv_time_start.setText(time_start);
        tv_time_end.setText(time_end);
        tv_date.setText(date);
        tv_description.setText(description);
        tv_target.setText(target);

        // Splits the millisecond duration into hours, minutes and seconds by subtracting the
        // larger units already counted. For example, 3,725,000 ms gives 1 hour, 62 - 60 = 2
        // minutes and 3725 - 3720 = 5 seconds, which shows as 01:02:05. Leftover milliseconds are
        // dropped, and hours do not wrap at 24, so 90,000,000 ms shows 25:00:00.
        String time_parse = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(period),         // hours
                TimeUnit.MILLISECONDS.toMinutes(period) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(period)), // minutes
                TimeUnit.MILLISECONDS.toSeconds(period) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(period))); // seconds

        tv_period.setText(time_parse);

        ImageView icon1 = (ImageView)findViewById(R.id.icon1);
        // The icon is drawn as a PictureDrawable, which hardware-accelerated canvases do not
        // render on older Android versions, so this view uses a software layer.
        icon1.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // All four icons are parsed with the same pair of color arguments, which the svg-android
        // parser uses to replace one color with the other while parsing.
        SVG svg1 = SVGParser.getSVGFromResource(getResources(), R.raw.calendar70,0xFF9FBF3B,0x737373);
        Drawable drawable1 = svg1.createPictureDrawable();
        icon1.setImageDrawable(drawable1);

        ImageView icon2 = (ImageView)findViewById(R.id.icon2);
        icon2.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg2 = SVGParser.getSVGFromResource(getResources(), R.raw.edit18,0xFF9FBF3B,0x737373);
        Drawable drawable2 = svg2.createPictureDrawable();
        icon2.setImageDrawable(drawable2);

        ImageView icon3 = (ImageView)findViewById(R.id.icon3);
        icon3.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg3 = SVGParser.getSVGFromResource(getResources(), R.raw.prize3,0xFF9FBF3B,0x737373);
        Drawable drawable3 = svg3.createPictureDrawable();
        icon3.setImageDrawable(drawable3);

        ImageView icon4 = (ImageView)findViewById(R.id.icon4);
        icon4.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg4 = SVGParser.getSVGFromResource(getResources(), R.raw.clock96,0xFF9FBF3B,0x737373);
        Drawable drawable4 = svg4.createPictureDrawable();
        icon4.setImageDrawable(drawable4);

        fam_read_record = (FloatingActionMenu) findViewById(R.id.fam_read_record);

        FloatingActionButton fab_delete = (FloatingActionButton) findViewById(R.id.fab_delete);
        // The row is deleted by id first, then a confirmation naming the record is shown, then the
        // screen closes because it has nothing left to show.
        fab_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.delRec(id_record);
                toster.DeleteRecord(Read_Records.this, v, name);
                finish();
            }
        });

        FloatingActionButton fab_share = (FloatingActionButton) findViewById(R.id.fab_share);
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the floating menu before handing off to the chooser, so the menu is
                // not still open on return.
                fam_read_record.close(true);

                // Builds one line each for the card, the record, the start and end times, the
                // formatted duration and the date, reusing the time_parse value computed in
                // onCreate.
                String message_share =
                        getResources().getString(R.string.toster_card) + ": " + name_card +  " \n"
                        + getResources().getString(R.string.toster_record) + ": " + name + " \n"
                        + getResources().getString(R.string.read_rec_time) + " " + time_start +
                        " - " + time_end + " \n"
                        + getResources().getString(R.string.add_record_time_str) + " " + time_parse + " \n"
                        + getResources().getString(R.string.add_card_date_str) + date;

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) +
                        " " + getResources().getString(R.string.app_version));
                share.putExtra(Intent.EXTRA_TEXT, message_share);
                // Wrapping the intent in a chooser makes the user pick a target app on every
                // share.
                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_select)));
            }
        });
    }

    @Override
    public boolean onKeyDown(int kc, KeyEvent e) {
        // Returns true only for the menu and back keys; any other key reports false and gets no
        // handling here.
        boolean handled = false;
        if (kc == KeyEvent.KEYCODE_MENU) {
            fam_read_record.open(true);
            handled = true;
        } else if (kc == KeyEvent.KEYCODE_BACK) {
            // Back first collapses an open floating menu, and it finishes the activity only when
            // the menu is already closed.
            if (fam_read_record.isOpened())
                fam_read_record.close(true);
            else finish();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns false for every item, including the home arrow after it has finished the
        // activity.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate, after the superclass teardown.
        db.close();
    }

}
