/* Stand-in for MagicIndicator (the modified copy the app was built with), which is not served:
 * a title that tells where its content (e.g. the text) is, for indicators that fit the content. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
