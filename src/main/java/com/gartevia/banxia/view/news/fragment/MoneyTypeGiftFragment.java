/*
 * One page of GiftDialog's gift sheet: a four-column grid of the gifts from getGiftList. The first
 * gift starts selected, matching what GiftDialog seeds; tapping a tile moves the selection and
 * hands the gift to the dialog through OnItemOnclick. Type 1 is the dark in-call style.
 */
package com.gartevia.banxia.view.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartevia.banxia.R;
import com.gartevia.banxia.base.BaseFragment;
import com.gartevia.banxia.model.news.GiftListBean;
import com.gartevia.banxia.view.news.adapter.GiftListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoneyTypeGiftFragment extends BaseFragment {

    private List<GiftListBean> mGiftList = new ArrayList<>();
    private int mType;
    private OnItemOnclick mOnItemOnclick;

    public static MoneyTypeGiftFragment newInstance(List<GiftListBean> giftList, int type) {
        MoneyTypeGiftFragment fragment = new MoneyTypeGiftFragment();
        if (giftList != null) {
            fragment.mGiftList.addAll(giftList);
        }
        fragment.mType = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_type_gift, container, false);
        RecyclerView rvGift = view.findViewById(R.id.rv_gift);
        GiftListAdapter adapter = new GiftListAdapter(R.layout.item_money_type_gift, mType);
        adapter.setSelector(0, true);
        adapter.setOnItemOnclick((gift, position) -> {
            adapter.setSelector(position, true);
            adapter.notifyDataSetChanged();
            if (mOnItemOnclick != null) {
                mOnItemOnclick.onclickYb(gift);
            }
        });
        rvGift.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvGift.setAdapter(adapter);
        adapter.setList(mGiftList);
        return view;
    }

    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        mOnItemOnclick = onItemOnclick;
    }

    public interface OnItemOnclick {
        void onclickYb(GiftListBean data);
    }
}
