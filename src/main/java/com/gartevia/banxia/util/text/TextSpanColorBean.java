/*
 * A span to set on the final text: the style and its start and end offsets (end exclusive).
 */
package com.gartevia.banxia.util.text;

import android.text.style.CharacterStyle;

public class TextSpanColorBean {
    private CharacterStyle characterStyle;
    private int startIndex;
    private int endIndex;

    public TextSpanColorBean(CharacterStyle characterStyle, int startIndex, int endIndex) {
        this.characterStyle = characterStyle;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public CharacterStyle getCharacterStyle() {
        return characterStyle;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
