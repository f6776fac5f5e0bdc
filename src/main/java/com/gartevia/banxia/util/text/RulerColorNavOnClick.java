/*
 * Called when a clickable part of a rule-rendered text is tapped, with the rule of that part.
 */
package com.gartevia.banxia.util.text;

public interface RulerColorNavOnClick {
    void onClick(RenderColorBean renderColorBean);
}
