/*
 * The landscape grid adapter. It passes 6 as the column count that PlatformPage reads for its
 * GridView, so each row holds six cells.
 */
package com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.land;

import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * The platform grid in landscape: 6 cells a row.
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells, 6);
    }
}
