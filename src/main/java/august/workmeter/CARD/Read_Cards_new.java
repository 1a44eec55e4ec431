/*
 * Shows one card and its time records, with the header filled from the launching intent's extras
 * and the list filled from db.getRECORDData(card_id). onCreate opens db and builds everything:
 * header, record grid, floating menu and an end-side drawer with the card's fields. The record
 * listeners all read from one shared cursor by moving it to the touched row first. Tapping a
 * record opens Read_Records, a long press offers delete, and the floating menu deletes the card,
 * opens the drawer or adds a record (blocked at 15 records). onResume recomputes the card's total
 * time for the toolbar, and onDestroy closes db, so db stays open for the activity's whole life.
 */
package august.workmeter.CARD;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import august.workmeter.ADAPTER.RECORDS_CA;
import august.workmeter.DB;
import august.workmeter.R;
import august.workmeter.RECORDS.Read_Records;
import august.workmeter.RECORDS.add_record2;
import august.workmeter.Toaster;
import august.workmeter.alert_dialog_premium;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;
import com.rey.material.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Read_Cards_new extends AppCompatActivity {
    // для для списка записей

    GridView lv;


    // для хедера
    LinearLayout rl_back_header;
    ImageView iv_image_header;
    /**
     * Shows the card name; tv_ab2 below it is filled in onResume with the summed record time.
     */
    TextView tv_ab;
    TextView tv_ab2;

    /**
     * Drawer copies of the header views, filled in onCreate with the same extras as the main
     * header.
     */
    LinearLayout rl_back_header_prefs;
    ImageView iv_image_header_prefs;
    /**
     * Edit fields in the drawer, preset in onCreate from the card extras.
     */
    EditText et_card_name;
    EditText et_tag;
    EditText et_target;
    EditText et_descroption;

    String image_header;

    /**
     * Colour string from the intent. It is passed to Color.parseColor four times and forwarded to
     * Read_Records, so it must be in a format parseColor accepts, or onCreate throws
     * IllegalArgumentException.
     */
    String color_header;


    String final_color;



    // для списка записей

    RECORDS_CA scAdapter;
    /**
     * Shared by the click, long-click and popup handlers, which each reposition it before reading.
     * Reading after a stale position would return another row's values.
     */
    Cursor cursor;


    // для тостов
    Toaster toster;

    //fab

    FloatingActionMenu fam;

    FloatingActionButton fab_edit_card;
    FloatingActionButton fab_delete_card;
    FloatingActionButton fab_add_record;


    /**
     * Opened in onCreate and closed in onDestroy; onResume and every handler rely on it being open
     * between those two calls.
     */
    DB db;


    // поному id запускаемой карты
    int card_id;

    //тулбар
    Toolbar toolbar;

    /**
     * Locked closed in onCreate, so the user cannot swipe it open. Only code opens it: the edit
     * fab, the menu key and the menu_setting item.
     */
    DrawerLayout drawerLayout;

    /**
     * Wraps the floating menu; the scroll listener slides and hides this container rather than the
     * menu itself.
     */
    LinearLayout ll_fam;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_cards_new);

        //это фул скрин режим
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        // Keeps the keyboard hidden on entry, and resizes the window when it does open for the
        // drawer's edit fields.
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // The launching intent must carry extras; without them this is null and the next line
        // throws NullPointerException.
        Bundle extras = getIntent().getExtras();

        // The card's key is read from the "position" extra; getInt returns 0 when that key is
        // absent.
        card_id=extras.getInt("position");
        final String name_card = extras.getString("name");
         color_header = extras.getString("color");
        image_header = extras.getString("image");

        String hashtag=extras.getString("hashtag");
        String description =  extras.getString("description");
        String target =  extras.getString("target");

        // переносим тулбар со всем содержимым
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title is hidden because tv_ab and tv_ab2 show the card name and total
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The Up arrow is handled in onOptionsItemSelected as android.R.id.home, which finishes
        // the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        tv_ab = (TextView) findViewById(R.id.tv_ab);
        tv_ab2 = (TextView) findViewById(R.id.tv_ab2);
        tv_ab.setText(name_card);




        //делаем тосты????
        toster = new Toaster();


        //открываем БД
        db = new DB(this);
        db.open();
        // startManagingCursor ties the cursor to the activity lifecycle. It is deactivated when
        // the activity stops and requeried on restart, so the grid reloads after add_record2 or
        // Read_Records return.
        cursor = db.getRECORDData(card_id);
        startManagingCursor(cursor);


        // ищем хедер
        rl_back_header = (LinearLayout) findViewById(R.id.ll_header);
        // и его картину
        iv_image_header = (ImageView) findViewById(R.id.iv_image_header);


        rl_back_header.setBackgroundColor(Color.parseColor(color_header));

                // ищем хаштег и вбиваем сам хаштег
        TextView tv_hashtag = (TextView) findViewById(R.id.tv_hashtag);
        tv_hashtag.setText("#" + hashtag);
        // название карты


        TextView tv_hours_head = (TextView) findViewById(R.id.tv_hours_head);

        tv_hours_head.setText(name_card);

        tv_hours_head.setTextColor(Color.parseColor(color_header));
        TextView tv_hours_head2 = (TextView) findViewById(R.id.tv_hours_head2);

        tv_hours_head2.setText(name_card);
        //описание и цель
        TextView tv_description_head = (TextView) findViewById(R.id.tv_description_head);

        tv_description_head.setText("" + description);
        // целмое время

        TextView tv_target_head = (TextView) findViewById(R.id.tv_target_head);

        tv_target_head.setText("" + target);



        // ищем fab
        ll_fam= (LinearLayout) findViewById(R.id.ll_fam);
        fam = (FloatingActionMenu) findViewById(R.id.fam_read_card);

        // для списки поля
        String[] from = {"name"};

        // поля где должны быть значения
        int[] to = new int[]{android.R.id.text1};


        lv = (GridView) findViewById(R.id.lv);

        // When the adapter has no rows, the GridView hides itself and shows the empty_elemets view
        // instead.
        lv.setEmptyView(findViewById(R.id.empty_elemets));

        final ImageView iv_empty = (ImageView) findViewById(R.id.iv_list_null);
             // Each SVG icon here is drawn through a software layer before its PictureDrawable is
             // set.
             iv_empty.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The last two arguments are a search colour and its replacement: each occurrence of
            // the first colour in the raw SVG is drawn with the second.
            SVG svg0 = SVGParser.getSVGFromResource(getResources(), R.raw.add_record,
                    0xFF9FBF3B,
                    0xE6E5E5);

            Drawable drawable0 = svg0.createPictureDrawable();
            iv_empty.setImageDrawable(drawable0);



        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // LOCK_MODE_LOCKED_CLOSED blocks only swipe gestures; the openDrawer calls elsewhere still
        // work.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Only the "name" column is bound to text1 through from/to; any other row content depends
        // on RECORDS_CA and the item layout.
        scAdapter = new RECORDS_CA(this, R.layout.item_records, cursor,
                from, to);
        // показ
        //делаем обработку
        lv.setAdapter(scAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                // The grid position matches the cursor row because the adapter was built on this
                // same cursor.
                cursor.moveToPosition(position);
                String id_rec=cursor.getString(cursor.getColumnIndex("_id"));
                // _id is read as a string and parsed; a non-numeric value would throw
                // NumberFormatException.
                int id_rec_int=Integer.parseInt(id_rec);
                String name=cursor.getString(cursor.getColumnIndex("name"));
                String time_start=cursor.getString(cursor.getColumnIndex("time_start"));
                String time_end=cursor.getString(cursor.getColumnIndex("time_end"));
                String date=cursor.getString(cursor.getColumnIndex("date"));
                String description =cursor.getString(cursor.getColumnIndex("description"));
                String target=cursor.getString(cursor.getColumnIndex("target"));
                // The duration is read as a long and passed under the key "period", not under its
                // column name.
                long period=cursor.getLong(cursor.getColumnIndex("time_period"));
                String color_record=cursor.getString(cursor.getColumnIndex("color"));

                Intent intent = new Intent(Read_Cards_new.this, Read_Records.class);
                intent.putExtra("id_record", id_rec_int);
                intent.putExtra("name_card",name_card);
                intent.putExtra("name",name);
                intent.putExtra("time_start",time_start);
                intent.putExtra("time_end",time_end);
                intent.putExtra("date",date);
                intent.putExtra("description", description);
                intent.putExtra("target", target);
                intent.putExtra("period", period);
                // Read_Records receives both the card's header colour and the record's own colour.
                intent.putExtra("color_header", color_header);
                intent.putExtra("color_record", color_record);

                startActivity(intent);

            }
        });

        //долклик
        lv.setLongClickable(true);

        // Returning true below consumes the long press, so the normal item click does not also
        // fire.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View v, int pos,
                                           final long id) {
                cursor.moveToPosition(pos);
                final String name_a = cursor.getString(cursor.getColumnIndex("name"));
                // The adapter row id is passed on and later used as the key for db.delRec.
                showFilterPopup(v, id, scAdapter, cursor, name_a);


                return true;
            }
        });


        // Hides the floating menu while scrolling down and brings it back when scrolling up.
        // Example: the first visible item goes from 0 to 3, so it slides out; from 3 to 1, so it
        // slides in; no change leaves it as it is.
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            // прячем меню fab при прокрутке вниз и показываем при прокрутке вверх
            private int mLastFirstVisibleItem = 0;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Do nothing.
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires only for this grid. The last position is updated on every call, so each
                // change is compared against the previous onScroll call.
                if (view.getId() == lv.getId()) {
                    final int currentFirstVisibleItem = lv.getFirstVisiblePosition();

                    if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                        Animation slide_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_slide_out_to_right);
                        ll_fam.startAnimation(slide_out);
                        ll_fam.setVisibility(View.INVISIBLE);
                    } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                        Animation slide_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_slide_in_from_right);
                        ll_fam.startAnimation(slide_in);
                        ll_fam.setVisibility(View.VISIBLE);
                    }

                    mLastFirstVisibleItem = currentFirstVisibleItem;
                }
            }
        });





        fab_delete_card = (FloatingActionButton) findViewById(R.id.fab_delete);
        fab_edit_card = (FloatingActionButton) findViewById(R.id.fab_edit_card);
        fab_add_record = (FloatingActionButton) findViewById(R.id.fab_add_record);

        // Deletes the card and all its records for card_id, shows a toast naming the card and
        // closes the screen.
        fab_delete_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {





                // удаляем карту и её записи
                db.delCard(card_id);
                db.delAllRec(card_id);
                toster.DeleteCard(Read_Cards_new.this, v, name_card);

                // Requerying before finish refreshes the managed cursor against the rows just
                // deleted.
                cursor.requery();
                finish();
            }
        });

        fab_edit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                drawerLayout.openDrawer(GravityCompat.END);

                // Closing the menu with animation lets the drawer appear without the fab menu
                // still expanded.
                fam.close(true);



            }
        });

        fab_add_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long recnum=db.getRecNum(card_id);

                // The limit is 15 records per card: with 14 stored a new one is allowed, with 15
                // or more the premium dialog is shown instead.
                if(recnum>=15)
                {
                    // предлагаем премиум

                    fam.close(true);

                    alert_dialog_premium.showPremium(Read_Cards_new.this,
                            getResources().getString(R.string.ad_error_record_head),
                            getResources().getString(R.string.ad_error_record_body));
                }
                else
                {
                    Intent intent = new Intent(getApplicationContext(), add_record2.class);
                    // The card id goes under "position", the same key this activity reads in
                    // onCreate, so add_record2 gets the card key under that name.
                    intent.putExtra("position", card_id);
                    startActivity(intent);
                }



            }
        });

        // чтобы не кликалось на весь экран пока не зааолнил
        RelativeLayout ll_not_click= (RelativeLayout) findViewById(R.id.ll_not_click);
        // An empty listener still consumes clicks, so taps on this layout do not reach the views
        // beneath it.
        ll_not_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ImageView iv_error = (ImageView) findViewById(R.id.iv_error);
          iv_error.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg_error = SVGParser.getSVGFromResource(getResources(), R.raw.locked,
                0xFF9FBF3B,0xD9FFFFFF);

        Drawable drawable_error = svg_error.createPictureDrawable();
        iv_error.setImageDrawable(drawable_error);

        ImageView icon1=(ImageView) findViewById(R.id.icon_name);

        icon1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg1 = SVGParser.getSVGFromResource(getResources(), R.raw.prize3,
                0xFF9FBF3B,
                0x737373);

        Drawable drawable1 = svg1.createPictureDrawable();
        icon1.setImageDrawable(drawable1);


        ImageView icon_color=(ImageView) findViewById(R.id.icon_color);

        icon_color.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        SVG svg4 = SVGParser.getSVGFromResource(getResources(), R.raw.paint3,
                0xFF9FBF3B,
                0x737373);

        Drawable drawable4 = svg4.createPictureDrawable();
        icon_color.setImageDrawable(drawable4);


        //прехеды


        // ищем хедер
        rl_back_header_prefs = (LinearLayout) findViewById(R.id.ll_header_prefs);
        // и его картину
        iv_image_header_prefs = (ImageView) findViewById(R.id.iv_image_header_prefs);


        // The drawer header gets the same colour as the main header.
        rl_back_header_prefs.setBackgroundColor(Color.parseColor(color_header));


        TextView tv_hours_head_prefs = (TextView) findViewById(R.id.tv_hours_head_prefs);

        tv_hours_head_prefs.setText(name_card);

        tv_hours_head_prefs.setTextColor(Color.parseColor(color_header));
        TextView tv_hours_head2_prefs = (TextView) findViewById(R.id.tv_hours_head2_prefs);

        tv_hours_head2_prefs.setText(name_card);

        // целмое время

        TextView tv_target_head_prefs = (TextView) findViewById(R.id.tv_target_head_prefs);

        tv_target_head_prefs.setText(target);



        TextView tv_description_head_prefs = (TextView) findViewById(R.id.tv_description_head_prefs);

        tv_description_head_prefs.setText(description);

        TextView tv_hashtag_prefs = (TextView) findViewById(R.id.tv_hashtag_prefs);
        tv_hashtag_prefs.setText("#" + hashtag);


        // выставли там все
        et_card_name = (EditText) findViewById(R.id.et_card_name);
        et_card_name.setText(name_card);

        // целевой долг

        et_target = (EditText) findViewById(R.id.et_target);
        et_target.setText(target);

        //описание карты

        et_descroption = (EditText) findViewById(R.id.et_descroption);
        et_descroption.setText(description);

        // хаштег

        et_tag = (EditText) findViewById(R.id.et_tag);
        et_tag.setText(hashtag);

        GridView gv_colors = (GridView) findViewById(R.id.gv_color);


        int[] categ_color= {
                R.color.tomato, R.color.basil, R.color.blueberries, R.color.mandarin,
                R.color.sage, R.color.peacock, R.color.banana, R.color.grapes,
                R.color.graphite};

        // создаем коллекцию для хранения

        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

        // The loop fills the colour grid from categ_color, one map per entry, under the key
        // "color".
        for (int i = 0; i < 8; i++)




        {
            HashMap<String, String> hm = new HashMap<String, String>();

            // A colour resource id is stored as a decimal string. For an ImageView target,
            // SimpleAdapter parses such a string back into a resource id and sets it as the image.
            hm.put("color", Integer.toString(categ_color[i]));

            aList.add(hm);

        }


        String[] from_list = { "color" };

        int[] to_list = { R.id.iv_back };

        // Each map's "color" value is bound to R.id.iv_back in item_color2.
        SimpleAdapter drawer_adapter = new SimpleAdapter(getBaseContext(), aList, R.layout.item_color2, from_list, to_list);

        gv_colors.setAdapter(drawer_adapter);


        CardView view1 = (CardView) findViewById(R.id.card_edit);

        // закрывают


        RelativeLayout rl_btn_cancel = (RelativeLayout) findViewById(R.id.rl_btn_delete);
        // This closes the drawer without saving anything; the edit fields keep their text until
        // the activity is recreated.
        rl_btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                drawerLayout.closeDrawer(GravityCompat.END);

            }
        });




    } // закрытие онкриэйта

    /**
     * Handles the hardware keys itself. Menu toggles the drawer. Back closes the screen only when
     * both the drawer and the fab menu are closed; otherwise the first press closes both.
     * Returning false for other keys leaves them unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean isKey = true;

        if(keyCode == KeyEvent.KEYCODE_MENU){


            if(drawerLayout.isDrawerOpen(GravityCompat.END))
                drawerLayout.closeDrawer(GravityCompat.END);
            else
                drawerLayout.openDrawer(GravityCompat.END);

        } else if(keyCode == KeyEvent.KEYCODE_BACK){

            // Both conditions must hold before finishing, so an open drawer or an expanded fab
            // menu takes priority over leaving.
            if (!drawerLayout.isDrawerOpen(GravityCompat.END) && !fam.isOpened()) {
                this.finish();
            } else{
                drawerLayout.closeDrawer(GravityCompat.END);
                fam.close(true);
            }

        } else {
            isKey = false;
        }

        return isKey;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        // Returning true makes the menu_edit items visible in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Stays true for the two items handled here; anything else gets the result of super.
        boolean isBack = true;

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            // Up behaves like leaving the screen; there is no explicit parent navigation.
            this.finish();




        } else if (id == R.id.menu_setting) {

            // The settings item gives a second way, besides the edit fab, to open the locked
            // drawer.
            drawerLayout.openDrawer(GravityCompat.END);

        } else {
            isBack = super.onOptionsItemSelected(item);
        }

        return isBack;
    }


    /**
     * Shows a context menu anchored at the right of the long-pressed cell. Only action_delete is
     * acted on: it removes the record by its adapter row id, then refreshes the list through the
     * shared cursor.
     */
    private void showFilterPopup(final View v, final long position_id, final RECORDS_CA sca, final Cursor cursor, final String name) {
        PopupMenu popup = new PopupMenu(this, v, Gravity.RIGHT);
        popup.getMenuInflater()
                .inflate(R.menu.context_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                boolean flag = false;

                switch (item.getItemId()) {
                    case R.id.action_delete:

                        db.delRec(position_id);
                        // The same cursor instance is swapped in and then requeried below, so the
                        // adapter reloads from the updated rows.
                        sca.swapCursor(cursor);
                        toster.DeleteRecord(Read_Cards_new.this, v, name);
                        cursor.requery();

                        flag = true;

                        break;
                    default:
                        break;
                }
                // true only when delete was chosen, telling PopupMenu the click was handled.
                return flag;
            }
        });

        popup.show();

    }

    @Override
    public void onResume() {
        // Runs on first show and after every return from another screen, so the total reflects
        // added or deleted records.
        super.onResume();




        //время обновляем считаем
        long time_sum=db.getTotalTimeRecord(card_id);




        // The millisecond sum is split into hours, leftover minutes and leftover seconds. Example:
        // 3,723,000 ms gives 1 hour, 62-60=2 minutes and 3723-3720=3 seconds, so "01:02:03". Hours
        // are not wrapped at 24: 90,000,000 ms shows "25:00:00".
        String count_time=String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time_sum),
                TimeUnit.MILLISECONDS.toMinutes(time_sum) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time_sum)),
                TimeUnit.MILLISECONDS.toSeconds(time_sum) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time_sum))
        );


        // TOTALL
        tv_ab2.setText(getResources().getString(R.string.add_record_time_str)+" "+count_time);

    } //OnRasume
    @Override

    public void onDestroy() {
        super.onDestroy();

        // Closed after super.onDestroy; no handler may use db after this point.
        db.close();

    } //OnDestroy

}
