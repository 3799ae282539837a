package com.melbelio.patient.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the paged tabs: the root is made by rootView() and initView(); lazyLoad() runs when the
 * tab is first shown, and again on a later showing only while no load has succeeded
 * (subclasses set mHasLoadedOnce when their data arrives).
 */
public abstract class BaseLazyFragment extends Fragment {
    protected View view;
    protected Context context;
    protected boolean mHasLoadedOnce;
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The root is kept when the view is recreated. A reused root is first detached from its
        // old parent, since a view can have only one parent.
        if (view == null) {
            view = rootView(inflater, container);
            initView();
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // setUserVisibleHint can arrive before onCreateView. Until this flag is set, those calls
        // must not load.
        isPrepared = true;
        loadIfShown();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfShown();
    }

    private void loadIfShown() {
        // getUserVisibleHint defaults to true, so outside a pager the tab loads as soon as its
        // view is created.
        if (isPrepared && getUserVisibleHint() && !isHidden() && !mHasLoadedOnce) {
            lazyLoad();
        }
    }

    public abstract View rootView(LayoutInflater inflater, ViewGroup container);

    public abstract void initView();

    protected abstract void lazyLoad();
}
