// Replacement of the outside library net.lucode.hackware.magicindicator: a tab strip bound to a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the strip's title views and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * The library's adapter also has getTitleWeight and notifyDataSetChanged; this one has
     * neither.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
