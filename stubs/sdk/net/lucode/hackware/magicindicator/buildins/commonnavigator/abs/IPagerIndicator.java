// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not on Maven Central):
// the indicator drawn under the titles; a View that follows the pager from the titles' positions.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of every title, in title order, in the navigator's coordinates; sent after each layout. */
    void onPositionDataProvide(List<PositionData> dataList);
}
