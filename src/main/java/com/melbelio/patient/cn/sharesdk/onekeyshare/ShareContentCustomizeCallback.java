/*
 * Hook given a Platform and its ShareParams, letting implementations edit the parameters to share.
 */
package com.melbelio.patient.cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public abstract interface ShareContentCustomizeCallback {	
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
