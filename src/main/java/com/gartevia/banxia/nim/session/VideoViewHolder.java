/*
 * Renders a call-record chat message for voice or video calls. bindContentView reads the
 * VideoAttachment of the bound message. For attachment type 30013 it picks voice or video icons
 * from the bean's callType, shows the right-hand row when the caller is the stored current user
 * and the left-hand row otherwise, and sets a status line. inflateContentView must run first so
 * that the view fields are set. A tap on the right row posts an EventCall carrying the same
 * callType over the default EventBus.
 */
package com.gartevia.banxia.nim.session;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.event.EventCall;
import com.gartevia.banxia.nim.business.session.viewholder.MsgViewHolderBase;
import com.gartevia.banxia.nim.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.gartevia.banxia.nim.session.model.VideoCallCustomMsgBean;
import com.gartevia.banxia.util.sp.SPClearUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频
 */
public class VideoViewHolder extends MsgViewHolderBase {
    private LinearLayout                    mLl_left;
    private LinearLayout                    mLl_right;
    private TextView                        mTv_left_video_message;
    private TextView                        mTv_right_video_message;
    private ImageView                       mIv_left;
    private ImageView                       mIv_right;
    /**
     * Attachment of the message most recently bound; it is overwritten on every bindContentView.
     */
    private VideoAttachment mVideoAttachment;

    public VideoViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        mLl_left = view.findViewById(R.id.ll_left);
        mLl_right = view.findViewById(R.id.ll_right);
        mTv_left_video_message = view.findViewById(R.id.tv_left_video_message);
        mTv_right_video_message = view.findViewById(R.id.tv_right_video_message);
        mIv_left = view.findViewById(R.id.iv_left);
        mIv_right = view.findViewById(R.id.iv_right);
    }

    @Override
    public void bindContentView() {
        // A message without an attachment leaves every view untouched.
        if (message.getAttachment() == null){
            return;
        }
        // The cast assumes this holder is only bound to messages whose attachment is a
        // VideoAttachment; any other class throws ClassCastException.
        mVideoAttachment = (VideoAttachment) message.getAttachment();
        //视频/语音通话消息类型
        if (mVideoAttachment.getType() == 30013){
            VideoCallCustomMsgBean videoCallCustomMsgBean = mVideoAttachment.getVideoCallCustomMsgBean();
            // A callType of 2 selects the video icons, and any other value, including 1, falls
            // through to the voice icons. Both sides get icons because only one row ends up
            // visible.
            if (videoCallCustomMsgBean.getCallType() == 2){
                //视频
                mIv_left.setImageResource(R.mipmap.ic_video_left);
                mIv_right.setImageResource(R.mipmap.ic_video_right);
            }else {
                //语音
                mIv_left.setImageResource(R.mipmap.ic_voice_left);
                mIv_right.setImageResource(R.mipmap.ic_voice_right);
            }
            // The stored user_id decides the side: when it equals fromSuid, this user placed the
            // call, so the right row is shown.
            if (videoCallCustomMsgBean.getFromSuid().equals(SPClearUtils.getString(context, "user_id"))){
                mLl_left.setVisibility(View.GONE);
                mLl_right.setVisibility(View.VISIBLE);
                // Status values outside 1 to 4 set no text, so the field keeps whatever text it
                // already had.
                if (videoCallCustomMsgBean.getStatus() == 1){
                    mTv_right_video_message.setText("已取消");
                }else if (videoCallCustomMsgBean.getStatus() == 2){
                    mTv_right_video_message.setText("对方已拒绝");
                }else if (videoCallCustomMsgBean.getStatus() == 3){
                    mTv_right_video_message.setText("对方无应答");
                }else if (videoCallCustomMsgBean.getStatus() == 4){
                    mTv_right_video_message.setText("通话时长:" + secondToTime(videoCallCustomMsgBean.getCallTime()));
                }
            }else {
                mLl_left.setVisibility(View.VISIBLE);
                mLl_right.setVisibility(View.GONE);
                if (videoCallCustomMsgBean.getStatus() == 1){
                    mTv_left_video_message.setText("对方已取消");
                }else if (videoCallCustomMsgBean.getStatus() == 2){
                    mTv_left_video_message.setText("已拒绝");
                }else if (videoCallCustomMsgBean.getStatus() == 3){
                    mTv_left_video_message.setText("对方已取消");
                }else if (videoCallCustomMsgBean.getStatus() == 4){
                    mTv_left_video_message.setText("通话时长:" + secondToTime(videoCallCustomMsgBean.getCallTime()));
                }
            }
            // Only the right row gets a listener. It captures the bean of this bind, and a later
            // bind replaces it.
            mLl_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EventCall(videoCallCustomMsgBean.getCallType()));
                }
            });
        }
    }

    /**
     * Formats seconds as HH:MM:SS after dropping whole days. For example, 3725 gives 3725/3600 = 1
     * h, 125/60 = 2 min and 5 s, so 01:02:05; 90061 loses one day and gives 01:01:01.
     */
    private String secondToTime(long second){
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second /60;            //转换分钟
        second = second % 60;                //剩余秒数
        return String.format("%02d",hours)+":"+String.format("%02d",minutes)+":"+String.format("%02d",second);
    }

    @Override
    public int getContentResId() {
        return R.layout.video_custom_message;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        // No read receipt is shown under call records.
        return false;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_item_right;
    }
}
