/*
 * Builds the fourth onboarding page from the shared onboarding_fragment layout and hides the first
 * two clouds so only the third stays visible. ll_phone is looked up but not changed here.
 */
package august.workmeter.OnBoard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import august.workmeter.R;

/**
 * Fourth and last page. It sets no screenshot and leaves only the third cloud visible.
 */
public class OnBoardFrag4 extends Fragment {

    LinearLayout ll_cloud1, ll_cloud2, ll_cloud3, ll_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View v = inflater.inflate(R.layout.onboarding_fragment, container, false);

        ll_cloud1 = (LinearLayout)v.findViewById(R.id.ll_cloud1);
        ll_cloud2 = (LinearLayout)v.findViewById(R.id.ll_cloud2);
        ll_cloud3 = (LinearLayout)v.findViewById(R.id.ll_cloud3);
        ll_phone = (LinearLayout)v.findViewById(R.id.ll_phone);

        // GONE rather than INVISIBLE, so the hidden clouds take no space in the layout.
        ll_cloud1.setVisibility(View.GONE);
        ll_cloud2.setVisibility(View.GONE);

        return v;
    }
}
