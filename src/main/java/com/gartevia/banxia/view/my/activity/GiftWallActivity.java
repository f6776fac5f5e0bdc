/*
 * Shows the gift wall of the user whose id arrives as the "suid" extra. initView builds a
 * three-column grid backed by GiftWallAdapter and then issues the single userGiftList request. On
 * success the header shows the received count, the total after a slash, the avatar and the
 * nickname. The grid or the empty layout is made visible depending on whether the gift list has
 * entries. Errors only show the server message in a toast.
 */
package com.gartevia.banxia.view.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.mine.UserGiftWallBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.GiftWallAdapter;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.util.List;

public class GiftWallActivity extends BaseActivity {
    private RecyclerView mRv_gift_list;
    private TextView mTv_get_num;
    private TextView mTv_count;
    private TextView mTv_nike;
    private RoundedImageView mRv_avatar;
    private GiftWallAdapter mGiftWallAdapter;
    /**
     * Read once in onCreate and passed straight to userGiftList; nothing else uses it.
     */
    private String mSuid;
    private String mAvatar;
    private String mNike;
    private LinearLayout mRl_no_data;
    private LinearLayout mLl_content_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_wall);
        setTitleBgColor(getResources().getColor(R.color.white));
        setTitleName("礼物墙");
        mSuid = getIntent().getStringExtra("suid");
        initView();
    }

    private void initView() {
        mRl_no_data = findViewById(R.id.rl_no_data);
        mLl_content_layout = findViewById(R.id.ll_content_layout);
        mRv_gift_list = findViewById(R.id.rv_gift_list);
        mTv_get_num = findViewById(R.id.tv_get_num);
        mTv_count = findViewById(R.id.tv_count);
        mTv_nike = findViewById(R.id.tv_nike);
        mRv_avatar = findViewById(R.id.rv_avatar);
        // Three gift cells per row.
        mRv_gift_list.setLayoutManager(new GridLayoutManager(this, 3));
        mGiftWallAdapter = new GiftWallAdapter(R.layout.item_gift_wall);
        mRv_gift_list.setAdapter(mGiftWallAdapter);
        // The request starts last, so the views and the adapter already exist when its callback
        // fills them.
        userGiftList(mSuid);
    }


    /**
     * 用户礼物列表
     *
     * @param suid
     */
    public void userGiftList(String suid) {
        RetrofitClient.getHttpServiceHeader(WorkService.class).userGiftList(suid)
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<UserGiftWallBean>>() {
                    @Override
                    public void onSuccess(BaseResult<UserGiftWallBean> data) {
                        if (data != null) {
                            UserGiftWallBean mUserGiftWallBean = data.getData();
                            // If the body carries no data object, nothing is changed and the
                            // layouts keep whatever visibility the XML gives them.
                            if (mUserGiftWallBean != null) {
                                // For 5 received out of 20 the two views read "5" and "/20",
                                // displayed side by side as 5/20.
                                mTv_get_num.setText(mUserGiftWallBean.getReceivedTotal() + "");
                                mTv_count.setText("/" + mUserGiftWallBean.getGiftTotal());
                                GlideUtil.getInstance().loadImage(mUserGiftWallBean.getAvatarUrl(), mRv_avatar);
                                mTv_nike.setText(mUserGiftWallBean.getNickname());
                                List<UserGiftWallBean.GiftListDTO> giftList = mUserGiftWallBean.getGiftList();
                                // A null or empty list shows the empty-state layout in place of
                                // the content and leaves the adapter untouched.
                                if (giftList != null && giftList.size() > 0) {
                                    mLl_content_layout.setVisibility(View.VISIBLE);
                                    mRl_no_data.setVisibility(View.GONE);
                                    mGiftWallAdapter.setList(giftList);
                                } else {
                                    mRl_no_data.setVisibility(View.VISIBLE);
                                    mLl_content_layout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A null result also shows the empty state.
                            mRl_no_data.setVisibility(View.VISIBLE);
                            mLl_content_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // On an API error the layouts are not touched; only the message is shown.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

}
