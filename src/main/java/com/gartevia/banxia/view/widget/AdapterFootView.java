/*
 * Inflates the foot_item layout into a transparent, centered LinearLayout and puts the
 * constructor's text into the tv_bottom_txt TextView when that text is non-empty. Every
 * constructor ends in init, which reads the txt field, so txt has to be assigned before init runs.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;

public class AdapterFootView extends LinearLayout {
	private TextView mTv_bottom_txt;
	/**
	 * Set only by the constructors that take text, and stays null for the plain and XML ones.
	 */
	private String txt;

	public AdapterFootView(Context context) {
		super(context);
		init(context);
	}

	public AdapterFootView(Context context, int resDrawable, String txt) {
		super(context);
		this.txt = txt;
		init(context);
	}

	public AdapterFootView(Context context, Drawable drawable, String txt) {
		super(context);
		this.txt = txt;
		init(context);
	}

	public AdapterFootView(Context context, Drawable drawable, String txt,
			int paddingBottom) {
		super(context);
		this.txt = txt;
		init(context);
	}

	public AdapterFootView(Context context, String txt) {
		super(context);
		this.txt = txt;
		init(context);
	}

	public AdapterFootView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdapterFootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.foot_item, this, true);
		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.CENTER);
		mTv_bottom_txt = findViewById(R.id.tv_bottom_txt);
		// Null or empty text keeps whatever text the inflated layout already holds.
		if (!TextUtils.isEmpty(txt)) {
			mTv_bottom_txt.setText(txt);
		}
	}
}
