/*
 * Runs the home screen: a grid of cards read from the local database through one cursor, a
 * floating button and an empty-state image that open the add-card screen, a long-press popup that
 * deletes a card, and a side drawer with report, about and exit items. onCreate builds all of this
 * in one pass. On first launch it also opens the onboarding screen and stores a flag so that
 * happens once. The db field opened in onCreate is shared by every listener and closed in
 * onDestroy. The cursor that feeds the adapter is also the one the click handlers read, so a grid
 * position is a cursor row.
 */
package august.workmeter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import august.workmeter.ADAPTER.CARDS_CA;
import august.workmeter.CARD.Read_Cards_new;
import august.workmeter.CARD.add_card;
import august.workmeter.OnBoard.OnBoard;

import com.github.clans.fab.FloatingActionButton;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    GridView lv;
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;
    FloatingActionButton fab_add_card;
    RelativeLayout rl_back_header;
    DB db;
    Cursor cursor;
    CARDS_CA scAdapter;
    Toaster toster;
    TextView tv_ab;
    Typeface tf2;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // Lets the content lay out behind the status bar while keeping system insets stable,
            // so the custom toolbar header can extend to the top edge.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //onboard setings

        SharedPreferences sp = getSharedPreferences("onboard_setting",MODE_PRIVATE);
        // A missing key reads as false, so a fresh install opens onboarding. commit() writes
        // synchronously, so the flag is already stored before this method goes on.
        boolean hasVisited = sp.getBoolean("hasVisited",false);
        if(!hasVisited){
            Intent intent = new Intent(this, OnBoard.class);
            startActivity(intent);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("hasVisited",true);
            editor.commit();
        }


            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            tv_ab = (TextView) findViewById(R.id.tv_ab);
            tf2 = Typeface.createFromAsset(getAssets(), "fonts/Kaushan.otf");
            tv_ab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tv_ab.setText(R.string.app_name);
            tv_ab.setTypeface(tf2);
            rl_back_header = (RelativeLayout) findViewById(R.id.rl_back_header);

            fab_add_card = (FloatingActionButton) findViewById(R.id.fab_add_card);
            fab_add_card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Card limit: with 4 or more cards stored (for example a count of 4), a
                    // premium dialog replaces the add screen. A count of 3 still opens add_card.
                    if (db.getCardNum() >= 4) {
                        alert_dialog_premium.showPremium(MainActivity.this, getResources().getString(R.string.ad_error_card_head), getResources().getString(R.string.ad_error_card_body));
                    } else {
                        Intent intent = new Intent(MainActivity.this, add_card.class);
                        startActivity(intent);
                    }
                }
            });



        toster = new Toaster();

        // The database must be opened before getCARDData. The listeners below call db later, and
        // onDestroy closes it.
        db = new DB(this);
        db.open();

        cursor = db.getCARDData();
        // Hands the cursor to the activity, which deactivates and requeries it along with its own
        // lifecycle.
        startManagingCursor(cursor);

        //адаптер
        lv = (GridView) findViewById(R.id.lv);
        // When the adapter has no rows, the grid is hidden and this empty layout is shown instead.
        // Its image offers the same add action as the floating button.
        lv.setEmptyView(findViewById(R.id.empty_elemets));
        ImageView iv_empty = (ImageView) findViewById(R.id.iv_list_null);
        // Picture drawables made from SVG are drawn on a software layer, because hardware
        // acceleration does not render them on every API level.
        iv_empty.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // Parses the raw SVG resource, replacing the first given colour with the second, then
        // wraps the result as a drawable.
        SVG svg = SVGParser.getSVGFromResource(getResources(), R.raw.add_record, 0xFF9FBF3B, 0xCACACA);
        Drawable drawable2 = svg.createPictureDrawable();
        iv_empty.setImageDrawable(drawable2);
        iv_empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same four-card limit as the floating button, but here only a toast is shown.
                if (db.getCardNum() >= 4) {
                    toster.Not_start_chronometr(MainActivity.this, v);
                } else {
                    Intent intent = new Intent(MainActivity.this, add_card.class);
                    startActivity(intent);
                }
            }
        });

        // формируем столбцы сопоставления
        String[] from = new String[]{"name", "name"};
        // The "name" column is bound twice, so the same value fills both the name text and the
        // symbol view.
        int[] to = new int[]{R.id.tv_name, R.id.tv_symbol};

        //создаем адаптер
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop (API 21) and later a different item layout is used; older devices get
            // the other layout.
            scAdapter = new CARDS_CA(this, R.layout.item_card_html2, cursor, from, to);
        } else {
            scAdapter = new CARDS_CA(this, R.layout.item_card_html, cursor, from, to);
        }
        // устанавливаем адаптер
        lv.setAdapter(scAdapter);


        //слушатель
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid position equals the cursor row because the adapter wraps this same
                // cursor. The move must come before any column read.
                cursor.moveToPosition(position);
                String id_rec = cursor.getString(cursor.getColumnIndex("_id"));
                // _id is read as text and parsed; a non-numeric value would throw
                // NumberFormatException here.
                int id_card_int = Integer.parseInt(id_rec);
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String color = cursor.getString(cursor.getColumnIndex("color"));
                String image = cursor.getString(cursor.getColumnIndex("image"));
                String hashtag = cursor.getString(cursor.getColumnIndex("tag"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                String target = cursor.getString(cursor.getColumnIndex("target"));
                // The total time and the card count come from fresh database queries on each
                // click. Note that the "position" extra carries the card id, not the grid
                // position.
                long time_sum = db.getTotalTimeRecord(id_card_int);
                int count_card = db.getCardNum();

                Intent intent = new Intent(MainActivity.this, Read_Cards_new.class);
                intent.putExtra("name", name);
                intent.putExtra("position", id_card_int);
                intent.putExtra("color", color);
                intent.putExtra("image", image);
                intent.putExtra("hashtag", hashtag);
                intent.putExtra("description", description);
                intent.putExtra("target", target);
                intent.putExtra("time_sum", time_sum);
                intent.putExtra("count_card", count_card);
                startActivity(intent);

            }
        });

        //контод меню ListView
        lv.setLongClickable(true);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, final View v, int pos,
                                           final long id) {
                // Reads the name before the popup opens so the delete toast can show which card
                // was removed. The id passed on is the adapter's row id.
                cursor.moveToPosition(pos);
                final String name = cursor.getString(cursor.getColumnIndex("name"));
                showFilterPopup(v, id, scAdapter, cursor, name);

                return true;
            }
        });


        // Hides the floating button when scrolling down and brings it back when scrolling up. For
        // example, a first visible item going from 0 to 2 slides it out, going from 2 to 1 slides
        // it in, and an unchanged value does nothing.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Holds the first visible position from the previous callback, so each scroll event is
            // compared with the last one.
            int mLastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (view.getId() == lv.getId()) {
                    final int currentFirstVisibleItem = lv.getFirstVisiblePosition();
                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_slide_out_to_right);
                        fab_add_card.startAnimation(slide);
                        fab_add_card.setVisibility(View.INVISIBLE);
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_slide_in_from_right);
                        fab_add_card.startAnimation(slide);
                        fab_add_card.setVisibility(View.VISIBLE);
                    }
                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }
            }
        });

        //menu
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Both open and close rebuild the options menu through invalidateOptionsMenu.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name) {

            // вызывается когда меню закрылось
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            // вызывается когда меню открылось
            @Override
            public void onDrawerOpened(View drawerView) {
                Animation animation_sun = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sun_scale_up);
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);

        ListView lv_dm = (ListView) findViewById(R.id.lv_dm);

        // The colours are paired with menu_from by index. Both arrays hold four entries, so the
        // loop stays in range; adding a string without a colour would throw
        // ArrayIndexOutOfBoundsException.
        int[] menu_color = new int[]{R.drawable.circle_red, R.drawable.circle_green, R.drawable.circle_blue, R.drawable.circle_fiolet};


        String[] menu_from = new String[]{
                getResources().getString(R.string.dm_left1),
                getResources().getString(R.string.dm_left3),
                getResources().getString(R.string.dm_left4),
                getResources().getString(R.string.dm_left5)
        };

        List<HashMap<String, String>> aList_menu = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < menu_from.length; i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("name", menu_from[i]);
            // The drawable id is stored as a string. SimpleAdapter parses a numeric string as a
            // resource id when it binds to an ImageView.
            hashMap.put("color", Integer.toString(menu_color[i]));
            aList_menu.add(hashMap);
        }

        String[] from_menu = new String[]{"color", "name"};
        int[] to_menu = new int[]{R.id.iv_back, R.id.tv_name};
        SimpleAdapter menu_adapter = new SimpleAdapter(getBaseContext(), aList_menu, R.layout.item_dm_left_dark, from_menu, to_menu);

        lv_dm.setAdapter(menu_adapter);

        lv_dm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of menu_from: 1 sends a report, 2 opens about, 3
                // closes the activity.
                if (position == 0) {
                } else if (position == 1) {
                    // Pre-fills the mail body with app and device details, ending at "Your
                    // message: " so the user types after it.
                    String msg = "App name: " + getResources().getString(R.string.app_name) + "\n"
                            + "App version: " + getResources().getString(R.string.app_version) + "\n"
                            + "Device: " + Build.DEVICE + " " + Build.MODEL + "\n"
                            + "Android: " + Build.VERSION.RELEASE + " (SDK:" + Build.VERSION.SDK_INT + ") \n"
                            + "Your message: ";

                    Uri uri = Uri.parse("mailto:dev.one@mail.example" + ", " + "dev.two@mail.example");
                    // ACTION_SENDTO with a mailto URI is offered only to email apps. Both
                    // addresses are comma-separated in one URI.
                    Intent intent_mail = new Intent(Intent.ACTION_SENDTO, uri);
                    intent_mail.putExtra(Intent.EXTRA_SUBJECT, "TimeFlow-Report");
                    intent_mail.putExtra(Intent.EXTRA_TEXT, msg);
                    try {
                        startActivity(intent_mail);
                    } catch (ActivityNotFoundException e) {
                        // No mail app on the device: the report is not sent.
                    }
                } else if (position == 2) {
                    Intent intent_menu_about = new Intent(MainActivity.this, about_app.class);
                    startActivity(intent_menu_about);
                } else if (position == 3) {
                    finish();
                }
            }
        });

        // ActionBar
        ActionBar actionBar = getSupportActionBar();
        // Shows the home button so taps on it reach onOptionsItemSelected, where drawerToggle
        // opens the drawer.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Сінхронізуємо стан
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards configuration changes, such as rotation, so the toggle can refresh its
        // indicator.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // закрываем подключение
        db.close();

    }

    //Обрабатываем нажатие на кнопку меню
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
// true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Обрабатываем нажатие кнопки "Назад"
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes an open drawer first; with the drawer closed it finishes the
                // activity. Back always returns true. Other keys return false without calling
                // super.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    finish();
                }
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Shows the delete popup anchored to the long-pressed card. position_id is the row id from the
     * adapter, not the grid index. The cursor and adapter are passed in from the long-click
     * listener.
     */
    private void showFilterPopup(final View v, final long position_id, final CARDS_CA scAdapter, final Cursor cursor, final String name) {
        PopupMenu popup = new PopupMenu(MainActivity.this, v, Gravity.RIGHT);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.context_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        // Deletes the card row and then every record keyed by the same id, shows a
                        // toast naming the card, and finally requeries. The requery reloads the
                        // cursor, which drops the removed card from the grid.
                        db.delCard(position_id);
                        scAdapter.swapCursor(cursor);
                        db.delAllRec(position_id);
                        toster.DeleteCard(MainActivity.this, v, name);
                        cursor.requery();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }
}
