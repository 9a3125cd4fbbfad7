package com.telvonia.management.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of fragments that inflate their own view in onCreateView. The base binds the ButterKnife
 * fields to that view, then calls onInitViews; setLazyLoad runs each time the fragment resumes
 * (in a pager: when its page becomes the current one).
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        onInitViews(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    //视图创建后初始化
    protected abstract void onInitViews(Bundle savedInstanceState);

    //懒加载
    protected abstract void setLazyLoad();
}
