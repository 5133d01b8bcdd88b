package tr.gov.peltato.android.CustomLibraries;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the lists; the support library's SwipeRefreshLayout does the
 * work.
 */
public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls for a view declared in XML.
     */
    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
