/*
 * Builds one guide page as a centered TextView that shows the app name and a one-based page number
 * taken from the position argument. Create it with newInstance, because onCreateView reads that
 * argument.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wiselink.chuxingpingtai.zhonghai.R;

/**
 * 引导页：每页一屏
 */
public class GuideFragment extends Fragment {

    public static GuideFragment newInstance(int position) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(getActivity());
        page.setGravity(Gravity.CENTER);
        // Adds one to the position, so position 0 shows page 1 and position 2 shows page 3.
        page.setText(getString(R.string.app_name) + "\n" + (getArguments().getInt("position") + 1));
        return page;
    }
}
