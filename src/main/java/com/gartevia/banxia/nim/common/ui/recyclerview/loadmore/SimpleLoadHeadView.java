/*
 * Fills a profile header in a message list from one user's data: a line of basic-info entries, a
 * six-column album grid, a location row and a topic text. The base class first sets the bar's
 * visibility from the head flag. convert then fills the views, and hides the bar when no user data
 * was given. Every tap on the bar, the album area, an album item or the info line opens
 * MineInfoActivity with the stored suid as the "suid" extra. A star-sign entry that holds a date
 * is turned into a sign name by getAstro.
 */
package com.gartevia.banxia.nim.common.ui.recyclerview.loadmore;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.login.AlbumsDTOBean;
import com.gartevia.banxia.model.message.UserSimpleBean;
import com.gartevia.banxia.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.gartevia.banxia.view.my.activity.MineInfoActivity;
import com.gartevia.banxia.view.my.adapter.MineEditAlbumsListAdapter;

import java.util.List;

public final class SimpleLoadHeadView extends LoadHeadView {
    private Context mContext;
    private UserSimpleBean mUserData;
    private String mSuid;


    /**
     * Leaves context, user data and suid null, so convert takes the no-data branch and hides the
     * bar.
     */
    public SimpleLoadHeadView() {
    }

    public SimpleLoadHeadView(Context context, UserSimpleBean userData, String suid) {
        this.mContext = context;
        this.mUserData = userData;
        this.mSuid = suid;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_bar;
    }

    @Override
    protected int getLoadFailViewId() {
        return 0;
    }

    @Override
    protected int getLoadEndViewId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.msg_item_head;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // Runs first so the head flag is applied before the no-data branch below can override it
        // by hiding the same bar.
        super.convert(holder);
        TextView tvIncome = holder.getView(R.id.tv_income);
        LinearLayout llPhotoLayout = holder.getView(R.id.ll_photo_layout);
        LinearLayout llLocationLayout = (LinearLayout) holder.getView(R.id.ll_location_layout);
        RecyclerView rvPhotoList = holder.getView(R.id.rv_photo_list);
        rvPhotoList.setLayoutManager(new GridLayoutManager(mContext, 6));
        MineEditAlbumsListAdapter mineEditAlbumsListAdapter = new MineEditAlbumsListAdapter(R.layout.item_msg_albums);
        rvPhotoList.setAdapter(mineEditAlbumsListAdapter);

        if (mUserData != null) {
            List<UserSimpleBean.BasicInfoDTO> basicInfo = mUserData.getBasicInfo();
            if (basicInfo != null && basicInfo.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                // Joins entries as title:content with two spaces between them and none after the
                // last, so two entries give "A:x  B:y".
                for (int i = 0; i < basicInfo.size(); i++) {
                    if (basicInfo.get(i).getTitle().equals("星座")) {
                        // A content with a dash is read as a date whose second and third parts are
                        // month and day. For example, 1995-03-25 gives month 3, day 25 and the
                        // sign 白羊座. It needs at least three numeric parts, or parsing throws.
                        if (basicInfo.get(i).getContent().contains("-")) {

                            String[] split = basicInfo.get(i).getContent().split("-");

                            if (i == basicInfo.size() - 1) {
                                stringBuilder.append(basicInfo.get(i).getTitle() + ":" + getAstro(Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                            } else {
                                stringBuilder.append(basicInfo.get(i).getTitle() + ":" + getAstro(Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                                stringBuilder.append("  ");
                            }

                        } else {
                            if (i == basicInfo.size() - 1) {
                                stringBuilder.append(basicInfo.get(i).getTitle() + ":" + basicInfo.get(i).getContent());

                            } else {
                                stringBuilder.append(basicInfo.get(i).getTitle() + ":" + basicInfo.get(i).getContent());
                                stringBuilder.append("  ");
                            }
                        }
                    } else {
                        if (i == basicInfo.size() - 1) {
                            stringBuilder.append(basicInfo.get(i).getTitle() + ":" + basicInfo.get(i).getContent());

                        } else {
                            stringBuilder.append(basicInfo.get(i).getTitle() + ":" + basicInfo.get(i).getContent());
                            stringBuilder.append("  ");
                        }
                    }
                }
                tvIncome.setText(stringBuilder);
            }

            List<AlbumsDTOBean> albums = mUserData.getAlbums();

            // The album section shows only when there is at least one album; otherwise it is
            // removed from the layout.
            if (albums != null && albums.size() > 0) {
                llPhotoLayout.setVisibility(View.VISIBLE);
                mineEditAlbumsListAdapter.setList(albums);
            } else {
                llPhotoLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mUserData.getLocation())) {
                holder.setText(R.id.tv_location, mUserData.getLocation());
                llLocationLayout.setVisibility(View.VISIBLE);
            } else {
                // Clears the text as well as hiding the row, so a reused holder keeps no earlier
                // location.
                holder.setText(R.id.tv_location, "");
                llLocationLayout.setVisibility(View.GONE);
            }

            holder.setText(R.id.tv_remark, mUserData.getTopic());
        } else {
            // With no user data the whole bar is hidden, whatever the head flag set above.
            holder.getView(R.id.ll_bar).setVisibility(View.GONE);
        }


        // All four listeners below do the same thing, and mContext must be non-null for them to
        // start the activity.
        holder.getView(R.id.ll_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MineInfoActivity.class);
                intent.putExtra("suid", mSuid);
                mContext.startActivity(intent);
            }
        });


        llPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MineInfoActivity.class);
                intent.putExtra("suid", mSuid);
                mContext.startActivity(intent);
            }
        });

        mineEditAlbumsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(mContext, MineInfoActivity.class);
                intent.putExtra("suid", mSuid);
                mContext.startActivity(intent);
            }
        });

        tvIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MineInfoActivity.class);
                intent.putExtra("suid", mSuid);
                mContext.startActivity(intent);
            }
        });


    }

    //根据月、日计算星座
    private String getAstro(int month, int day) {
        // astro[k] is the sign that begins in month k, with 0 standing for December, and arr[m-1]
        // is the day in month m on which that month's new sign begins.
        String[] astro = new String[]{"魔羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
        int[] arr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        // month must be 1 to 12. Month 3, day 10 is before arr[2]=21, so index 2 gives 双鱼座, while
        // day 25 keeps index 3, 白羊座. Month 12, day 25 passes the cut-off 22 and wraps to 0, 魔羯座,
        // and month 1, day 5 also falls to index 0.
        int index = month;
        //早于该月的星座分界日时，取上一个星座；12月分界日之后回到魔羯座
        if (day < arr[month - 1]) {
            index = index - 1;
        } else if (month == 12) {
            index = 0;
        }
        return astro[index];
    }
}
