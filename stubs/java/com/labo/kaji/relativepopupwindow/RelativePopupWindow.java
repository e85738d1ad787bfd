/* Stand-in for kakajika's RelativePopupWindow, which is not served: a PopupWindow shown at a
 * position relative to an anchor view.
 * Vertical position: 0 centre, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned.
 * Horizontal position: 0 centre, 1 left of, 2 right of, 3 left edges aligned, 4 right edges aligned.
 * x and y are added to the result; fitInScreen keeps the popup inside the screen. */
package com.labo.kaji.relativepopupwindow;

import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public void showOnAnchor(View anchor, int vertPos, int horizPos, boolean fitInScreen) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0, fitInScreen);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(spec(getWidth()), spec(getHeight()));
        int w = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int h = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        // Offsets are from the anchor's bottom-left corner, as showAsDropDown takes them.
        switch (vertPos) {
            case 1: y -= ah + h; break;
            case 2: break;
            case 3: y -= ah; break;
            case 4: y -= h; break;
            default: y -= (ah + h) / 2; break;
        }
        switch (horizPos) {
            case 1: x -= w; break;
            case 2: x += aw; break;
            case 3: break;
            case 4: x += aw - w; break;
            default: x += (aw - w) / 2; break;
        }
        showAsDropDown(anchor, x, y);
    }

    private static int spec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
