/*
 * Lets the user view, add, delete and preview up to six personal album photos, and returns the
 * edited list to the caller on exit. selfAlbum loads the server album into PhotoUpload, which is
 * the list the grid shows. While fewer than six photos exist, index 0 holds an empty AlbumsDTOBean
 * that acts as the add button, and nowNum counts only real photos. A tap opens the picker,
 * onActivityResult uploads each pick through uploadPhoto, and each finished upload appends to
 * PhotoUpload and redraws the grid; setTitle toggles delete mode, and onBackPressed returns JSON
 * only when something changed.
 */
package com.gartevia.banxia.view.my.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseActivity;
import com.gartevia.banxia.http.RetrofitClient;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.WorkService;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.login.AlbumsDTOBean;
import com.gartevia.banxia.model.mine.SelfDetailBean;
import com.gartevia.banxia.oss.OssModel;
import com.gartevia.banxia.oss.OssResultBean;
import com.gartevia.banxia.oss.UpImageBean;
import com.gartevia.banxia.oss.WorkHelper;
import com.gartevia.banxia.permission.AbsPermissionResultCallBack;
import com.gartevia.banxia.permission.PermissionHelper;
import com.gartevia.banxia.util.RxNetUtils;
import com.gartevia.banxia.util.ToastUtil;
import com.gartevia.banxia.view.dynamic.activity.MinePhotoPreviewActivity;
import com.gartevia.banxia.view.my.adapter.AlbumsListAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumsListActivity extends BaseActivity {
    private RecyclerView mRv_photo_list;
    private AlbumsListAdapter mAlbumsListAdapter;
    private Gson mGson;
    /**
     * Upper limit of real photos; the picker is asked for maxNum - nowNum images, so with 4 photos
     * at most 2 more can be chosen.
     */
    private int maxNum = 6;
    /**
     * Count of real photos, excluding the placeholder; it is recomputed as PhotoUpload.size() - 1
     * whenever the placeholder is known to sit at index 0.
     */
    private int nowNum = 0;
    /**
     * Working list shared by loading, uploading, deleting and the edit toggle, and always pushed
     * to the adapter with setList after it changes.
     */
    private List<AlbumsDTOBean> PhotoUpload = new ArrayList<>();
    private int mPosition = 0;
    /**
     * Set by a delete or a successful pick, and read only in onBackPressed to decide whether a
     * result is sent back.
     */
    private boolean isUpdate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums_list);
        setTitleBgColor(getResources().getColor(R.color.white));
        mGson = new Gson();
        mRv_photo_list = findViewById(R.id.rv_photo_list);
        // Three columns, so six photos fill two rows.
        mRv_photo_list.setLayoutManager(new GridLayoutManager(this, 3));
        mAlbumsListAdapter = new AlbumsListAdapter(R.layout.item_mine_albums);
        mRv_photo_list.setAdapter(mAlbumsListAdapter);
        // Started before the listeners are attached; the adapter stays empty until the response
        // arrives.
        selfAlbum();
        mAlbumsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Album changes are blocked while the application reports a call in progress.
                if (!BaseApplication.getInstance().isVideo()) {
                    mPosition = position;
                    // Clears earlier picks before a new selection so they are not offered to the
                    // picker again.
                    selectList.clear();
                    PermissionHelper.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new AbsPermissionResultCallBack() {
                        @Override
                        public void onPermissionGranted() {
                            // The remaining quota is computed when permission is granted, so it
                            // reflects every upload that has already finished.
                            WorkHelper.getInstance().toGalleryALL(AlbumsListActivity.this, maxNum - nowNum, PictureMimeType.ofImage(), selectList);
                            // A list longer than just the placeholder has real photos, so the
                            // right button is offered as Edit and delete marks are hidden while
                            // picking.
                            if (PhotoUpload.size() > 1) {
                                setTitle("编辑");
                                mAlbumsListAdapter.showDelete(false);
                            }
                        }

                        @Override
                        public void onPermissionDenied(String... permission) {

                        }
                    });
                } else {
                    ToastUtil.showCenter("你正在通话中，无法更新相册");
                }
            }
        });
        mAlbumsListAdapter.setOnItemDeleteClick(new AlbumsListAdapter.OnItemDeleteClick() {
            @Override
            public void deleteImg(AlbumsDTOBean listDTO) {
                // Removed by object identity, so only this exact bean leaves the list.
                if (PhotoUpload.remove(listDTO) && !TextUtils.isEmpty(listDTO.getUrl())) {
                    nowNum--;
                }
                if (selectList.size() > 0) {
                    // Iterating over a copy lets matching entries be removed from selectList
                    // without shifting the loop's indexes.
                    List<LocalMedia> selectList2 = new ArrayList<>();
                    selectList2.addAll(selectList);
                    for (int i = 0; i < selectList2.size(); i++) {
                        if (selectList2.get(i).getCompressPath().equals(listDTO.getUrl())) {
                            selectList.remove(selectList2.get(i));
                        }
                    }
                }
                // Delete mode stays on so several photos can be removed one after another.
                mAlbumsListAdapter.showDelete(true);
                mAlbumsListAdapter.setList(PhotoUpload);
                isUpdate = true;
            }

            @Override
            public void PreviewImg(AlbumsDTOBean listDTO, int position) {
                // Local list of preview items that shadows the selectList field; entries with
                // empty URLs, such as the add placeholder, are skipped.
                List<LocalMedia> selectList = new ArrayList<>();
                int previewIndex = 0;
                for (int i = 0; i < PhotoUpload.size(); i++) {
                    if (!TextUtils.isEmpty(PhotoUpload.get(i).getUrl())) {
                        if (i < position) {
                            previewIndex++;
                        }
                        LocalMedia media = new LocalMedia();
                        media.setPath(PhotoUpload.get(i).getUrl());
                        // The same URL fills every path field, so the preview finds the image
                        // whichever path it reads.
                        media.setAndroidQToPath(PhotoUpload.get(i).getUrl());
                        media.setCompressPath(PhotoUpload.get(i).getUrl());
                        media.setCutPath(PhotoUpload.get(i).getUrl());
                        selectList.add(media);
                    }
                }
                Intent intent = new Intent(AlbumsListActivity.this, MinePhotoPreviewActivity.class);
                intent.putExtra("previewSelectList", (Serializable) selectList);
                // The adapter position, less the skipped entries before it, is the starting index
                // of the preview.
                intent.putExtra("position", previewIndex);
                startActivity(intent);
            }
        });

    }

    //右侧按钮点击事件，切换编辑/完成状态
    public void setTitle(String found) {
        // found is the label currently on the right button; each click rebuilds the button through
        // a recursive setTitle call with the other label.
        setRightCustomTextTitle("个人相册", found, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (found.equals("编辑")) {
                    mAlbumsListAdapter.showDelete(true);
                    setTitle("完成");
                } else if (found.equals("完成")) {
                    // Leaving edit mode keeps an Edit button only if real photos remain; otherwise
                    // just the plain album title is shown.
                    if (PhotoUpload.size() > 1) {
                        setTitle("编辑");
                    } else {
                        setTitleName("个人相册");
                    }
                    // Strips entries whose URL is empty, which removes the placeholder so it can
                    // be re-added cleanly at index 0 below.
                    List<AlbumsDTOBean> albums = new ArrayList<>();
                    albums.addAll(PhotoUpload);
                    for (int i = 0; i < PhotoUpload.size(); i++) {
                        if (TextUtils.isEmpty(PhotoUpload.get(i).getUrl())) {
                            albums.remove(i);
                            mAlbumsListAdapter.showAddBtn(false);
                        }
                    }
                    PhotoUpload.clear();
                    PhotoUpload.addAll(albums);
                    // Example: six real photos remain, so no add button is shown and no
                    // placeholder is inserted.
                    if (PhotoUpload.size() >= 6) {
                        mAlbumsListAdapter.showAddBtn(false);
                        mAlbumsListAdapter.showDelete(false);
                    } else {
                        // The placeholder is inserted only when the adapter is not already showing
                        // an add button, which avoids a second empty cell.
                        if (!mAlbumsListAdapter.getshowAddBtn()) {
                            PhotoUpload.add(0, new AlbumsDTOBean());
                            mAlbumsListAdapter.showAddBtn(true);
                        }
                        // Recomputed after the placeholder is back at index 0, so 3 photos plus
                        // placeholder gives nowNum 3.
                        nowNum = PhotoUpload.size() - 1;
                        mAlbumsListAdapter.showDelete(false);
                        mAlbumsListAdapter.setList(PhotoUpload);
                    }
                }


            }
        });
    }

    /**
     * Current picker selection, filled from the picker result, trimmed by deleteImg and passed
     * back into the picker on the next open.
     */
    List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with request code 188 and RESULT_OK are processed; a cancelled pick
        // changes nothing.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList.clear();
            // 图片、视频、音频选择结果回调
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                selectList.addAll(result);
                // One upload starts per picked image, named after its compressed file, and each
                // upload finishes independently, so photos can appear out of pick order.
                for (int i = 0; i < selectList.size(); i++) {
                    File file =new File(selectList.get(i).getCompressPath());
                    uploadPhoto(selectList.get(i).getCompressPath(),file.getName());
                }
                // Marked as changed as soon as uploads start, even if some later fail.
                isUpdate = true;
            }
        }
    }
    /**
     * Uploads one local file and, on success, appends a bean holding the returned id and URL to
     * PhotoUpload before updating the grid.
     */
    public void uploadPhoto(String path, String name) {
        OssModel.upImageSingleAsync(new UpImageBean(path, name), new OssModel.UpdateImageCallBack() {
            @Override
            public void success(OssResultBean ossResultBen) {
                if (ossResultBen != null) {
                    OssResultBean.DataBean data = ossResultBen.getData();
                    if (data != null) {
                        AlbumsDTOBean albumsDTOBean = new AlbumsDTOBean();
                        albumsDTOBean.setImageId(data.getId());
                        albumsDTOBean.setUrl(data.getUrl());
                        runOnUiThread(() -> {
                            // Appended at the end, so the placeholder, when present, stays at index 0.
                            PhotoUpload.add(albumsDTOBean);
                            if (PhotoUpload.size() > 0) {
                                setTitle("编辑");
                                nowNum = PhotoUpload.size() - 1;
                                // Placeholder plus six photos gives size 7: nowNum is set to 6
                                // before the placeholder is removed, which leaves a pick quota of
                                // zero.
                                if (PhotoUpload.size() > 6) {//上传图片后，检测是否需要删除添加图片按钮
                                    PhotoUpload.remove(0);
                                    mAlbumsListAdapter.showAddBtn(false);
                                    mAlbumsListAdapter.setList(PhotoUpload);
                                } else {
                                    mAlbumsListAdapter.showAddBtn(true);
                                    mAlbumsListAdapter.setList(PhotoUpload);
                                }
                            }
                        });
                    } else {
                        // A response without data changes nothing.
                        runOnUiThread(() -> {

                        });
                    }
                } else {
                    runOnUiThread(() -> {

                    });
                }

            }

            @Override
            public void fail(String msg) {
                // A failed upload is dropped without notice; the grid keeps its previous content.
                runOnUiThread(() -> {

                });
            }
        }, 1);
    }

    @Override
    public boolean isOverrideLeftClick() {
        // Returning true sends the title bar's back arrow to leftClick instead of the default
        // handling.
        return true;

    }

    @Override
    public void leftClick() {
        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        if (isUpdate) {
            // The empty placeholder is stripped before sending; a list holding nothing but the
            // placeholder is sent as an empty album.
            if(PhotoUpload.size()>0){
                if (TextUtils.isEmpty(PhotoUpload.get(0).getUrl())) {
                    PhotoUpload.remove(0);
                }
            }
            String albums = mGson.toJson(PhotoUpload);
            Intent intent = new Intent();
            intent.putExtra("albums", albums);
            // Result code 1202 with extra albums carries the JSON array; when nothing changed, no
            // result is set before finishing.
            setResult(1202, intent);
        }
        finish();
    }

    /**
     * Loads the user's album from the server and seeds PhotoUpload with the add placeholder at
     * index 0 followed by the returned photos.
     */
    private void selfAlbum() {
        RetrofitClient
                .getHttpServiceHeader(WorkService.class)
                .selfAlbum()
                .compose(RxNetUtils.<BaseResult<SelfDetailBean.AlbumsDTO>>kkNetTransformerLoading(this, false))
                .subscribe(new RxCallback<BaseResult<SelfDetailBean.AlbumsDTO>>() {
                    @Override
                    public void onSuccess(BaseResult<SelfDetailBean.AlbumsDTO> albumsDTOBaseResult) {
                        if (albumsDTOBaseResult != null) {
                            SelfDetailBean.AlbumsDTO data = albumsDTOBaseResult.getData();
                            if (data != null) {
                                List<AlbumsDTOBean> list = data.getList();
                                if(list!=null) {
                                    PhotoUpload.add(0, new AlbumsDTOBean());
                                    if (list != null && list.size() > 0) {
                                        setTitle("编辑");
                                        PhotoUpload.addAll(list);
                                        // Counts server photos only, since the placeholder was
                                        // added separately.
                                        nowNum = list.size();
                                        // Example: six server photos plus the placeholder gives
                                        // size 7, so the placeholder is removed and the add button
                                        // is hidden.
                                        if (PhotoUpload.size() > 6) {//拿到个人相册后，检测是否需要删除添加图片按钮
                                            PhotoUpload.remove(0);
                                            mAlbumsListAdapter.showAddBtn(false);
                                            mAlbumsListAdapter.setList(PhotoUpload);
                                        } else {
                                            mAlbumsListAdapter.showAddBtn(true);
                                            mAlbumsListAdapter.setList(PhotoUpload);
                                        }
                                    } else {//拿到个人相册后，如果数据为空，也需要显示空数据的添加图片按钮
                                        setTitleName("个人相册");
                                        // With an empty album the adapter gets its own one-item
                                        // list, while PhotoUpload also holds its placeholder.
                                        List<AlbumsDTOBean> list1 = new ArrayList<>();
                                        list1.add(new AlbumsDTOBean());
                                        mAlbumsListAdapter.showAddBtn(true);
                                        mAlbumsListAdapter.setList(list1);
                                    }
                                }else {
                                    // With a null list the grid shows only an add cell and
                                    // PhotoUpload holds just its placeholder.
                                    PhotoUpload.add(0, new AlbumsDTOBean());
                                    List<AlbumsDTOBean> list1 = new ArrayList<>();
                                    list1.add(new AlbumsDTOBean());
                                    mAlbumsListAdapter.setList(list1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        // Server-side errors are shown as a centred toast; the grid stays empty.
                        ToastUtil.showCenter(e.getMsg());
                    }
                });
    }
}
