/*
 * The portrait grid adapter. It passes 4 as the column count that PlatformPage reads for its
 * GridView, so each row holds four cells.
 */
package com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.port;

import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * The platform grid in portrait: 4 cells a row.
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells, 4);
    }
}
