/*
 * Landscape variant of the classic platform page. onCreate requests landscape orientation before
 * the base setup runs, and newAdapter supplies a PlatformPageAdapterLand to lay out the cells.
 */
package com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.land;

import com.melbelio.patient.cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.melbelio.patient.cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

	public PlatformPageLand(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestLandscapeOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
		return new PlatformPageAdapterLand(this, cells);
	}

}
