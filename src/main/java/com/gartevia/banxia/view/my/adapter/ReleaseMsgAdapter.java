/*
 * Shows a list of image locations followed by one trailing add cell, and reports taps back to a
 * single registered listener. getItemCount adds one row to the list size, and getItemViewType
 * gives that last row ITEM_TYPE_TWO and every other row ITEM_TYPE_ONE. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder routes each holder to its binder. The binders load
 * images with Glide and pass the row's adapter position to OnclickChoosePic. setList replaces the
 * data and addMoreItem appends to it; both redraw every row. Six entries act as the cap: from six
 * on, the add cell's views and any image rows past the sixth are hidden.
 */
package com.gartevia.banxia.view.my.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.gartevia.banxia.R;

import java.util.ArrayList;
import java.util.List;

public class ReleaseMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter. The view always shows one more row than this list holds, so an empty
     * list still produces a single add cell.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private Activity context;
    private final LayoutInflater inflater;
    public static final int ITEM_TYPE_ONE = 1;
    public static final int ITEM_TYPE_TWO = 2;
    public OnclickChoosePic mOnclickChoosePic;

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * appear until setList is called again.
     */
    public void setList(List<String> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public ReleaseMsgAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which only ever returns ITEM_TYPE_ONE or
        // ITEM_TYPE_TWO.
        switch (viewType) {
            case ITEM_TYPE_ONE:
                return new MyHolder(inflater.inflate(R.layout.release_message_item, parent, false));
            case ITEM_TYPE_TWO:
                return new MyTWOHolder(inflater.inflate(R.layout.release_message_item_two, parent, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which matches the type chosen in onCreateViewHolder.
        if (holder instanceof MyHolder) {
            bindItemMyHolder((MyHolder) holder, position);
        } else if (holder instanceof MyTWOHolder) {
            bindItemTWOMyHolder((MyTWOHolder) holder, position);
        }
    }

    private void bindItemTWOMyHolder(final MyTWOHolder holder, final int position) {
        // With six or more images the add cell hides all four of its views. Below six, the else
        // branch makes only the add button visible again.
        if (listSize() >= 6) {
            holder.mRl_add_layout2.setVisibility(View.GONE);
            holder.imageview2.setVisibility(View.GONE);
            holder.mIv_delete.setVisibility(View.GONE);
            holder.rl_layout.setVisibility(View.GONE);
        }else {
            holder.mRl_add_layout2.setVisibility(View.VISIBLE);
        }
        // For the add cell, position equals listSize(). For example, with three images the add
        // cell is at position 3, so the listener can tell this tap apart from a tap on an image.
        holder.mRl_add_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnclickChoosePic!= null){
                    mOnclickChoosePic.setOnClickPic(position);
                }
            }
        });

        holder.mIv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnclickChoosePic!= null){
                    mOnclickChoosePic.setDelete(position);
                }
            }
        });
    }

    private void bindItemMyHolder(MyHolder holder, final int position) {
        // thumbnail(0.5f) asks Glide to show a half-size preview while the full image loads.
        Glide.with(context).load(mList.get(position)).thumbnail(0.5f).into(holder.imageview);
        // Image rows share the add button id with the add layout but never show it.
        holder.mRl_add_layout.setVisibility(View.GONE);

        // Rows at index six and above, meaning the seventh image onward, are bound but hidden.
        if (position >= 6) {
            holder.imageview.setVisibility(View.GONE);
            holder.mIv_delete.setVisibility(View.GONE);
            holder.rl_layout.setVisibility(View.GONE);
        } else {
            holder.imageview.setVisibility(View.VISIBLE);
            holder.mIv_delete.setVisibility(View.VISIBLE);
            holder.rl_layout.setVisibility(View.VISIBLE);
        }
        // An image tap reports its index in mList through the same setOnClickPic callback that the
        // add cell uses.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnclickChoosePic != null) {
                    mOnclickChoosePic.setOnClickPic(position);
                }
            }
        });
        holder.mIv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnclickChoosePic != null) {
                    mOnclickChoosePic.setDelete(position);
                }
            }
        });
    }


    class MyHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView imageview;
        private final RelativeLayout mRl_add_layout;
        private final ImageView mIv_delete;
        private final RelativeLayout rl_layout;

        public MyHolder(View itemView) {
            super(itemView);
            imageview = itemView.findViewById(R.id.imageview);
            mRl_add_layout = itemView.findViewById(R.id.rl_add_layout);
            mIv_delete = itemView.findViewById(R.id.iv_delete);
            rl_layout = itemView.findViewById(R.id.rl_layout);
        }
    }

    class MyTWOHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView imageview2;
        private final RelativeLayout mRl_add_layout2;
        private final ImageView mIv_delete;
        private final RelativeLayout rl_layout;

        public MyTWOHolder(View itemView) {
            super(itemView);
            imageview2 = itemView.findViewById(R.id.imageview2);
            // Looks up the same rl_add_layout id as MyHolder, but inside release_message_item_two.
            mRl_add_layout2 = itemView.findViewById(R.id.rl_add_layout);
            mIv_delete = itemView.findViewById(R.id.iv_delete);
            rl_layout = itemView.findViewById(R.id.rl_layout);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Converts the position to one-based so the final row matches the count. For example, with
        // two images the count is 3, position 2 becomes 3, and that row is the add cell.
        int realPosition = position + 1;
        if (realPosition == getItemCount()) {
            return ITEM_TYPE_TWO;
        }
        return ITEM_TYPE_ONE;
    }

    @Override
    public int getItemCount() {
        // The extra row is the trailing add cell.
        return mList.size() + 1;
    }

    /**
     * Appends without any limit. The six-item cap is applied only when rows are bound.
     */
    public void addMoreItem(ArrayList<String> loarMoreDatas) {
        mList.addAll(loarMoreDatas);
        notifyDataSetChanged();
    }

    public int listSize() {
        return mList.size();
    }

    public void setOnClickChoosePic(OnclickChoosePic onClickChoosePic) {
        mOnclickChoosePic = onClickChoosePic;
    }

    /**
     * Both callbacks receive the adapter position. For image rows this is also the index into
     * mList.
     */
    public interface OnclickChoosePic {
        void setDelete(int position);

        void setOnClickPic(int position);
    }
}
