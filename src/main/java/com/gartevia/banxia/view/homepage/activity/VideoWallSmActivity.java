/*
 * Shows the rules for appearing on the video wall and lets the user choose between two upload
 * modes, each row backed by a check icon and a boolean flag. On start, it fetches the saved
 * setting and the rule text; a saved value of 0 checks the second row, and anything else checks
 * the first. Tapping an unchecked row sends the new value to the server, with the first row
 * meaning 1 and the second meaning 0. The icons are redrawn only when that call succeeds.
 */
package com.gartevia.banxia.view.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.HomeVideoWallRuleBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.util.text.ColorRulerTextView;

/**
 * desc   : 如何上电视
 */

public class VideoWallSmActivity extends BaseActivity implements View.OnClickListener {
    private ColorRulerTextView mCt_content;
    private LinearLayout mLl_one_layout, mLl_two_layout;
    private ImageView mIv_one_select, mIv_two_select;
    /**
     * isSelect mirrors row one (value 1) and isSelectTwo mirrors row two (value 0). Both start
     * false until homeVideoWallRule sets them from the server.
     */
    private boolean isSelect = false;
    private boolean isSelectTwo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_wall_sm);
        setTitleName("如何上电视");
        initView();
    }

    private void initView() {
        mCt_content = findViewById(R.id.ct_content);
        mLl_one_layout = findViewById(R.id.ll_one_layout);
        mIv_one_select = findViewById(R.id.iv_one_select);
        mLl_two_layout = findViewById(R.id.ll_two_layout);
        mIv_two_select = findViewById(R.id.iv_two_select);
        mLl_one_layout.setOnClickListener(this);
        mLl_two_layout.setOnClickListener(this);
        // Loads the saved mode and the rule text, which sets the initial icons and flags.
        homeVideoWallRule();
    }


    @Override
    public void onClick(View v) {
        // Tapping a checked row only redraws its icon as unchecked, with no request. In both
        // branches the flag is flipped at tap time, before any response arrives and whatever its
        // outcome.
        if (v == mLl_one_layout) {
            if (isSelect) { // 已选中时只取消勾选
                mIv_one_select.setImageResource(R.mipmap.ic_login_select_agreement);
            } else {
                homeVideoWallSet(1);
            }
            isSelect = !isSelect;
        } else if (v == mLl_two_layout) {
            if (isSelectTwo) { // 已选中时只取消勾选
                mIv_two_select.setImageResource(R.mipmap.ic_login_select_agreement);
            } else {
                homeVideoWallSet(0);
            }
            isSelectTwo = !isSelectTwo;
        }

    }

    /**
     * 上电视规则
     */
    public void homeVideoWallRule() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).homeVideoWallRule()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<HomeVideoWallRuleBean>>() {
                    @Override
                    public void onSuccess(BaseResult<HomeVideoWallRuleBean> data) {
                        if (data != null) {
                            HomeVideoWallRuleBean homeVideoWallRuleBean = data.getData();
                            if (homeVideoWallRuleBean != null) {
                                // A value of 0 checks row two; any other value checks row one, so
                                // exactly one flag ends up true.
                                if (homeVideoWallRuleBean.getVideoWall() == 0) { // 隐私上传
                                    mIv_one_select.setImageResource(R.mipmap.ic_login_select_agreement);
                                    mIv_two_select.setImageResource(R.mipmap.ic_login_selected_agreement);
                                    isSelect = false;
                                    isSelectTwo = true;
                                } else { // 匿名上传
                                    mIv_one_select.setImageResource(R.mipmap.ic_login_selected_agreement);
                                    mIv_two_select.setImageResource(R.mipmap.ic_login_select_agreement);
                                    isSelectTwo = false;
                                    isSelect = true;
                                }
                                HomeVideoWallRuleBean.RulerDTO ruler = homeVideoWallRuleBean.getRuler();
                                if (ruler != null) {
                                    // The ruler's content and render data go to ColorRulerTextView
                                    // together. With no ruler, the text view is left unchanged.
                                    mCt_content.setData(ruler.getContent(), ruler.getRender());
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * 上电视设置
     *
     * @param videoWall 是否允许上传视频墙,0：隐私上传；1：匿名上传；
     */
    public void homeVideoWallSet(int videoWall) {
        // On success, the chosen row's icon is checked and the other row's icon and flag are
        // cleared; the chosen row's own flag was already flipped in onClick. For example, tapping
        // an unchecked row two sets isSelectTwo to true, sends 0, and on success sets isSelect to
        // false. Values other than 0 or 1 only show the success toast.
        RetrofitClient.getHttpServiceHeader(WorkService.class).homeVideoWallSet(videoWall)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        if (videoWall == 0) { // 隐私上传
                            mIv_two_select.setImageResource(R.mipmap.ic_login_selected_agreement);
                            mIv_one_select.setImageResource(R.mipmap.ic_login_select_agreement);
                            isSelect = false;
                        } else if (videoWall == 1) { // 匿名上传
                            mIv_one_select.setImageResource(R.mipmap.ic_login_selected_agreement);
                            mIv_two_select.setImageResource(R.mipmap.ic_login_select_agreement);
                            isSelectTwo = false;
                        }
                        ToastUtil.showCenter("设置成功");
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        // A failed call shows the server message and leaves icons unchanged,
                        // although onClick has already flipped the flag.
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
