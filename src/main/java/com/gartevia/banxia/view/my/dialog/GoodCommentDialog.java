/*
 * Centred rating dialog with five tappable stars, a submit row and a decline option. onClick maps
 * each star container to a rating from 1 to 5, and doStar stores that rating in mStars and
 * repaints all five icons so that exactly that many show ic_good_comment1 and the rest show
 * ic_good_comment2. On submit the dialog dismisses and routes by the stored rating: below 4 it
 * opens OpinionSetActivity from the constructor's context, otherwise it calls the
 * OnStarClickListener. The tv_no view only dismisses.
 */
package com.gartevia.banxia.view.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gartevia.banxia.R;
import com.gartevia.banxia.view.my.set.OpinionSetActivity;

/**
 * 星星评价对话框
 */
public class GoodCommentDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    /**
     * Parallel arrays indexed 0 to 4: mllStart holds the tappable containers and mStartViews the
     * icons; index i is star i+1.
     */
    private LinearLayout[] mllStart = new LinearLayout[5];
    private ImageView[] mStartViews = new ImageView[5];
    private RelativeLayout mRl_feedback;
    private TextView mTv_no;
    /**
     * The rating starts at 5, so submitting without touching any star takes the listener path, not
     * the feedback screen.
     */
    private int mStars = 5;
    private OnStarClickListener mListener;

    public interface OnStarClickListener {
        void onStarClickListener();
    }

    public GoodCommentDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public GoodCommentDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected GoodCommentDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_comment_dialog);
        initView();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        getWindow().setAttributes(params);
    }

    private void initView() {

        mllStart[0] = findViewById(R.id.ll_star1);
        mllStart[1] = findViewById(R.id.ll_star2);
        mllStart[2] = findViewById(R.id.ll_star3);
        mllStart[3] = findViewById(R.id.ll_star4);
        mllStart[4] = findViewById(R.id.ll_star5);
        mStartViews[0] = findViewById(R.id.iv_star1);
        mStartViews[1] = findViewById(R.id.iv_star2);
        mStartViews[2] = findViewById(R.id.iv_star3);
        mStartViews[3] = findViewById(R.id.iv_star4);
        mStartViews[4] = findViewById(R.id.iv_star5);
        mRl_feedback = findViewById(R.id.rl_feedback);
        mTv_no = findViewById(R.id.tv_no);

        mllStart[0].setOnClickListener(this);
        mllStart[1].setOnClickListener(this);
        mllStart[2].setOnClickListener(this);
        mllStart[3].setOnClickListener(this);
        mllStart[4].setOnClickListener(this);

        mRl_feedback.setOnClickListener(this);
        mTv_no.setOnClickListener(this);
    }


    /**
     * starIndex is expected to be 1 to 5; any other value still updates mStars but matches no case
     * and leaves the icons unchanged. Each case repaints all five icons, so lowering the rating
     * also clears the higher stars.
     */
    private void doStar(int starIndex) {
        mStars = starIndex;
        switch (starIndex) {
            case 1:
                mStartViews[0].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[1].setImageResource(R.mipmap.ic_good_comment2);
                mStartViews[2].setImageResource(R.mipmap.ic_good_comment2);
                mStartViews[3].setImageResource(R.mipmap.ic_good_comment2);
                mStartViews[4].setImageResource(R.mipmap.ic_good_comment2);
                break;

            case 2:
                mStartViews[0].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[1].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[2].setImageResource(R.mipmap.ic_good_comment2);
                mStartViews[3].setImageResource(R.mipmap.ic_good_comment2);
                mStartViews[4].setImageResource(R.mipmap.ic_good_comment2);
                break;

            case 3:
                mStartViews[0].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[1].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[2].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[3].setImageResource(R.mipmap.ic_good_comment2);
                mStartViews[4].setImageResource(R.mipmap.ic_good_comment2);
                break;

            case 4:
                mStartViews[0].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[1].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[2].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[3].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[4].setImageResource(R.mipmap.ic_good_comment2);
                break;

            case 5:
                mStartViews[0].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[1].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[2].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[3].setImageResource(R.mipmap.ic_good_comment1);
                mStartViews[4].setImageResource(R.mipmap.ic_good_comment1);
                break;
        }
    }


    /**
     * 点击事件接口
     */
    public void setListener(OnStarClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Views are matched by reference against the stored fields; the position of a star container
     * in the array plus one gives the rating.
     */
    @Override
    public void onClick(View view) {
        if (mllStart[0] == view) {
            doStar(1);
        } else if (mllStart[1] == view) {
            doStar(2);
        } else if (mllStart[2] == view) {
            doStar(3);
        } else if (mllStart[3] == view) {
            doStar(4);
        } else if (mllStart[4] == view) {
            doStar(5);
        } else if (mRl_feedback == view) {
            dismiss();
            // Ratings 1 to 3 go to the feedback screen and 4 or 5 go to the listener. For example,
            // tapping star 3 and then submitting opens OpinionSetActivity, while tapping star 4
            // calls onStarClickListener. dismiss runs first in both branches.
            if (mStars<4){
                // The activity is started from mContext, the context given to the constructor,
                // after the dialog has been dismissed.
                Intent intent = new Intent(mContext, OpinionSetActivity.class);
                mContext.startActivity(intent);
            }else{
                if (mListener != null) {
                    mListener.onStarClickListener();
                }
            }
        }else if (mTv_no == view) {
            dismiss();
        }
    }
}
