/*
 * Shows a centered dialog that lists tasks in a RecyclerView through HomeTaskListAdapter, with a
 * header image picked from the stored "user_gender" value and a button for the current task.
 * onCreate builds the views and an empty adapter; setData, called after the dialog exists, fills
 * the list and wires the button and row taps. Both kinds of tap only hand the task's navigation
 * string to OnItemClick; navigating and dismissing are left to the caller.
 */
package com.gartevia.banxia.view.homepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.home.HomeTaskBean;
import com.gartevia.banxia.util.sp.SPClearUtils;
import com.gartevia.banxia.view.homepage.adapter.HomeTaskListAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class NewsTaskDialog extends Dialog {
    private Context mContext;
    private TextView mTv_go_task;
    private OnItemClick mOnItemClick;
    private ImageView mIv_match;
    private TextView mTv_new_task_title;
    /**
     * Created in initView. setData depends on it, so setData cannot run before onCreate.
     */
    private HomeTaskListAdapter mTaskListAdapter;

    public NewsTaskDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public NewsTaskDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;

    }

    protected NewsTaskDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_task_dialog);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.share_animation); // 添加动画
        dialogWindow.setAttributes(params);
        initView();
    }

    private void initView() {
        this.mTv_go_task = findViewById(R.id.tv_go_task);
        this.mTv_new_task_title = findViewById(R.id.tv_new_task_title);
        this.mIv_match = findViewById(R.id.iv_match);

        // The rows stack vertically through a LinearLayoutManager.
        RecyclerView recyclerView = findViewById(R.id.rv_news_task_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mTaskListAdapter = new HomeTaskListAdapter(R.layout.item_home_new_task_layout, getContext());
        recyclerView.setAdapter(mTaskListAdapter);

        RelativeLayout rl_close = findViewById(R.id.rl_close);
        //点击空白区域，弹窗消失
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A stored value of 1 and a value of 2 each pick their own header image. Any other value
        // keeps the image from the layout.
        int gender = SPClearUtils.getInt(getContext(), "user_gender");
        if (gender == 1) {
            mIv_match.setImageResource(R.mipmap.ic_news_task_dialog_top_img);
        } else if (gender == 2) {
            mIv_match.setImageResource(R.mipmap.ic_news_task_dialog_top_img_girl);
        }
    }

    public void setData(HomeTaskBean newTask) {
        List<HomeTaskBean.ListDTO> newTaskList = newTask.getList();
        // A null or empty list leaves the adapter unchanged, so on a repeat call the earlier rows
        // stay on screen.
        if (newTaskList != null && newTaskList.size() > 0) {
            mTaskListAdapter.setList(newTaskList);
        }
        HomeTaskBean.CurrentItemDTO currentItem = newTask.getCurrentItem();
        // With no current item, the button keeps its layout text and whatever listener an earlier
        // call attached.
        if (currentItem != null) {
            mTv_go_task.setText(currentItem.getName());
            mTv_go_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.itemClick(currentItem.getNavTo());
                    }
                }
            });
        }

        // Each setData call replaces the previous item listener.
        mTaskListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
                // The position indexes the adapter's current data. Only a task whose getIsFinish()
                // is 0 reports its target; a task with 1 or any other value ignores the tap.
                HomeTaskBean.ListDTO item = (HomeTaskBean.ListDTO) adapter.getData().get(position);
                if (item.getIsFinish() == 0) {
                    if (mOnItemClick != null) {
                        mOnItemClick.itemClick(item.getNavTo());
                    }
                }
            }
        });

    }


    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public interface OnItemClick {
        void itemClick(String url);
    }
}
