package net.calvivik.appswitch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import net.calvivik.appswitch.StyleableIds;

/**
 * Lays its children out in rows, left to right, and starts a new row when the next child would
 * pass the right padding or its params ask for it (wrapBefore). onMeasure stores each child's
 * place in its FlowLayoutParams x and y, and onLayout puts it there.
 */
public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.FlowLayout);
        try {
            this.horizontalSpacing = array.getDimensionPixelSize(StyleableIds.FlowLayout_horizontalSpacing, 0);
            this.verticalSpacing = array.getDimensionPixelSize(StyleableIds.FlowLayout_verticalSpacing, 0);
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width never wraps, so everything stays in one row.
        int maxRight = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            // A row's first child never wraps, even when it is wider than the row.
            if (x > getPaddingLeft() && (params.wrapBefore || x + child.getMeasuredWidth() > maxRight)) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            params.x = x;
            params.y = y;
            width = Math.max(width, x + child.getMeasuredWidth());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // The child's own spacing follows it; -1 (not set in XML) takes the layout's.
            x += child.getMeasuredWidth() + (params.horizontalSpacing == -1 ? horizontalSpacing : params.horizontalSpacing);
        }
        setMeasuredDimension(resolveSize(width + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            child.layout(params.x, params.y, params.x + child.getMeasuredWidth(), params.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    @Override
    protected FlowLayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }
}
