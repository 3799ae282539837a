// Replacement of the outside library net.lucode.hackware.magicindicator: a tab strip bound to a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Marks the selected title; implementations are Views laid over the title row.
 */
public interface IPagerIndicator {

    /**
     * The library's indicator gets positions and scroll offsets instead of the title View.
     */
    void onPageSelected(View selectedTitle);
}
