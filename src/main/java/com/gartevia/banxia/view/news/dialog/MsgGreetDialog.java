/*
 * Shows a bottom sheet listing greeting lines from a MsgHotChatTopicBean in a RecyclerView, with a
 * manage toggle that switches drag reordering on and off. The bean's list is copied into mList and
 * handed to MsgGreetAdapter. Item taps and deletes from the adapter are forwarded to the caller's
 * OnClickGreetListener, and the caller pushes changes back through setData or
 * removeAdapterPosition. Dragging works only while an ItemTouchHelper exists, and the manage
 * toggle creates and destroys it.
 */
package com.gartevia.banxia.view.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.MsgHotChatTopicBean;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.my.adapter.moverecycle.SimpleItemTouchHelperCallback;
import com.gartevia.banxia.view.my.adapter.moverecycle.onStartDragListener;
import com.gartevia.banxia.view.news.adapter.MsgGreetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：问候语弹窗
 */
public class MsgGreetDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRv_greet;
    private MsgGreetAdapter mAdapter;
    private TextView mTv_add_msg_greet;
    private TextView mTv_msg_greet_manager;
    private OnClickGreetListener mListener;
    /**
     * Backing list for the adapter; it is cleared before each refill, so repeated loads never
     * duplicate entries.
     */
    private List<MsgHotChatTopicBean.ListDTO> mList = new ArrayList<>();
    /**
     * True means the button currently offers to enter manage mode; each tap flips it.
     */
    private boolean isManager = true;
    private ItemTouchHelper.Callback mCallback;
    private ItemTouchHelper mMItemTouchHelper;
    private MsgHotChatTopicBean data;

    /**
     * data and its getList() must be non-null by onCreate, where the list is copied.
     */
    public MsgGreetDialog(@NonNull Context context, MsgHotChatTopicBean data) {
        super(context);
        // 声明当前的弹窗 所对应的上下文对象
        mContext = context;
        this.data = data;
    }

    public MsgGreetDialog(@NonNull Context context, MsgHotChatTopicBean data,int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.data = data;
    }

    protected MsgGreetDialog(@NonNull Context context, MsgHotChatTopicBean data,boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得当前弹窗对应的布局文件
        setContentView(R.layout.msg_greet_dialog);
        // 找控件 注册点击事件
        initView();

        Window window = this.getWindow();
        // Bottom gravity with MATCH_PARENT width makes the dialog a full-width sheet along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置对话框宽度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation); // 进出场动画
        window.setAttributes(params);
    }

    private void initView() {
        mRv_greet = findViewById(R.id.rv_greet);
        mTv_add_msg_greet = findViewById(R.id.tv_add_msg_greet);
        mTv_msg_greet_manager = findViewById(R.id.tv_msg_greet_manager);
        mRv_greet.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter requests drags through this callback; outside manage mode the helper is
        // null, so the request is ignored.
        mAdapter = new MsgGreetAdapter(R.layout.item_msg_greet, new onStartDragListener() {
            @Override
            public void startDrag(BaseViewHolder viewHolder) {
                if(mMItemTouchHelper != null){
                    mMItemTouchHelper.startDrag(viewHolder);
                }
            }
        });
        mRv_greet.setAdapter(mAdapter);
        mList.clear();
        mList.addAll(data.getList());
        mAdapter.setList(mList);
        // Gender 1 hides the add button and 2 shows and wires it. Any other value keeps the
        // layout's own visibility and attaches no click handler.
        if (SPClearUtils.getInt(getContext(), "user_gender") == 1) {
            mTv_add_msg_greet.setVisibility(View.GONE);
        } else if (SPClearUtils.getInt(getContext(), "user_gender") == 2) {
            mTv_add_msg_greet.setVisibility(View.VISIBLE);
            mTv_add_msg_greet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClickAddGreetListener();
                    }
                }
            });
        }
        mAdapter.setListener(new MsgGreetAdapter.OnClickGreetListener() {
            @Override
            public void onClickGreetListener(MsgHotChatTopicBean.ListDTO item) {
                if(mListener != null){
                    mListener.onClickGreetListener(item);
                }
            }

            @Override
            public void onClickDelete(MsgHotChatTopicBean.ListDTO item, int position) {
                if(mListener != null){
                    mListener.onClickDeleteGreetListener(item,position);
                }
            }
        });

        // Trace: on the first tap isManager is true, so the label becomes 完成, isManager flips to
        // false, and a new helper is attached. The next tap sets 管理, flips isManager back to true,
        // and detaches and drops the helper. The branch below keys off the new label text, so the
        // label strings and this check must change together.
        mTv_msg_greet_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isManager){
                    mTv_msg_greet_manager.setTextColor(getContext().getResources().getColor(R.color.color_txt));
                    mTv_msg_greet_manager.setText("完成");
                }else {
                    mTv_msg_greet_manager.setTextColor(getContext().getResources().getColor(R.color.color_main_title_2c2e35));
                    mTv_msg_greet_manager.setText("管理");
                }
                isManager = !isManager;
                if (mTv_msg_greet_manager.getText().toString().equals("完成")) {
                    mCallback = new SimpleItemTouchHelperCallback(mAdapter);
                    mMItemTouchHelper = new ItemTouchHelper(mCallback);
                    mMItemTouchHelper.attachToRecyclerView(mRv_greet);
                    mAdapter.setManager(true);
                }else {
                    // Detaching with null removes the drag handling from the RecyclerView before
                    // the references are cleared.
                    mMItemTouchHelper.attachToRecyclerView(null);
                    mCallback = null;
                    mMItemTouchHelper = null;
                    mAdapter.setManager(false);
                }
            }
        });

    }

    /**
     * Replaces the shown list. mAdapter is created in initView, so this must only be called after
     * onCreate has run.
     */
    public void setData( MsgHotChatTopicBean data){
        mList.clear();
        mList.addAll(data.getList());
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes by index from the list returned by mAdapter.getData(); an index outside 0..size-1
     * throws IndexOutOfBoundsException. The caller can pass back the position it received in
     * onClickDeleteGreetListener.
     */
    public void removeAdapterPosition(int position){
        mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
    }

    public void setListener(OnClickGreetListener mListener) {
        this.mListener = mListener;
    }

    public interface OnClickGreetListener {
        void onClickAddGreetListener();
        void onClickGreetListener(MsgHotChatTopicBean.ListDTO item);
        void onClickDeleteGreetListener(MsgHotChatTopicBean.ListDTO item, int position);
    }
}
