/*
 * Shows six figures, a store and a goods value for today, this week and this month, in six text
 * views. newInstance puts the strings in the arguments bundle, so they survive recreation, and
 * onCreateView inflates the layout and has initView copy each one into its view.
 */
package com.telvonia.management.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvonia.management.R;

public class ClassiyFragment extends Fragment {
    private View view;
    private Activity mActivity;
    TextView mTvTodayStore, mTvTodayGoods, mTvWeekStore, mTvWeekGoods,
            mTvMonthStore, mTvMonthGoods;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for getMyActivity, which returns null until this has run.
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    //赋值
    public static ClassiyFragment newInstance(String todayStore, String todayGoods, String weekStore,
                                              String weekGoods, String monthStore, String monthGoods) {
        Bundle bundle = new Bundle();
        ClassiyFragment fragment = new ClassiyFragment();
        bundle.putString("todaystore", todayStore);
        bundle.putString("todaygoods", todayGoods);
        bundle.putString("weekstore", weekStore);
        bundle.putString("weekgoods", weekGoods);
        // The month values use the keys mouthstore and mouthgoods; initView reads the same
        // spellings, so change both places together.
        bundle.putString("mouthstore", monthStore);
        bundle.putString("mouthgoods", monthGoods);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing the container with false lets the root use its layout parameters while the
        // fragment manager does the attaching.
        view = inflater.inflate(R.layout.fragment_classiy, container, false);
        // Must follow the assignment above, because initView looks up every text view in this
        // field.
        initView();
        return view;
    }

    //初始化
    private void initView() {
        mTvTodayStore = view.findViewById(R.id.tv_today_store);
        mTvTodayGoods = view.findViewById(R.id.tv_today_goods);
        mTvWeekStore = view.findViewById(R.id.tv_week_store);
        mTvWeekGoods = view.findViewById(R.id.tv_week_goods);
        mTvMonthStore = view.findViewById(R.id.tv_month_store);
        mTvMonthGoods = view.findViewById(R.id.tv_month_goods);
        // Needs arguments, so the fragment must come from newInstance; a missing key yields null
        // for that view's text.
        mTvTodayStore.setText(getArguments().getString("todaystore"));
        mTvTodayGoods.setText(getArguments().getString("todaygoods"));
        mTvWeekStore.setText(getArguments().getString("weekstore"));
        mTvWeekGoods.setText(getArguments().getString("weekgoods"));
        mTvMonthStore.setText(getArguments().getString("mouthstore"));
        mTvMonthGoods.setText(getArguments().getString("mouthgoods"));
    }
}
