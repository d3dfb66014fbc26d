/*
 * Lazy loading runs lazyLoadData once per fragment, and only after the view exists and while the
 * fragment is visible. Both onCreateView and setUserVisibleHint(true) call lazyLoad, which checks
 * those two conditions plus isFirstLoad, so whichever of the two arrives second triggers the load.
 */
package com.galvadex.penguincontinent.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment基类：布局、ButterKnife，第一次对用户可见时调用lazyLoadData
 */
public abstract class BaseFragment extends Fragment {
    private View convertView;
    private boolean isPrepared;
    /**
     * 在第一次懒加载之前为true
     */
    protected boolean isFirstLoad = true;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void lazyLoadData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        convertView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, convertView);
        initView();
        // Set before lazyLoad so the call below can fire. A fragment outside a pager keeps the
        // default visible hint of true and loads here.
        isPrepared = true;
        lazyLoad();
        return convertView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!isPrepared || !getUserVisibleHint() || !isFirstLoad) {
            return;
        }
        // Cleared before loading, so a visibility change during lazyLoadData cannot start a second
        // load.
        isFirstLoad = false;
        lazyLoadData();
    }

    public View getConvertView() {
        return convertView;
    }
}
