/*
 * A ListView that, once setExpanded(true) has been called, measures itself at the full height of
 * all its rows instead of the height offered by its parent. It also writes that height into its
 * layout params.
 */
package com.ralrazo.bdc.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * An expandable list view
 */
public class ExpandableListView extends ListView
{
    /**
     * expandable or not
     */
    boolean mExpandable = false;

    /**
     * Constructor
     *
     * @param pContext
     */
    public ExpandableListView(Context pContext)
    {
        super(pContext);
    }

    /**
     * Constructor
     *
     * @param pContext
     * @param pAttrs
     */
    public ExpandableListView(Context pContext, AttributeSet pAttrs)
    {
        super(pContext, pAttrs);
    }

    /**
     * Constructor
     *
     * @param pContext
     * @param pAttrs
     * @param pDefStyle
     */
    public ExpandableListView(Context pContext, AttributeSet pAttrs, int pDefStyle)
    {
        super(pContext, pAttrs, pDefStyle);
    }

    /**
     * @return expand state
     */
    public boolean isExpanded()
    {
        return mExpandable;
    }

    /**
     * Handle UI when a measurement occurs
     */
    @Override
    public void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec)
    {
        if (isExpanded()) {
            // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
            // largest size it can carry. AT_MOST with that size lets the list grow to fit every
            // row.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    View.MeasureSpec.AT_MOST);
            super.onMeasure(pWidthMeasureSpec, expandSpec);

            // Fixing the layout height to the measured one keeps the list at its full content
            // height, so it never shows a shorter, scrolling window.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        }
    }

    /**
     * Takes effect at the next measure pass; this method does not request one itself.
     */
    public void setExpanded(boolean expanded)
    {
        mExpandable = expanded;
    }

}
