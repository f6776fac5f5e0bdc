/*
 * Inflates the invite_empty_item layout into a transparent, centered LinearLayout and keeps a
 * reference to its tv_go_share TextView. All constructors end in init, and the XML ones reach it
 * through the three-argument form with a default style of 0.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;

public class AdapterInviteEmptyView extends LinearLayout{

	
	private TextView mTv_go_share;
	private String txt;

	public AdapterInviteEmptyView(Context context) {
		super(context);
		init(context);
	}

	public AdapterInviteEmptyView(Context context, int resDrawable, String txt) {
		super(context);
		this.txt = txt;
		init(context);
	}

	public AdapterInviteEmptyView(Context context, Drawable drawable, String txt) {
		super(context);
		this.txt = txt;
		init(context);
	}

	public AdapterInviteEmptyView(Context context, Drawable drawable, String txt,
			int paddingBottom) {
		super(context);
		this.txt = txt;
		init(context);
	}

	public AdapterInviteEmptyView(Context context, String txt) {
		super(context);
		this.txt = txt;
		init(context);
	}

	public AdapterInviteEmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdapterInviteEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// attachToRoot is true, so the layout's views become children of this view and the
		// findViewById below can find them.
		LayoutInflater.from(context).inflate(R.layout.invite_empty_item, this, true);
		setBackgroundColor(Color.TRANSPARENT);
		// Gravity on this LinearLayout centers the inflated content within whatever space the
		// parent gives.
		setGravity(Gravity.CENTER);
		mTv_go_share = findViewById(R.id.tv_go_share);
	}

}
