/*
 * Shows a user's charm level screen. The factory stores a user id and a gender in the arguments,
 * onCreate reads them back, and onCreateView inflates the layout and calls initView. initView
 * binds the views and checks whether the stored id matches the user id kept in shared preferences.
 * Only on that match does it show the top summary and request the charm data, whose callback fills
 * the avatar, nickname, title, progress bar and level labels. The gender decides which full-level
 * image is shown.
 */
package com.gartevia.banxia.view.my.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * 魅力值
 */
public class CharmLevelFragment extends BaseFragment {

    /**
     * Bundle keys: ARG_PARAM1 holds the user id and ARG_PARAM2 holds the gender int.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * User id read from the arguments. initView compares it with the stored user id, and a null id
     * hides the top summary.
     */
    private String mParam1;
    private RoundedImageView mRv_avatar;
    private TextView mTv_nike;
    private TextView mTv_rich_title;
    private TextView mTv_experience;
    private ProgressBar mProgress_level;
    private TextView mTv_now_level;
    private TextView mTv_next_level;
    private ImageView mIv_charm_level_all;
    private LinearLayout mLl_top_layout;
    /**
     * Gender read from the arguments. It stays 0 when no arguments were given, and then neither
     * level image is set.
     */
    private int mGender;

    public CharmLevelFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param suid   user id whose charm level is shown.
     * @param gender 1 for male, 2 for female.
     * @return A new instance of fragment CharmLevelFragment.
     */
    public static CharmLevelFragment newInstance(String suid, int gender) {
        // Arguments go through a Bundle so the system can hand them back when it recreates the
        // fragment.
        CharmLevelFragment fragment = new CharmLevelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, suid);
        args.putInt(ARG_PARAM2, gender);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CharmLevelFragment.
     */
    public static CharmLevelFragment newInstance() {
        // Sets no arguments, so mParam1 stays null and mGender stays 0 for an instance made here.
        CharmLevelFragment fragment = new CharmLevelFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the no-argument factory was used, and the fields then keep
        // their defaults.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mGender = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_charm_level, container, false);
        // initView has to run after inflation because it looks up every view in the inflated tree.
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRv_avatar = view.findViewById(R.id.rv_avatar);
        mTv_nike = view.findViewById(R.id.tv_nike);
        mTv_rich_title = view.findViewById(R.id.tv_rich_title);
        mTv_experience = view.findViewById(R.id.tv_experience);
        mProgress_level = view.findViewById(R.id.progress_level);
        mTv_now_level = view.findViewById(R.id.tv_now_level);
        mTv_next_level = view.findViewById(R.id.tv_next_level);
        mIv_charm_level_all = view.findViewById(R.id.iv_charm_level_all);
        mLl_top_layout = view.findViewById(R.id.ll_top_layout);

        // only the own profile shows the top summary
        if (mParam1 != null && mParam1.equals(SPClearUtils.getString(getActivity(), "user_id"))) {
            mLl_top_layout.setVisibility(View.VISIBLE);
            // The request is made only for the own profile, so viewing another user's page sends
            // no request and the hidden summary stays unfilled.
            getRichCharm();
        } else {
            mLl_top_layout.setVisibility(View.GONE);
        }

        // Gender values other than 1 or 2 leave the image as the layout defines it.
        if (mGender == 1) {
            mIv_charm_level_all.setImageResource(R.mipmap.ic_all_charm_boy);
        } else if (mGender == 2) {
            mIv_charm_level_all.setImageResource(R.mipmap.ic_all_charm_girl);
        }
    }

    /**
     * 获取本人魅力值等级信息
     */
    private void getRichCharm() {
        // Fetches the signed-in user's charm data with the header-carrying service. Results arrive
        // in RxCallback's onSuccess or onApiException.
        RetrofitClient.getHttpServiceHeader(WorkService.class)
                .getRichCharm()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfGetRichCharmBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfGetRichCharmBean> model) {

                        // A null result or null data leaves every view as inflated.
                        if (model != null) {
                            SelfGetRichCharmBean data = model.getData();
                            if (data != null) {
                                GlideUtil.getInstance().loadImage(data.getAvatarUrl(), mRv_avatar);
                                mTv_nike.setText(data.getNickname());
                                // Color.parseColor needs a colour string it can parse, such as
                                // #RRGGBB, from the response.
                                mTv_rich_title.setTextColor(Color.parseColor(data.getCharmColor()));
                                mTv_rich_title.setText(data.getCharmTitle());
                                GlideUtil.getInstance().loadImageBack(getActivity(), data.getCharmBgSmall(), mTv_rich_title);
                                mTv_experience.setText("距离升级还差: " + data.getCharmDiffer());
                                // The bar runs from 0 to the next grade's total score and is
                                // filled to that total minus the remaining difference. For
                                // example, a total of 100 and a difference of 30 give max 100 and
                                // progress 70.
                                mProgress_level.setMax(data.getNextCharmGradeTotalScore());
                                mProgress_level.setProgress(data.getNextCharmGradeTotalScore() - data.getCharmDiffer());
                                // The current level is shown as one below the next grade. For
                                // example, next grade 5 gives Lv.4 here and Lv.5 below.
                                mTv_now_level.setText("Lv." + (data.getNextCharmGrade() - 1));
                                mTv_next_level.setText("Lv." + (data.getNextCharmGrade()));
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // The base class handles the error first, then the server message is shown
                        // centred.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

}
