/*
 * Queues incoming gift messages and shows them as FloatGiftGroupView rows in a LinearLayout, at
 * most two at a time. addData merges a gift into a matching shown row right away, otherwise queues
 * it and starts a 700 ms Timer if none runs. Each tick fades out at most one row older than 3000
 * ms. If nothing is faded, the tick merges the head of the queue into a matching row or adds it as
 * a new row. View work is handed to the main thread through the Handler or RxJava. release stops
 * the timer and handler, empties the queue and the container, and nulls the context, so later
 * addData calls only queue.
 */
package com.gartevia.banxia.util.giftFloatView;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.gartevia.banxia.R;
import com.gartevia.banxia.util.EmptyUtil;
import com.gartevia.banxia.util.giftFloatView.giftView.GiftCountView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FloatGiftViewModel {


    private Activity mContext;
    private LinearLayout mAnimViewContainer;
    private ArrayList<AnimMessage> mGiftList = new ArrayList<>();
    private Animation mGiftLayoutOutAnim;
    private Timer mGiftClearTimer;
    /**
     * Tick period of the timer, in milliseconds.
     */
    private final int mGiftClearTimerInterval = 700;// 刷新 子view存活时间
    /**
     * Lifetime of a row, counted from its message's updateTime.
     */
    private final int mGiftClearInterval = 3000;// 每条礼物在屏幕上的存活时间
    /**
     * Most rows shown at once; further gifts wait in the queue.
     */
    private final int mGiftMaxNumber = 2;// 显示礼物队列个数
    /**
     * Bound to the looper of the thread that builds this object; removal work is posted here.
     */
    Handler mHandler = new Handler();

    //礼物数据 LinearLayout 操作者
    public FloatGiftViewModel(Activity ac, LinearLayout v) {
        mContext = ac;
        mAnimViewContainer = v;
        mGiftLayoutOutAnim = AnimationUtils.loadAnimation(ac, R.anim.lp_gift_out);
    }

    /**
     * A null item is ignored. A merge skips the queue, so combo gifts update at once. The timer is
     * started only when none runs and the model has not been released.
     */
    public void addData(AnimMessage item) {
        if (item == null) {
            return;
        }

        View view = findViewByMessage(item);// 判断是否能够合并，如果能合并即合并
        if (view != null) {
            startGiftAnimCombo(item, view);
            return;
        }

        mGiftList.add(item);

        if (mGiftClearTimer == null && mAnimViewContainer != null && mContext != null) {
            startTimer();
        }
    }

    /**
     * Runs on the Timer thread, first tick immediately. Trace: with an empty container and gifts
     * A, B, C queued, tick 1 adds A, tick 2 adds B, and C waits until a row fades.
     */
    private void startTimer() {
        mGiftClearTimer = new Timer();
        mGiftClearTimer.schedule(new TimerTask() {
            public void run() {
                try {
                    int childCount = mAnimViewContainer.getChildCount();

                    // 执行消失动画
                    for (int i = 0; i < childCount; i++) {
                        AnimMessage item = (AnimMessage) mAnimViewContainer.getChildAt(i).getTag();

                        if ((System.currentTimeMillis() - item.getUpdateTime()) >= mGiftClearInterval) {
                            removeAnimalView(i);
                            // Returning here fades only one expired row per tick and skips the
                            // queue for that tick.
                            return;
                        }
                    }

                    if (mGiftList.size() > 0) {
                        View oldGiftAnimView = findViewByMessage(mGiftList.get(0));
                        if (oldGiftAnimView != null) {// 合并队列中的礼物
                            // The callback runs on the main thread and checks the queue again,
                            // since release may have emptied it meanwhile.
                            Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
                                if (EmptyUtil.isEmpty(mGiftList)) return;
                                startGiftAnimCombo(mGiftList.get(0), oldGiftAnimView);
                                mGiftList.remove(0);
                            });
                        } else if (childCount < mGiftMaxNumber) { // 开始新礼物动画
                            Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
                                if (EmptyUtil.isEmpty(mGiftList)) return;
                                startGiftAnim(mGiftList.get(0));
                                mGiftList.remove(0);

                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 0, mGiftClearTimerInterval);
    }

    /**
     * Building the view runs setData, which stamps the time and starts the entry animation.
     */
    private View addAnimalView(AnimMessage item) {
        return new FloatGiftGroupView(mContext, item);
    }

    /**
     * If the container is gone, the timer is cancelled because ticks have nothing to act on. The
     * index is resolved to a view only when the posted task runs.
     */
    private void removeAnimalView(int position) {
        if (mContext == null) {
            return;
        }
        if (mAnimViewContainer == null) {
            if (mGiftClearTimer != null) {
                mGiftClearTimer.cancel();
                mGiftClearTimer = null;
            }
            return;
        }
        if (position >= mAnimViewContainer.getChildCount()) {
            return;
        }

        final int index = position;
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    View removeView = mAnimViewContainer.getChildAt(index);

                    // The one fade-out animation is shared, so its listener is replaced on each
                    // removal.
                    mGiftLayoutOutAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The faded view is detached if it is still attached. The
                                        // timer then stops only when nothing is queued or shown; a
                                        // later addData starts a new one.
                                        if (removeView != null) {
                                            if (removeView.getParent() != null) {
                                                mAnimViewContainer.removeView(removeView);
                                            }
                                        }
                                        if (mGiftList.size() == 0 && mAnimViewContainer.getChildCount() == 0 && mGiftClearTimer != null) {
                                            mGiftClearTimer.cancel();
                                            mGiftClearTimer = null;
                                        }
                                    }
                                });
                            }
                        }
                    });

                    if (removeView != null) {
                        if (mGiftLayoutOutAnim != null) {
                            removeView.startAnimation(mGiftLayoutOutAnim);
                        }
                    }
                }
            });
        }
    }

    private void startGiftAnim(final AnimMessage item) {
        try {
            View view = addAnimalView(item);
            mAnimViewContainer.addView(view);
            mAnimViewContainer.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Adds the new gift's count to the shown message's total, then restarts the pulse loop to
     * count up to it, e.g. shown 1 plus 1 gives 2.
     */
    private void startGiftAnimCombo(AnimMessage item, View view) {
        try {
            AnimMessage oldItem = (AnimMessage) view.getTag();
            oldItem.setCombo_Add(item.getGift_count());
            view.setTag(oldItem);

            GiftCountView comboView = view.findViewById(R.id.gift_countView);

            ((FloatGiftGroupView) view).startComboAnim(comboView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A row matches only for the same gift, sender and receiver with both counts equal to 1. Any
     * exception, such as a null from_id on the shown message, is caught and yields null, so the
     * gift is queued.
     */
    private View findViewByMessage(AnimMessage gift) {
        try {
            for (int i = 0; i < mAnimViewContainer.getChildCount(); i++) {
                AnimMessage giftItem = (AnimMessage) mAnimViewContainer.getChildAt(i).getTag();

                // 同一礼物、同一送礼人和收礼人、且数量都为1时可合并
                if (mAnimViewContainer.getChildAt(i).getAnimation() != mGiftLayoutOutAnim && giftItem.getGift_id() == gift.getGift_id() && giftItem.getFrom_id().equals(gift.getFrom_id()) && giftItem.getTo_id().equals(gift.getTo_id()) && giftItem.getGift_count() == 1 && gift.getGift_count() == 1) {
                    return mAnimViewContainer.getChildAt(i);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Handler callbacks are dropped first so pending fades do not run. With mHandler null,
     * removeAnimalView posts nothing, and a null mContext stops addData from restarting the timer.
     */
    public void release() {
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

            if (mGiftClearTimer != null) {
                mGiftClearTimer.cancel();
                mGiftClearTimer = null;
            }

            if (mGiftList != null) {
                mGiftList.clear();
            }

            if (mAnimViewContainer != null) {
                mAnimViewContainer.removeAllViews();
            }

            if (mGiftLayoutOutAnim != null) {
                mGiftLayoutOutAnim.cancel();
                mGiftLayoutOutAnim = null;
            }
            mContext = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
