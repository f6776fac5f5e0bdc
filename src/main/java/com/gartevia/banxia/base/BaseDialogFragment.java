/*
 * Base for dialog fragments that places the window by gravity, paints a white background with
 * corners rounded to suit that gravity, and stretches the window to the screen. onCreate asks the
 * subclass for bottom or center placement, builds the background and picks the matching style.
 * onCreateView applies gravity and cancel flags to the window, then inflates getViewRes. onStart
 * sizes the window. onViewCreated calls initialize and may register with EventBus, which
 * onDestroyView undoes. The show overloads store a cancel flag that the next initDialog applies
 * and then resets to isCancelInit.
 */
package com.gartevia.banxia.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;
import com.trello.rxlifecycle4.components.support.RxAppCompatDialogFragment;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment extends RxAppCompatDialogFragment implements IBaseDelegate {

  private final static String TAG = "BaseDialogFragment";

  protected View view;//所有ui view

  /**
   * Pixel radii are computed once from the application context when the class loads: 20dp for
   * bottom dialogs and 8dp for centered ones.
   */
  public static int cornerRadiusBottom = UIUtil.dip2px(BaseApplication.getInstance(), 20);
  public static int cornerRadiusCenter = UIUtil.dip2px(BaseApplication.getInstance(), 8);

  //默认圆角 默认在中间。在底部的，除非特殊情况改，否则默认圆角可不填，本类会自动处理，底部默认20dp，中间默认8dp
  // dialog的圆角
  public int cornerRadius = -1;
  /**
   * The gravity that the window and background are built for. setRadiusForGravity sets it;
   * getStyle, initDialog and onStartWidth read it.
   */
  private int DefaultGravity = Gravity.CENTER;
  //是否有绘制的背景图，默认有
  private GradientDrawable drawable;
  //显示后isCancel重置为该值
  protected boolean isCancelInit = true;
  //默认可以点击屏幕外部消失 true可以，false不行
  protected boolean isCancel = true;

  protected BaseDialogFragment mBaseFragment;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mBaseFragment = this;
  }

  /**
   * Return true for a bottom dialog and false for a centered one. When cornerRadius is -1, this
   * answer also picks which default radius is used.
   */
  protected abstract boolean setGravityBottomOrCenter();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    //默认在底部为true,默认获取
    setRadiusForGravity(setGravityBottomOrCenter() ? Gravity.BOTTOM : Gravity.CENTER);
    // DefaultGravity was set just above, so getStyle below chooses between the bottom and the
    // center style.
    super.onCreate(savedInstanceState);
    // 根据位置设置Dialog样式
    getStyle();
  }

  /**
   * Only CENTER and BOTTOM map to a style; any other gravity keeps the default style.
   */
  public void getStyle() {
    if (DefaultGravity == Gravity.CENTER) {
      setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle);
    } else if (DefaultGravity == Gravity.BOTTOM) {
      setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle_bottom);
    }
  }

  @Override
  public <T> LifecycleTransformer<T> bindLifeEventFrm(FragmentEvent event) {
    return this.bindUntilEvent(event);
  }

  //取消背景变暗
  public boolean isCloseDimen() {
    // Override to return true, and onStart sets the window dim amount to 0 so the screen behind is
    // not darkened.
    return false;
  }

  public View getViewCreate(LayoutInflater inflater, @Nullable ViewGroup container) {
    // The view is inflated without being attached to container. Subclasses may override this
    // method to build the view another way.
    return inflater.inflate(getViewRes(), container,false);
  }

  //使用本dialog唯一方式，设置布局文件
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // Window settings are applied before the content is inflated. initDialog dereferences
    // getDialog() without a null check.
    initDialog();
    view = getViewCreate(inflater, container);

    // drawable stays null when isNoDrawRadius returns true, so the layout keeps its own
    // background.
    if (drawable != null) {
      view.setBackground(drawable);
    }
    return view;
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  // 将控件初始化放置回调方法中，可以防止控件找不到的问题  必写，
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initialize runs after the view exists, so the findViewById helper can reach the inflated
    // views.
    initialize();
    // Registration is tied to the view lifecycle and is undone in onDestroyView. A subclass that
    // returns true needs a @Subscribe method, or EventBus throws on register.
    if (isEventBus()) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDestroyView() {
    if (isEventBus()) {
      if (EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().unregister(this);
      }
    }
    // Child views are removed before super.onDestroyView. Any exception here is only printed.
    try {
      if (getView() instanceof ViewGroup) {
        ((ViewGroup) getView()).removeAllViews();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * 当前默认状态下，是否可以点击外部，外部返回
   *
   * @param isCancel
   */
  public BaseDialogFragment setCancelIs(boolean isCancel) {
    // The flag takes effect at the next initDialog only, then reverts to isCancelInit.
    this.isCancel = isCancel;
    return this;
  }

  /**
   * 当前dialog是否使用EventBus
   *
   * @return
   */
  protected boolean isEventBus() {
    return false;
  }

  protected abstract void initialize();

  protected abstract int getViewRes();

  /**
   * This only matters if it is called before onCreate, because the background is built there from
   * the cornerRadius field.
   */
  public BaseDialogFragment setCornerRadius(int cornerRadius) {
    this.cornerRadius = cornerRadius;
    return this;
  }

  /*
   * Gravity.TOP
   * Gravity.BOTTOM
   * Gravity.CENTER
   * Gravity.LEFT
   * Gravity.RIGHT
   * 根据位置绘制对应的圆角背景
   * */
  public BaseDialogFragment setRadiusForGravity(int gravity) {
    return setRadiusForGravity(gravity, cornerRadius);
  }

  //是否有绘制的背景图,默认有
  public boolean isNoDrawRadius() {
    return false;
  }

  /**
   * The radii array holds x/y pairs for the top-left, top-right, bottom-right and bottom-left
   * corners. For example, BOTTOM rounds only the two top corners so the sheet sits flat on the
   * screen edge. A -1 radius is resolved from setGravityBottomOrCenter, not from the gravity
   * argument, so a TOP dialog whose subclass returns false gets 8dp.
   */
  public BaseDialogFragment setRadiusForGravity(int gravity, int cornerRadiusDefault) {
    this.DefaultGravity = gravity;
    // The gravity is still recorded, but drawable keeps its previous value, which is null unless
    // an earlier call built it.
    if (isNoDrawRadius()) {
      return this;
    }
    if (-1 == cornerRadiusDefault) {
      //没有设置指定圆角 又是在底部，为20dp，在中间时，为8dp
      cornerRadius = setGravityBottomOrCenter() ? cornerRadiusBottom : cornerRadiusCenter;
    } else {
      // The explicit radius is stored in the field, so later single-argument calls reuse it
      // instead of a default.
      cornerRadius = cornerRadiusDefault;
    }
    drawable = new GradientDrawable();
    drawable.setColor(Color.WHITE);
    switch (gravity) {
      case Gravity.CENTER://居中
        drawable.setCornerRadius(cornerRadius);
        break;
      case Gravity.LEFT://左边
        // LEFT rounds the right-hand corners, and RIGHT below rounds the left-hand ones.
        drawable.setCornerRadii(new float[]{0f, 0f, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, 0f, 0f});
        break;
      case Gravity.TOP://在屏幕上方靠中间
        drawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        break;
      case Gravity.RIGHT://右边
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0f, 0f,
            0f, 0f, cornerRadius, cornerRadius});
        break;
      case Gravity.BOTTOM://在屏幕下方靠中间
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            0f, 0f, 0f, 0f});
        break;
      // CENTER_HORIZONTAL gives a transparent background with no rounding. Gravities not listed
      // leave a plain white rectangle.
      case Gravity.CENTER_HORIZONTAL://透明背景
        drawable.setColor(Color.TRANSPARENT);
        break;
    }
    return this;
  }

  //是否全屏显示,默认否
  public boolean isOpenFull() {
    return false;
  }


  //dialog 一些关于位置视图的初始化
  private void initDialog() {
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = DefaultGravity;
    //选择了底部，默认要全屏
    if (DefaultGravity == Gravity.BOTTOM) {
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      //这里高度可以自将，按照具体布局展示
      params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    // This assignment replaces all existing flags instead of adding to them. The window then
    // neither takes focus nor blocks touches outside it.
    if (isOpenFull()) {
      //全屏，且窗口不获取焦点
      params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
          WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
          WindowManager.LayoutParams.FLAG_FULLSCREEN |
          WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }
    window.setAttributes(params);
    setCancelable(isCancel);//此行代码，点击外部无法消失时使用
    getDialog().setCanceledOnTouchOutside(isCancel);//此行代码，点击外部无法消失时使用
    // The cancel setting is one-shot: the next show uses isCancelInit unless a new value is
    // passed.
    isCancel = isCancelInit;//重置
  }

  @Override
  public void onStart() {
    super.onStart();
    if (isCloseDimen()) {
      getDialog().getWindow().setDimAmount(0);
    }
    onStartWidth();
  }

  //根据位置设置dialog的宽高
  public void onStartWidth() {
    // TOP, BOTTOM and CENTER take the full screen width and keep the current height. LEFT and
    // RIGHT take the full screen height. Gravity 0 takes the whole screen. For example, a centered
    // dialog on a 1080px-wide screen gets width 1080, so any visible side gap must come from the
    // layout or style. Other gravities are left unsized.
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
    switch (DefaultGravity) {
      case Gravity.TOP:
        getDialog().getWindow().setLayout(dm.widthPixels, layoutParams.height);
        break;
      case Gravity.BOTTOM:
        getDialog().getWindow().setLayout(dm.widthPixels, layoutParams.height);
        break;
      case Gravity.LEFT:
      case Gravity.RIGHT:
        getDialog().getWindow().setLayout(layoutParams.width, dm.heightPixels);
        break;
      case Gravity.CENTER://居中
        //如果在中间默认一般都是宽度是固定的，高度自适应,所以直接给其屏幕宽，高度自适应
        getDialog().getWindow().setLayout(dm.widthPixels, layoutParams.height);
        break;
      case 0:
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        break;
    }
  }

  @Override
  public synchronized void showProgressDialog() {
    // The call is passed to the host activity only when it is a BaseActivity; otherwise nothing
    // happens.
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).showProgressDialog();
    }
  }

  @Override
  public synchronized void hideProgressDialog() {
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).hideProgressDialog();
    }
  }

  /**
   * This looks up views in the view field set by onCreateView. Before that the field is null and
   * the call throws NullPointerException.
   */
  protected <T extends View> T findViewById(int id) {
    return view.findViewById(id);
  }

  public void show(FragmentManager fragmentManager, boolean isCancel) {
    this.isCancel = isCancel;
    show(fragmentManager);
  }

  /**
   * noUseVar only tells this overload apart. Unlike show(FragmentManager), it does not dismiss and
   * re-show an already added dialog.
   */
  public void show(FragmentManager fragmentManager, boolean isCancel, int noUseVar) {
    this.isCancel = isCancel;
      try {
          show(fragmentManager, "BaseDialogFragment");
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  public void show(FragmentManager fragmentManager) {
    // When the fragment is already added, it is dismissed and shown again after 500 ms. The
    // Handler posts the re-show on the calling thread's Looper.
    if (!this.isAdded()) {  //判断是否被add进去了
      try {
          show(fragmentManager, "BaseDialogFragment");
      } catch (Exception e) {
          e.printStackTrace();
      }
    } else {
      try {
          dismissAllowingStateLoss();
      } catch (Exception e) {
          e.printStackTrace();
      }
      //延迟后重新显示
      new Handler().postDelayed(() -> {
          try {
              show(fragmentManager, "BaseDialogFragment");
          } catch (Exception e) {
              e.printStackTrace();
          }
      }, 500);
    }
  }

  @Override
  public synchronized void show(FragmentManager manager, String tag) {
    try {
      if (isAdded()) {
        // The fragment is removed from the manager before super.show adds it again. Failures are
        // printed and the show still goes ahead.
        manager.beginTransaction().remove(this).commit();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.show(manager, tag);
  }

  @Override
  public void dismissAllowingStateLoss() {
    try {
        super.dismissAllowingStateLoss();
    } catch (Exception e) {
        e.printStackTrace();
    }
  }


  @Override
  public <T> LifecycleTransformer<T> bindLifeEventAct(ActivityEvent event) {
    // Activity events are not bound here, and callers get null, so use bindLifeEventFrm.
    return null;
  }
}
