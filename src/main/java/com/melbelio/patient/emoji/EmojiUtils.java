/*
 * Turns bracketed tokens such as "[smile]" into inline emoji images, using a static catalogue of
 * emoji kinds and a map from token text to emoji. Both getters fill that catalogue through
 * initData on first use, which builds one system kind from SystemQQ.Init and indexes its emojis by
 * character. getExpressionString finds tokens with a regex and dealExpression attaches a dp-sized
 * ImageSpan to each token found in the map. addFace instead covers a whole string with one scaled
 * bitmap.
 */
package com.melbelio.patient.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.melbelio.patient.R;
import com.melbelio.patient.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
	private static List<EmojiKind> emojiKinds;
	private static Map<String, Emoji> emojiMap;

	private EmojiUtils() {

	}

	public static List<EmojiKind> getEmojiKinds() {
		// When empty, fills the shared data, then re-enters to return the filled list.
		if (emojiKinds == null || emojiKinds.size() == 0) {
			initData();
			return getEmojiKinds();
		} else
			return emojiKinds;

	}

	public static Map<String, Emoji> getEmojiMap() {
		if (emojiMap == null || emojiMap.size() == 0) {
			initData();
			return getEmojiMap();
		} else {
			return emojiMap;
		}
	}

	public static SpannableString getExpressionStringBig(Context context,
														 String str) {
		return getExpressionString(context, str, 20);
	}

	public static SpannableString getExpressionStringSmall(Context context,
														   String str) {
		return getExpressionString(context, str, 15);
	}

	public static SpannableString getExpressionString(Context context, String str, int size){

		SpannableString spannableString = new SpannableString(str);
		// Matches '[' followed by one or more non-']' characters and a closing ']', so "hi
		// [smile]" yields "[smile]".
		Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]",
				Pattern.CASE_INSENSITIVE);

		try {
			dealExpression(context, spannableString, sinaPatten, 0, size);
		} catch (Exception e) {
			// The string is still returned after a failure, keeping any spans set before it.
			Log.e("dealExpression", e.getMessage());
		}

		return spannableString;
	}



	private static void dealExpression(Context context,
									   SpannableString spannableString, Pattern patten, int start, int size)
			throws Exception {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();

			// Each recursive call rescans from the beginning, so matches before the already
			// handled offset are skipped.
			if (matcher.start() < start) {
				continue;
			}

			Emoji emoji = getEmojiMap().get(key);

			if (emoji == null)
				continue;

			int sizeInPx = DensityUtils.dip2px(context, size);
			Drawable drawable = context.getResources().getDrawable(
					emoji.getDrawableId());
			drawable.setBounds(0, 0, sizeInPx, sizeInPx);

			ImageSpan imageSpan = new ImageSpan(drawable);
			// For "[smile]" found at index 3, end is 3 + 7 = 10.
			int end = matcher.start() + key.length();
			spannableString.setSpan(imageSpan, matcher.start(), end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The recursive call handles everything after this token, and the break below stops
			// this loop so no later token gets a second span.
			if (end < spannableString.length()) {
				// 如果整个字符串还未验证完，则继续。。
				dealExpression(context, spannableString, patten, end,size);
			}

			break;
		}
	}

	/**
	 * 表情数据初始化
	 */
	private static void initData() {

		if (emojiKinds == null) {
			emojiKinds = new ArrayList<EmojiKind>();
		}
		// Clearing first means a repeated init rebuilds the lists rather than appending
		// duplicates.
		emojiKinds.clear();

		if (emojiMap == null) {
			emojiMap = new HashMap<String, Emoji>();
		}

		emojiMap.clear();

		// 系统表情
		EmojiKind systemEmojiKind = new EmojiKind();
		systemEmojiKind.setType(Config.TYPE_SYSTEM);
		systemEmojiKind.setDrawableId(R.drawable.icon_emoji_system_qq);
		systemEmojiKind.setEmojis(SystemQQ.Init());
		emojiKinds.add(systemEmojiKind);

		for (Emoji emoji : systemEmojiKind.getEmojis()) {
			// If two emojis share a character, the later one replaces the earlier in the map.
			emojiMap.put(emoji.getCharacter(), emoji);
		}
	}

	public static SpannableString addFace(Context context, Emoji emoji,
										  String text) {
		SpannableString spannableString = null;

		// Returns null for empty text, a null emoji, an unknown type, or a bitmap that fails to
		// decode.
		if (!TextUtils.isEmpty(text) && emoji!=null) {
			Bitmap bitmap = null;
			if (emoji.getType() == Config.TYPE_SYSTEM) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        emoji.getDrawableId());
			} else if (Config.TYPE_OFF_LINE == emoji.getType()) {
				bitmap = BitmapUtils.decodeFile(emoji.getFilePath());
			}

			if (bitmap != null) {
				int size = DensityUtils.dip2px(context, 20);
				// Scaled to a 20 dp square, the same size as getExpressionStringBig.
				bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
				ImageSpan imageSpan = new ImageSpan(context, bitmap);
				spannableString = new SpannableString(text);
				spannableString.setSpan(imageSpan, 0, text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * TYPE_SYSTEM emojis are drawn from app resources, TYPE_OFF_LINE ones from a file path.
	 */
	public interface Config {
		public static final int PAGE_SIZE = 20;

		public static final int TYPE_SYSTEM = 0;

		/**
		 * 离线表情
		 */
		public static final int TYPE_OFF_LINE = 1;
	}

}
