/*
 * Input filters for text fields. chatInputFilter drops the invisible or special characters that
 * TextViewUtil.checkSpecialChar flags, and keeps the input as it is when there are none.
 */
package com.gartevia.banxia.util.text;

import android.text.InputFilter;

public class CharFilter {
    public static InputFilter chatInputFilter() {
        return (source, start, end, dest, dstart, dend) ->
                TextViewUtil.checkSpecialChar(source.subSequence(start, end).toString());
    }
}
