/*
 * Stand-in for MagicIndicator's IPagerNavigator (the library is published only on JitPack, which
 * is not served): the content of a MagicIndicator, told when it is attached and fed the pager's
 * page events.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
