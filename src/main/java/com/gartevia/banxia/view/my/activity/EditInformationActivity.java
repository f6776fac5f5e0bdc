/*
 * Shows and edits the own profile (selfDetail): album, nickname, signature, voice signature,
 * occupation and interest tags. The album opens AlbumsListActivity, whose 1202 result is saved with
 * selfUpdateProfileAlbum. The nickname (EditNikeActivity, 1200) and the occupation (OccupationDialog
 * over appOccupationList) are saved with the full selfUpdateProfile, which resends every other
 * profile value as selfDetail gave it. The signature (1201), voice signature (1203) and tags (1204)
 * are saved by their own screens, so their results only reload. The tag row names the selected
 * tags of appInterestTagList. Extra "scroll" other than 0 starts at the bottom rows.
 */
package com.gartevia.banxia.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.DoubleUtils;
import com.netease.nimlib.sdk.event.model.Event;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.AppOccupationListBean;
import com.gartevia.banxia.model.home.TagBean;
import com.gartevia.banxia.model.home.TagListBean;
import com.gartevia.banxia.model.login.AlbumsDTOBean;
import com.gartevia.banxia.model.mine.SelfDetailBean;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.my.adapter.MineEditAlbumsListAdapter;
import com.gartevia.banxia.view.my.dialog.OccupationDialog;
import com.gartevia.banxia.model.mine.CityListBean;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The loaded profile in mDetail is the state every part of this screen shares. onClick refuses
 * taps until the first load fills it, the nickname and occupation saves read every unchanged field
 * from it, and each successful save or bus event replaces it through selfDetail.
 */
public class EditInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the first selfDetail succeeds, then replaced by each later successful load. A
     * failed or empty load keeps the previous value, so a save afterwards resends the fields as
     * they were at the last good load.
     */
    private SelfDetailBean mDetail;
    private ImageView mIv_avatar;
    private TextView mTv_nickname, mTv_sign, mTv_voice_sign, mTv_occupation, mTv_tags;
    private MineEditAlbumsListAdapter mAlbumsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_information);
        setTitleName("编辑资料");
        mIv_avatar = findViewById(R.id.iv_avatar);
        mTv_nickname = findViewById(R.id.tv_nickname);
        mTv_sign = findViewById(R.id.tv_sign);
        mTv_voice_sign = findViewById(R.id.tv_voice_sign);
        mTv_occupation = findViewById(R.id.tv_occupation);
        mTv_tags = findViewById(R.id.tv_tags);
        RecyclerView rvAlbums = findViewById(R.id.rv_albums);
        // A tap on any album thumbnail acts like a tap on the album row. It passes that row's view
        // so the id test in onClick picks the album branch and the same guards apply.
        mAlbumsAdapter = new MineEditAlbumsListAdapter(R.layout.item_edit_album);
        mAlbumsAdapter.setOnItemClickListener((adapter, view, position) -> onClick(findViewById(R.id.rl_albums)));
        // The album grid has four columns.
        rvAlbums.setLayoutManager(new GridLayoutManager(this, 4));
        rvAlbums.setAdapter(mAlbumsAdapter);
        // All six rows share onClick, which tells them apart by view id.
        int[] rows = {R.id.rl_albums, R.id.rl_nickname, R.id.rl_sign, R.id.rl_voice_sign, R.id.rl_occupation, R.id.rl_tags};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
        // The extra is read as a String, so an int extra with the same key reads as null and
        // leaves the screen at the top. For example, "1" scrolls down, while a missing value, ""
        // or "0" does not.
        String scroll = getIntent().getStringExtra("scroll");
        if (!TextUtils.isEmpty(scroll) && !"0".equals(scroll)) {
            NestedScrollView scrollView = findViewById(R.id.sv_content);
            // Posting runs the scroll after the view has been laid out, when the content height to
            // scroll to is known.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
        // Registered before the first load and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        selfDetail();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPerson(Event event) {
        // No check on the event's fields: every Event delivered while registered reloads the whole
        // profile, on the main thread.
        selfDetail();
    }

    @Override
    public void onClick(View v) {
        // Also drops a second tap that comes within DoubleUtils' fast-click window, so one tap
        // opens one editor.
        if (mDetail == null || DoubleUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_albums) {
            // Each editor is started for a result; onActivityResult mostly branches on the result
            // code these screens set, not on this request code.
            startActivityForResult(new Intent(this, AlbumsListActivity.class), 1202);
        } else if (id == R.id.rl_nickname) {
            startActivityForResult(new Intent(this, EditNikeActivity.class).putExtra("nike", mDetail.getNickname()), 1200);
        } else if (id == R.id.rl_sign) {
            startActivityForResult(new Intent(this, EditTxtSignActivity.class).putExtra("sign", mDetail.getSign()), 1201);
        } else if (id == R.id.rl_voice_sign) {
            startActivityForResult(new Intent(this, VoiceSignActivity.class), 1203);
        } else if (id == R.id.rl_occupation) {
            // The dialog opens only after the occupation list arrives, so a failed request opens
            // nothing.
            appOccupationList();
        } else if (id == R.id.rl_tags) {
            startActivityForResult(new Intent(this, MineTagActivity.class), 1204);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editors answer with their own result codes rather than RESULT_OK.
        if (resultCode == 1200 && data != null && mDetail != null) {
            // The nickname comes from the editor and the occupation is kept from the last load.
            // The extra is passed on as it is, even if it is absent.
            updateProfile(data.getStringExtra("nike"), mDetail.getOccupationId());
        } else if (resultCode == 1202 && data != null) {
            // The album extra holds a JSON array of AlbumsDTOBean, which Gson rebuilds through the
            // TypeToken's generic list type.
            List<AlbumsDTOBean> albums = new Gson().fromJson(data.getStringExtra("albums"),
                    new TypeToken<List<AlbumsDTOBean>>() { }.getType());
            // Joins the image ids of filled slots with commas and no trailing comma. For example,
            // slots (url a, id 5), (url b, id 9), (empty url) give "5,9", and a list of only empty
            // slots sends "".
            StringBuilder ids = new StringBuilder();
            for (AlbumsDTOBean album : albums) {
                // AlbumsListActivity keeps an empty "add" slot in the list.
                if (!TextUtils.isEmpty(album.getUrl())) {
                    ids.append(ids.length() > 0 ? "," : "").append(album.getImageId());
                }
            }
            // The album endpoint takes only this id string; save then reloads the profile.
            save(RetrofitClient.getHttpServiceHeader(WorkService.class).selfUpdateProfileAlbum(ids.toString()));
        } else if (resultCode == 1201 || resultCode == 1203 || requestCode == 1204) {
            // MineTagActivity closes without a result after saving.
            selfDetail();
        }
    }

    /**
     * Loads the profile, fills every row from it, then chains the tag request, so tags refresh
     * after each successful profile load and never before the first one.
     */
    private void selfDetail() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).selfDetail()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfDetailBean> data) {
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        mDetail = data.getData();
                        GlideUtil.setImageAvatar(mDetail.getAvatarUrl(), mIv_avatar);
                        mTv_nickname.setText(mDetail.getNickname());
                        // An empty signature shows a prompt instead of a blank row.
                        mTv_sign.setText(TextUtils.isEmpty(mDetail.getSign()) ? "介绍一下自己吧" : mDetail.getSign());
                        SelfDetailBean.VoiceSignDTO voice = mDetail.getVoiceSign();
                        // A voice signature counts only if its url is non-empty; its duration is
                        // shown with a ″ suffix, so 15 becomes "15″".
                        mTv_voice_sign.setText(voice == null || TextUtils.isEmpty(voice.getUrl()) ? "去录制" : voice.getDuration() + "″");
                        mTv_occupation.setText(TextUtils.isEmpty(mDetail.getOccupation()) ? "未填写" : mDetail.getOccupation());
                        // The grid is replaced only when the response has an album list; otherwise
                        // it keeps its old items.
                        if (mDetail.getAlbums() != null && mDetail.getAlbums().getList() != null) {
                            mAlbumsAdapter.setList(mDetail.getAlbums().getList());
                        }
                        appInterestTagList();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    private void appInterestTagList() {
        // Joins the titles of tags with selected == 1 using "、". For example, A (1), B (0), C (1)
        // give "A、C". With none selected, or no usable response, the row shows the add-tags
        // prompt.
        RetrofitClient.getHttpServiceHeader(WorkService.class).appInterestTagList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<TagListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<TagListBean> data) {
                        StringBuilder names = new StringBuilder();
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            for (TagBean tag : data.getData().getList()) {
                                if (tag.getSelected() == 1) {
                                    names.append(names.length() > 0 ? "、" : "").append(tag.getTitle());
                                }
                            }
                        }
                        mTv_tags.setText(names.length() > 0 ? names.toString() : "添加标签");
                    }
                });
    }

    private void appOccupationList() {
        RetrofitClient.getHttpServiceHeader(WorkService.class).appOccupationList()
                .compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<AppOccupationListBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AppOccupationListBean> data) {
                        if (data == null || data.getData() == null || data.getData().getList() == null) {
                            return;
                        }
                        OccupationDialog dialog = new OccupationDialog(EditInformationActivity.this, R.style.SelectiveDialog);
                        // setData comes after show(), which is when a Dialog's onCreate runs. The
                        // current occupation id is passed as the preselected value.
                        dialog.show();
                        dialog.setData(data.getData().getList(), mDetail.getOccupationId());
                        dialog.setOnItemOnclick(new OccupationDialog.OnItemOnclick() {
                            @Override
                            public void onSure(String s, int occupationId, String ageRange) {
                                // Only the chosen id is used; the name and age range from the
                                // dialog are ignored, and the nickname is kept from the last load.
                                updateProfile(mDetail.getNickname(), occupationId);
                            }

                            @Override
                            public void onSureCity(CityListBean.PCityDTO pCityDTO, CityListBean.PCityDTO.CityListDTO cityBean) {
                            }
                        });
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }

    /**
     * The full profile form: the new nickname and occupation, everything else as it stands.
     */
    private void updateProfile(String nickname, int occupationId) {
        // mDetail must be non-null here; both callers run only after it is loaded. The 17 values
        // are positional, so their order must match the selfUpdateProfile declaration. Only the
        // nickname and occupation id differ from the loaded profile.
        SelfDetailBean d = mDetail;
        save(RetrofitClient.getHttpServiceHeader(WorkService.class).selfUpdateProfile(nickname, d.getSign(),
                d.getBirthday(), d.getEducationId(), d.getHometownCode(), occupationId, d.getHeight(),
                d.getIncome(), d.getDatingMinAge(), d.getDatingMaxAge(), d.getDatingHometownCode(),
                d.getDatingOccupationId(), d.getDatingHeight(), d.getDatingIncome(), d.getDatingEducationId(),
                d.getPresentAddressCode(), d.getConstellation()));
    }

    private void save(Observable<BaseResult<Object>> request) {
        // Shared by both profile endpoints. On success it reloads so the rows show what the server
        // stored. On failure only the server's message is shown and the rows keep their old
        // values.
        request.compose(RxNetUtils.kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<Object>>() {
                    @Override
                    public void onSuccess(BaseResult<Object> data) {
                        ToastUtil.showCenter("保存成功");
                        selfDetail();
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
