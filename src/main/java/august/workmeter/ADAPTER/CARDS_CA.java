/*
 * Fills each row view of a cursor-backed list with one record's fields: name, tag, target,
 * description, start date and a color. The base SimpleCursorAdapter creates or recycles the row
 * from the given layout. It calls bindView with the cursor already moved to that row, so bindView
 * only reads columns by name and writes them into whichever views the layout holds. Text views are
 * filled only when present, which lets one adapter serve several layouts. Three SVG icons are
 * parsed from raw resources on every bind and attached together with the background color.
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

public class CARDS_CA extends SimpleCursorAdapter {

    /**
     * The context and layout id are kept from the constructor; bindView uses the context passed to
     * it, which shadows this field.
     */
    Context context;
    int layout;
    DB db;

    public CARDS_CA(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to);
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void bindView(View v, Context context, Cursor c) {
        // используем индекс столбца, его название и значение
        int colIndex = c.getColumnIndex("name");
        // The cursor is already positioned on the row being bound, so each getString here reads
        // that row's value.
        String projectName = c.getString(colIndex);

        TextView tv_name = v.findViewById(R.id.tv_name);
        if (tv_name!=null){
            tv_name.setText(projectName);
        }

        // The same project name is written a second time, into the symbol view, when the layout
        // has one.
        TextView tv_symbol = v.findViewById(R.id.tv_symbol);
        if (tv_symbol!=null){
            tv_symbol.setText(projectName);
        }

        colIndex = c.getColumnIndex("tag");
        String tag = c.getString(colIndex);

        TextView tv_hashtag = v.findViewById(R.id.tv_hashtag);
        if (tv_hashtag!=null){
            // A null tag still prints, as the text #null, because string concatenation turns null
            // into the word null.
            tv_hashtag.setText("#" + tag);
        }

        colIndex = c.getColumnIndex("target");
        String target = c.getString(colIndex);

        TextView tv_small_text = v.findViewById(R.id.tv_small_text);
        if (tv_small_text!=null){
            tv_small_text.setText("" + target);
        }

        colIndex = c.getColumnIndex("description");
        String description = c.getString(colIndex);

        TextView tv_description = v.findViewById(R.id.tv_description);
        if (tv_description!=null){
            tv_description.setText(description);
        }

        colIndex = c.getColumnIndex("date_start");
        String date_start = c.getString(colIndex);

        TextView tv_date = v.findViewById(R.id.tv_date);
        if (tv_date!=null){
            tv_date.setText(date_start);
        }
        ImageView iv_prize = v.findViewById(R.id.icon1);
        // Each icon view is switched to software rendering before it receives a drawable built
        // from a recorded picture.
        iv_prize.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // The SVG is parsed from its raw resource on every bind, so each row redraw repeats the
        // parse for all three icons.
        SVG svg1 = SVGParser.getSVGFromResource(
                context.getResources(),R.raw.prize3,
                0xFF9FBF3B,
                0x737373);
        Drawable drawable1 = svg1.createPictureDrawable();

        ImageView iv_edit = v.findViewById(R.id.icon2);
        iv_edit.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        SVG svg2 = SVGParser.getSVGFromResource(
                context.getResources(),R.raw.edit18,
                0xFF9FBF3B,
                0x737373);
        Drawable drawable2 = svg2.createPictureDrawable();

        ImageView iv_date = v.findViewById(R.id.icon3);
        iv_date.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        SVG svg3 = SVGParser.getSVGFromResource(
                context.getResources(),R.raw.calendar70,
                0xFF9FBF3B,
                0x737373);
        Drawable drawable3 = svg3.createPictureDrawable();

        colIndex = c.getColumnIndex("color");
        // The color string must be in a form Color.parseColor accepts, such as #RRGGBB; otherwise
        // that call throws IllegalArgumentException.
        String color = c.getString(colIndex);

        ImageView iv_back_circle = v.findViewById(R.id.iv_back);
        // The icons are attached only inside this check, so a layout without iv_back shows none of
        // the three drawables even though they were built.
        if (iv_back_circle!=null){
            iv_back_circle.setBackgroundColor(Color.parseColor(color));
            iv_prize.setImageDrawable(drawable1);
            iv_edit.setImageDrawable(drawable2);
            iv_date.setImageDrawable(drawable3);
        }

        ImageView iv_line_color = v.findViewById(R.id.line_color);
        if (iv_line_color!=null) {
            // The same color string is parsed again for the accent line.
            iv_line_color.setBackgroundColor(Color.parseColor(color));
        }
    }
}
