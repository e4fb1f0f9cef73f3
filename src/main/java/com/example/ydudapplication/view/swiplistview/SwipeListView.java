/*
 * ListView subclass with only the XML-inflation constructor; all behavior is ListView's own.
 */
package com.example.ydudapplication.view.swiplistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SwipeListView extends ListView {

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
