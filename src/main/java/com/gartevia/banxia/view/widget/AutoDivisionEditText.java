/*
 * EditText that groups what is typed with spaces, e.g. a phone number as "138 1234 5678" for the
 * pattern {3, 4, 4}. setFormatPattern sets the maximum count of characters (spaces not counted)
 * and the group sizes; grouping runs only while setDivisionEnable(true). The cursor stays after
 * the same character it followed before the text was regrouped. getRealInputText returns the text
 * without the inserted spaces.
 */
package com.gartevia.banxia.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoDivisionEditText extends AppCompatEditText {

    private static final char SEPARATOR = ' ';

    private boolean mDivisionEnable;
    private int mMaxLength;
    private int[] mPattern;
    private boolean mFormatting;

    public AutoDivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mDivisionEnable && mPattern != null && !mFormatting) {
                    format(s);
                }
            }
        });
    }

    public void setDivisionEnable(boolean enable) {
        mDivisionEnable = enable;
    }

    public void setFormatPattern(int maxLength, int[] pattern) {
        mMaxLength = maxLength;
        mPattern = pattern;
    }

    public String getRealInputText() {
        String text = getText() == null ? "" : getText().toString();
        return mDivisionEnable ? text.replace(String.valueOf(SEPARATOR), "") : text;
    }

    private void format(Editable s) {
        String raw = s.toString().replace(String.valueOf(SEPARATOR), "");
        if (mMaxLength > 0 && raw.length() > mMaxLength) {
            raw = raw.substring(0, mMaxLength);
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (int group : mPattern) {
            if (index >= raw.length()) {
                break;
            }
            int end = Math.min(index + group, raw.length());
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(raw, index, end);
            index = end;
        }
        // Characters beyond the pattern (when no maximum is set) follow the last group as they are.
        sb.append(raw.substring(index));
        String formatted = sb.toString();
        if (formatted.equals(s.toString())) {
            return;
        }
        int cursor = Math.max(0, Math.min(getSelectionEnd(), s.length()));
        int charsBefore = 0;
        for (int i = 0; i < cursor; i++) {
            if (s.charAt(i) != SEPARATOR) {
                charsBefore++;
            }
        }
        mFormatting = true;
        s.replace(0, s.length(), formatted);
        mFormatting = false;
        int position = 0;
        for (int seen = 0; position < formatted.length() && seen < charsBefore; position++) {
            if (formatted.charAt(position) != SEPARATOR) {
                seen++;
            }
        }
        setSelection(position);
    }
}
