// Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator, not on Maven Central):
// the left and right edges of one title and of its content, in the navigator's coordinates.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * No top or bottom edges, unlike the library's class.
 */
public class PositionData {
    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
