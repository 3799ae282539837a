/*
 * Downscales and straightens an image file for saving. It reads only the image bounds to pick a
 * power-free sample size that fits the requested width and height, decodes with that size and
 * raises it after each out-of-memory failure, rotates by the orientation that BitmapDegreeUtil
 * reports, and writes the result as "s.jpg" in the app's files directory through SvaeBitmapUtils.
 * The returned path is always that same file, so each call overwrites the previous output.
 */
package com.melbelio.patient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class ImageFactory {
	Context context;

	public ImageFactory(Context context) {
		this.context = context;
	}


	public String ratio(String imgPath, float pixelW, float pixelH) {
		int bitmapDegree = BitmapDegreeUtil.getBitmapDegree(imgPath);


		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// With bounds-only decoding, decodeFile returns null and only fills outWidth and
		// outHeight, so cbitmap is still null when the decode loop below starts.
		newOpts.inJustDecodeBounds = true;//只读边,不读内容
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap cbitmap = BitmapFactory.decodeFile(imgPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		float w = newOpts.outWidth;
		float h = newOpts.outHeight;
		float hh = pixelH;
		float ww = pixelW;
		float widthbe = 1;
		float hightbe = 1;
		if (w > ww) {
			widthbe = newOpts.outWidth / ww;
		}
		if (h > hh) {
			hightbe = newOpts.outHeight / hh;
		}
		float be;
		// The larger ratio wins so that both sides fit. Example: 4000x3000 with a 1000x1000 target
		// gives widthbe 4 and hightbe 3, so the sample size becomes floor(4) = 4.
		if (widthbe > hightbe) {
			be = widthbe;
		} else {
			be = hightbe;
		}
		newOpts.inSampleSize = (int) Math.floor(be);//设置缩放比例
		if (newOpts.inSampleSize==0){
			newOpts.inSampleSize=1;
		}
		// 内存不足时增大缩放比例重试
		while(cbitmap == null){
			try {
				cbitmap = BitmapFactory.decodeFile(imgPath, newOpts);
				break;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				newOpts.inSampleSize ++ ;
				continue;
			}
		}
		String path;
		if (bitmapDegree == 0) {
			path = context.getFilesDir() + "/s.jpg";
			SvaeBitmapUtils svaebitmapUtils = new SvaeBitmapUtils(context);
			try {
				svaebitmapUtils.saveFile(cbitmap, "s.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Bitmap newbitmap = BitmapDegreeUtil.rotateBitmapByDegree(cbitmap, bitmapDegree);
			path = context.getFilesDir() + "/s.jpg";
			SvaeBitmapUtils svaebitmapUtils = new SvaeBitmapUtils(context);
			try {
				svaebitmapUtils.saveFile(newbitmap, "s.jpg");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Only the unrotated decode is recycled here; the rotated copy from rotateBitmapByDegree
		// is left as it is.
		try {
			if (cbitmap != null && !cbitmap.isRecycled()) {
				cbitmap.recycle();
				System.gc();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return path;
	}


}
