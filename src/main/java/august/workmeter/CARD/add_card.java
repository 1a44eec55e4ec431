/*
 * Builds a screen where the user fills in a new card's name, target, description and tag, picks
 * one of nine colors from a grid and optionally a date, and sees each input mirrored live into
 * preview views. Text watchers and the grid click handler write into the shared fields final_color
 * and date, and onDateSet also writes date. The floating button reads those fields back, checks
 * them in a fixed order and hands the values to db.createNewCard before closing the screen. The
 * database is opened in onCreate and closed in onDestroy, so db is usable for the whole life of
 * the activity.
 */
package august.workmeter.CARD;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import august.workmeter.DB;
import august.workmeter.R;
import august.workmeter.Toaster;

import com.github.clans.fab.FloatingActionButton;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;
import com.rey.material.widget.EditText;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own date listener, so the picker reports the chosen day straight back through
 * onDateSet.
 */
public class add_card extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    EditText et_card_name, et_target, et_tag, et_descroption;
    ImageView iv_back, iv_line_color;
    /**
     * final_color and date stay null until the user taps a color or sets a date. The save handler
     * relies on that null to detect a missing color and to fall back to today's date.
     */
    String date_today, date, final_color, coded_ava;
    TextView tv_target, tv_description,
            tv_hashtag, tv_name, tv_symbol, tv_date_text, tv_date_item, tv_date_header2;
    FloatingActionButton fab_add_card;
    DB db;
    Toolbar toolbar;
    Toaster ts;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_card);

        // Lets the layout extend under the status bar while keeping insets stable, so the colored
        // toolbar area can reach the top edge.
        getWindow().getDecorView().
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Keeps the soft keyboard closed when the screen opens, even though the layout starts with
        // text fields.
        getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ts = new Toaster();
        db = new DB(this);
        // The connection opened here is closed in onDestroy. Any code that uses db must run
        // between those two calls.
        db.open();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The built-in title is hidden because tv_ab shows the title instead, and the name watcher
        // later overwrites it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        final LinearLayout ll_toolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        final TextView tv_ab = (TextView) findViewById(R.id.tv_ab);

        tv_ab.setText(getResources().getString(R.string.add_card_toolbar));
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_symbol = (TextView) findViewById(R.id.tv_symbol);
        tv_target = (TextView) findViewById(R.id.tv_target);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_hashtag = (TextView) findViewById(R.id.tv_hashtag);
        tv_date_text = (TextView) findViewById(R.id.tv_date_text);
        tv_date_item = (TextView) findViewById(R.id.tv_date);
        tv_date_header2 = (TextView) findViewById(R.id.tv_date_header2);

        // Both date labels start with today's date in two-digit day and month form, matching the
        // default the save handler uses when no date is picked.
        date_today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        tv_date_text.setText("" + date_today);
        tv_date_item.setText("" + date_today);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_line_color = (ImageView) findViewById(R.id.line_color);

        //Set icon priority
        ImageView icon1 = (ImageView) findViewById(R.id.icon1);
        // PictureDrawable content is drawn on a software layer because a hardware-accelerated
        // canvas may not render recorded pictures. Every SVG-backed ImageView below gets the same
        // setting.
        icon1.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // The same pair of color values goes to the parser for each of the four icons, so they all
        // render in one style.
        SVG svg1 = SVGParser.getSVGFromResource(getResources(), R.raw.prize3, 0xFF9FBF3B, 0x737373);
        Drawable drawable1 = svg1.createPictureDrawable();
        icon1.setImageDrawable(drawable1);

        //Set icon name
        ImageView icon2 = (ImageView) findViewById(R.id.icon2);
        icon2.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        ImageView icon_name = (ImageView) findViewById(R.id.icon_name);
        icon_name.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg2 = SVGParser.getSVGFromResource(getResources(), R.raw.edit18, 0xFF9FBF3B, 0x737373);
        Drawable drawable2 = svg2.createPictureDrawable();
        icon2.setImageDrawable(drawable2);
        // One drawable instance is shared by two ImageViews. Both views show the same picture and
        // share its state.
        icon_name.setImageDrawable(drawable2);

        //Set icon calendar
        ImageView icon3 = (ImageView) findViewById(R.id.icon3);
        icon3.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        ImageView icon_date = (ImageView) findViewById(R.id.icon_date);
        icon_date.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg3 = SVGParser.getSVGFromResource(getResources(), R.raw.calendar70, 0xFF9FBF3B, 0x737373);
        Drawable drawable3 = svg3.createPictureDrawable();
        icon3.setImageDrawable(drawable3);
        icon_date.setImageDrawable(drawable3);

        //Set color
        ImageView icon_color = (ImageView) findViewById(R.id.icon_color);
        icon_color.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        SVG svg4 = SVGParser.getSVGFromResource(getResources(), R.raw.paint3, 0xFF9FBF3B, 0x737373);
        Drawable drawable4 = svg4.createPictureDrawable();
        icon_color.setImageDrawable(drawable4);


        //Input name
        et_card_name = (EditText) findViewById(R.id.et_card_name);
        // Each keystroke copies the full name into three places: the preview name, the preview
        // symbol and the toolbar title. An empty field clears all three.
        et_card_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field again rather than using s. Both hold the same text, so either
                // works.
                String inputText = et_card_name.getText().toString();
                tv_name.setText(inputText);
                tv_symbol.setText(inputText);
                tv_ab.setText(inputText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        //Input target
        et_target = (EditText) findViewById(R.id.et_target);
        et_target.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                String inputText = et_target.getText().toString();
                tv_target.setText(inputText);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        // Input desctription
        et_descroption = (EditText) findViewById(R.id.et_descroption);
        et_descroption.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                String inputText = et_descroption.getText().toString();
                tv_description.setText(inputText);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        //Input tag
        et_tag = (EditText) findViewById(R.id.et_tag);
        et_tag.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                String inputText = et_tag.getText().toString();
                // The preview always carries a leading "#", so an empty tag field still shows a
                // lone "#".
                tv_hashtag.setText("#" + inputText);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        //Choose color
        GridView gv_colors = (GridView) findViewById(R.id.gv_color);

        // Make color drawer array
        int[] categ_color = {R.color.tomato, R.color.basil, R.color.blueberries, R.color.mandarin,
                R.color.sage, R.color.peacock, R.color.banana, R.color.grapes, R.color.graphite};

        // load color drawer name array
        String[] color_name = getResources().getStringArray(R.array.color_name);
        List<HashMap<String, String>> aList = new ArrayList<>();

        // The fixed bound of 9 requires color_name to hold at least nine entries. Otherwise the
        // loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 9; i++) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put("name", color_name[i]);
            // The resource ID is stored as a string. SimpleAdapter parses a numeric string bound
            // to an ImageView back into a resource ID and loads it as the image, which gives each
            // cell its color swatch.
            hm.put("color", Integer.toString(categ_color[i]));

            aList.add(hm);
        }

        // Keys used in Hashmap
        String[] from_list = {"color", "name"};

        // Ids of views in item_color
        int[] to_list = {R.id.iv_back, R.id.tv_name};

        // Instantiating an adapter to store each items
        // R.layout.item_color defines the layout of each item
        SimpleAdapter drawer_adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.item_color,
                from_list, to_list);

        gv_colors.setAdapter(drawer_adapter);

        gv_colors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap recolors the back image, the line and the toolbar with the color resource,
            // then records a matching hex string in final_color. That string is saved with the
            // card and later parsed for the date picker accent. Positions outside 0 to 8 change
            // nothing.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {//'#d40000'
                    iv_back.setBackgroundColor(getResources().getColor(R.color.tomato));
                    iv_line_color.setBackgroundColor(getResources().getColor(R.color.tomato));
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.tomato));
                    // The hex string is kept alongside the resource lookup because the database
                    // and Color.parseColor need a string, while the views take the resolved int.
                    final_color = "#d40000";
                } else if (position == 1) {//'#0a7f42'
                    iv_back.setBackgroundColor(getResources().getColor(R.color.basil));
                    iv_line_color.setBackgroundColor(getResources().getColor(R.color.basil));
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.basil));
                    final_color = "#0a7f42";
                } else if (position == 2) {//'#3f5ca9'
                    iv_back.setBackgroundColor(getResources().getColor(R.color.blueberries));
                    iv_line_color.setBackgroundColor(getResources().getColor(R.color.blueberries));
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.blueberries));
                    final_color = "#3f5ca9";
                } else if (position == 3) {//'#f3501d'
                    iv_back.setBackgroundColor(getResources().getColor(R.color.mandarin));
                    iv_line_color.setBackgroundColor(getResources().getColor(R.color.mandarin));
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.mandarin));
                    final_color = "#f3501d";
                } else if (position == 4) {//'#33b679'
                    iv_back.setBackgroundColor(getResources().getColor(R.color.sage));
                    iv_line_color.setBackgroundColor(getResources().getColor(R.color.sage));
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.sage));
                    final_color = "#33b679";
                } else if (position == 5) {
                    iv_back.setBackgroundColor(getResources().getColor(R.color.peacock));
                    iv_line_color.setBackgroundColor(getResources().getColor(R.color.peacock));
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.peacock));
                    // Unlike the branches above, this one and the next three carry no hex comment,
                    // but the stored string is still what the card and picker accent use.
                    final_color = "#029ae4";
                } else if (position == 6) {
                    iv_back.setBackgroundColor(getResources().getColor(R.color.banana));
                    iv_line_color.setBackgroundColor(getResources().getColor(R.color.banana));
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.banana));
                    final_color = "#f5be25";
                } else if (position == 7) {
                    iv_back.setBackgroundColor(getResources().getColor(R.color.grapes));
                    iv_line_color.setBackgroundColor(getResources().getColor(R.color.grapes));
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.grapes));
                    final_color = "#8d23a9";
                } else if (position == 8) {
                    iv_back.setBackgroundColor(getResources().getColor(R.color.graphite));
                    iv_line_color.setBackgroundColor(getResources().getColor(R.color.graphite));
                    ll_toolbar.setBackgroundColor(getResources().getColor(R.color.graphite));
                    final_color = "#636363";
                }
            }
        });


        // Calendar
        RelativeLayout rl_btn_date = (RelativeLayout) findViewById(R.id.rl_btn_date);
        rl_btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Calendar
                Calendar now = Calendar.getInstance();
                // The picker opens on the current day each time, not on a previously chosen date.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        add_card.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setThemeDark(false);
                dpd.vibrate(false);
                // The dialog closes when the activity pauses. Listener reattachment after a
                // restore is handled in onResume.
                dpd.dismissOnPause(true);
                dpd.showYearPickerFirst(false);
                // The accent follows the chosen card color when there is one, and falls back to
                // the default bar color before any grid tap.
                if (final_color != null) {
                    dpd.setAccentColor(Color.parseColor(final_color));
                } else {
                    dpd.setAccentColor(getResources().getColor(R.color.ab_color));
                }
                dpd.setTitle(getResources().getString(R.string.add_card_date));
                // The tag used here must match the lookup in onResume so the restored dialog can
                // be found again.
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        // Set onclick life for floating action button
        fab_add_card = (FloatingActionButton) findViewById(R.id.fab_add_card);
        fab_add_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order and only the first failing one is reported.
                // Focus moves to that empty field so the user can type at once. A missing color
                // has no field to focus.
                if (et_card_name.getText().length() == 0) {
                    ts.Red(add_card.this, v, getResources().getString(R.string.add_card_error_name));
                    et_card_name.requestFocus();
                } else if (et_target.getText().length() == 0) {
                    ts.Red(add_card.this, v, getResources().getString(R.string.add_card_eror_target));
                    et_target.requestFocus();
                } else if (et_descroption.getText().length() == 0) {
                    ts.Red(add_card.this, v, getResources().getString(R.string.add_card_error_description));
                    et_descroption.requestFocus();
                } else if (et_tag.getText().length() == 0) {
                    ts.Red(add_card.this, v, getResources().getString(R.string.add_card_error_tag));
                    et_tag.requestFocus();
                } else if (final_color == null) {
                    ts.Red(add_card.this, v, getResources().getString(R.string.add_card_error_color));
                } else {
                    // No date picked: default to today
                    if (date == null) {
                        date = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
                    }
                    // Argument order matters: name, description, tag, color string, coded_ava,
                    // date, a null, then the target. The target is passed last even though it is
                    // the second field checked.
                    db.createNewCard(et_card_name.getText().toString(), et_descroption.getText().toString(),
                            et_tag.getText().toString(), final_color,
                            coded_ava, date, null, et_target.getText().toString());
                    ts.Green(add_card.this, v, et_card_name.getText().toString());
                    // The activity closes only after a successful save. Every failed check leaves
                    // the user on the form.
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up/Home button is handled, by closing the screen. Other items fall through.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }

    public void onResume() {
        super.onResume();

        // After an activity is recreated, the FragmentManager restores the dialog but not its
        // listener reference. Finding it by tag and setting this activity again keeps onDateSet
        // working.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager()
                .findFragmentByTag("Datepickerdialog");
        if (dpd != null) dpd.setOnDateSetListener(this);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear is zero-based, so 1 is added. Day 5 with monthOfYear 2 gives "5.3." followed
        // by the year, without the zero padding of the default format.
        date = dayOfMonth + "." + (monthOfYear + 1) + "." + year;
        tv_date_text.setText(date);
        tv_date_item.setText(date);
        // Changes the header text to show that the displayed date was chosen rather than
        // defaulted.
        tv_date_header2.setText(getResources().getString(R.string.add_card_picked_date));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database connection opened in onCreate. db must not be used after this point.
        db.close();
    }
}
