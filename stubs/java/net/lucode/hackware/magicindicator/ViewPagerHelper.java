// Replacement of the outside library net.lucode.hackware.magicindicator: a tab strip bound to a ViewPager.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    /**
     * Makes the indicator follow the pager's selected page, starting with the current one.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Only page selection reaches the indicator; the library's bind also forwards page
        // scrolling and scroll-state changes.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
