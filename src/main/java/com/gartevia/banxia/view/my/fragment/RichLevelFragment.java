/*
 * Shows the current user's wealth-level card: avatar, nickname, level title, points still needed,
 * and a progress bar between the current and next level. The fragment is built by newInstance with
 * a user id and an int. onCreate copies both into fields before onCreateView runs, so initView can
 * compare the id with the stored "user_id". The card is shown and the request sent only when they
 * match. getRichCharm then fills the views that initView looked up.
 */
package com.gartevia.banxia.view.my.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.SelfGetRichCharmBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.widget.GlideUtil;

public class RichLevelFragment extends BaseFragment{




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_rich_level, container, false);
        // initView runs after onCreate has read the arguments, so mParam1 is already set when it
        // decides whether to show the header.
        initView(inflate);
        return inflate;
    }



    /**
     * These keys are shared by newInstance, which writes the Bundle, and onCreate, which reads it
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private int mGender;

    /**
     * param1 is later compared with the saved "user_id", and param2 is stored in mGender.
     */
    public static RichLevelFragment newInstance(String param1, int param2) {
        RichLevelFragment fragment = new RichLevelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments, mParam1 stays null, so the header is hidden and no request is made.
     */
    public static RichLevelFragment newInstance() {
        return new RichLevelFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against the no-argument newInstance(), which leaves both fields at their
        // defaults.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mGender = getArguments().getInt(ARG_PARAM2);
        }
    }
    private RoundedImageView mRv_avatar;
    private TextView mTv_nike;
    private TextView mTv_rich_title;
    private TextView mTv_experience;
    private ProgressBar mProgress_level;
    private TextView mTv_now_level;
    private TextView mTv_next_level;
    private LinearLayout mLl_top_layout;


    private void initView(View inflate) {

        mRv_avatar = inflate.findViewById(R.id.rv_avatar);
        mTv_nike = inflate.findViewById(R.id.tv_nike);
        mTv_rich_title = inflate.findViewById(R.id.tv_rich_title);
        mTv_experience = inflate.findViewById(R.id.tv_experience);
        mProgress_level = inflate.findViewById(R.id.progress_level);
        mTv_now_level = inflate.findViewById(R.id.tv_now_level);
        mTv_next_level = inflate.findViewById(R.id.tv_next_level);
        mLl_top_layout = inflate.findViewById(R.id.ll_top_layout);

        // The null check comes first because equals is called on mParam1; a null or different id
        // hides the card.
        if(mParam1 != null && mParam1.equals(SPClearUtils.getString(getActivity(),"user_id"))) {
            mLl_top_layout.setVisibility(View.VISIBLE);
            getRichCharm();
        }else{
            mLl_top_layout.setVisibility(View.GONE);
        }

    }
    /**
     * @desc 查看自己的土豪等级信息
     */
    private void getRichCharm() {
        // The call goes through the header-carrying service and the shared RxNetUtils transformer
        // before the callback receives it.
        RetrofitClient.getHttpServiceHeader(WorkService.class)

                .getRichCharm()

                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfGetRichCharmBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfGetRichCharmBean> kkBaseResult) {
                        // Either a null result or null data leaves every view as inflated, with no
                        // error shown.
                        if(kkBaseResult!=null){
                            SelfGetRichCharmBean data = kkBaseResult.getData();
                            if(data!=null){
                                GlideUtil.getInstance().loadImage(data.getAvatarUrl(),mRv_avatar);
                                mTv_nike.setText(data.getNickname());
                                mTv_rich_title.setTextColor(Color.parseColor(data.getRichColor()));
                                mTv_rich_title.setText(data.getRichTitle());
                                GlideUtil.getInstance().loadImageBack(getActivity(),data.getRichBgSmall(),mTv_rich_title);
                                mTv_experience.setText("距离升级还差: "+data.getRichDiffer());
                                // The bar counts points within the next grade's total. For
                                // example, a total of 1000 with 250 still needed gives max 1000
                                // and progress 750.
                                mProgress_level.setMax(data.getNextRichGradeTotalScore());
                                mProgress_level.setProgress(data.getNextRichGradeTotalScore()-data.getRichDiffer());
                                // Only the next grade comes from the server, so the current level
                                // is shown as that value minus one: a next grade of 5 shows "Lv.4"
                                // → "Lv.5".
                                mTv_now_level.setText("Lv."+(data.getNextRichGrade()-1));
                                mTv_next_level.setText("Lv."+data.getNextRichGrade());
                            }
                        }
                    }
                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // API errors are reported only as a centered toast carrying the server
                        // message.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
