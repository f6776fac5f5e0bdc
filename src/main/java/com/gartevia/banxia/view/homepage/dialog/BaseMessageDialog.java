/*
 * A message dialog on BaseDialog with one or two buttons, an optional title and message, and an
 * optional custom content view. It can be set up through chained setters or through Builder, whose
 * build() copies every option into the private constructor. init() runs in each constructor and
 * binds the button views at once. onStart then reads the current field values, fills the content
 * frame and wires the clicks, so every setter call made before show() takes effect. A button with
 * no listener just dismisses the dialog. A button with a listener calls it and leaves closing the
 * dialog to that listener.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;

/**
 * Description ：消息对话框
 */

public class BaseMessageDialog extends BaseDialog {
    /**
     * onStart tests only for TYPE_ONE_BUTTON, so any other value, including 2, shows the
     * two-button layout.
     */
    public static final int TYPE_ONE_BUTTON = 1;
    public static final int TYPE_TWO_BUTTON = 2;

    private Button confirm;
    private Button cancel;
    private Button okBtn;
    private View oneBtnLayout;
    private View twoBtnLayout;

    private CharSequence mMessage;
    /**
     * In the no-title layout a non-empty mMessageSpannable is shown in place of mMessage. The
     * title layout always shows mMessage.
     */
    private SpannableString mMessageSpannable;
    private CharSequence mPositive;
    private CharSequence mNegative;

    private CharSequence mTitle;

    /**
     * These colour strings go to Color.parseColor in onStart. A value it can't parse, such as
     * "white" rather than "#ffffff", throws IllegalArgumentException when the dialog is shown.
     */
    private String mMessageColor;
    private String mNegativeColor;
    private String mPositiveColor;

    /**
     * A size of zero or less keeps the layout's default size. A positive value goes to
     * TextView.setTextSize, which reads it as sp. mSize is for the title and mMsgSize for the
     * message.
     */
    private int mMsgSize;
    private int mSize;
    private boolean mMsgBold;//消息字体是否加粗
    /**
     * These true defaults apply only to dialogs made with the public constructors. The Builder
     * constructor overwrites them with the Builder's own flags, which default to false.
     */
    private boolean mPositionBold = true;
    private boolean mNegativeBold = true;

    /**
     * Compared with DialogInterface.BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE (-2). The default of
     * 0 matches neither, so no button is highlighted.
     */
    private int mHighLightButton;//默认不高亮显示任何按钮

    private int mType = TYPE_ONE_BUTTON;
    /**
     * When a listener is null its button's click dismisses the dialog. When it is set, the
     * listener is called instead and the dialog stays open unless the listener dismisses it.
     */
    private DialogInterface.OnClickListener mPositiveButtonListener = null;
    private DialogInterface.OnClickListener mNegativeButtonListener = null;

    /**
     * When set, this view fills the content frame in place of both the title and message layouts.
     */
    private View mCustomView;

    /**
     * The caller chooses the button layout here. Texts, colours and listeners are set afterwards
     * through the chained setters, before show().
     */
    public BaseMessageDialog(Context context, int type) {
        super(context);
        mType = type;
        init();
    }

    /**
     * params.mContext is handed to super, so a Builder made with the no-argument constructor must
     * have been given setContext first.
     */
    private BaseMessageDialog(Builder params) {
        super(params.mContext);
        mPositiveButtonListener = params.mPositiveButtonListener;
        mNegativeButtonListener = params.mNegativeButtonListener;
        mMessage = params.mMessage;
        mMessageSpannable = params.mMessageSpannable;
        mPositive = params.mPositive;
        mNegative = params.mNegative;
        mNegativeColor = params.mNegativeColor;
        mTitle = params.mTitle;
        mSize = params.mSize;
        mMsgSize = params.mMsgSize;
        mMsgBold = params.mMsgBold;
        mPositionBold = params.mPositionBold;
        mNegativeBold = params.mNegativeBold;
        mMessageColor = params.mMessageColor;
        mCustomView = params.mCustomView;
        // The type comes from the negative side alone. For example, setNegative("Cancel") with no
        // negative listener still gives TYPE_TWO_BUTTON. Neither negative text nor a negative
        // listener gives TYPE_ONE_BUTTON.
        if (mNegative == null && mNegativeButtonListener == null) {
            mType = TYPE_ONE_BUTTON;
        } else {
            mType = TYPE_TWO_BUTTON;
        }
        mHighLightButton = params.mHighLightButton;
        // Builder defaults cancelable to true, and its cancel listener to null unless
        // setOnCancelListener was called.
        setCancelable(params.mCancelable);
        setOnCancelListener(params.mOnCancelListener);
        init();
    }

    public BaseMessageDialog(Context context) {
        this(context, TYPE_ONE_BUTTON);
    }

    /**
     * 初始化
     */
    private void init() {
        // Because init runs inside the constructor, the button fields are non-null straight away,
        // so setPositiveEnable and setNegativeEnable work even before show().
        setContentView(R.layout.muna_base_dialog_message);
        confirm = findViewById(R.id.base_message_positive_button);
        cancel = findViewById(R.id.base_message_negative_button);
        okBtn = findViewById(R.id.base_message_ok_button);

        oneBtnLayout = findViewById(R.id.base_message_one_button_layout);
        twoBtnLayout = findViewById(R.id.base_message_two_button_layout);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the dialog becomes visible and reads the fields as they are at
        // that moment.
        FrameLayout frameLayout = findViewById(R.id.base_message_content_text);
        frameLayout.removeAllViews();
        if (mCustomView != null) {
            frameLayout.addView(mCustomView);
        } else {
            // An empty or null title selects the no-title content layout. Only the message text
            // view is styled there.
            if (TextUtils.isEmpty(mTitle)) {
                frameLayout.addView(View.inflate(getContext(), R.layout.muna_base_dialog_message_content_no_title, null));
                TextView msgText = findViewById(R.id.base_message_message_text);
                if (!TextUtils.isEmpty(mMessageColor)) {
                    msgText.setTextColor(Color.parseColor(mMessageColor));
                }
                if (mMsgSize > 0) {
                    // setTextSize(int) widens to the float overload, so a value of 16 means 16sp.
                    msgText.setTextSize(mMsgSize);
                }
                if (mMsgBold) {
                    msgText.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    msgText.setTypeface(Typeface.DEFAULT);
                }
                // Only this no-title branch looks at mMessageSpannable. A non-empty spannable wins
                // over the plain mMessage.
                if(!TextUtils.isEmpty(mMessageSpannable)){
                    msgText.setText(mMessageSpannable);
                }else {
                    msgText.setText(mMessage);
                }
            } else {
                // The title layout applies mSize to the title and the same colour, size and bold
                // rules as above to the message.
                frameLayout.addView(View.inflate(getContext(), R.layout.muna_base_dialog_message_content, null));
                TextView titleText = findViewById(R.id.base_message_title_text);
                if (mSize > 0) {
                    titleText.setTextSize(mSize);
                }
                titleText.setText(mTitle);

                TextView msgText = findViewById(R.id.base_message_message_text);
                if (!TextUtils.isEmpty(mMessageColor)) {
                    msgText.setTextColor(Color.parseColor(mMessageColor));
                }
                if (mMsgSize > 0) {
                    msgText.setTextSize(mMsgSize);
                }
                if (mMsgBold) {
                    msgText.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    msgText.setTypeface(Typeface.DEFAULT);
                }
                msgText.setText(mMessage);
            }
        }

        // okBtn and confirm send the same BUTTON_POSITIVE code to the same listener, so one
        // positive listener serves both layouts.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(BaseMessageDialog.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(BaseMessageDialog.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
        // The negative listener gets BUTTON_NEGATIVE, so one listener object can tell the buttons
        // apart by the which argument.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(BaseMessageDialog.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
            }
        });

        // Only one of the two button layouts is visible, and its buttons take the text and style,
        // while the hidden layout keeps its defaults.
        if (mType == TYPE_ONE_BUTTON) {
            oneBtnLayout.setVisibility(View.VISIBLE);
            twoBtnLayout.setVisibility(View.GONE);

            // If the positive text is empty, the button keeps the label from the layout.
            // mPositiveColor is applied only here, to the single ok button.
            if (!TextUtils.isEmpty(mPositive)) {
                okBtn.setText(mPositive);
            }
            if (!TextUtils.isEmpty(mPositiveColor)) {
                okBtn.setTextColor(Color.parseColor(mPositiveColor));
            }

            // In the one-button layout, highlighting the positive button always fakes bold text,
            // whatever mPositionBold holds.
            if (mHighLightButton == DialogInterface.BUTTON_POSITIVE) {
                okBtn.getPaint().setFakeBoldText(true);
            }
        } else {
            oneBtnLayout.setVisibility(View.GONE);
            twoBtnLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mPositive)) {
                confirm.setText(mPositive);
            }
            if (!TextUtils.isEmpty(mNegative)) {
                cancel.setText(mNegative);
            }

            if (mHighLightButton == DialogInterface.BUTTON_POSITIVE) {
                // With the positive button highlighted, mPositionBold picks between fake bold and
                // a plain NORMAL typeface. With the Builder's false default, the highlighted
                // button is therefore not bold unless setPositiveIsBold(true) was called.
                if (mPositionBold) {
                    confirm.getPaint().setFakeBoldText(true);
                } else {
                    confirm.setTypeface(Typeface.create(confirm.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                }
            } else if (mHighLightButton == DialogInterface.BUTTON_NEGATIVE) {
                if (mNegativeBold) {
                    cancel.getPaint().setFakeBoldText(true);
                } else {
                    cancel.setTypeface(Typeface.create(cancel.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                }
                // The negative colour is applied only when the negative button is the highlighted
                // one. Otherwise mNegativeColor has no effect.
                if (!TextUtils.isEmpty(mNegativeColor)) {
                    cancel.setTextColor(Color.parseColor(mNegativeColor));
                }
            }
        }
    }

    /**
     * 设置title
     *
     * @param title Title
     */
    public BaseMessageDialog setDialogTitle(CharSequence title) {
        // The title is only stored here. It is read at the next onStart, so it must be set before
        // show() to appear.
        mTitle = title;
        return this;
    }

    /**
     * 设置title
     *
     * @param resid Resid
     */
    public BaseMessageDialog setDialogTitle(int resid) {
        // The string resource is resolved at once through the dialog's own context.
        mTitle = getContext().getResources().getString(resid);
        return this;
    }

    /**
     * 设置消息正文
     *
     * @param msg Message
     */
    public BaseMessageDialog setMessage(CharSequence msg) {
        mMessage = msg;
        return this;
    }

    /**
     * 设置消息内容字体颜色
     *
     * @param color 白色：#ffffff
     */
    public BaseMessageDialog setMessageColor(String color) {
        mMessageColor = color;
        return this;
    }

    /**
     * 设置消息内容是否加粗
     *
     * @param bold true-加粗；false-默认
     */
    public BaseMessageDialog setMessageBold(boolean bold) {
        mMsgBold = bold;
        return this;
    }

    /**
     * 设置字体大小
     *
     * @param size 尺寸
     */
    public BaseMessageDialog setMessageSize(int size) {
        mMsgSize = size;
        return this;
    }

    /**
     * 设置消息正文
     *
     * @param resid Resid
     */
    public BaseMessageDialog setMessage(int resid) {
        // Resolved at once through the dialog's context, this replaces any earlier plain message.
        // A spannable set through Builder still takes precedence in the no-title layout.
        mMessage = getContext().getResources().getString(resid);
        return this;
    }

    /**
     * 确定按钮点击事件
     *
     * @param listener l
     */
    public BaseMessageDialog setPositiveButton(DialogInterface.OnClickListener listener) {
        mPositiveButtonListener = listener;
        return this;
    }

    /**
     * 取消按钮点击事件
     *
     * @param listener l
     */
    public BaseMessageDialog setNegativeButton(DialogInterface.OnClickListener listener) {
        mNegativeButtonListener = listener;
        return this;
    }

    public BaseMessageDialog setPositiveText(CharSequence text) {
        mPositive = text;
        return this;
    }

    public BaseMessageDialog setPositiveTextColor(String color) {
        mPositiveColor = color;
        return this;
    }

    public BaseMessageDialog setNegativeText(CharSequence text) {
        mNegative = text;
        return this;
    }

    /**
     * Both positive buttons change together, whichever layout is visible, so the result holds if
     * the type differs.
     */
    public void setPositiveEnable(boolean enable){
        confirm.setEnabled(enable);
        okBtn.setEnabled(enable);
    }

    public void setNegativeEnable(boolean enable){
        cancel.setEnabled(enable);
    }

    /**
     * Collects options with chained setters. build() copies them into a new BaseMessageDialog, and
     * the constructor derives the button type from the negative text and negative listener.
     */
    public static class Builder {

        private Context mContext;
        private CharSequence mTitle;

        private CharSequence mMessage;

        private SpannableString mMessageSpannable;

        private String mMessageColor;

        private CharSequence mPositive;
        /**
         * Defaults to false, unlike the dialog's own field, so a highlighted positive button is
         * not bold unless this is set.
         */
        private boolean mPositionBold;

        private CharSequence mNegative;

        private String mNegativeColor;
        private boolean mNegativeBold;//取消按钮字体是否加粗

        private int mMsgSize;
        private int mSize;

        private boolean mMsgBold;//消息字体是否加粗

        private int mHighLightButton;//默认不高亮显示任何按钮

        private DialogInterface.OnClickListener mPositiveButtonListener = null;
        private DialogInterface.OnClickListener mNegativeButtonListener = null;
        private DialogInterface.OnCancelListener mOnCancelListener = null;

        private View mCustomView;
        /**
         * Passed to Dialog.setCancelable. The default of true lets back presses and outside
         * touches cancel the dialog.
         */
        private boolean mCancelable = true;//默认点击外部按钮可关闭Dialog

        /**
         * A Builder made here has no context, so setContext must be called before build().
         */
        public Builder() {

        }

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 消息内容
         *
         * @param message message
         */
        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessageSpannable(SpannableString messageSpannable) {
            mMessageSpannable = messageSpannable;
            return this;
        }

        /**
         * 消息内容字体颜色
         *
         * @param messageColor 白色：#ffffff
         */
        public Builder setMessageColor(String messageColor) {
            mMessageColor = messageColor;
            return this;
        }

        /**
         * 确定按钮文本
         *
         * @param positive positive
         */
        public Builder setPositive(CharSequence positive) {
            mPositive = positive;
            return this;
        }

        /**
         * 确定按钮的字体是否加粗
         *
         * @param positionBold true-加粗；false-默认
         */
        public Builder setPositiveIsBold(boolean positionBold) {
            mPositionBold = positionBold;
            return this;
        }

        /**
         * 取消按钮文本
         *
         * @param negative negative
         */
        public Builder setNegative(CharSequence negative) {
            mNegative = negative;
            return this;
        }

        /**
         * 取消按钮文本颜色
         *
         * @param negativeColor 白色：#ffffff
         */
        public Builder setNegativeColor(String negativeColor) {
            mNegativeColor = negativeColor;
            return this;
        }

        /**
         * 取消按钮的字体是否加粗
         *
         * @param negativeBold true-加粗；false-默认
         */
        public Builder setNegativeIsBold(boolean negativeBold) {
            mNegativeBold = negativeBold;
            return this;
        }

        /**
         * 对话框标题
         *
         * @param title title
         */
        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * 设置标题的字体大小
         */
        public Builder setTitleSize(int size) {
            mSize = size;
            return this;
        }

        /**
         * 设置消息的字体大小
         */
        public Builder setMessageSize(int size) {
            mMsgSize = size;
            return this;
        }

        /**
         * 设置消息内容是否加粗
         *
         * @param bold true-加粗；false-默认
         */
        public Builder setMessageBold(boolean bold) {
            mMsgBold = bold;
            return this;
        }

        /**
         * 确定按钮点击事件
         *
         * @param listener listener
         */
        public Builder setPositiveButtonListener(DialogInterface.OnClickListener listener) {
            mPositiveButtonListener = listener;
            return this;
        }

        /**
         * 取消按钮点击事件
         *
         * @param listener listener
         */
        public Builder setNegativeButtonListener(DialogInterface.OnClickListener listener) {
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setCustomView(View view) {
            mCustomView = view;
            return this;
        }

        /**
         * 设置Context
         *
         * @param context context
         */
        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        /**
         * 设置Dialog是否外部点击关闭
         *
         * @param cancelable false不可关闭
         */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * 设置高亮按钮
         *
         * @param button -1高亮确认按钮；-2高亮取消按钮
         */
        public Builder setHighLightButton(int button) {
            // Pass DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2). Any other value
            // leaves both buttons unhighlighted.
            mHighLightButton = button;
            return this;
        }

        public BaseMessageDialog build() {
            // Each call makes a new dialog from the Builder's current values, so one Builder can
            // produce several dialogs.
            return new BaseMessageDialog(this);
        }
    }
}
