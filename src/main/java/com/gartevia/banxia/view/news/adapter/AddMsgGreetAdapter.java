/*
 * Binds a list of editable greeting rows and records what the user types in each row, keyed by row
 * position, in one shared map. Each field is capped at 15 characters and shows a live character
 * count. convert fills each field from the item's content and attaches a watcher that writes into
 * the map. getAddData later reads the map back as a list of the non-empty entries.
 */
package com.gartevia.banxia.view.news.adapter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gartevia.banxia.R;
import com.gartevia.banxia.model.news.MsgHotChatTopicBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AddMsgGreetAdapter  extends BaseQuickAdapter<MsgHotChatTopicBean.ListDTO, BaseViewHolder> {
    private OnClickGreetListener mListener;
    /**
     * Holds typed text keyed by adapter position. Every row's watcher writes to it and getAddData
     * reads it.
     */
    Map<Integer,String> map =new ArrayMap<>();

    public AddMsgGreetAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, MsgHotChatTopicBean.ListDTO item) {
        EditText edText=baseViewHolder.getView(R.id.ed_txt);
        TextView tv_now_num=baseViewHolder.getView(R.id.tv_now_num);

        Object oldWatcher = edText.getTag(R.id.ed_txt);
        if(oldWatcher instanceof TextWatcher){
            edText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        if(!TextUtils.isEmpty(item.getContent())){
            edText.setText(item.getContent());
        }else{
            edText.setText(map.get(baseViewHolder.getPosition()));
        }
        // The counter starts from whatever text the field holds after seeding, so a row with no
        // content shows the length of the field's current text.
        tv_now_num.setText(edText.getText().length()+"");
        //过滤器 输入长度限制15
        InputFilter inputFilter = new InputFilter.LengthFilter(15);
        edText.setFilters(new InputFilter[]{inputFilter});
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored; emptied text removes the row's entry from the map.
                if(!TextUtils.isEmpty(s.toString())){
                    map.put(baseViewHolder.getPosition(),s.toString());
                }else{
                    map.remove(baseViewHolder.getPosition());
                }
                tv_now_num.setText(s.length()+"");
            }
        };
        edText.addTextChangedListener(watcher);
        edText.setTag(R.id.ed_txt, watcher);

    }


    public List<String> getAddData() {
        List<String> list = new ArrayList<>();
       if(map!=null&&map.size()>0){
           // Reads the keys in ascending order, so the result follows row order. For example,
           // entries at 0 and 1 give both texts, first row first.
           List<Integer> keys = new ArrayList<>(map.keySet());
           Collections.sort(keys);
           for(Integer key : keys){
               String item=map.get(key);
               if(!TextUtils.isEmpty(item)){
                   list.add(item);
               }
           }
       }
       return list;
    }


    public void setListener(OnClickGreetListener listener) {
        mListener = listener;
    }

    public interface OnClickGreetListener {
        void onClickGreetListener(String content);

    }

}
