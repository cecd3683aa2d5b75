package com.dorvidex.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * A scroll view over a top view and a list: once the top view has scrolled away, the held list
 * (or grid) takes the touch.
 */
public class TopScrollView extends ScrollView {

    /**
     * Holds either the list or the grid. The later setter wins.
     */
    private View listView;

    public TopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setGridView(GridView gridView) {
        listView = gridView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // At the bottom, the scroll view stops intercepting so the list gets the drag. Without a
        // held list, it behaves as a plain ScrollView.
        if (listView != null && !canScrollVertically(1)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
