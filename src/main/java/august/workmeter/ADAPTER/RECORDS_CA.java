/*
 * Fills each row of a cursor-backed list with a time record: name, description, duration, date and
 * color. bindView runs once per row with the cursor on that row, reads columns by name and writes
 * into the views the layout provides, skipping any text view that is absent. The stored duration
 * in milliseconds is formatted as hours, minutes and seconds. A clock icon parsed from an SVG
 * resource is shown along with a colored background.
 */
package august.workmeter.ADAPTER;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import august.workmeter.DB;
import august.workmeter.R;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.util.concurrent.TimeUnit;

public class RECORDS_CA extends SimpleCursorAdapter {

    Context context;
    int layout;
    DB db;

    public RECORDS_CA(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
        // используем индекс столбца, его название и значение
        int colIndex = c.getColumnIndex("name");
        String projectName = c.getString(colIndex);

        TextView tv_name = v.findViewById(R.id.tv_name);
        if (tv_name!=null){
            tv_name.setText(projectName);
        }

        // The name is written twice, into the title view and the symbol view.
        TextView tv_symbol = v.findViewById(R.id.tv_symbol);
        if (tv_symbol!=null){
            tv_symbol.setText(projectName);
        }

        colIndex = c.getColumnIndex("description");
        String description = c.getString(colIndex);

        // The description is shown in the view with id tv_small_text, not in a separate
        // description view.
        TextView tv_description = v.findViewById(R.id.tv_small_text);
        if (tv_description!=null){
            tv_description.setText(description);
        }

        colIndex = c.getColumnIndex("time_period");
        // time_period is read as milliseconds, which is what the TimeUnit conversions below
        // assume.
        long time_period = c.getLong(colIndex);
        // Each field subtracts the whole larger units already shown. For 3723000 ms, hours = 1,
        // minutes = 62 - 60 = 2 and seconds = 3723 - 3720 = 3, giving 01:02:03. Hours are not
        // wrapped at 24, and %02d only pads, so 100 hours prints as 100.
        String timeString = String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time_period),
                TimeUnit.MILLISECONDS.toMinutes(time_period) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time_period)),
                TimeUnit.MILLISECONDS.toSeconds(time_period) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time_period)));

        TextView tv_time_period = v.findViewById(R.id.tv_time_period);
        if (tv_time_period!=null){
            tv_time_period.setText(timeString);
        }
        colIndex = c.getColumnIndex("date");
        String date = c.getString(colIndex);
        TextView tv_date = v.findViewById(R.id.tv_date_item);
        if (tv_date!=null){
            tv_date.setText(date);
        }

        colIndex = c.getColumnIndex("color");
        // This string is later given to Color.parseColor, which throws IllegalArgumentException
        // for a string it does not recognize.
        String color = c.getString(colIndex);

        ImageView iv_time = v.findViewById(R.id.iv_time);
        // Software rendering is set before the picture-based clock drawable is attached.
        iv_time.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        SVG svg2 = SVGParser.getSVGFromResource(
                context.getResources(),R.raw.clock96,
                0xFF9FBF3B,
                0x999999);
        Drawable drawable2 = svg2.createPictureDrawable();

        ImageView iv_back_circle = v.findViewById(R.id.iv_back);
        // The clock icon is set only when the layout has iv_back, together with that view's
        // background color.
        if (iv_back_circle!=null){
            iv_back_circle.setBackgroundColor(Color.parseColor(color));
            iv_time.setImageDrawable(drawable2);
        }
    }
}
