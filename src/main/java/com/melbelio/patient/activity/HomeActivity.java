/*
 * Hosts three tab fragments in one container and switches between them by hiding the current one
 * and then showing or adding the chosen one, so each fragment is created once and keeps its state.
 * A tab click is mapped to its index in tabs, and select keeps the tab highlight, the text colour
 * and current in step. The public static red-dot view is refreshed from the login flag on every
 * resume.
 */
package com.melbelio.patient.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.fragment.FragmentCircle;
import com.melbelio.patient.fragment.FragmentHome;
import com.melbelio.patient.fragment.FragmentMyself;

/**
 * 主页：底部三个标签 首页、社区、我的
 */
public class HomeActivity extends BaseAppCompatActivity {
    /**
     * "我的"标签上的小红点：登录时显示，退出登录时由设置页隐藏
     */
    public static TextView mTvHomeDian;
    private final Fragment[] fragments = {new FragmentHome(), new FragmentCircle(), new FragmentMyself()};
    private TextView[] tabs;
    /**
     * -1 means no fragment is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_home;
    }

    @Override
    public void initView() {
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_circle),
                (TextView) findViewById(R.id.tv_tab_myself)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        mTvHomeDian = (TextView) findViewById(R.id.tv_home_dian);
        select(0);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so a login made in another screen shows the dot on return.
        mTvHomeDian.setVisibility(MyApplication.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                select(i);
            }
        }
    }

    private void select(int index) {
        // Re-tapping the tab already shown returns before any transaction is started.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        // A fragment is added only on its first selection; later selections just show it again.
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.fl_content, fragments[index]);
        }
        ft.commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.tabcolor : R.color.textcolor3));
        }
        current = index;
    }
}
