// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator, not on Maven Central):
// one title of the navigator, told when it is selected and how far the pager has moved to or from it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves away from this title; leavePercent runs from 0 (still here) to 1 (gone). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager moves onto this title; enterPercent runs from 0 (not yet) to 1 (arrived). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
