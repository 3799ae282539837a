/*
 * Drives the home screen: banners, a scrolling text ticker and a hospital list are fetched by
 * network requests, and every result comes back through the single HttpResult callback, which
 * tells them apart by a type string. Feature tiles route to other activities, and every tile first
 * checks the login state and sends logged-out users to LoginActivity. A surgery card is rebuilt on
 * every resume from the stored user's operation state. The fragment registers with EventBus in
 * initView and unregisters in onDestroy, and the banner pager's auto-scroll is started on resume
 * and stopped on pause.
 */
package com.melbelio.patient.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melbelio.patient.R;
import com.melbelio.patient.activity.ChoiceAreaActivity;
import com.melbelio.patient.activity.DoctorActivity;
import com.melbelio.patient.activity.DoctorDetailActivity;
import com.melbelio.patient.activity.DoctorList2Activity;
import com.melbelio.patient.activity.FreeScreeningActivity;
import com.melbelio.patient.activity.HospitalListActivity;
import com.melbelio.patient.activity.JyfwListActivity;
import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.activity.LoveConsultingActivity;
import com.melbelio.patient.activity.ReservationSurgeryActivity;
import com.melbelio.patient.activity.SearchActivity;
import com.melbelio.patient.adapter.HosptalListAdapter;
import com.melbelio.patient.adapter.MyAutoScrollPagerUtil;
import com.melbelio.patient.base.BaseLazyFragment;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Banner;
import com.melbelio.patient.bean.HomeEvent;
import com.melbelio.patient.bean.Hospital;
import com.melbelio.patient.bean.LampBean;
import com.melbelio.patient.http.AutoListRequest;
import com.melbelio.patient.http.BannerListRequest;
import com.melbelio.patient.http.HospitalListRequest;
import com.melbelio.patient.http.HttpResult;
import com.melbelio.patient.util.DateUtils;
import com.melbelio.patient.view.ActionFreeDialog;
import com.melbelio.patient.view.AutoScrollViewPager;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.CustomListView;
import com.melbelio.patient.view.GlideCircleTransform;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.MyScrollView;
import com.melbelio.patient.view.PullToRefreshView;
import com.melbelio.patient.view.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance listens for the tile clicks and also receives every request result, so onSuccess
 * and onError are shared by the banner, ticker and hospital loads.
 */
public class FragmentHome extends BaseLazyFragment implements View.OnClickListener ,HttpResult{

    private AutoScrollViewPager mAutoPager;
    private ContainsEmojiEditText mContainsEmojiEditText;
    private MyScrollView mScrollView;
    private PullToRefreshView mRefresh;
    private CustomListView mCustomListView;
    private View searchView;
    private HosptalListAdapter mHosptalListAdapter;
    /**
     * Replaced, not appended, by each "hospital" result; the adapter is handed the new list
     * through setNotifyDataSetChanged.
     */
    private List<Hospital> hospitalList = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 999;
    private LinearLayout mLinearZbzx;
    private RelativeLayout mLinearZjzx;
    private LinearLayout mLinearTcjy;
    private LinearLayout mLinearJyfu;
    private LinearLayout mLinearLove;
    private RelativeLayout mRelaLocalHospital;
    private List<Banner> mBannerList = new ArrayList<>();
    private MyAutoScrollPagerUtil mAutoPagerUtil;
    private ViewGroup mViewGroup;
    private LinearLayout mLinearLocation;
    private TextView mTvAddress;
    private UPMarqueeView lampView;
    /**
     * Ticker items; replaced whole by each "lamp" result before setView turns them into rows.
     */
    private List<LampBean> list = new ArrayList<>();
    /**
     * setView appends one inflated row per ticker item to this list, and the whole list is then
     * passed to lampView.
     */
    List<View> views = new ArrayList<View>();
    private ImageView imgSurgerys;
    private ImageView mIvVip;
    private TextView tvName;
    private TextView tvContent;
    private ImageView imgFree;

    @Override
    public View rootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_layout_home, null);
    }

    @Override
    public void initView() {
        // Registering here and unregistering in onDestroy ties HomeEvent delivery to the
        // fragment's life; greenrobot EventBus throws if the same subscriber is registered twice,
        // so initView must run only once per instance.
        EventBus.getDefault().register(this);
        mAutoPager = (AutoScrollViewPager) view.findViewById(R.id.auto_pager);
        mViewGroup = (ViewGroup) view.findViewById(R.id.viewGroup);
        mAutoPager.setNestedpParent((ViewGroup) mAutoPager.getParent());
        mRefresh = (PullToRefreshView) view.findViewById(R.id.refresh);
        // Only pull-down refresh is used; the footer refresh is switched off.
        mRefresh.setFooterRefreshDisable();
        mRefresh.setOnScrollListener(new PullToRefreshView.OnScrollListener() {
            @Override
            public void onScrollChanged(int deltaY) {
                // A delta of exactly 1 hides the floating search bar, and any other value shows it
                // again; onSuccess and onError also force it visible.
                if (deltaY == 1) {
                    searchView.setVisibility(View.GONE);
                } else {
                    searchView.setVisibility(View.VISIBLE);
                }
            }
        });
        mRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull-down reloads only the hospital list, not the banners or ticker; onSuccess
                // or onError later closes the header and dismisses the loader.
                LoadingView.show(getActivity());
                HospitalListRequest.request(FragmentHome.this);
            }
        });
        mRefresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        mScrollView = (MyScrollView) view.findViewById(R.id.scrollview);
        mCustomListView = (CustomListView) view.findViewById(R.id.custom_listview);
        // Keeps the embedded list from taking focus away from the enclosing scroll view, which
        // together with scrollTo(0, 0) leaves the page at its top.
        mCustomListView.setFocusable(false);
        mScrollView.scrollTo(0, 0);
        mContainsEmojiEditText = (ContainsEmojiEditText) view.findViewById(R.id.view_search).findViewById(R.id.edit_search);
        // Not focusable, so a tap does not open the keyboard; the click listener opens
        // SearchActivity instead.
        mContainsEmojiEditText.setFocusable(false);
        mContainsEmojiEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        // searchView must be set before any scroll, refresh or request callback fires, since all
        // of them call setVisibility on it.
        searchView = view.findViewById(R.id.view_search);
        imgFree = (ImageView) view.findViewById(R.id.imgfree);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        imgSurgerys = (ImageView) view.findViewById(R.id.img_surgerys);
        ((ImageView) searchView.findViewById(R.id.search_iv)).setImageResource(R.drawable.search);
        ((ContainsEmojiEditText) searchView.findViewById(R.id.edit_search)).setBackgroundResource(R.drawable.search_edit_bg2);
        mLinearLocation = (LinearLayout) searchView.findViewById(R.id.ll_address);
        mTvAddress = (TextView) searchView.findViewById(R.id.tv_address);
        // onResume rereads MyApplication.getArea() into mTvAddress, so returning from the area
        // picker shows the new choice.
        mLinearLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChoiceAreaActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        mScrollView.listenerFlowViewScrollState(searchView);
        mLinearLove = (LinearLayout) view.findViewById(R.id.ll_love);
        mLinearLove.setOnClickListener(this);
        mLinearZbzx = (LinearLayout) view.findViewById(R.id.ll_zbzx);
        mLinearZbzx.setOnClickListener(this);
        mLinearZjzx = (RelativeLayout) view.findViewById(R.id.ll_zjzx);
        mLinearZjzx.setOnClickListener(this);

        mLinearTcjy = (LinearLayout) view.findViewById(R.id.ll_tcjy);
        mLinearTcjy.setOnClickListener(this);

        mLinearJyfu = (LinearLayout) view.findViewById(R.id.ll_jyfu);
        mLinearJyfu.setOnClickListener(this);
        // These two tiles are not kept in fields; onClick matches them by view id.
        view.findViewById(R.id.ll_surgery).setOnClickListener(this);
        view.findViewById(R.id.ll_surgerygold).setOnClickListener(this);
        // The adapter starts with the empty initial list and is filled when the "hospital" result
        // arrives.
        mHosptalListAdapter = new HosptalListAdapter(getActivity(), hospitalList);
        mCustomListView.setAdapter(mHosptalListAdapter);
        mRelaLocalHospital = (RelativeLayout) view.findViewById(R.id.local_hospital);
        lampView = (UPMarqueeView) view.findViewById(R.id.lamp_view);
    }

    @Override
    protected void lazyLoad() {
        // All three requests run at once and each reply calls onSuccess on its own; since each
        // call dismisses LoadingView, the first reply to arrive hides the loader.
        LoadingView.show(getActivity());
        BannerListRequest.request(this);
        AutoListRequest.request(this);
        HospitalListRequest.request(this);
    }


    @Override
    public void onClick(View v) {
        // Each case checks the login state first; a logged-out user always lands on LoginActivity
        // whatever tile was tapped.
        switch (v.getId()) {
            case R.id.ll_zbzx:
                if (MyApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), DoctorList2Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_love:
                if (MyApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), LoveConsultingActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_tcjy:
                if (MyApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), HospitalListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_jyfu:
                if (MyApplication.isLogin()) {
                    // Starts the activity through the inherited context field rather than
                    // getActivity, unlike the other tiles.
                    Intent intent = new Intent(context, JyfwListActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_zjzx:
                if (MyApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), DoctorActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_surgery:// 预约手术
                if (MyApplication.isLogin()) {
                    // Only states 1, 2 and 3 lead anywhere. For example, state 2 opens the
                    // reservation screen with type 0, state 3 opens it with type 1, and state 1
                    // opens the user's own doctor's detail page. Any other value does nothing.
                    int state = MyApplication.getUserInfo().getOperationstate();
                    if (2 == state) {
                        Intent intent = new Intent(getActivity(), ReservationSurgeryActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                    if (1 == state) {
                        Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                        intent.putExtra("id", MyApplication.getUserInfo().getDoctorid());
                        intent.putExtra("name", MyApplication.getUserInfo().getDoctorname());
                        intent.putExtra("categoryid", MyApplication.getUserInfo().getDoctorspecialty());
                        intent.putExtra("url", MyApplication.getUserInfo().getDoctorphoto());
                        startActivity(intent);
                    }
                    if (3 == state) {
                        Intent intent = new Intent(getActivity(), ReservationSurgeryActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_surgerygold:// 免费筛查
                if (MyApplication.isLogin()) {
                    // The dialog's select callback is the only route to FreeScreeningActivity from
                    // this tile.
                    ActionFreeDialog actionFreeDialog = new ActionFreeDialog(getActivity());
                    actionFreeDialog.setSelectListener(new ActionFreeDialog.SelectListener() {
                        @Override
                        public void select() {
                            Intent intent = new Intent(getActivity(), FreeScreeningActivity.class);
                            startActivity(intent);
                        }
                    });
                    //窗口底部被遮挡的高度
                    Rect rect = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int winHeight = getActivity().getWindow().getDecorView().getHeight();
                    // The y offset lifts the dialog above the part of the window covered at the
                    // bottom. For example, a decor height of 1920 and a visible frame bottom of
                    // 1776 give an offset of 144.
                    actionFreeDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, winHeight - rect.bottom);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;


        }
    }

    @Override
    public void onSuccess(Object result, String type) {
        if ("lamp".equals(type)) {
            list = (List<LampBean>) result;
            setView();
            // setView must run first so that views holds one row per ticker item before the
            // marquee receives them.
            lampView.setViews(views);
        }

        if ("banner".equals(type)) {
            mBannerList = (List<Banner>) result;
            // A new pager helper is built for each banner result, around the same pager and
            // indicator group.
            mAutoPagerUtil = new MyAutoScrollPagerUtil(context, mBannerList, mAutoPager, mViewGroup);
            mAutoPagerUtil.setData();
        }

        if ("hospital".equals(type)) {
            hospitalList = (List<Hospital>) result;
            // An empty result hides the whole local-hospital section rather than showing an empty
            // list.
            if (hospitalList.size() == 0) {
                mRelaLocalHospital.setVisibility(View.GONE);
            } else {
                mRelaLocalHospital.setVisibility(View.VISIBLE);
            }
            mHosptalListAdapter.setNotifyDataSetChanged(hospitalList);
            // Resets the list to its first row after new data is loaded.
            mCustomListView.setSelection(0);
        }


        // This shared tail stamps the refresh time, shows the search bar, sets the inherited
        // mHasLoadedOnce flag, closes the header refresh and hides the loader, whichever result
        // arrived.
        mRefresh.setLastUpdated("更新于：" + DateUtils.format2MM_dd_HH_mm(System.currentTimeMillis()));
        searchView.setVisibility(View.VISIBLE);
        mHasLoadedOnce = true;
        mRefresh.onHeaderRefreshComplete();
        LoadingView.dismisss();
    }

    @Override
    public void onError() {
        LoadingView.dismisss();
        mRefresh.onFooterRefreshComplete();
        mRefresh.onHeaderRefreshComplete();
        searchView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        // mTvAddress, tvName and the other views are read here, so initView must already have run
        // when onResume is called.
        super.onResume();
        startAuto();
        mTvAddress.setText(MyApplication.getArea());
        if (mIvVip != null) {
            if (MyApplication.isLogin()) {
                // The level is treated as a comma list. For example, "1" gives one part and the
                // plain image, while "1,2" gives two parts and the full image.
                String[] level = MyApplication.getUserInfo().getLevel().split(",");
                if (level.length < 2) {
                    mIvVip.setImageResource(R.drawable.free_reservation_nor);
                } else {
                    mIvVip.setImageResource(R.drawable.free_reservation);
                }
            } else {
                mIvVip.setImageResource(R.drawable.free_reservation_nor);
            }
        }
        if (MyApplication.isLogin()) {
            // Uses the same state values as the surgery tile in onClick: state 2 offers
            // post-surgery consultation until a formatted date, state 1 shows the past surgery
            // date, and state 3 shows the invitation text.
            int state = MyApplication.getUserInfo().getOperationstate();
            if (2 == state) {
                tvName.setText("咨询您的手术/坐诊专家");
                tvContent.setText(DateUtils.getString5(MyApplication.getUserInfo().getOperationtime30()) + "前可免费咨询术后疑问");
                imgFree.setVisibility(View.VISIBLE);
                // Loads the doctor photo into a circle with a placeholder; the whole source is
                // cached on disk.
                Glide.with(context)
                        .load(MyApplication.getUserInfo().getDoctorphoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(imgSurgerys);
            }
            if (1 == state) {
                tvName.setText(DateUtils.getString5(MyApplication.getUserInfo().getOperationtime()) + ",北京专家为你实施了手术/坐诊");
                tvContent.setText("更多优质服务，尽在医生详情页");
                // The free badge is hidden only in state 1; states 2 and 3 and the logged-out case
                // show it.
                imgFree.setVisibility(View.GONE);
                Glide.with(context)
                        .load(MyApplication.getUserInfo().getDoctorphoto())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.photo_doctor)
                        .centerCrop()
                        .crossFade()
                        .transform(new GlideCircleTransform(context))
                        .into(imgSurgerys);
            }
            if (3 == state) {
                tvName.setText("邀请专家手术/坐诊");
                tvContent.setText("专家赴基地医院手术/坐诊，从此看病不再难");
                imgFree.setVisibility(View.VISIBLE);
                imgSurgerys.setImageResource(R.drawable.surgerys);
            }
        } else {
            // A logged-out user sees the same card as state 3.
            tvName.setText("邀请专家手术/坐诊");
            imgFree.setVisibility(View.VISIBLE);
            tvContent.setText("专家赴基地医院手术/坐诊，从此看病不再难");
            imgSurgerys.setImageResource(R.drawable.surgerys);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scroll while the fragment is not in the foreground; onResume starts it again.
        stopAuto();
    }

    public void startAuto() {
        // The null check lets this be called before initView has found the pager.
        if (mAutoPager != null) {
            mAutoPager.startAutoScroll();
        }
    }

    public void stopAuto() {
        if (mAutoPager != null) {
            mAutoPager.stopAutoScroll();
        }
    }

    /**
     * With no threadMode given, greenrobot EventBus delivers on the thread that posted the event,
     * whatever the method is named; the body shows the loader and reloads the hospital list, like
     * a pull-down refresh.
     */
    @Subscribe
    public void onEventMainThread(HomeEvent event) {
        LoadingView.show(getActivity());
        HospitalListRequest.request(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initView, so that EventBus holds no reference to the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void setView() {
        // Builds one ticker row per item: the content goes into the title view and contentTwo into
        // the info view.
        for (int i = 0; i < list.size(); i++) {
            LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.adapter_item_lamp_layout, null);
            TextView tvTitle = (TextView) moreView.findViewById(R.id.tv_title);
            TextView tvInfo = (TextView) moreView.findViewById(R.id.tv_info);
            tvTitle.setText(list.get(i).getContent());
            tvInfo.setText(list.get(i).getContentTwo());
            views.add(moreView);
        }
    }
}
