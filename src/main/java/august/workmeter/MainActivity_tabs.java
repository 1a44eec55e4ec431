/*
 * Runs a tabbed home screen: a ViewPager filled by TPA_MAIN, with a tab strip bound to it and a
 * header whose background and title follow the selected page. On first launch it opens the
 * onboarding screen, using the same flag as MainActivity. A floating action menu holds an add-card
 * button, and the options menu offers about and a mail report. Back closes the floating menu if it
 * is open, otherwise it finishes the activity.
 */
package august.workmeter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import august.workmeter.CARD.add_card;
import august.workmeter.OnBoard.OnBoard;
import august.workmeter.TABS_ADAPTER.TPA_MAIN;

import com.astuetz.PagerSlidingTabStrip;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class MainActivity_tabs extends AppCompatActivity {


    Typeface tf2;
    TextView tv_ab;
    Toolbar toolbar;
    RelativeLayout rl_back_header;

    TPA_MAIN adapter;
    FloatingActionMenu fam;
    PagerSlidingTabStrip tabs;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        //onboard setings
        SharedPreferences sp = getSharedPreferences("onboard_setting",MODE_PRIVATE);
        // Same preference file and key as MainActivity, so onboarding appears once whichever home
        // screen runs first.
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

        // Kept as a field because onKeyDown checks whether the menu is open.
        fam = (FloatingActionMenu) findViewById(R.id.fam_main);
        FloatingActionButton fab_add_card = (FloatingActionButton) findViewById(R.id.fab_add_card);
        // Unlike MainActivity, this button opens add_card without checking the card count.
        fab_add_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity_tabs.this, add_card.class);
                startActivity(intent);
            }
        });
        // Инициализация адаптера, в котором хранятся фрагменты
        adapter = new TPA_MAIN(getSupportFragmentManager());

        // Ищем ViewPager на Activity
        pager = (ViewPager) findViewById(R.id.pager);
        // Устанавливаем для него адаптер
        pager.setAdapter(adapter);

        // Ищем PagerSlidingTabStrip на Activity
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Привязываем уведомления от страниц к табам
        tabs.setViewPager(pager);

        PageListener pageListener = new PageListener();
        pager.addOnPageChangeListener(pageListener);

    }

    /**
     * On selection, page 0 or 1 gets a fresh transition background that runs for 1500 ms, plus its
     * own title. Any other page leaves the header as it was. The cast needs the drawable resource
     * to be a transition, or it throws ClassCastException.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        public void onPageSelected(int position) {

            if (position == 0) {
                // A new drawable is loaded on every selection, so each transition starts again
                // from its first layer.
                rl_back_header.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_animation1));
                TransitionDrawable transition_frag1 = (TransitionDrawable) rl_back_header.getBackground();
                transition_frag1.startTransition(1500);
                tv_ab.setText(R.string.app_name);
            } else if (position == 1) {
                rl_back_header.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_animation2));
                TransitionDrawable transition_frag2 = (TransitionDrawable) rl_back_header.getBackground();
                transition_frag2.startTransition(1500);
                tv_ab.setText(R.string.ab_favorite);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.menu_about) {

            Intent intent_menu_about = new Intent(this, about_app.class);
            startActivity(intent_menu_about);
            return true;
        }

        // Builds the same device report mail as MainActivity's drawer. If no mail app is
        // installed, the exception is swallowed and nothing is shown.
        if (id == R.id.menu_report) {
            String msg = "App name: " + getResources().getString(R.string.app_name) + "\n"
                        + "App version: " + getResources().getString(R.string.app_version) + "\n"
                        + "Device: " + Build.DEVICE + " " + Build.MODEL + "\n"
                        + "Android: " + Build.VERSION.RELEASE + " (SDK:" + Build.VERSION.SDK_INT + ") \n"
                        + "Your message: ";
            Uri uri = Uri.parse("mailto:dev.one@mail.example" + ", " + "dev.two@mail.example");
            Intent intent_mail = new Intent(Intent.ACTION_SENDTO, uri);
            intent_mail.putExtra(Intent.EXTRA_SUBJECT, "TimeFlow-Report");
            intent_mail.putExtra(Intent.EXTRA_TEXT, msg);
            try {
                startActivity(intent_mail);
            } catch (ActivityNotFoundException e) {
                // No mail app on the device: the report is not sent.
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // Обрабатываем нажатие кнопки "Назад"
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first Back press closes an open floating menu with animation; with the menu
                // closed, Back finishes the activity.
                if (fam.isOpened()) {
                    fam.close(true);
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
}
