/*
 * RecyclerView adapter for lists whose items come in several kinds and that grow at the top:
 * an optional header (a LoadHeadView) sits above the items, and when the first item is bound the
 * adapter asks its listener to fetch older items, which fetchMoreComplete puts in front. Once a
 * fetch brings nothing (or fetchMoreEnd is called), no more fetches are asked for.
 * Subclasses tell each item's kind and create and bind the holders for it.
 */
package com.gartevia.banxia.nim.common.ui.recyclerview.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.nim.common.ui.recyclerview.holder.BaseViewHolder;
import com.gartevia.banxia.nim.common.ui.recyclerview.loadmore.LoadHeadView;

import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Asked for older items when the top of the list is shown. */
    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    private static final int TYPE_HEAD = -1;

    protected final List<T> data;

    private LoadHeadView headView;

    private RequestFetchMoreListener fetchMoreListener;

    private boolean fetching;

    private boolean fetchMoreEnd;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseMultiItemFetchLoadAdapter(List<T> data) {
        this.data = data;
    }

    /** Kind of the item, a value >= 0. */
    protected abstract int getItemKind(T item);

    protected abstract BaseViewHolder createItemHolder(ViewGroup parent, int kind);

    protected abstract void bindItem(BaseViewHolder holder, T item);

    public void setHeadView(LoadHeadView headView) {
        this.headView = headView;
        notifyDataSetChanged();
    }

    public int getHeadCount() {
        return headView == null ? 0 : 1;
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    /** Puts older items in front of the list; an empty result ends fetching. */
    public void fetchMoreComplete(List<T> older) {
        fetching = false;
        if (older == null || older.isEmpty()) {
            fetchMoreEnd = true;
            return;
        }
        data.addAll(0, older);
        notifyItemRangeInserted(getHeadCount(), older.size());
    }

    public void fetchMoreEnd() {
        fetching = false;
        fetchMoreEnd = true;
    }

    /** Allows fetching again, e.g. after the list was reloaded for another chat. */
    public void resetFetchMore() {
        fetching = false;
        fetchMoreEnd = false;
    }

    @Override
    public int getItemCount() {
        return data.size() + getHeadCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeadCount() ? TYPE_HEAD : getItemKind(data.get(position - getHeadCount()));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(headView.getLayoutId(), parent, false));
        }
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < getHeadCount()) {
            headView.convert(holder);
            return;
        }
        int index = position - getHeadCount();
        if (index == 0 && fetchMoreListener != null && !fetching && !fetchMoreEnd) {
            fetching = true;
            // Not during the bind itself, as the fetch may change the list.
            handler.post(fetchMoreListener::onFetchMoreRequested);
        }
        bindItem(holder, data.get(index));
    }
}
