/*
 * ListView adapter for chat lines overlaid on a video call. Each WebSocketChatBean's data is cast
 * to NoticeBean. Type 3 is a gift: its content is parsed as NoticeGiftBean JSON and shown in the
 * gift row. Type 1 is a red system message, and any other type is a white chat line. Sender checks
 * compare from_uid with the stored "user_code" int to choose "我" (me) or "对方" (other side). Rows
 * reuse a Holder kept in the view tag.
 */
package com.gartevia.banxia.view.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.websocket.NoticeBean;
import com.gartevia.banxia.model.news.websocket.NoticeGiftBean;
import com.gartevia.banxia.model.news.websocket.WebSocketChatBean;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.widget.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setChatBeanList is called.
     */
    List<WebSocketChatBean> mChatBeanList = new ArrayList<>();
    Context mContext;

    public VideoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself and does not notify; the caller must call
     * notifyDataSetChanged after setting or changing it.
     */
    public void setChatBeanList(List<WebSocketChatBean> chatBeanList) {
        mChatBeanList = chatBeanList;
    }

    @Override
    public int getCount() {
        return mChatBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when items are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View AConvertView, ViewGroup parent) {
        View convertView = AConvertView;
        WebSocketChatBean webSocketChatBean = mChatBeanList.get(position);
        Holder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout params are not applied.
            convertView = View.inflate(mContext, R.layout.item_video_chat, null);
            holder = initView(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //礼物
        if (((NoticeBean) webSocketChatBean.getData()).getType() == 3) {
            // Parses gift JSON with a new Gson on every bind of a gift row.
            NoticeGiftBean giftBean =  new Gson().fromJson(((NoticeBean) webSocketChatBean.getData()).getContent(),NoticeGiftBean.class);
            GlideUtil.getInstance().loadImage(mContext,giftBean.getIconUrl(),holder.giftLogo);
            // from_uid is a String, so the int user code is turned into text before equals; a
            // match labels the gift "送" (sent), otherwise "收" (received).
            if (((NoticeBean) webSocketChatBean.getData()).getFrom_uid().equals(""+SPClearUtils.getInt(mContext, "user_code"))){
                holder.giftTextView.setText("送"+giftBean.getGiftName());
            }else {
                holder.giftTextView.setText("收"+giftBean.getGiftName());
            }
            // Every gift line shows a count of "x1".
            holder.giftCount.setText("x1");
            holder.giftView.setVisibility(View.VISIBLE);
            holder.chatView.setVisibility(View.GONE);
        } else {
            // Both containers are toggled on every bind because a recycled row may last have shown
            // the other kind.
            holder.giftView.setVisibility(View.GONE);
            holder.chatView.setVisibility(View.VISIBLE);
            if (((NoticeBean) webSocketChatBean.getData()).getType()==1){
                holder.chatView.setText("系统消息：" + ((NoticeBean) webSocketChatBean.getData()).getContent());
                holder.chatView.setTextColor(Color.RED);
            }else {
                holder.chatView.setTextColor(Color.WHITE);
                if (((NoticeBean) webSocketChatBean.getData()).getFrom_uid().equals(""+SPClearUtils.getInt(mContext, "user_code"))){
                    holder.chatView.setText("我：" + ((NoticeBean) webSocketChatBean.getData()).getContent());
                }else {
                    holder.chatView.setText("对方：" + ((NoticeBean) webSocketChatBean.getData()).getContent());
                }
            }

        }

        holder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Stores the holder for new views so the convertView branch can retrieve it on reuse.
        convertView.setTag(holder);
        return convertView;
    }


    /**
     * Looks up all child views once per inflated row so later binds skip findViewById.
     */
    private Holder initView(View itemView) {
        Holder holder = new Holder();
        holder.chatView = itemView.findViewById(R.id.video_chat_text);
        holder.giftView = itemView.findViewById(R.id.video_chat_gift_layout);
        holder.giftLogo = itemView.findViewById(R.id.video_chat_gift_logo);
        holder.giftTextView = itemView.findViewById(R.id.video_chat_gift_name);
        holder.giftCount = itemView.findViewById(R.id.video_chat_gift_count);
        return holder;
    }

    class Holder {
        TextView chatView;
        ImageView giftLogo;
        TextView giftTextView;
        TextView giftCount;
        View giftView;


    }
}
