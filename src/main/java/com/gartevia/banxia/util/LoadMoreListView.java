/*
 * A ListView with a footer row that shows either loading or end-of-list text. Callers switch it
 * with onDataReady, onDataLoading and onNoDataLoaded. onDataLoading also calls the registered
 * OnDataLoadingListener, which is where the next page should be requested. When hasScrollView is
 * set, either from XML attribute index 0 or through setScollView, the list measures to its full
 * content height so it can sit inside a scrolling parent.
 */
package com.gartevia.banxia.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartevia.banxia.R;

/**
 * 分页加载更多
 */
public class LoadMoreListView extends ListView {

    private View mLoadMoreView;
    private TextView mLoadMoreHint;
    private View mEmptyView;
    private boolean hasScrollView = false;

    private OnDataLoadingListener mListener;

    public void setOnDataLoadingListener(OnDataLoadingListener listener) {
        mListener = listener;
    }

    public LoadMoreListView(Context context) {
        super(context);
        initView();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreListView);
        // Reads the first attribute of the LoadMoreListView styleable; it defaults to false when
        // absent.
        hasScrollView = ta.getBoolean(0, false);
        ta.recycle();

        initView();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreListView);
        hasScrollView = ta.getBoolean(0, false);
        ta.recycle();
        initView();
    }

    public void setScollView(boolean hasScrollView) {
        this.hasScrollView = hasScrollView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec.
        // With AT_MOST, ListView measures every row, so its height covers all items instead of the
        // viewport.
        int expandSpec = hasScrollView ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void initView() {
        // The footer is inflated without a parent and added before any adapter is set. It starts
        // hidden until a loading or end state is requested.
        mLoadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_hint, null);
        mLoadMoreHint = mLoadMoreView.findViewById(R.id.load_more_text);
        addFooterView(mLoadMoreView);
        mLoadMoreView.setVisibility(GONE);
    }

    public void onDataReady() {
        mLoadMoreView.setVisibility(GONE);
    }

    public void onDataLoading() {
        mLoadMoreView.setVisibility(VISIBLE);
        // This is the default loading hint; the overload below takes custom text.
        mLoadMoreHint.setText("正在加载更多...");

        // The footer is made visible before the listener runs, so a listener that loads
        // synchronously and calls onDataReady will hide it again.
        if (mListener != null)
            mListener.loading();
    }

    public void onDataLoading(String title) {
        mLoadMoreView.setVisibility(VISIBLE);
        // Same as onDataLoading() but with caller-supplied text; the listener is still notified.
        mLoadMoreHint.setText(title);

        if (mListener != null)
            mListener.loading();
    }

    public void onNoDataLoaded() {
        mLoadMoreView.setVisibility(VISIBLE);
        // This shows the end-of-list text without notifying the listener, so no further page is
        // requested.
        mLoadMoreHint.setText("我的陪伴 · 让生活更精彩");
    }

    /**
     * Swaps the footer for a caller view; later visibility and background calls apply to v.
     * mLoadMoreHint is not reassigned and still refers to the old footer's TextView.
     */
    public void addLoadMoreView(View v) {
        removeFooterView(mLoadMoreView);
        addFooterView(v);
        mLoadMoreView = v;
    }

    public View getLoadMoreView() {
        return mLoadMoreView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void dimissEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(GONE);
        }
    }

    public interface OnDataLoadingListener {
        void loading();
    }

    public void colorLoadMoreViewByResId(int resId) {
        // Changes the background of whichever footer is current, including one set through
        // addLoadMoreView.
        mLoadMoreView.setBackgroundResource(resId);

    }

}
