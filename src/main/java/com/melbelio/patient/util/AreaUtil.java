/*
 * Loads the list of areas from the bundled "area.txt" asset, which holds JSON, and parses it with
 * Gson into Area objects. The parsed list is kept in the application-wide MyApplication.areaList,
 * and later calls return that shared list instead of parsing again. A read failure yields null
 * rather than an exception.
 */
package com.melbelio.patient.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.bean.Area;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 加载城市数据
 */
public class AreaUtil {

   private Context context;

    public AreaUtil(Context context) {
        this.context = context;
    }

    /**
     * 从assets读取地区数据，已缓存时返回缓存
     * @return 地区列表，读取失败时为null
     */
    public List<Area> area(){
     List<Area> areaList ;
        try {

            // The asset is opened and read on every call, before the cache check below, so an I/O
            // failure returns null even when a cached list exists.
            InputStream is = context.getAssets().open("area.txt");
            // The buffer is sized from available() and filled by a single read call, then the
            // bytes are decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String info = new String(buffer,"UTF-8");

                // Only the first successful call parses and stores the list; later calls hand back
                // the same shared list object.
                if (MyApplication.areaList == null)
                {
                    Gson gson =new Gson();
                    areaList = gson.fromJson(info,new TypeToken<List<Area>>(){}.getType());
                    MyApplication.saveArea(areaList);
                }else
                {
                    areaList = MyApplication.areaList;
                }
        } catch (IOException e) {
           return null;
        }
        return areaList;
    }
}
