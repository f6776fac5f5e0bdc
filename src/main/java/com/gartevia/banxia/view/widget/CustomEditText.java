/*
 * Combines an AutoDivisionEditText with a left logo image and a right function image inflated from
 * custom_edit_text. The constructor reads styleable attributes for input type, centering, hint,
 * images and their visibility. It then either sets up 3-4-4 grouping for the phone type or caps
 * other input at 20 characters. A TextWatcher keeps both images visible and the text bold only
 * while the field is enabled, focused and non-empty. Clicks on either image are forwarded to one
 * OnRightFunctionButtonClickListener.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartevia.banxia.R;

public class CustomEditText extends LinearLayout implements View.OnClickListener{
	/**
	 * Holds the raw attribute or setter value, which is handed straight to the edit text's
	 * setInputType; 0, 1 and 3 equal InputType.TYPE_NULL, TYPE_CLASS_TEXT and TYPE_CLASS_PHONE.
	 */
	private int                       mInputType      = EDIT_TYPE_NONE;
	public static final int           EDIT_TYPE_NONE   = 0;
	public static final int           EDIT_TYPE_TEXT   = 1;
	/**
	 * Number class with the password variation, so input is digits and is shown masked.
	 */
	public static final int			  EDIT_TYPE_NUM_PASSWORD = InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_PASSWORD;
	public static final int           EDIT_TYPE_PHONE_NUM = 3;
	private AutoDivisionEditText                 mEditText;
	private ImageView                 mFunctionalImage;
	private ImageView                 mInputLogo;
	private OnRightFunctionButtonClickListener mRightClick;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_edit_text, this, true);	
		mEditText = findViewById(R.id.custom_edit_text);
		mFunctionalImage = findViewById(R.id.custom_function_image);
		mInputLogo = findViewById(R.id.custom_input_logo);
		mFunctionalImage.setOnClickListener(this);
		mInputLogo.setOnClickListener(this);
		// Grouping starts off and is turned on below only for EDIT_TYPE_PHONE_NUM.
		mEditText.setDivisionEnable(false);
		mEditText.addTextChangedListener(mWatcher);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CustomEditText);
		int indexCount = typedArray.getIndexCount();
		// getIndexCount and getIndex cover only attributes actually set in XML, so unset ones keep
		// the layout's defaults; the case numbers are positions in the styleable.
		for (int i = 0; i < indexCount; i++) {
			int index = typedArray.getIndex(i);
			switch (index) {
			case 0:
				mInputType = typedArray.getInt(index, 0);
				break;
			case 2:
			{
				String hint = typedArray.getString(index);
				mEditText.setHint(hint);
			}	
				break;
			case 3:
			{
				int inputLogoId = typedArray.getResourceId(index, 0);
				if(0 != inputLogoId){
					mInputLogo.setImageResource(inputLogoId);
				}
			}
				break;
			case 5:
			{
				int resourceId = typedArray.getResourceId(index, 0);
				if (0 != resourceId) {
					mFunctionalImage.setImageResource(resourceId);
				}
			}	
				break;
			case 4:
			{
				boolean show = typedArray.getBoolean(index, true);
				if (show) {
					mInputLogo.setVisibility(View.VISIBLE);
				}else {
					mInputLogo.setVisibility(View.GONE);
				}
			}	
				break;
			case 6:
			{
				boolean isShow = typedArray.getBoolean(index, true);
				if (isShow) {
					mFunctionalImage.setVisibility(View.VISIBLE);
				}else {
					mFunctionalImage.setVisibility(View.GONE);
				}
			}
				break;
			case 1:
				 boolean edit = typedArray.getBoolean(index, false);
                 if(edit){
                	 mEditText.setGravity(Gravity.CENTER);
                 }
				break;
			default:
				break;
			}
		}
		typedArray.recycle();
    	// The phone type gets grouping set up with 11 and groups of 3, 4 and 4 instead of the
    	// 20-character length filter.
    	if(mInputType == EDIT_TYPE_PHONE_NUM){
    		mEditText.setDivisionEnable(true);
    		mEditText.setFormatPattern(11, new int[]{3, 4, 4});
    	}else {
    		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		}
    	mEditText.setInputType(mInputType);
	}

	private TextWatcher mWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// A disabled field always hides both images, whatever its text.
			if(!mEditText.isEnabled()){
				mFunctionalImage.setVisibility(View.INVISIBLE);
				mInputLogo.setVisibility(View.INVISIBLE);
			}else {
				// Needs focus as well as text, so text set while the field is unfocused leaves the
				// images hidden and the typeface normal.
				if(s.length() > 0&&mEditText.isFocused()){
					mFunctionalImage.setVisibility(View.VISIBLE);
					mInputLogo.setVisibility(View.VISIBLE);
					mEditText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}else {
					mFunctionalImage.setVisibility(View.INVISIBLE);
					mInputLogo.setVisibility(View.INVISIBLE);	
					mEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				}
			}
			
		}
	};

	public int getInputType() {
		return mInputType;
	}

	/**
	 * Changes only the input type; the division and length filters set up by the constructor are
	 * left as they were.
	 */
	public void setInputType(int type) {
		mEditText.setInputType(type);
		mInputType = type;
	}

	public void setDivisionEnable(boolean enable){
		mEditText.setDivisionEnable(enable);
	}
	
	public interface OnRightFunctionButtonClickListener {
		public void onClick(View v);

		public void onLeftClick(View view);
	}

	public void setRightButtonFunction(
			OnRightFunctionButtonClickListener listener) {
		mRightClick = listener;
	}

	public void setRightButtonImageById(int resOf) {
		mFunctionalImage.setImageResource(resOf);
	}

	public void setLeftButtonImageById(int resOf){
		mInputLogo.setImageResource(resOf);
	}
	
	public AutoDivisionEditText getEditText() {
		return mEditText;
	}

	/**
	 * Only swaps the reference; the watcher and the layout still belong to the inflated edit text.
	 */
	public void setEditText(AutoDivisionEditText mEditText) {
		this.mEditText = mEditText;
	}

	@Override
	public void onClick(View v) {
		// Both images report to the same listener; with no listener set, clicks are ignored.
		if(v == mFunctionalImage && mRightClick != null){
			mRightClick.onClick(v);
		}else if (v == mInputLogo && mRightClick != null) {
			mRightClick.onLeftClick(v);
		}
	}

	public String getText(){
		return mEditText.getRealInputText();
	}
	
	public void setText(String message){
		// These run before setText, whose watcher call may hide the images again when the field is
		// unfocused or empty; the bold typeface set afterwards stays regardless.
		mFunctionalImage.setVisibility(View.VISIBLE);
		mInputLogo.setVisibility(View.VISIBLE);
		mEditText.setText(message);
		mEditText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		try {
			// The offset is the length of the field's displayed text, so the cursor moves to the end.
			mEditText.setSelection(mEditText.getText().length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void enable(boolean enable){
		mEditText.setEnabled(enable);
	}
	
	public void setTextSize(int size){
		mEditText.setTextSize(size);
	}
	
	/**
	 * 设置最大长度
	 */
	public void setEditMaxLength(int maxLength){
		// Replaces the whole filter array, including the 20-character cap from the constructor.
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}
}
