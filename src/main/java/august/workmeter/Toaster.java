/*
 * Shows long, vertically centred custom toasts that confirm or reject actions on cards and
 * records. Every method repeats the same steps: inflate R.layout.toast and colour its background
 * strip. Next it recolours an SVG icon from a raw resource into the image view and fills the text
 * view from string resources plus the caller's name. Finally it shows a Toast carrying that view.
 * The methods differ only in background colour (peacock or red), icon (done, delete or markx) and
 * the strings placed around s. The class holds no fields, so any instance can be reused and calls
 * do not affect one another.
 */
package august.workmeter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

public class Toaster {
    /**
     * Confirms a created card: the text joins toster_card, s and toster_create with single spaces,
     * so s = "Office" gives "<toster_card> Office <toster_create>", and a null s prints as "null".
     */
    public void Green(Context c, View v, String s) {
        LayoutInflater inflater = LayoutInflater.from(c);
        // With a non-null root, inflate attaches the toast layout to it and returns that root.
        // When v has no view with id toast_layout_root, the root is null and the newly inflated
        // toast view is returned on its own, which is what setView below receives.
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) v.findViewById(R.id.toast_layout_root));

        LinearLayout ll_back_toast = (LinearLayout) layout.findViewById(R.id.ll_back_toast);
        ll_back_toast.setBackgroundColor(c.getResources().getColor(R.color.peacock));

        ImageView icon_toast = (ImageView) layout.findViewById(R.id.icon_toast);
        // The icon is a PictureDrawable, and older hardware-accelerated canvases cannot draw a
        // Picture, so this view is forced to render in software.
        icon_toast.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // svgandroid swaps every 0xFF9FBF3B colour in the file for 0xD9FFFFFF, which is white at
        // alpha 0xD9 (217 of 255, about 85% opaque), so the icon appears as translucent white on
        // the coloured strip.
        SVG svg_toast = SVGParser.getSVGFromResource(c.getResources(), R.raw.done, 0xFF9FBF3B, 0xD9FFFFFF);
        Drawable drawable_toast = svg_toast.createPictureDrawable();
        icon_toast.setImageDrawable(drawable_toast);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(c.getResources().getString(R.string.toster_card) + " " + s + " " + c.getResources().getString(R.string.toster_create));

        Toast toast = new Toast(c);
        // CENTER_VERTICAL with zero offsets places the toast in the vertical middle of the screen
        // instead of the default position near the bottom.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        // The inflated layout replaces the standard toast text, and show() only hands the toast to
        // the system, which queues it, so several calls in a row display one after another.
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same steps as Green but for a record: the text is toster_record, s and toster_create.
     */
    public void Green_record(Context c, View v, String s) {
        LayoutInflater inflater = LayoutInflater.from(c);
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) v.findViewById(R.id.toast_layout_root));

        LinearLayout ll_back_toast = (LinearLayout) layout.findViewById(R.id.ll_back_toast);
        ll_back_toast.setBackgroundColor(c.getResources().getColor(R.color.peacock));

        ImageView icon_toast = (ImageView) layout.findViewById(R.id.icon_toast);
        icon_toast.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg_toast = SVGParser.getSVGFromResource(c.getResources(), R.raw.done, 0xFF9FBF3B, 0xD9FFFFFF);
        Drawable drawable_toast = svg_toast.createPictureDrawable();
        icon_toast.setImageDrawable(drawable_toast);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(c.getResources().getString(R.string.toster_record) + " " + s + " " + c.getResources().getString(R.string.toster_create));

        Toast toast = new Toast(c);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Reports an edited card with the peacock strip and done icon; it differs from Green only in
     * its closing string, toster_edit instead of toster_create.
     */
    public void card_edit(Context c, View v, String s) {
        LayoutInflater inflater = LayoutInflater.from(c);
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) v.findViewById(R.id.toast_layout_root));

        LinearLayout ll_back_toast = (LinearLayout) layout.findViewById(R.id.ll_back_toast);
        ll_back_toast.setBackgroundColor(c.getResources().getColor(R.color.peacock));

        ImageView icon_toast = (ImageView) layout.findViewById(R.id.icon_toast);
        icon_toast.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg_toast = SVGParser.getSVGFromResource(c.getResources(), R.raw.done, 0xFF9FBF3B, 0xD9FFFFFF);
        Drawable drawable_toast = svg_toast.createPictureDrawable();
        icon_toast.setImageDrawable(drawable_toast);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(c.getResources().getString(R.string.toster_card) + " " + s + " " + c.getResources().getString(R.string.toster_edit));

        Toast toast = new Toast(c);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Error variant with a red strip and markx icon; the message is toster_enter_et, a space and s
     * with nothing after it, so s = "name" gives "<toster_enter_et> name".
     */
    public void Red(Context c, View v, String s) {
        LayoutInflater inflater = LayoutInflater.from(c);
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) v.findViewById(R.id.toast_layout_root));

        LinearLayout ll_back_toast = (LinearLayout) layout.findViewById(R.id.ll_back_toast);
        ll_back_toast.setBackgroundColor(c.getResources().getColor(R.color.red));

        ImageView icon_toast = (ImageView) layout.findViewById(R.id.icon_toast);
        icon_toast.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // markx gets the same colour swap as the success icons, so error and success toasts differ
        // only in icon shape and strip colour.
        SVG svg_toast = SVGParser.getSVGFromResource(c.getResources(), R.raw.markx, 0xFF9FBF3B, 0xD9FFFFFF);
        Drawable drawable_toast = svg_toast.createPictureDrawable();
        icon_toast.setImageDrawable(drawable_toast);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(c.getResources().getString(R.string.toster_enter_et) + " " + s);

        Toast toast = new Toast(c);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Error toast with a fixed message: it takes no name, so the text is only toster_chronometr on
     * the red strip with the markx icon.
     */
    public void Not_start_chronometr(Context c, View v) {

        LayoutInflater inflater = LayoutInflater.from(c);
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) v.findViewById(R.id.toast_layout_root));

        LinearLayout ll_back_toast = (LinearLayout) layout.findViewById(R.id.ll_back_toast);
        ll_back_toast.setBackgroundColor(c.getResources().getColor(R.color.red));

        ImageView icon_toast = (ImageView) layout.findViewById(R.id.icon_toast);
        icon_toast.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg_toast = SVGParser.getSVGFromResource(c.getResources(), R.raw.markx, 0xFF9FBF3B, 0xD9FFFFFF);
        Drawable drawable_toast = svg_toast.createPictureDrawable();
        icon_toast.setImageDrawable(drawable_toast);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(c.getResources().getString(R.string.toster_chronometr));

        Toast toast = new Toast(c);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Confirms a card deletion on the peacock strip, with text built from toster_card, s and
     * toster_delete.
     */
    public void DeleteCard(Context c, View v, String s) {
        LayoutInflater inflater = LayoutInflater.from(c);
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) v.findViewById(R.id.toast_layout_root));

        LinearLayout ll_back_toast = (LinearLayout) layout.findViewById(R.id.ll_back_toast);
        ll_back_toast.setBackgroundColor(c.getResources().getColor(R.color.peacock));

        ImageView icon_toast = (ImageView) layout.findViewById(R.id.icon_toast);
        icon_toast.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The delete graphic takes the place of done for both deletion toasts, and the colour swap
        // stays the same.
        SVG svg_toast = SVGParser.getSVGFromResource(c.getResources(), R.raw.delete, 0xFF9FBF3B, 0xD9FFFFFF);
        Drawable drawable_toast = svg_toast.createPictureDrawable();
        icon_toast.setImageDrawable(drawable_toast);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(c.getResources().getString(R.string.toster_card) + " " + s + " " + c.getResources().getString(R.string.toster_delete));

        Toast toast = new Toast(c);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Record counterpart of DeleteCard, with text built from toster_record, s and toster_delete.
     */
    public void DeleteRecord(Context c, View v, String s) {
        LayoutInflater inflater = LayoutInflater.from(c);
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) v.findViewById(R.id.toast_layout_root));

        LinearLayout ll_back_toast = (LinearLayout) layout.findViewById(R.id.ll_back_toast);
        ll_back_toast.setBackgroundColor(c.getResources().getColor(R.color.peacock));

        ImageView icon_toast = (ImageView) layout.findViewById(R.id.icon_toast);
        icon_toast.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg_toast = SVGParser.getSVGFromResource(c.getResources(), R.raw.delete, 0xFF9FBF3B, 0xD9FFFFFF);
        Drawable drawable_toast = svg_toast.createPictureDrawable();
        icon_toast.setImageDrawable(drawable_toast);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(c.getResources().getString(R.string.toster_record) + " " + s + " " + c.getResources().getString(R.string.toster_delete));

        Toast toast = new Toast(c);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
