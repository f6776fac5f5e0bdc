/*
 * Gives a base activity whose window is laid out like a dialog: full width, as tall as its
 * content, placed by getGravity, and finished by a touch outside when getIsFinsh allows it.
 * onCreate installs the shared activity_base frame with its title and content container, and
 * setContentView then puts subclass layouts into that container. The back area in the title calls
 * finishActivity, which subclasses can override to change what closing does. The title helpers use
 * views found in onCreate, so they must be called after it.
 */
package com.gartevia.banxia.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.gartevia.banxia.R;
import com.gartevia.banxia.base.title.Title;

public class BaseDialogActivity extends RxAppCompatActivity implements IBaseDelegate{

    private Title mTitle;
    private ViewGroup mContent;
    @Override
    public <T> LifecycleTransformer<T> bindLifeEventFrm(FragmentEvent event) {
        return null;
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifeEventAct(ActivityEvent event) {
        return this.bindUntilEvent(event);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Calls the superclass version directly, because the override below puts content into
        // mContent, which is not assigned yet.
        super.setContentView(R.layout.activity_base);
        setCenter(getGravity());
        // getIsFinsh defaults to true, so a touch outside the window finishes the activity unless
        // a subclass returns false.
        setFinishOnTouchOutside(getIsFinsh());
        mTitle = findViewById(R.id.base_title);
        mContent = findViewById(R.id.base_content);
        setDefaultTitle();
        tranStatus();
        // If the theme supplies a support action bar, it is hidden so that only the custom title
        // shows.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    public void dismissTitleBottomLine(){
        mTitle.dismissBottomLine();
    }
    public void showTitleBottomLine(){
        mTitle.showBottomLine();
    }

    /**
     * 设置标题
     * @param titleStr
     */
    public void setTitleName(String titleStr){
        mTitle.setTitle(titleStr);
    }

    public void hideTitleBar(){
        mTitle.setVisibility(View.GONE);
    }


    /**
     * 默认的title设置返回键
     */
    public void setDefaultTitle(){
        mTitle.findViewById(R.id.title_bg).getBackground().setAlpha(255);
        ((ImageView)mTitle.findViewById(R.id.left_image)).setImageResource(R.mipmap.ic_return);
        mTitle.findViewById(R.id.rl_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through finishActivity rather than calling finish() directly, so subclasses
                // can change what closing does.
                finishActivity();
            }
        });

    }
    public void finishActivity(){
        finish();
    }
    public void tranStatus(){
        // The translucent status flag is added only on API 19 and above; older versions skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    public void setContentView(View view) {
        // Unlike BaseActivity, this has no null check, so it must not be reached before onCreate
        // assigns mContent.
        mContent.removeAllViews();
        mContent.addView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(this,layoutResID,null));

    }
    public Title getCustomTitle(){
        return mTitle;
    }

    /**
     * 右面自定义文字
     */
    public void setRightCustomTextTitle(String title,String textStr,View.OnClickListener listener){
        setDefaultTitle();
        setTitleName(title);
        TextView tvRight=mTitle.findViewById(R.id.right_text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(textStr);
        tvRight.setOnClickListener(listener);
    }

    /**
     * 右面自定义图片
     */
    public  void  setRightCustomImageTitle(String msg,int reourseId,View.OnClickListener listener){
        setDefaultTitle();
        setTitleName(msg);
        ImageView ivRight=mTitle.findViewById(R.id.right_image);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setOnClickListener(listener);
        ivRight.setImageResource(reourseId);
    }

    private void setCenter(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = gravity;
        // Width fills the screen and height wraps the content, giving a full-width strip
        // positioned by the gravity.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }
    /**
     * The default centres the window; subclasses override this to place it elsewhere.
     */
    protected int getGravity() {
        return Gravity.CENTER;
    }
    protected boolean getIsFinsh() {
        return true;
    }
}
