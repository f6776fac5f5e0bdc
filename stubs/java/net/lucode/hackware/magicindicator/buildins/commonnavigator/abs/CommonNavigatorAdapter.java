/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (the library is published only on JitPack,
 * which is not served): supplies a CommonNavigator with its tab count, title views and indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
