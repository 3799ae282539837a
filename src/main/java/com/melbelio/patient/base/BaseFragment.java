/*
 * onCreateView records the host activity as context, calls the subclass's initView to build the
 * root view, then runs initNewView and initData in that order. Both hooks default to no-ops, as
 * does the click handler.
 */
package com.melbelio.patient.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the plain tabs: initView() inflates the root, then initNewView() and initData() run.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View view;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before initView, so subclasses can use context while building their views.
        context = getActivity();
        view = initView(inflater, container);
        // Runs after view is assigned, so subclasses can look up child views in it here.
        initNewView();
        initData();
        return view;
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public void initNewView() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
