/*
 * Stand-in for MagicIndicator's IPagerTitleView (the library is published only on JitPack, which is
 * not served): a tab title, told when its page becomes the selected one or stops being it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
