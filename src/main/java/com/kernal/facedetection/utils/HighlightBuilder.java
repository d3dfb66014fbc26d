/*
 * Colors the first occurrence of a keyword inside a text for display in a TextView. The
 * constructor only stores its inputs. highlight() builds the spanned copy and returns the builder,
 * or null when nothing can be highlighted. getSpanned() then hands out that result.
 */
package com.kernal.facedetection.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class HighlightBuilder {
	private Context context;
	private String text;
	private int color;
	private String keyword;
	private int start = 0;
	private int end = 0;
	private SpannableStringBuilder spanned;

	public HighlightBuilder(Context context, String text, String keyword, int colorId) {
		this.context = context;
		this.text = text;
		this.keyword = keyword;
		this.color = colorId;
	}

	/**
	 * Returns null when either string is empty or the keyword is absent. Example: text "Tel:123"
	 * with keyword "123" gives start 4 and end 7.
	 */
	public HighlightBuilder highlight() {
		if (TextUtils.isEmpty(this.text) || TextUtils.isEmpty(this.keyword)) {
			return null;
		} else if (this.text.contains(this.keyword)) {
			start = this.text.indexOf(this.keyword);
			end = start + this.keyword.length();
			spanned = new SpannableStringBuilder(this.text);
			color = this.context.getResources().getColor(this.color);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.color);
			this.spanned.setSpan(colorSpan, start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return this;
		} else {
			return null;
		}
	}
	public SpannableStringBuilder getSpanned() {
		if (this.spanned != null) {
			return this.spanned;
		} else {
			return null;
		}
	}
}
