/* Stand-in for the GuideView library's Component (kept in the project as com.example.guide), which
 * is not served: a view shown next to the guide's target. getAnchor: 1 left of, 2 above, 3 right
 * of, 4 below, 5 over the target; getFitPosition: 16 centred on it, 32 aligned to its start, 48
 * to its end; the offsets are dp. */
package com.example.guide;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
