/*
 * Shows a bottom-anchored wheel picker dialog that lets the user choose one entry from a list and
 * reports the choice through a callback. The dialog must be shown first, so that onCreate inflates
 * the layout and initView binds the wheel and buttons. Only then may one of the set...Data methods
 * run, because they write into those views. Each setter fills the wheel with an adapter over its
 * list and picks a starting index. It then keeps the current choice in strReason (plus ReasonID or
 * selector) as the wheel moves, and wires the confirm and close buttons. The report and toll
 * setters notify OnTollItemOnclick; the income, education and height setters notify OnItemOnclick.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.mine.ReportReasonListBean;
import com.gartevia.banxia.model.mine.set.GetChargeSetInfoBean;
import com.gartevia.banxia.model.mine.set.IncomeBean;
import com.gartevia.banxia.util.sp.SPClearUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WheelView mReason;
    private TextView tv_title;
    private TextView tv_sure;
    private TextView tv_close;
    /**
     * Text of the current choice, refreshed on every wheel selection and passed to the confirm
     * callback. In the toll picker it holds the chosen price as a string.
     */
    private String strReason;
    private OnItemOnclick mOnItemOnclick;
    private OnTollItemOnclick mOnTollItemOnclick;
    /**
     * isSelect flag of the current toll entry. A value of 0 makes confirm fall back to the last
     * selectable price.
     */
    int selector = 0;
    /**
     * Id of the current report reason; only setReportData sets or reads it.
     */
    private int ReasonID;

    public ReportReasonDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The themeResId argument is ignored; the dialog always uses R.style.SelectiveDialog.
     */
    public ReportReasonDialog(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    /**
     * cancelable and cancelListener are ignored; only the fixed theme is applied.
     */
    protected ReportReasonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_reason_dialog);
        initView();
        // Window settings are applied after setContentView so the dialog spans the full width at
        // the bottom and is only as tall as its content.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(layoutParams);
    }

    private void initView() {
        mReason = findViewById(R.id.reason);
        tv_title = findViewById(R.id.tv_title);
        tv_sure = findViewById(R.id.tv_sure);
        tv_close = findViewById(R.id.tv_close);
        //不循环滚动
        mReason.setCyclic(false);
        mReason.setLineSpacingMultiplier(4);
        mReason.setTextColorCenter(getContext().getResources().getColor(R.color.one_color));
        mReason.setTextSize(18);
        mReason.setDividerType(WheelView.DividerType.ALL);
        mReason.setDividerColor(getContext().getResources().getColor(R.color.color_f5f6fa));
        mReason.setTextColorOut(getContext().getResources().getColor(R.color.color_8C93A0));

    }

    /**
     * Fills the wheel with report reasons, starting at the first, and returns the chosen reason's
     * text and id through OnTollItemOnclick. The list must not be empty, because index 0 is read
     * right after the adapter is set. subColor and closeColor are colour strings for
     * Color.parseColor; a null or empty value keeps the layout's colour.
     */
    public void setReportData(String title, List<ReportReasonListBean.ListDTO> reason, String subColor, boolean isBold, String closeColor) {
        tv_title.setText(title);
        if (!TextUtils.isEmpty(subColor)) {
            tv_sure.setTextColor(Color.parseColor(subColor));
        }
        if (isBold) {
            //加粗
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (!TextUtils.isEmpty(closeColor)) {
            tv_close.setTextColor(Color.parseColor(closeColor));
        }
        // indexOf always returns 0; only getItemsCount and getItem decide what the wheel shows.
        mReason.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return reason.size();
            }

            @Override
            public Object getItem(int index) {
                return reason.get(index).getContent();
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });
        mReason.setCurrentItem(0);
        // The starting choice is stored here because onItemSelected fires only when the wheel
        // moves, so confirming without scrolling returns this entry.
        strReason = reason.get(mReason.getCurrentItem()).getContent();
        ReasonID = reason.get(mReason.getCurrentItem()).getId();
        mReason.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strReason = reason.get(index).getContent();
                ReasonID = reason.get(index).getId();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is called before the listener is notified, and a null listener means
                // confirm only closes the dialog.
                dismiss();
                if (mOnTollItemOnclick != null) {
                    mOnTollItemOnclick.onSure(strReason, ReasonID);
                }
            }
        });
        // Close only dismisses; this picker sends no close callback.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the wheel with income options and returns the chosen text through OnItemOnclick,
     * calling onClose from the close button. A non-zero income is turned into text by
     * DialogStaticDataUtil.getIncomeContent and searched for in DialogStaticDataUtil.getIncome().
     * The index found there is applied to this wheel, so that list and reason are expected to
     * share order. A zero income starts at the first entry.
     */
    public void setIncomeData(String title, List<IncomeBean> reason, String subColor, boolean isBold, String closeColor, int income) {
        tv_title.setText(title);
        if (!TextUtils.isEmpty(subColor)) {
            tv_sure.setTextColor(Color.parseColor(subColor));
        }
        if (isBold) {
            //加粗
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (!TextUtils.isEmpty(closeColor)) {
            tv_close.setTextColor(Color.parseColor(closeColor));
        }
        if (income != 0) {
            List<IncomeBean> income1 = DialogStaticDataUtil.getIncome();
            // There is no break: if several entries match, the last one wins; if none match, the
            // wheel keeps whatever index it had.
            for (int i = 0; i < income1.size(); i++) {
                if (income1.get(i).getContent().equals(DialogStaticDataUtil.getIncomeContent(income))) {
                    mReason.setCurrentItem(i);
                }
            }
        } else {
            mReason.setCurrentItem(0);
        }
        mReason.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return reason.size();
            }

            @Override
            public Object getItem(int index) {
                return reason.get(index).getContent();
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });
        // Seeds strReason from the wheel's current index so confirming without scrolling returns
        // the starting entry.
        strReason = reason.get(mReason.getCurrentItem()).getContent();
        mReason.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strReason = reason.get(index).getContent();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure(strReason);
                }
            }
        });
        // Unlike setReportData, closing here also notifies onClose after dismissing.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onClose();
                }
            }
        });
    }

    /**
     * Education picker with the same flow over plain strings. A non-zero educatio is converted by
     * getEducationContent and matched against getEducation(). Zero starts at index 4, so the list
     * needs at least five entries for the read below.
     */
    public void setReportEducationData(String title, List<String> reason, String subColor, boolean isBold, String closeColor, int educatio) {
        tv_title.setText(title);
        if (!TextUtils.isEmpty(subColor)) {
            tv_sure.setTextColor(Color.parseColor(subColor));
        }
        if (isBold) {
            //加粗
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (!TextUtils.isEmpty(closeColor)) {
            tv_close.setTextColor(Color.parseColor(closeColor));
        }
        if (educatio != 0) {
            List<String> education = DialogStaticDataUtil.getEducation();
            for (int i = 0; i < education.size(); i++) {
                if (education.get(i).equals(DialogStaticDataUtil.getEducationContent(educatio))) {
                    mReason.setCurrentItem(i);
                }
            }
        } else {
            mReason.setCurrentItem(4);
        }
        mReason.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return reason.size();
            }

            @Override
            public Object getItem(int index) {
                return reason.get(index);
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });
        // Reads the starting entry so an unscrolled confirm still reports it.
        strReason = reason.get(mReason.getCurrentItem());
        mReason.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strReason = reason.get(index);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure(strReason);
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onClose();
                }
            }
        });
    }

    /**
     * Height picker over plain strings. A non-zero height becomes text with a "cm" suffix (170
     * becomes "170cm") and is matched against DialogStaticDataUtil.getHeight(). With zero, the
     * starting index depends on the stored user_gender: 1 starts at index 20, 2 at index 10, and
     * any other value leaves the wheel where it was.
     */
    public void setReportHeightData(String title, List<String> reason, String subColor, boolean isBold, String closeColor, int height) {
        tv_title.setText(title);
        if (!TextUtils.isEmpty(subColor)) {
            tv_sure.setTextColor(Color.parseColor(subColor));
        }
        if (isBold) {
            //加粗
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (!TextUtils.isEmpty(closeColor)) {
            tv_close.setTextColor(Color.parseColor(closeColor));
        }
        // Read before the branch, though it is used only when no height is given.
        int user_gender = SPClearUtils.getInt(getContext(), "user_gender");
        if (height != 0) {
            String h = height + "cm";
            List<String> height1 = DialogStaticDataUtil.getHeight();
            // As in the other pickers, the last matching entry wins and no match leaves the index
            // unchanged.
            for (int i = 0; i < height1.size(); i++) {
                if (height1.get(i).equals(h)) {
                    mReason.setCurrentItem(i);
                }
            }
        } else {
            if (user_gender == 1) {
                mReason.setCurrentItem(20);
            } else if (user_gender == 2) {
                mReason.setCurrentItem(10);
            }
        }

        mReason.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return reason.size();
            }

            @Override
            public Object getItem(int index) {
                return reason.get(index);
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });
        strReason = reason.get(mReason.getCurrentItem());
        mReason.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strReason = reason.get(index);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onSure(strReason);
                }
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnItemOnclick != null) {
                    mOnItemOnclick.onClose();
                }
            }
        });
    }

    /**
     * Price picker for message charges: entries are shown by their desc, and the chosen price goes
     * out as a string with its isSelect flag through OnTollItemOnclick. A non-zero msgPrice starts
     * the wheel on the last entry with that exact price; zero starts at the first.
     */
    public void setTollMsgSetData(String title, List<GetChargeSetInfoBean.PriceListDTO.MsgPriceListDTO> reason, String subColor, boolean isBold, String closeColor, int msgPrice) {
        tv_title.setText(title);
        if (!TextUtils.isEmpty(subColor)) {
            tv_sure.setTextColor(Color.parseColor(subColor));
        }
        if (isBold) {
            //加粗
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_sure.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (!TextUtils.isEmpty(closeColor)) {
            tv_close.setTextColor(Color.parseColor(closeColor));
        }
        if (msgPrice != 0) {
            for (int i = 0; i < reason.size(); i++) {
                if (reason.get(i).getPrice() == msgPrice) {
                    mReason.setCurrentItem(i);
                }
            }
        } else {
            mReason.setCurrentItem(0);
        }
        mReason.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return reason.size();
            }

            @Override
            public Object getItem(int index) {
                return reason.get(index).getDesc();
            }

            @Override
            public int indexOf(Object o) {
                return 0;
            }
        });
        // The price is converted to text here, so the callback always receives a numeric string
        // rather than the desc shown on the wheel.
        strReason = reason.get(mReason.getCurrentItem()).getPrice() + "";
        selector = reason.get(mReason.getCurrentItem()).getIsSelect();
        // Collects the entries whose isSelect is 1, in list order; confirm falls back to the last
        // of them.
        List<GetChargeSetInfoBean.PriceListDTO.MsgPriceListDTO> selectorData = new ArrayList<>();
        for (int i = 0; i < reason.size(); i++) {
            if (reason.get(i).getIsSelect() == 1) {
                selectorData.add(reason.get(i));
            }
        }
        mReason.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strReason = reason.get(index).getPrice() + "";
                selector = reason.get(index).getIsSelect();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // If the chosen entry has isSelect 0, the price sent is replaced by the last
                // selectable entry's price. For example, with prices 10 (1), 20 (1) and 30 (0),
                // picking 30 sends "20". The selector passed is still 0.
                if (selector == 0 && !selectorData.isEmpty()) {
                    strReason = selectorData.get(selectorData.size() - 1).getPrice() + "";
                    if (mOnTollItemOnclick != null) {
                        mOnTollItemOnclick.onSure(strReason, selector);
                    }
                } else {
                    if (mOnTollItemOnclick != null) {
                        mOnTollItemOnclick.onSure(strReason, selector);
                    }
                }
            }
        });
        // Close only dismisses; the toll listener has no close callback.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Required by View.OnClickListener but empty; each button gets its own listener in the setters
     * instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Listener for the income, education and height pickers. If it is null, their buttons only
     * dismiss.
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.mOnItemOnclick = onItemOnclick;
    }

    /**
     * Listener for the report and toll pickers, read when confirm is pressed.
     */
    public void setOnTollItemOnclick(OnTollItemOnclick onItemOnclick) {
        this.mOnTollItemOnclick = onItemOnclick;
    }

    public interface OnItemOnclick {
        void onSure(String strReason);

        void onClose();
    }

    public interface OnTollItemOnclick {
        /**
         * selector carries the reason id from setReportData or the isSelect flag from
         * setTollMsgSetData.
         */
        void onSure(String strReason, int selector);
    }
}
