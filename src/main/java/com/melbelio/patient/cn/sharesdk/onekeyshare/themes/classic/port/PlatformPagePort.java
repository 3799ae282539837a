/*
 * Portrait variant of the classic platform page. onCreate requests portrait orientation before the
 * base setup runs, and newAdapter supplies a PlatformPageAdapterPort to lay out the cells.
 */
package com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.port;

import com.melbelio.patient.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterPort(this, cells);
	}

}
