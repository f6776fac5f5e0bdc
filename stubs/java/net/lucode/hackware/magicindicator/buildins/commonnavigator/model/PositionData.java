/*
 * Stand-in for MagicIndicator's PositionData (the library is published only on JitPack, which is
 * not served): where a tab title sits in the navigator, its whole bounds and the bounds of its
 * content (the text), as public fields like the library's.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
