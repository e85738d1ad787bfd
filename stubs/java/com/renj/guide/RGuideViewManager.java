/* Stand-in for RGuideView's RGuideViewManager, which is not served: hands out a new highlight
 * guide helper. */
package com.renj.guide;

import com.renj.guide.highlight.HighLightViewHelp;

public class RGuideViewManager {

    public static HighLightViewHelp createHighLightViewHelp() {
        return new HighLightViewHelp();
    }
}
