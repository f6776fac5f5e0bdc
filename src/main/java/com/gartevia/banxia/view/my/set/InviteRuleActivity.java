/*
 * A centred, full-width dialog that lists rule strings in a RecyclerView. onCreate inflates the
 * layout and builds the adapter, then sizes the window and sets its animation. The adapter is
 * created in onCreate, which runs when the dialog is first shown, so setData needs to be called
 * after show(). The close icon dismisses the dialog.
 */
package com.gartevia.banxia.view.my.set;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.view.my.adapter.InviteRuleAdapter;

import java.util.List;

public class InviteRuleActivity  extends Dialog {

    private final Context mContext;
    private ImageView iv_close;
    private RecyclerView mRv_rule_list;
    private TextView mTv_sure;
    private InviteRuleAdapter mInviteRuleAdapter;

    public InviteRuleActivity(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * This constructor and the protected one apply R.style.SelectiveDialog, while the
     * single-argument constructor uses the default dialog theme.
     */
    public InviteRuleActivity(Context context, int themeResId) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    protected InviteRuleActivity(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.SelectiveDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_rule);
        initView();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT width makes the dialog span the screen width, and WRAP_CONTENT height lets
        // it grow with the rule list; the attributes take effect through setAttributes below.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.share_animation);
        window.setAttributes(lp);
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        mTv_sure=findViewById(R.id.tv_sure);
        mRv_rule_list=findViewById(R.id.rv_rule_list);
        mRv_rule_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mInviteRuleAdapter=new InviteRuleAdapter(R.layout.item_invite_rule);
        mRv_rule_list.setAdapter(mInviteRuleAdapter);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

   /**
    * Replaces any rules shown before with the given list.
    */
   public void setData(List<String> list){
       mInviteRuleAdapter.setList(list);
   }
}
