/*
 * Builds the first onboarding page from the onboarding_fragment layout, which OnBoardFrag2 and
 * OnBoardFrag3 also inflate. It hides all three cloud views, and it keeps the layout's own screen
 * image because it does not replace it.
 */
package august.workmeter.OnBoard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import august.workmeter.R;

public class OnBoardFrag1 extends Fragment {

    LinearLayout ll_cloud1, ll_cloud2, ll_cloud3, ll_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // pager itself.
        View v = inflater.inflate(R.layout.onboarding_fragment, container, false);

        ll_cloud1 = (LinearLayout)v.findViewById(R.id.ll_cloud1);
        ll_cloud2 = (LinearLayout)v.findViewById(R.id.ll_cloud2);
        ll_cloud3 = (LinearLayout)v.findViewById(R.id.ll_cloud3);
        ll_phone = (LinearLayout)v.findViewById(R.id.ll_phone);

        ll_cloud1.setVisibility(View.GONE);
        ll_cloud2.setVisibility(View.GONE);
        ll_cloud3.setVisibility(View.GONE);

        return v;
    }
}
