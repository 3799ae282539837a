/*
 * Android Application subclass that, when the process starts, initializes chat, sharing, xUtils
 * and Umeng analytics and publishes itself through static fields, so other code can reach the
 * application and its Context without holding one. Most static helpers read or write small pieces
 * of user state. The user profile, login flag, area, region, coordinates and a choice flag go to
 * ACache by string key, and isKnow goes to SharedPreferences. The area and category lists stay
 * only in static memory and are gone when the process ends. Every storage helper calls
 * getContext(), so it needs onCreate to have run first.
 */
package com.melbelio.patient.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDexApplication;

import cn.sharesdk.framework.ShareSDK;

import com.melbelio.patient.activity.LoginActivity;
import com.melbelio.patient.bean.Area;
import com.melbelio.patient.bean.Category;
import com.melbelio.patient.bean.UserInfo;
import com.melbelio.patient.chat.ChatHelp;
import com.melbelio.patient.util.ACache;
import com.melbelio.patient.util.SharedPreferencesUtils;
import com.melbelio.patient.util.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.lang.ref.WeakReference;
import java.util.List;

import org.xutils.x;

public class MyApplication extends MultiDexApplication {
    /**
     * Set in onCreate and null before it; getInstance returns this field as is.
     */
    private static MyApplication instance;
    private static Context sContext;
    /**
     * Held weakly so a registered activity can still be garbage-collected; getMainActivity returns
     * null until setMainActivity is called, and get() on the result may return null once the
     * activity is gone.
     */
    private WeakReference<Activity> mMainActivity;
    /**
     * Shared in-memory lists, null until saveArea(List) or saveCategoryList assigns them; nothing
     * here writes them to disk.
     */
    public static  List<Area> areaList;
    public static  List<Category> categoryList;
    @Override
    public void onCreate() {
        super.onCreate();
        AutoLayoutConifg.getInstance().useDeviceSize();
        // Both statics are assigned before the SDK calls below, so any code those calls reach that
        // uses getContext or getInstance sees a non-null value.
        sContext = this;
        instance = this;
        //初始化聊天
        ChatHelp.getInstance().init(sContext);//环信聊天初始化
        //初始化 ShareSDK
        ShareSDK.initSDK(sContext);
        //设置初始化xutils
        x.Ext.init(this);
        //友盟
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Starts the home screen with ACTION_MAIN and CATEGORY_HOME, which sends the app to the
     * background without finishing any activity; a non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK on the intent.
     */
    public void moveToBack(Context me) {
        Intent back = new Intent(Intent.ACTION_MAIN);
        back.addCategory(Intent.CATEGORY_HOME);
        me.startActivity(back);
    }

    public void setMainActivity(Activity activity) {
        mMainActivity = new WeakReference<>(activity);
    }

    public WeakReference<Activity> getMainActivity() {
        return mMainActivity;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares this process's pid with each running process and returns the matching entry's
        // name, or null if none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }


    public static void saveArea( List<Area> areas) {
        // Unlike saveArea(String) below, this overload only keeps the list in memory.
        areaList =areas;
    }



    //保存用户信息
    public static void setUserInfo(UserInfo user) {
        ACache aCache=ACache.get(getContext());
        // The user is stored under two keys, the fixed userInfo key and one built from the user
        // id, so id 42 also lands under patient_hx_42; the login flag is not changed here.
        aCache.put("userInfo",user);
        if (user!=null){
            aCache.put("patient_hx_"+user.getUserid(),user);
        }
    }


    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo() {
        ACache aCache=ACache.get(getContext());
        UserInfo user= (UserInfo) aCache.getAsObject("userInfo");
        // Never returns null: with nothing cached it returns a new empty UserInfo and, as a side
        // effect, stores islogin as false, so a later isLogin call returns false.
        if (user==null){
            user=new UserInfo();
            saveIsLogin("false");
        }
        return user;
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        ACache aCache=ACache.get(getContext());
        String islogin= aCache.getAsString("islogin");

        // Only the exact string true counts; a missing key, null or True all yield false.
        if("true".equals(islogin)){
          return  true;
        }else{

            return false;
        }
    }
    //保存登录状态
    public static void saveIsLogin(String islogin) {
        ACache aCache=ACache.get(getContext());
        // Takes the flag as text; since isLogin accepts only the value true, saving any other
        // string makes isLogin return false.
        aCache.put("islogin",islogin);

    }

    /**
     * 保存分类
     * @param categories
     */
    public static void saveCategoryList( List<Category> categories) {
        categoryList =categories;
    }

    /**
     * 获取分类
     */
    public static  List<Category> getCategoryList() {
        return categoryList;
    }
    /**
     * 请登录
     * @param context
     */
    public static void startLogin(Context context) {
        Intent intent=new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * 保存本地区域
     */
    public static void saveArea(String area) {
        ACache aCache=ACache.get(getContext());
        aCache.put("area",area);
    }

    /**
     * 获取获取本地区域
     */
    public static String getArea() {
        ACache aCache=ACache.get(getContext());
        return aCache.getAsString("area");
    }
    /**
     * 获取查询全国
     */
    public static  boolean isChoice() {
        ACache aCache=ACache.get(getContext());
        String choice= aCache.getAsString("choice");
        if("true".equals(choice)){
            return  true;
        }else{
            return false;
        }
    }
    /**
     * 保存全国
     */
    public static void saveChoice(String choice) {
        ACache aCache=ACache.get(getContext());
        aCache.put("choice",choice);
    }
    /**
     * 保存状态
     */
    public static void saveIsKnow(boolean isKnow) {
        // Unlike the other flags this one goes to SharedPreferences rather than ACache, and
        // getIsKnow reads it back with a default of false.
        SharedPreferencesUtils.saveBoolean(MyApplication.getContext(),"isKnow",isKnow);
    }
    /**
     * 获取查询状态
     */
    public static  boolean getIsKnow() {
        return SharedPreferencesUtils.getBoolean(MyApplication.getContext(),"isKnow",false);
    }
    /**
     * 保存地址
     */
    public static void saveRegion(String region) {
        ACache aCache=ACache.get(getContext());
        aCache.put("region",region);
    }
    /**
     * 获取查询地址
     */
    public static  String getRegion() {
        ACache aCache=ACache.get(getContext());
        return aCache.getAsString("region");
    }
    /**
     * 保存经度
     */
    public static void saveLongitude(String longitude) {
        ACache aCache=ACache.get(getContext());
        aCache.put("longitude",longitude);
    }
    /**
     * 获取查询经度
     */
    public static  String getLongitude() {
        ACache aCache=ACache.get(getContext());
        String longitude= aCache.getAsString("longitude");
        // A missing or empty value becomes the string 0, so callers cannot tell an unset
        // coordinate from a stored 0; getLatitude applies the same rule.
        if (StringUtils.isEmpty(longitude)){
            longitude="0";
        }
        return longitude;
    }
    /**
     * 保存纬度
     */
    public static void saveLatitude(String latitude) {
        ACache aCache=ACache.get(getContext());
        aCache.put("latitude",latitude);
    }
    /**
     * 获取查询纬度
     */
    public static  String getLatitude() {
        ACache aCache=ACache.get(getContext());
        String latitude= aCache.getAsString("latitude");
        if (StringUtils.isEmpty(latitude)){
            latitude="0";
        }
        return latitude;
    }



}
