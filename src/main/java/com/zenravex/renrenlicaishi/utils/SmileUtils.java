/*
 * Turns bracketed text tokens such as "[ok]" into inline emoticon images. A static table maps 60
 * token strings to drawables ee_1 to ee_60, matching by number, each compiled as a literal
 * pattern. addSmiles scans a SpannableStringBuilder for every token and places a 50 by 50 pixel
 * ImageSpan over each match, replacing image spans inside that range. getSmiledText wraps plain
 * text and runs addSmiles. containsKey reports whether any token occurs anywhere in a string.
 */
package com.zenravex.renrenlicaishi.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.zenravex.renrenlicaishi.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {
	public static final String ee_1 = "[大笑]";
	public static final String ee_2 = "[露牙笑]";
	public static final String ee_3 = "[笑出泪]";
	public static final String ee_4 = "[笑出汗]";
	public static final String ee_5 = "[眯笑]";
	public static final String ee_6 = "[舔舌笑]";
	public static final String ee_7 = "[媚]";
	public static final String ee_8 = "[一见钟情]";
	public static final String ee_9 = "[酷]";
	public static final String ee_10 = "[歪嘴笑]";
	public static final String ee_11 = "[纠结]";
	public static final String ee_12 = "[飞吻]";
	public static final String ee_13 = "[挤眼]";
	public static final String ee_14 = "[愤怒]";
	public static final String ee_15 = "[囧出泪]";
	public static final String ee_16 = "[怒鼻气]";
	public static final String ee_17 = "[沮丧]";
	public static final String ee_18 = "[大哭]";
	public static final String ee_19 = "[囧出汗]";
	public static final String ee_20 = "[惊恐]";
	public static final String ee_21 = "[震惊]";
	public static final String ee_22 = "[睡觉]";
	public static final String ee_23 = "[胜利]";
	public static final String ee_24 = "[ok]";
	public static final String ee_25 = "[+1]";
	public static final String ee_26 = "[-1]";
	public static final String ee_27 = "[拳]";
	public static final String ee_28 = "[握]";
	public static final String ee_29 = "[指上]";
	public static final String ee_30 = "[指下]";
	public static final String ee_31 = "[鼓掌]";
	public static final String ee_32 = "[手]";
	public static final String ee_33 = "[强壮]";
	public static final String ee_34 = "[鼠]";
	public static final String ee_35 = "[牛]";
	public static final String ee_36 = "[虎]";
	public static final String ee_37 = "[兔]";
	public static final String ee_38 = "[猫]";
	public static final String ee_39 = "[猴]";
	public static final String ee_40 = "[狗]";
	public static final String ee_41 = "[猪]";
	public static final String ee_42 = "[蛙]";
	public static final String ee_43 = "[狐狸]";
	public static final String ee_44 = "[熊]";
	public static final String ee_45 = "[熊猫]";
	public static final String ee_46 = "[红唇]";
	public static final String ee_47 = "[红心]";
	public static final String ee_48 = "[心碎]";
	public static final String ee_49 = "[药]";
	public static final String ee_50 = "[太阳]";
	public static final String ee_51 = "[月]";
	public static final String ee_52 = "[星星]";
	public static final String ee_53 = "[闪电]";
	public static final String ee_54 = "[万花筒]";
	public static final String ee_55 = "[鸡腿]";
	public static final String ee_56 = "[啤酒]";
	public static final String ee_57 = "[钱袋]";
	public static final String ee_58 = "[炸弹]";
	public static final String ee_59 = "[禁止]";
	public static final String ee_60 = "[秘密]";

	/**
	 * Shared factory instance; not referenced by the methods shown.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();

	/**
	 * Pattern-to-drawable table filled once in the static block below; HashMap gives no fixed
	 * order, so tokens are scanned in arbitrary order.
	 */
	private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

	static {
		addPattern(emoticons, ee_1, R.drawable.ee_1);
		addPattern(emoticons, ee_2, R.drawable.ee_2);
		addPattern(emoticons, ee_3, R.drawable.ee_3);
		addPattern(emoticons, ee_4, R.drawable.ee_4);
		addPattern(emoticons, ee_5, R.drawable.ee_5);
		addPattern(emoticons, ee_6, R.drawable.ee_6);
		addPattern(emoticons, ee_7, R.drawable.ee_7);
		addPattern(emoticons, ee_8, R.drawable.ee_8);
		addPattern(emoticons, ee_9, R.drawable.ee_9);
		addPattern(emoticons, ee_10, R.drawable.ee_10);
		addPattern(emoticons, ee_11, R.drawable.ee_11);
		addPattern(emoticons, ee_12, R.drawable.ee_12);
		addPattern(emoticons, ee_13, R.drawable.ee_13);
		addPattern(emoticons, ee_14, R.drawable.ee_14);
		addPattern(emoticons, ee_15, R.drawable.ee_15);
		addPattern(emoticons, ee_16, R.drawable.ee_16);
		addPattern(emoticons, ee_17, R.drawable.ee_17);
		addPattern(emoticons, ee_18, R.drawable.ee_18);
		addPattern(emoticons, ee_19, R.drawable.ee_19);
		addPattern(emoticons, ee_20, R.drawable.ee_20);
		addPattern(emoticons, ee_21, R.drawable.ee_21);
		addPattern(emoticons, ee_22, R.drawable.ee_22);
		addPattern(emoticons, ee_23, R.drawable.ee_23);
		addPattern(emoticons, ee_24, R.drawable.ee_24);
		addPattern(emoticons, ee_25, R.drawable.ee_25);
		addPattern(emoticons, ee_26, R.drawable.ee_26);
		addPattern(emoticons, ee_27, R.drawable.ee_27);
		addPattern(emoticons, ee_28, R.drawable.ee_28);
		addPattern(emoticons, ee_29, R.drawable.ee_29);
		addPattern(emoticons, ee_30, R.drawable.ee_30);
		addPattern(emoticons, ee_31, R.drawable.ee_31);
		addPattern(emoticons, ee_32, R.drawable.ee_32);
		addPattern(emoticons, ee_33, R.drawable.ee_33);
		addPattern(emoticons, ee_34, R.drawable.ee_34);
		addPattern(emoticons, ee_35, R.drawable.ee_35);
		addPattern(emoticons, ee_36, R.drawable.ee_36);
		addPattern(emoticons, ee_37, R.drawable.ee_37);
		addPattern(emoticons, ee_38, R.drawable.ee_38);
		addPattern(emoticons, ee_39, R.drawable.ee_39);
		addPattern(emoticons, ee_40, R.drawable.ee_40);
		addPattern(emoticons, ee_41, R.drawable.ee_41);
		addPattern(emoticons, ee_42, R.drawable.ee_42);
		addPattern(emoticons, ee_43, R.drawable.ee_43);
		addPattern(emoticons, ee_44, R.drawable.ee_44);
		addPattern(emoticons, ee_45, R.drawable.ee_45);
		addPattern(emoticons, ee_46, R.drawable.ee_46);
		addPattern(emoticons, ee_47, R.drawable.ee_47);
		addPattern(emoticons, ee_48, R.drawable.ee_48);
		addPattern(emoticons, ee_49, R.drawable.ee_49);
		addPattern(emoticons, ee_50, R.drawable.ee_50);
		addPattern(emoticons, ee_51, R.drawable.ee_51);
		addPattern(emoticons, ee_52, R.drawable.ee_52);
		addPattern(emoticons, ee_53, R.drawable.ee_53);
		addPattern(emoticons, ee_54, R.drawable.ee_54);
		addPattern(emoticons, ee_55, R.drawable.ee_55);
		addPattern(emoticons, ee_56, R.drawable.ee_56);
		addPattern(emoticons, ee_57, R.drawable.ee_57);
		addPattern(emoticons, ee_58, R.drawable.ee_58);
		addPattern(emoticons, ee_59, R.drawable.ee_59);
		addPattern(emoticons, ee_60, R.drawable.ee_60);
	}

	private static void addPattern(Map<Pattern, Integer> map, String smile,
			int resource) {
		// Pattern.quote makes brackets, "+" and "-" match literally, so "[+1]" matches only that
		// exact text and not a character class.
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * replace existing spannable with smiles
	 */
	public static boolean addSmiles(Context context, SpannableStringBuilder spannable) {
		// Becomes true once at least one image span is placed; remains false when the text has no
		// tokens or every match is skipped.
		boolean hasChanges = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			// Finds each occurrence of this token, so "[ok][ok]" yields two matches, at 0 to 4 and
			// 4 to 8.
			while (matcher.find()) {
				boolean set = true;
				// Image spans lying wholly inside the match are removed so the new span replaces
				// them. A span reaching past either end clears set and skips this match, so images
				// that already cover a wider range are kept.
				for (ImageSpan span : spannable.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else {
						set = false;
						break;
					}
				if (set) {
					hasChanges = true;
					
					// Bounds are fixed at 50 by 50 pixels regardless of screen density; the 0
					// passed to ImageSpan selects bottom alignment with the text line.
					Drawable drawable = context.getResources().getDrawable(entry.getValue()); 
					drawable.setBounds(0, 0, 50, 50);
					// The span covers exactly the token's characters and is exclusive at both
					// ends, so text typed next to it does not join the image.
					spannable.setSpan(new ImageSpan(drawable,0),matcher.start(),matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}

	/**
	 * 替换字符
	 */
	public static SpannableStringBuilder getSmiledText(Context context, CharSequence text) {
		// Copies text into a new builder, so the caller's CharSequence is not modified.
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * Uses find rather than a full match, so "a[ok]b" returns true, while an empty string or one
	 * with no token returns false.
	 */
	public static boolean containsKey(String key){
		boolean b = false;
		for(Map.Entry<Pattern, Integer> entry : emoticons.entrySet()){
			Matcher matcher = entry.getKey().matcher(key);
			if(matcher.find()){
				b = true;
				break;
			}
		}
		
		return b;
	}
	
}
