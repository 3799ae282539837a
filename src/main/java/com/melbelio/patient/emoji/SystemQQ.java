/*
 * Builds the fixed table that pairs each bracketed text token with an Android drawable resource,
 * as a list of Emoji objects in a set order. The one static method allocates a new ArrayList, then
 * runs 105 identical blocks that each create an Emoji, set its token and its drawable id, and
 * append it. Nothing is cached or shared between calls, so no setup order is required and each
 * caller receives its own list. List position and resource suffix stay in step: the entry at index
 * i always uses the drawable whose name ends in i + 1.
 */
package com.melbelio.patient.emoji;

import com.melbelio.patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and no instance members; all of its behaviour is the static factory below, so it
 * never needs to be constructed.
 */
public class SystemQQ {
	/**
	 * Returns a new mutable list of 105 entries on every call, so a caller may sort, filter or
	 * append without affecting other callers. The cost is 106 allocations per call, which matters
	 * if it is called per row or per keystroke. The method takes no input and has no branches, so
	 * it has no empty, null or failure cases of its own. A drawable named here but absent from the
	 * resources fails the build rather than the call, because R.drawable fields are generated at
	 * build time.
	 */
	public static List<Emoji> Init(){
		// Built with the default capacity and grown as entries are added, so the final size is set
		// only by how many blocks follow.
		List<Emoji> emojiList = new ArrayList<Emoji>();
		// One variable is reused by every block, but each block assigns a freshly constructed
		// Emoji before adding it. The list therefore holds 105 distinct objects rather than 105
		// references to the last one. Moving the construction out of the blocks would break this.
		Emoji entity;
		{
		    // Every block follows the same three steps: construct, set the token, set the
		    // drawable. Only then is the entry added, so no half-filled object ever enters the
		    // list. Index 0 pairs the first token with emoji_qq_1.
		    entity = new Emoji();
		    entity.setCharacter("[微笑]");
		    // The suffix of each drawable name is the block's list index plus one. Here index 0
		    // maps to suffix 1, and the same rule gives index 9 and suffix 10 further down. Code
		    // that looks entries up by position relies on this offset.
		    entity.setDrawableId(R.drawable.emoji_qq_1);
		    emojiList.add(entity);
		}
		{
		    // Adding a new token anywhere but the end shifts the index of every later entry by
		    // one. Any position stored outside this method would then point at a different emoji.
		    entity = new Emoji();
		    entity.setCharacter("[撇嘴]");
		    entity.setDrawableId(R.drawable.emoji_qq_2);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[色]");
		    entity.setDrawableId(R.drawable.emoji_qq_3);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[发呆]");
		    entity.setDrawableId(R.drawable.emoji_qq_4);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[得意]");
		    entity.setDrawableId(R.drawable.emoji_qq_5);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[流泪]");
		    entity.setDrawableId(R.drawable.emoji_qq_6);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[害羞]");
		    entity.setDrawableId(R.drawable.emoji_qq_7);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[闭嘴]");
		    entity.setDrawableId(R.drawable.emoji_qq_8);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[睡]");
		    entity.setDrawableId(R.drawable.emoji_qq_9);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[大哭]");
		    entity.setDrawableId(R.drawable.emoji_qq_10);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[尴尬]");
		    entity.setDrawableId(R.drawable.emoji_qq_11);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[发怒]");
		    entity.setDrawableId(R.drawable.emoji_qq_12);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[调皮]");
		    entity.setDrawableId(R.drawable.emoji_qq_13);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[呲牙]");
		    entity.setDrawableId(R.drawable.emoji_qq_14);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[惊讶]");
		    entity.setDrawableId(R.drawable.emoji_qq_15);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[难过]");
		    entity.setDrawableId(R.drawable.emoji_qq_16);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[酷]");
		    entity.setDrawableId(R.drawable.emoji_qq_17);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[冷汗]");
		    entity.setDrawableId(R.drawable.emoji_qq_18);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[抓狂]");
		    entity.setDrawableId(R.drawable.emoji_qq_19);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[吐]");
		    entity.setDrawableId(R.drawable.emoji_qq_20);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[偷笑]");
		    entity.setDrawableId(R.drawable.emoji_qq_21);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[可爱]");
		    entity.setDrawableId(R.drawable.emoji_qq_22);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[白眼]");
		    entity.setDrawableId(R.drawable.emoji_qq_23);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[傲慢]");
		    entity.setDrawableId(R.drawable.emoji_qq_24);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[饥饿]");
		    entity.setDrawableId(R.drawable.emoji_qq_25);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[困]");
		    entity.setDrawableId(R.drawable.emoji_qq_26);
		    emojiList.add(entity);
		}
		{
		    // Each token starts with an opening bracket and ends with a closing one, with no
		    // bracket inside. A whole token therefore cannot appear inside a different token, even
		    // where one token's inner text is part of another's.
		    entity = new Emoji();
		    entity.setCharacter("[惊恐]");
		    entity.setDrawableId(R.drawable.emoji_qq_27);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[流汗]");
		    entity.setDrawableId(R.drawable.emoji_qq_28);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[憨笑]");
		    entity.setDrawableId(R.drawable.emoji_qq_29);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[大兵]");
		    entity.setDrawableId(R.drawable.emoji_qq_30);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[奋斗]");
		    entity.setDrawableId(R.drawable.emoji_qq_31);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[咒骂]");
		    entity.setDrawableId(R.drawable.emoji_qq_32);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[疑问]");
		    entity.setDrawableId(R.drawable.emoji_qq_33);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[嘘]");
		    entity.setDrawableId(R.drawable.emoji_qq_34);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[晕]");
		    entity.setDrawableId(R.drawable.emoji_qq_35);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[折磨]");
		    entity.setDrawableId(R.drawable.emoji_qq_36);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[衰]");
		    entity.setDrawableId(R.drawable.emoji_qq_37);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[骷髅]");
		    entity.setDrawableId(R.drawable.emoji_qq_38);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[敲打]");
		    entity.setDrawableId(R.drawable.emoji_qq_39);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[再见]");
		    entity.setDrawableId(R.drawable.emoji_qq_40);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[擦汗]");
		    entity.setDrawableId(R.drawable.emoji_qq_41);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[抠鼻]");
		    entity.setDrawableId(R.drawable.emoji_qq_42);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[鼓掌]");
		    entity.setDrawableId(R.drawable.emoji_qq_43);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[糗大了]");
		    entity.setDrawableId(R.drawable.emoji_qq_44);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[坏笑]");
		    entity.setDrawableId(R.drawable.emoji_qq_45);
		    emojiList.add(entity);
		}
		{
		    // The next two entries are a pair of tokens that differ only in their first character,
		    // at indices 45 and 46 with drawables emoji_qq_46 and emoji_qq_47. Their order is
		    // fixed only by the order of these blocks.
		    entity = new Emoji();
		    entity.setCharacter("[左哼哼]");
		    entity.setDrawableId(R.drawable.emoji_qq_46);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[右哼哼]");
		    entity.setDrawableId(R.drawable.emoji_qq_47);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[哈欠]");
		    entity.setDrawableId(R.drawable.emoji_qq_48);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[鄙视]");
		    entity.setDrawableId(R.drawable.emoji_qq_49);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[委屈]");
		    entity.setDrawableId(R.drawable.emoji_qq_50);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[快哭了]");
		    entity.setDrawableId(R.drawable.emoji_qq_51);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[阴险]");
		    entity.setDrawableId(R.drawable.emoji_qq_52);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[亲亲]");
		    entity.setDrawableId(R.drawable.emoji_qq_53);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[吓]");
		    entity.setDrawableId(R.drawable.emoji_qq_54);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[可怜]");
		    entity.setDrawableId(R.drawable.emoji_qq_55);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[菜刀]");
		    entity.setDrawableId(R.drawable.emoji_qq_56);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[西瓜]");
		    entity.setDrawableId(R.drawable.emoji_qq_57);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[啤酒]");
		    entity.setDrawableId(R.drawable.emoji_qq_58);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[篮球]");
		    entity.setDrawableId(R.drawable.emoji_qq_59);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[乒乓]");
		    entity.setDrawableId(R.drawable.emoji_qq_60);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[咖啡]");
		    entity.setDrawableId(R.drawable.emoji_qq_61);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[饭]");
		    entity.setDrawableId(R.drawable.emoji_qq_62);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[猪头]");
		    entity.setDrawableId(R.drawable.emoji_qq_63);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[玫瑰]");
		    entity.setDrawableId(R.drawable.emoji_qq_64);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[凋谢]");
		    entity.setDrawableId(R.drawable.emoji_qq_65);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[示爱]");
		    entity.setDrawableId(R.drawable.emoji_qq_66);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[爱心]");
		    entity.setDrawableId(R.drawable.emoji_qq_67);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[心碎]");
		    entity.setDrawableId(R.drawable.emoji_qq_68);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[蛋糕]");
		    entity.setDrawableId(R.drawable.emoji_qq_69);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[闪电]");
		    entity.setDrawableId(R.drawable.emoji_qq_70);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[炸弹]");
		    entity.setDrawableId(R.drawable.emoji_qq_71);
		    emojiList.add(entity);
		}
		{
		    // This single-character token is also the last character of the token at index 55. The
		    // enclosing brackets keep the two strings distinct: one token cannot be found inside
		    // the other.
		    entity = new Emoji();
		    entity.setCharacter("[刀]");
		    entity.setDrawableId(R.drawable.emoji_qq_72);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[足球]");
		    entity.setDrawableId(R.drawable.emoji_qq_73);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[瓢虫]");
		    entity.setDrawableId(R.drawable.emoji_qq_74);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[便便]");
		    entity.setDrawableId(R.drawable.emoji_qq_75);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[月亮]");
		    entity.setDrawableId(R.drawable.emoji_qq_76);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[太阳]");
		    entity.setDrawableId(R.drawable.emoji_qq_77);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[礼物]");
		    entity.setDrawableId(R.drawable.emoji_qq_78);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[拥抱]");
		    entity.setDrawableId(R.drawable.emoji_qq_79);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[强]");
		    entity.setDrawableId(R.drawable.emoji_qq_80);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[弱]");
		    entity.setDrawableId(R.drawable.emoji_qq_81);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[握手]");
		    entity.setDrawableId(R.drawable.emoji_qq_82);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[胜利]");
		    entity.setDrawableId(R.drawable.emoji_qq_83);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[抱拳]");
		    entity.setDrawableId(R.drawable.emoji_qq_84);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[勾引]");
		    entity.setDrawableId(R.drawable.emoji_qq_85);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[拳头]");
		    entity.setDrawableId(R.drawable.emoji_qq_86);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[差劲]");
		    entity.setDrawableId(R.drawable.emoji_qq_87);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[爱你]");
		    entity.setDrawableId(R.drawable.emoji_qq_88);
		    emojiList.add(entity);
		}
		{
		    // One of only two tokens written in ASCII letters rather than Chinese characters. It
		    // sits at index 88 with emoji_qq_89, and the same plus-one rule holds for it as for
		    // every other entry.
		    entity = new Emoji();
		    entity.setCharacter("[NO]");
		    entity.setDrawableId(R.drawable.emoji_qq_89);
		    emojiList.add(entity);
		}
		{
		    // Index 89, drawable emoji_qq_90. All 105 tokens in the list, ASCII and Chinese alike,
		    // are different strings, so a lookup by token text finds at most one entry.
		    entity = new Emoji();
		    entity.setCharacter("[OK]");
		    entity.setDrawableId(R.drawable.emoji_qq_90);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[爱情]");
		    entity.setDrawableId(R.drawable.emoji_qq_91);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[飞吻]");
		    entity.setDrawableId(R.drawable.emoji_qq_92);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[跳跳]");
		    entity.setDrawableId(R.drawable.emoji_qq_93);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[发抖]");
		    entity.setDrawableId(R.drawable.emoji_qq_94);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[怄火]");
		    entity.setDrawableId(R.drawable.emoji_qq_95);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[转圈]");
		    entity.setDrawableId(R.drawable.emoji_qq_96);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[磕头]");
		    entity.setDrawableId(R.drawable.emoji_qq_97);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[回头]");
		    entity.setDrawableId(R.drawable.emoji_qq_98);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[跳绳]");
		    entity.setDrawableId(R.drawable.emoji_qq_99);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[挥手]");
		    entity.setDrawableId(R.drawable.emoji_qq_100);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[激动]");
		    entity.setDrawableId(R.drawable.emoji_qq_101);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[街舞]");
		    entity.setDrawableId(R.drawable.emoji_qq_102);
		    emojiList.add(entity);
		}
		{
		    entity = new Emoji();
		    entity.setCharacter("[献吻]");
		    entity.setDrawableId(R.drawable.emoji_qq_103);
		    emojiList.add(entity);
		}
		{
		    // The last two entries form another pair that differs only in its first character, at
		    // indices 103 and 104.
		    entity = new Emoji();
		    entity.setCharacter("[左太极]");
		    entity.setDrawableId(R.drawable.emoji_qq_104);
		    emojiList.add(entity);
		}
		{
		    // This is the final entry: index 104, drawable emoji_qq_105. After this add the list
		    // size is 105, one more than the highest index. Code that pages or slices the list by
		    // a fixed count would need that count checked against 105 if entries are added or
		    // removed.
		    entity = new Emoji();
		    entity.setCharacter("[右太极]");
		    entity.setDrawableId(R.drawable.emoji_qq_105);
		    emojiList.add(entity);
		}
		// The list is returned as built, still mutable and unwrapped. Its order is exactly the
		// order of the blocks above, and the method keeps no reference to it after returning.
		return emojiList;
	}
}
