/*
 * Builds the third onboarding page from the shared onboarding_fragment layout. It shows the
 * onboarding2 drawable and hides the first and third clouds, so only the second cloud remains.
 */
package august.workmeter.OnBoard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import august.workmeter.R;

public class OnBoardFrag3 extends Fragment {

    LinearLayout ll_cloud1, ll_cloud2, ll_cloud3, ll_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Each instance inflates its own copy of the layout, so the views hidden here do not
        // affect the other pages.
        View v = inflater.inflate(R.layout.onboarding_fragment, container, false);

        ImageView iv_screen = (ImageView)v.findViewById(R.id.iv_screen);
        iv_screen.setBackgroundResource(R.drawable.onboarding2);

        ll_cloud1 = (LinearLayout)v.findViewById(R.id.ll_cloud1);
        ll_cloud2 = (LinearLayout)v.findViewById(R.id.ll_cloud2);
        ll_cloud3 = (LinearLayout)v.findViewById(R.id.ll_cloud3);
        ll_phone = (LinearLayout)v.findViewById(R.id.ll_phone);

        ll_cloud1.setVisibility(View.GONE);
        ll_cloud3.setVisibility(View.GONE);

        return v;
    }
}
