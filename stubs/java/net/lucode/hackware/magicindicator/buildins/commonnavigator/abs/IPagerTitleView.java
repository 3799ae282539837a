// Replacement of the outside library net.lucode.hackware.magicindicator: a tab strip bound to a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title; implementations are Views.
 */
public interface IPagerTitleView {

    /**
     * The library's title view also has onEnter and onLeave; this stub has neither.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
