/*
 * Lets the user pick a city in one of two ways: from a full region list sorted by pinyin initial
 * with a letter side bar, or from a grid of recommended cities shown once the device position is
 * resolved. initData starts the region request and, after half a second, starts LBSService and
 * registers DataReceiver. Each location broadcast goes to getCoordinate, which reverse-geocodes
 * the fix over HTTP, shows the city, requests recommended cities, then stops the service and the
 * spinning refresh icon. Results arrive in onSuccess, where the type string picks which list is
 * refilled. Picking from either list stores region id, choice flag and area name in MyApplication
 * before leaving.
 */
package com.melbelio.patient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbelio.patient.R;
import com.melbelio.patient.adapter.AreaListAdapter2;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.HomeEvent;
import com.melbelio.patient.bean.Region;
import com.melbelio.patient.http.RecommendCityRequest;
import com.melbelio.patient.http.RegionListRequest;
import com.melbelio.patient.location.LBSService;
import com.melbelio.patient.util.StringUtils;
import com.melbelio.patient.util.WinToast;
import com.melbelio.patient.view.ContainsEmojiEditText;
import com.melbelio.patient.view.CustomGridView;
import com.melbelio.patient.view.LoadingView;
import com.melbelio.patient.view.indexview.CharacterParsers;
import com.melbelio.patient.view.indexview.PinyinComparator;
import com.melbelio.patient.view.indexview.SideBar2;
import com.melbelio.patient.view.indexview.SortAdapter;
import com.melbelio.patient.view.indexview.SortModel;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChoiceAreaActivity extends BaseAppCompatActivity {

    public static final int CMD_STOP_SERVICE = 0x00;
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private ListView sortListView;
    private SideBar2 sideBar;
    /**
     * Sorted entries backing the list adapter; item clicks index into it directly, so it must be
     * the same list the adapter was built from. It stays null until the region list arrives.
     */
    private List<SortModel> sourceDataList;
    private CharacterParsers characterParser;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    private TextView mTvLocation;
    private ImageView mIvRefesh;
    private RotateAnimation animation;
    private List<Region> regionList = new ArrayList<>();
    private CustomGridView customGridView;
    /**
     * Read from the 'type' extra. 0, the default, means a selection opens HomeActivity; any other
     * value means the screen closes and a HomeEvent is posted.
     */
    private int types = 0;
    private AreaListAdapter2 adapter2;
    /**
     * Recommended cities backing the grid. It is replaced on each 'city' result and handed to
     * adapter2, so grid positions index it.
     */
    private List<Region> regionList2 = new ArrayList<>();
    private int lastFirstVisibleItem = -1;
    /**
     * Set by startService and cleared by stopService. Null means no receiver is registered, which
     * stops repeated refreshes from registering it twice.
     */
    DataReceiver dataReceiver;
    public LocationManager lManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_choicearea;
    }

    @Override
    public void initView() {
        types = getIntent().getIntExtra("type", 0);
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        // The title shows the previously saved area when there is one, otherwise the plain prompt.
        if (StringUtils.isEmpty(MyApplication.getArea()))
            mTvTitle.setText(R.string.choice_area);
        else
            mTvTitle.setText("已选:" + MyApplication.getArea());
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        if (types == 0)
            mLlBack.setVisibility(View.GONE);
        else
            mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mIvRefesh = (ImageView) findViewById(R.id.iv_refresh);
        // Refresh restarts the spinner and calls startService again after 500 ms. If the earlier
        // lookup never reached stopService, the receiver is reused rather than registered again.
        mIvRefesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvLocation.setText(R.string.location2);
                mIvRefesh.startAnimation(animation);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startService();
                    }
                }, 500);
            }
        });
        characterParser = CharacterParsers.getInstance();
        pinyinComparator = new PinyinComparator();
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sideBar = (SideBar2) findViewById(R.id.sidrbar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar2.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // adapter stays null until the region list loads. getPositionForSection returns -1
                // when no entry starts with the touched letter, and then the list does not scroll.
                if (adapter != null) {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches sourceDataList because the adapter was built on that same
                // sorted list. The id is stored as a string.
                MyApplication.saveRegion(sourceDataList.get(position).getId() + "");
                MyApplication.saveChoice("true");
                MyApplication.saveArea(sourceDataList.get(position).getName());
                // Type 0 opens HomeActivity and closes this screen. Otherwise the screen closes
                // and a HomeEvent reaches EventBus subscribers 100 ms later.
                if (types == 0) {
                    Intent intent = new Intent(ChoiceAreaActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new HomeEvent());
                        }
                    }, 100);
                }
            }
        });
        customGridView = (CustomGridView) findViewById(R.id.gridview);
        adapter2 = new AreaListAdapter2(ChoiceAreaActivity.this, regionList2);
        customGridView.setAdapter(adapter2);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Same storing and navigation as the sorted list, but the id and name come from
                // the recommended entry in regionList2.
                MyApplication.saveRegion(regionList2.get(position).getRegionid() + "");
                MyApplication.saveChoice("true");
                MyApplication.saveArea(regionList2.get(position).getRegion());
                if (types == 0) {
                    Intent intent = new Intent(ChoiceAreaActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new HomeEvent());
                        }
                    }, 100);
                }
            }
        });
        //搜索
        View search = findViewById(R.id.view_search);
        ContainsEmojiEditText mContainsEmojiEditText = (ContainsEmojiEditText) search.findViewById(R.id.edit_search);
        // The field is not focusable, so nothing is typed here; a tap opens SearchActivity with
        // type 3 instead.
        mContainsEmojiEditText.setFocusable(false);
        mContainsEmojiEditText.setHint("搜索城市名称");
        mContainsEmojiEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoiceAreaActivity.this, SearchActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // The overlay is dismissed only by the region list result or by an error; a 'city' result
        // leaves it showing.
        LoadingView.show(this);
        RegionListRequest.request(this);
        mTvLocation.setText(R.string.location2);
        // One full linear turn about the icon's centre every 500 ms, repeated until
        // animation.cancel() runs after a city is resolved.
        animation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setDuration(500);//设置动画持续时间
        animation.setInterpolator(lin);
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setFillAfter(!animation.getFillAfter());//动画执行完后是否停留在执行完的状态
        mIvRefesh.startAnimation(animation);
        // Location updates start half a second after the spinner begins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startService();
            }
        }, 500);
        lManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. When it is off, the user is sent to location settings,
        // but the service posted above still starts.
        if (!lManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, R.string.gps, Toast.LENGTH_SHORT).show();
            mTvLocation.setText(R.string.gps);
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(i, 0);
        }

    }


    @Override
    public void onSuccess(Object result, String type) {
        super.onSuccess(result, type);
        // A 'city' result refills the recommended grid. Any other result is taken as the full
        // region list: it is converted by filledData, sorted with pinyinComparator and given a new
        // SortAdapter.
        if ("city" == type) {
            regionList2 = (List<Region>) result;
            adapter2.setNotifyDataSetChanged(regionList2);
        } else {
            regionList = (List<Region>) result;
            sourceDataList = filledData(regionList);
            Collections.sort(sourceDataList, pinyinComparator);
            adapter = new SortAdapter(ChoiceAreaActivity.this, sourceDataList);
            sortListView.setAdapter(adapter);
            LoadingView.dismisss();
        }
    }

    @Override
    public void onError() {
        super.onError();
        // Any request failure hides the overlay, and both lists keep their current contents.
        LoadingView.dismisss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Each call starts LBSService. The receiver for the action string is registered only once,
     * until stopService clears it.
     */
    private void startService() {
        Intent i = new Intent(this, LBSService.class);
        startService(i);
        if (dataReceiver == null) {
            dataReceiver = new DataReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.melbelio.patient");
            registerReceiver(dataReceiver, filter);
        }

    }

    /**
     * Stopping also unregisters the receiver and resets dataReceiver to null, so a later refresh
     * registers a new one.
     */
    private void stopService() {
        Intent i = new Intent(this, LBSService.class);
        stopService(i);
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    //定义广播接收类DataReceiver
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects 'latitude' and 'longitude' as string extras and ignores broadcasts without
            // extras. getCoordinate takes longitude first, which is the order of the arguments
            // passed.
            Bundle bundledata = intent.getExtras();
            if (null != bundledata) {
                String latitude = bundledata.getString("latitude");
                String longitude = bundledata.getString("longitude");
                try {
                    getCoordinate(longitude, latitude);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private List<Address> getLocationList(double latitude, double longitude) {
        Geocoder gc = new Geocoder(this, Locale.getDefault());
        List<Address> locationList = null;
        try {
            locationList = gc.getFromLocation(latitude, longitude, 1);//传一个地理坐标的经度和纬度，最后一个参数是最大可能数
        } catch (IOException e) {
            e.printStackTrace();
        }
        return locationList;

    }

    /**
     * Reverse-geocodes one fix. Latitude goes before longitude in the query, the request is posted
     * with the xUtils HTTP client, and the result is handled in the callback after this method has
     * returned.
     */
    public void getCoordinate(final String lng, final String lat) throws IOException {
        String url = "http://api.map.baidu.com/geocoder/v2/?output=json&ak=YOUR_BAIDU_AK&location=" + lat + "," + lng;
        RequestParams params = new RequestParams(url);
        params.setCancelFast(true);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // city stays empty if any level of result.addressComponent.city is missing. That
                // case shows the retry text, but the coordinates are still saved and the rest of
                // the sequence still runs.
                String city = "";
                try {
                    city = result.getJSONObject("result").getJSONObject("addressComponent").getString("city");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyApplication.saveLatitude(lat);
                MyApplication.saveLongitude(lng);
                if (StringUtils.isEmpty(city))
                    mTvLocation.setText(getString(R.string.location) + "定位失败请重试");
                else
                    mTvLocation.setText(getString(R.string.location) + city);
                // These steps run only after a successful response: request recommended cities,
                // stop location updates, then stop the spinner.
                RecommendCityRequest.request(ChoiceAreaActivity.this);
                stopService();
                animation.cancel();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only connection and timeout failures show a toast. On any error the service and
                // receiver stay active and the spinner keeps turning, so a later location
                // broadcast triggers another lookup.
                if (ex instanceof ConnectException) {
                    WinToast.toast(x.app(), R.string.connectexception);
                }
                if (ex instanceof SocketTimeoutException) {
                    WinToast.toast(x.app(), R.string.sockettimeout);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Maps each Region to a SortModel with its name and id. The index letter is the upper-cased
     * first character of the name's pinyin spelling: a spelling starting with 'b' gives 'B', and
     * one starting with a digit gives '#'. Each spelling needs at least one character for
     * substring(0, 1).
     */
    private List<SortModel> filledData(List<Region> regions) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < regions.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(regions.get(i).getRegion());
            sortModel.setId(regions.get(i).getRegionid());
            //汉字转换成拼音
            String pinyin = characterParser.getSpellingWithPolyphone(regions.get(i).getRegion());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }


}
