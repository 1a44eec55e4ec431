/*
 * Builds and shows a custom premium-offer dialog with a title and subtitle supplied by the caller.
 * showPremium inflates alert_dialog_premium2 without a parent, sets it as the view of an
 * AlertDialog and shows it. It then fills the two text views and loads twelve SVG icons into that
 * layout's image views, recolouring each one as it is parsed. The cancel button closes the dialog
 * through the final alert reference its listener captures. Nothing is returned, so the caller has
 * no handle on the dialog after the call.
 */
package august.workmeter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

public class alert_dialog_premium {
    /**
     * context must be able to host a dialog window, as an Activity does, because an application
     * context has no window token and show() would fail there. Both strings are displayed as
     * given, and a null leaves its text view empty.
     */
    public static void showPremium(final Context context, String header_text, String subheader_text) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent passed, the root element's own layout parameters from the XML are not
        // applied; the dialog window sizes the view instead.
        View v = inflater.inflate(R.layout.alert_dialog_premium2, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog alert = builder.create();
        // setView has to come before show(), because the dialog installs its content when it is
        // first shown.
        alert.setView(v);
        alert.show();
        // Clearing the window background after show() removes the default dialog frame, so only
        // the inflated layout's own shapes and colours appear around the content.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The text views are looked up on v after show() returns; this works because v is the same
        // instance now inside the dialog, so the changes appear in the visible dialog.
        TextView tv_title_dialog1 = (TextView) v.findViewById(R.id.tv_title_dialog1);
        TextView tv_subtitle_dialog1 = (TextView) v.findViewById(R.id.tv_subtitle_dialog1);
        tv_title_dialog1.setText(header_text);
        tv_subtitle_dialog1.setText(subheader_text);

        ImageView iv_warning = (ImageView) v.findViewById(R.id.iv_warning);
        // Each icon is a PictureDrawable, which older hardware-accelerated canvases cannot draw,
        // so each image view is switched to a software layer before its drawable is set.
        iv_warning.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // In the warning icon, fills of 0xFF9FBF3B become 0x75FFFFFF, which is white at alpha 0x75
        // (117 of 255, about 46% opaque).
        SVG svg_warning = SVGParser.getSVGFromResource(context.getResources(), R.raw.warning, 0xFF9FBF3B, 0x75FFFFFF);
        Drawable drawable_warning = svg_warning.createPictureDrawable();
        iv_warning.setImageDrawable(drawable_warning);

        ImageView icon11 = (ImageView) v.findViewById(R.id.icon11);
        icon11.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The remaining icons use the same search colour with their own ARGB replacement, and only
        // fills exactly equal to 0xFF9FBF3B change, while other colours in each file are drawn as
        // stored.
        SVG svg11 = SVGParser.getSVGFromResource(context.getResources(), R.raw.markx, 0xFF9FBF3B, 0x00B93030);
        Drawable drawable11 = svg11.createPictureDrawable();
        icon11.setImageDrawable(drawable11);

        ImageView icon1 = (ImageView) v.findViewById(R.id.icon1);
        icon1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg1 = SVGParser.getSVGFromResource(context.getResources(), R.raw.add, 0xFF9FBF3B, 0x00737373);
        Drawable drawable1 = svg1.createPictureDrawable();
        icon1.setImageDrawable(drawable1);

        ImageView icon2 = (ImageView) v.findViewById(R.id.icon2);
        icon2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg2 = SVGParser.getSVGFromResource(context.getResources(), R.raw.add_record, 0xFF9FBF3B, 0x00737373);
        Drawable drawable2 = svg2.createPictureDrawable();
        icon2.setImageDrawable(drawable2);

        ImageView icon3 = (ImageView) v.findViewById(R.id.icon3);
        icon3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg3 = SVGParser.getSVGFromResource(context.getResources(), R.raw.edit18, 0xFF9FBF3B, 0x00737373);
        Drawable drawable3 = svg3.createPictureDrawable();
        icon3.setImageDrawable(drawable3);

        ImageView icon4 = (ImageView) v.findViewById(R.id.icon4);
        icon4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg4 = SVGParser.getSVGFromResource(context.getResources(), R.raw.setting, 0xFF9FBF3B, 0x00737373);
        Drawable drawable4 = svg4.createPictureDrawable();
        icon4.setImageDrawable(drawable4);

        ImageView icon5 = (ImageView) v.findViewById(R.id.icon5);
        icon5.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg5 = SVGParser.getSVGFromResource(context.getResources(), R.raw.paint3, 0xFF9FBF3B, 0x00737373);
        Drawable drawable5 = svg5.createPictureDrawable();
        icon5.setImageDrawable(drawable5);

        ImageView icon6 = (ImageView) v.findViewById(R.id.icon6);
        icon6.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg6 = SVGParser.getSVGFromResource(context.getResources(), R.raw.dropbox, 0xFF9FBF3B, 0x00737373);
        Drawable drawable6 = svg6.createPictureDrawable();
        icon6.setImageDrawable(drawable6);

        ImageView icon7 = (ImageView) v.findViewById(R.id.icon7);
        icon7.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg7 = SVGParser.getSVGFromResource(context.getResources(), R.raw.drive, 0xFF9FBF3B, 0x00737373);
        Drawable drawable7 = svg7.createPictureDrawable();
        icon7.setImageDrawable(drawable7);

        ImageView icon8 = (ImageView) v.findViewById(R.id.icon8);
        icon8.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg8 = SVGParser.getSVGFromResource(context.getResources(), R.raw.search, 0xFF9FBF3B, 0x00737373);
        Drawable drawable8 = svg8.createPictureDrawable();
        icon8.setImageDrawable(drawable8);

        ImageView icon9 = (ImageView) v.findViewById(R.id.icon9);
        icon9.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg9 = SVGParser.getSVGFromResource(context.getResources(), R.raw.mountain, 0xFF9FBF3B, 0x00737373);
        Drawable drawable9 = svg9.createPictureDrawable();
        icon9.setImageDrawable(drawable9);

        ImageView icon10 = (ImageView) v.findViewById(R.id.icon10);
        icon10.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg10 = SVGParser.getSVGFromResource(context.getResources(), R.raw.widgets, 0xFF9FBF3B, 0x00737373);
        Drawable drawable10 = svg10.createPictureDrawable();
        icon10.setImageDrawable(drawable10);

        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() dismisses the dialog and, unlike dismiss(), also runs any cancel
                // listener; none is registered here, so both would look the same to the user.
                alert.cancel();
            }
        });
        Button btn_byu = (Button) v.findViewById(R.id.btn_byu);
        btn_byu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
