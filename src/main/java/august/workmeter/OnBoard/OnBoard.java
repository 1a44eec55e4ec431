/*
 * Keeps an overlay owned by the activity in step with a ViewPager whose pages come from
 * TPA_ONBOARD; the overlay is the background, the sun, the four caption blocks and the
 * next/previous buttons. onCreate puts the overlay into its page 0 state directly, and the inner
 * PageListener rewrites it on each later page selection, so both places must agree on what page 0
 * looks like. The next button advances the pager and closes the activity at position 3, the last
 * position the listener handles; the previous button steps back.
 */
package august.workmeter.OnBoard;

import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import august.workmeter.R;
import august.workmeter.TABS_ADAPTER.TPA_ONBOARD;

/*
Данный класс и связанные с ним файлы показывают пользователю
страницы с краткими инструкциями о приложении. Листание страниц
достигается за счет ViewPager.
 */

public class OnBoard extends AppCompatActivity {

    /**
     * These views belong to the activity layout, not to the pages; they are looked up once in
     * onCreate and then changed by PageListener on every page change.
     */
    RelativeLayout rl_back,ll_next, ll_prev, rl_sun;
    LinearLayout ll_text_frag1, ll_text_frag2, ll_text_frag3, ll_text_frag4;
    TextView tv_next, tv_prev;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding);
        // Lets the layout extend under the status bar, so the animated background fills the whole
        // screen.
        getWindow().getDecorView().setSystemUiVisibility(View.
                SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        // The cast two lines down requires this drawable resource to be a transition drawable;
        // startTransition(1500) then cross-fades its first layer into its second over 1.5 seconds.
        rl_back.setBackgroundDrawable(getResources().
                getDrawable(R.drawable.onboard_animation1));
        TransitionDrawable transition = (TransitionDrawable) rl_back.getBackground();
        transition.startTransition(1500);

        ll_prev = (RelativeLayout) findViewById(R.id.ll_prev);
        ll_next = (RelativeLayout) findViewById(R.id.ll_next);
        // Starts in the page 0 state: there is no previous button, the sun is hidden, and only the
        // first caption block is visible.
        ll_prev.setVisibility(View.GONE);
        tv_prev = (TextView) findViewById(R.id.tv_prev);
        tv_next = (TextView) findViewById(R.id.tv_next);

        rl_sun = (RelativeLayout)findViewById(R.id.rl_sun);
        rl_sun.setVisibility(View.GONE);

        ll_text_frag1 = (LinearLayout) findViewById(R.id.ll_text_frag1);
        TextView fr1_text1 = (TextView) findViewById(R.id.fr1_text1);

        TextView fr1_text2 = (TextView) findViewById(R.id.fr1_text2);
        // The typeface is loaded from the app's assets on every onCreate; only the second caption
        // of the first block uses it, at 22 sp.
        Typeface face= Typeface.createFromAsset(getAssets(), "fonts/Kaushan.otf");
        fr1_text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        fr1_text2.setTypeface(face);

        ll_text_frag1.setVisibility(View.VISIBLE);

        ll_text_frag2 = (LinearLayout) findViewById(R.id.ll_text_frag2);
        ll_text_frag2.setVisibility(View.GONE);

        ll_text_frag3 = (LinearLayout) findViewById(R.id.ll_text_frag3);
        ll_text_frag3.setVisibility(View.GONE);

        ll_text_frag4 = (LinearLayout) findViewById(R.id.ll_text_frag4);
        ll_text_frag4.setVisibility(View.GONE);

        TPA_ONBOARD adapter = new TPA_ONBOARD(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // The listener is added after the adapter is set, so it fires only on later selections;
        // that is why the page 0 state is set by hand above.
        PageListener pageListener=new PageListener();
        pager.addOnPageChangeListener(pageListener);

        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping next at position 3 closes the activity instead of advancing. For
                // example, from position 2 a tap moves to 3, the listener relabels the button with
                // the finish string, and the next tap calls finish().
                if (pager.getCurrentItem() == 3)
                {
                    finish();
                }
                else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            }
        });

        ll_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smooth-scrolls one page back; the button is hidden at position 0, so it can only
                // be tapped from positions 1 to 3.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }
        });

    }

    /**
     * Rebuilds the overlay for the selected position. Exactly one of the four caption blocks is
     * visible, the previous button shows on every page except 0, and the next button shows the
     * finish string only on page 3.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {

            if (position == 0) {
                // A fresh drawable is set so that the transition replays from its first layer each
                // time page 0 or 1 is selected, here over 1.2 seconds.
                rl_back.setBackgroundDrawable(getResources().
                        getDrawable(R.drawable.onboard_animation1));
                TransitionDrawable transition_frag1 = (TransitionDrawable) rl_back.getBackground();
                transition_frag1.startTransition(1200);

                ll_prev.setVisibility(View.GONE);
                rl_sun.setVisibility(View.GONE);
                tv_next.setText(getResources().getString(R.string.onboard_next));
                ll_text_frag1.setVisibility(View.VISIBLE);
                ll_text_frag2.setVisibility(View.GONE);
                ll_text_frag3.setVisibility(View.GONE);
                ll_text_frag4.setVisibility(View.GONE);
            }

            else if (position == 1) {
                rl_back.setBackgroundDrawable(getResources().
                        getDrawable(R.drawable.onboard_animation2));
                TransitionDrawable transition_frag2 = (TransitionDrawable) rl_back.getBackground();
                transition_frag2.startTransition(1200);

                ll_prev.setVisibility(View.VISIBLE);
                // The sun appears with a scale-up animation only when page 1 is selected; pages 2
                // and 3 leave it visible, and only page 0 hides it again.
                Animation slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sun_scale_up);
                rl_sun.startAnimation(slide);
                rl_sun.setVisibility(View.VISIBLE);
                tv_next.setText(getResources().getString(R.string.onboard_next));
                ll_text_frag1.setVisibility(View.GONE);
                ll_text_frag2.setVisibility(View.VISIBLE);
                ll_text_frag3.setVisibility(View.GONE);
                ll_text_frag4.setVisibility(View.GONE);
            }

            else if (position == 2){
                // Pages 2 and 3 leave the background and the sun untouched, so they keep whatever
                // the last selection of page 0 or 1 set up.
                ll_prev.setVisibility(View.VISIBLE);
                tv_next.setText(getResources().getString(R.string.onboard_next));
                ll_text_frag1.setVisibility(View.GONE);
                ll_text_frag2.setVisibility(View.GONE);
                ll_text_frag3.setVisibility(View.VISIBLE);
                ll_text_frag4.setVisibility(View.GONE);
            }

            else if (position == 3){
                ll_prev.setVisibility(View.VISIBLE);
                tv_next.setText(getResources().getString(R.string.onbloard_finish));
                ll_text_frag1.setVisibility(View.GONE);
                ll_text_frag2.setVisibility(View.GONE);
                ll_text_frag3.setVisibility(View.GONE);
                ll_text_frag4.setVisibility(View.VISIBLE);
            }
        }
    }
}
