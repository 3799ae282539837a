/*
 * Helpers that turn image files, Base64 text and Bitmaps into each other for the emoji panel. Most
 * file decoders take the same path: they decode with BitmapFactory, read the EXIF orientation
 * through readPictureDegree, and pass any non-zero angle to rotateBitmap, so the Bitmap comes back
 * upright. setThumBitmap and getThumBitmap first read only the image bounds, so they can pick a
 * subsampling factor before the real decode. The writers, the JPEG quality loop in compress and
 * zoomImage then re-encode or rescale a Bitmap. No state is shared between calls.
 */
package com.melbelio.patient.emoji;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi") public class BitmapUtils{
	/**
	 * Returns an ImageType ordinal found by searching the whole file text for format names. An
	 * empty path, or any read failure, leaves the GIF default.
	 */
	public static int checkImageType(String file_path) {
		String pic_content;
		int dynamicIndex = ImageType.GIF.ordinal();
		ByteArrayInputStream bais = null;
		FileInputStream inputStream = null;
		if (! TextUtils.isEmpty(file_path)) {
			try {
				inputStream = new FileInputStream(file_path);
				// The whole file is read into one array sized by available(), so large files are
				// held in memory at once.
				byte[] by = new byte[inputStream.available()];
				inputStream.read(by);
				// The header markers are plain ASCII, so they still match after the bytes are
				// decoded as UTF-8; other bytes may become replacement characters.
				pic_content = new String(by, "utf-8");
				// Order decides ties: a file containing "gif" anywhere, even inside JPEG or PNG
				// data, is reported as GIF before the jfif/jpg and png checks run.
				if (pic_content.toLowerCase().contains("gif"))
					dynamicIndex = ImageType.GIF.ordinal();
				else if (pic_content.toLowerCase().contains("jfif") || pic_content.toLowerCase().contains("jpg"))
					dynamicIndex = ImageType.JPG.ordinal();
				else if (pic_content.toLowerCase().contains("png"))
					dynamicIndex = ImageType.PNG.ordinal();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				try {
					if (inputStream != null)
						inputStream.close();
					if (bais != null) {
						bais.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Callers compare this int against ImageType.X.ordinal(), not against the enum itself.
		return dynamicIndex;
	}
	/**
	 * Ordinals follow declaration order, GIF=0, JPG=1, PNG=2, so reordering these constants
	 * changes what checkImageType returns.
	 */
	public enum ImageType{
		GIF,
		JPG,
		PNG;
	}
	/**
	 * 图片路径 转换成base64
	 * @param imgPath
	 * @return
	 */
	public static String imgToBase64(String imgPath) {
		// A path that fails to decode gives a null Bitmap, and the overload below then returns
		// null.
		return imgToBase64(decodeFile(imgPath));
	}
	
	/**
	 * 图片转换成base64
	 * @param bitmap
	 * @return
	 */
	public static String imgToBase64(Bitmap bitmap) {
		
		String datas = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// JPEG keeps no alpha channel, so transparent pixels do not survive encoding.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.flush();
			baos.close();

			byte[] byteArray = baos.toByteArray();

			// With DEFAULT flags the encoded text contains line breaks every 76 characters.
			datas = Base64.encodeToString(byteArray, Base64.DEFAULT);
		} catch (Exception e) {
			// Any failure, including a null bitmap, yields null rather than an exception.
			datas = null;
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return datas;
	}

	/**
	 * base64转换成图片
	 * @param base64Data
	 * @return
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		// Malformed Base64 throws IllegalArgumentException; valid Base64 that is not an image
		// makes decodeByteArray return null.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** 生成缩略图并保存
	 * @param path 原图文件地址
	 * @param  thumbPath 缩略图保存路径
	 * @param  targetWidth 目标宽度
	 * @param  targetHeight 目标高度
	 * @return 缩略图保存路径
	 *
	 * */
	public static String setThumBitmap(String path, String thumbPath, float targetWidth, float targetHeight) {

		Bitmap imageBitmap = null;
		int sampleSize;
		try {
			// Scale options without decoding
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// This bounds-only pass fills outWidth and outHeight without allocating pixels, and it
			// returns null.
			opt.inJustDecodeBounds = true;
			// 获取原始图片大小
			imageBitmap = BitmapFactory.decodeFile(path, opt);
			int width = opt.outWidth;
			int height = opt.outHeight;
			opt.inJustDecodeBounds = false;
			// The factor is the smaller of the two truncated ratios. For example, a 4000x3000
			// image with a target of 800x600 gives min(5, 5) = 5. A target larger than the image
			// gives 0, which the decoder treats as no subsampling.
			sampleSize = ((int) (height / targetHeight) < (int) (width / targetWidth) ? (int) (height / targetHeight) : (int) (width / targetWidth));
			opt.inSampleSize = sampleSize;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inPurgeable = true;
			// A decode failure is swallowed here, and imageBitmap stays null from the bounds pass.
			try {
				FileInputStream fis = new FileInputStream(path);
				imageBitmap = BitmapFactory.decodeStream(fis, null, opt);
				fis.close();
			} catch (Exception e) {
			}

			// Camera photos often store rotation in EXIF rather than in the pixels, so the
			// thumbnail is turned upright before it is saved.
			int degree = BitmapUtils.readPictureDegree(path);
			//处理通过相机拍摄得到的图片旋转问题
			if (degree != 0) {
				imageBitmap = BitmapUtils.rotateBitmap(imageBitmap, degree);
			}
			//判断是否是png图片
			if (path.endsWith("png") || path.endsWith("PNG"))
				BitmapUtils.write(imageBitmap, thumbPath);
			else {
				// Any path not ending in png or PNG, such as .jpeg, is re-encoded as JPEG at
				// quality 80 through writeJpg. The PNG branch keeps transparency.
				BitmapUtils.writeJpg(imageBitmap, thumbPath);
			}
		} finally {
			if (imageBitmap != null) {
				// The Bitmap is recycled here, so the caller receives only the path.
				imageBitmap.recycle();
				imageBitmap = null;
			}
		}
		// thumbPath is returned even if decoding or writing failed, so the file may not exist.
		return thumbPath;
	}

	/*
	 * 根据缩放比例获得大概的需要的缩放比例 的图片
	 */
	public static Bitmap getThumBitmap(String path, float targetWidth,
			float targetHeight) {

		// Same sampling and rotation as setThumBitmap, but the caller owns the returned Bitmap,
		// which may be null if decoding failed.
		Bitmap imageBitmap = null;
		int sampleSize;
		// Scale options without decoding
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		imageBitmap = BitmapFactory.decodeFile(path, opt);
		int width = opt.outWidth;
		int height = opt.outHeight;
		opt.inJustDecodeBounds = false;
		// For example, a 1200x900 image with a target of 300x300 gives min(3, 4) = 3.
		sampleSize = ((int) (height / targetHeight) < (int) (width / targetWidth) ? (int) (height / targetHeight)
				: (int) (width / targetWidth));
		opt.inSampleSize = sampleSize;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		try {
			FileInputStream fis = new FileInputStream(path);
			imageBitmap = BitmapFactory.decodeStream(fis, null, opt);
			fis.close();
		} catch (Exception e) {
		}
		int degree = BitmapUtils.readPictureDegree(path);
		if (degree != 0) {
			imageBitmap = BitmapUtils.rotateBitmap(imageBitmap, degree);
		}
		return imageBitmap;
	}
	// 逐步降低JPEG质量，直到数据不超过size字节
	public static Bitmap compress(Bitmap image, int size){
		// Each pass re-encodes the original at a quality one lower, starting from 100, and the
		// loop stops at the first result of size bytes or fewer.
		byte[] imageData = null;
		int i = 100;
		ByteArrayOutputStream os = null;
		boolean bool = true;
		do{
			try{
				os = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, i, os);
				imageData = os.toByteArray();
				int dataSize = imageData.length; 
				bool = dataSize > size? true: false;
				if(bool) i--;
			}catch(Exception e){
				e.printStackTrace();
				// Quality falls to -1 only when even quality 0 is still too large. compress then
				// throws, and the loop ends with imageData still holding the quality-0 bytes.
				bool = false;
			}finally{
				try {
					os.close();
				} catch (Exception e2) {
				}
			}
		}while(bool);
		// The result is a new Bitmap decoded from the last JPEG bytes; the input image is left as
		// it was.
		return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
	}
	/*
	 * 得到Options
	 */
	public static BitmapFactory.Options getOptions(String path) {

		// Only bounds and mime fields are filled, so callers can check the size or type without
		// the cost of decoding pixels.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(path, opt);
		} catch (Exception e) {

		}
		return opt;
	}
	/*
	 * 解码图片并按EXIF方向旋转
	 */
	public static Bitmap decodeFile(String path) {

		Bitmap imageBitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			imageBitmap = BitmapFactory.decodeStream(fis, null, opt);
			// The stream is closed again in finally, so an exception thrown before this close
			// still releases the file.
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		// A missing or unreadable file makes readPictureDegree return 0, so no rotation is tried.
		int degree = readPictureDegree(path);
		if (degree != 0) {
			imageBitmap = rotateBitmap(imageBitmap, degree);
		}
		return imageBitmap;
	}

	public static Bitmap decodeFile(String path, int type) {

		Bitmap imageBitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		// ARGB_8888 is requested explicitly; the type argument plays no part in decoding.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try {
			FileInputStream fis = new FileInputStream(path);
			imageBitmap = BitmapFactory.decodeStream(fis, null, opt);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int degree = readPictureDegree(path);
		if (degree != 0) {
			imageBitmap = rotateBitmap(imageBitmap, degree);
		}
		return imageBitmap;
	}

	/**
	 * 旋转图片.
	 *
	 * @param bitmap 原图片.
	 * @param angle  旋转角度.
	 * @return 处理后图片.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
		if (angle != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// This returns a new Bitmap, and for 90 or 270 degrees its width and height are
			// swapped. An angle of 0 returns the same instance.
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		}
		return bitmap;
	}

	public static int readPictureDegree(String path) {
		if (path == null) {
			return 0;
		}
		int rotate = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// Only the three pure rotations map to an angle; flipped or transposed orientations,
			// and a missing tag, give 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
			}
		} catch (Exception e) {
			// Any failure opening or parsing EXIF counts as no rotation.
			return 0;
		}
		return rotate;
	}

	/*
	 * 缩放图片
	 */
	public static Bitmap zoomImage(Bitmap bgimage, float newWidth, float newHeight) {
		if (bgimage == null) {
			return null;
		}
		// 获取图片原始大小
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		double ratioWidth = newWidth / width;
		double ratioHeight = newHeight / height;
		// The smaller ratio is used for both axes, so the result fits inside the box and keeps its
		// aspect ratio. For example, 1000x500 into 200x200 gives ratios 0.2 and 0.4, so s = 0.2
		// and the result is 200x100. Ratios above 1 enlarge the image.
		double s = ratioWidth > ratioHeight ? ratioHeight : ratioWidth;
		// An exact scale of 1 returns the input instance unchanged instead of a copy.
		if (s == 1) {
			return bgimage;
		}
		Matrix matrix = new Matrix();
		matrix.postScale((float) s, (float) s);

		return Bitmap.createBitmap(bgimage, 0, 0, width, height, matrix, true);
	}

	public static void write(Bitmap b, String name) {
		try {
			FileOutputStream out = new FileOutputStream(name);
			// PNG is lossless, so the quality value has no effect. Errors are swallowed, and the
			// file may be missing or partly written.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception ignored) {
		}
	}

	public static void writeJpg(Bitmap b, String name) {
		try {
			FileOutputStream out = new FileOutputStream(name);
			// Quality 80 matches the JPEG branch of setThumBitmap; errors are swallowed here as
			// well.
			b.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * 绘制背景
	 *
	 * @param color       背景色
	 * @param orginBitmap 原图
	 * @return 绘制背景后的图片
	 */
	public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
		Paint paint = new Paint();
		paint.setColor(color);

		// The copy has the source's size and config, so pixels line up one to one.
		Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
		// The color fills the rectangle first, so transparent areas of the original show it. The
		// same Paint's alpha also applies to the bitmap draw, so a translucent color makes the
		// original translucent too.
		canvas.drawBitmap(orginBitmap, 0, 0, paint);
		return bitmap;
	}
}
