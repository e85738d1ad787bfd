/* Stand-in for RGuideView's HighLightShape, which is not served: the shape cut out of the mask
 * (a rectangle with the view params' corner radius). */
package com.renj.guide.highlight.type;

public enum HighLightShape {
    RECTANGULAR
}
