package com.melbelio.patient.cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A custom entry shown next to the share platforms, with its own icon, label and click handler.
 */
public class CustomerLogo {	
	public Bitmap logo;
	
	/** the label string to be display */
	public String label;
	
	/** the callback to listen logo's click event */
	public View.OnClickListener listener;
	
}
