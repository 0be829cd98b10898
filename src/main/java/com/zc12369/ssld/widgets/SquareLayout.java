/*
 * A `RelativeLayout` that is always measured as a square whose side equals its own measured width.
 * The height from the parent is ignored for sizing the children.
 */
package com.zc12369.ssld.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // `getDefaultSize` with 0 gives the spec's size for `EXACTLY` or `AT_MOST`, and 0 for
        // `UNSPECIFIED`. An unspecified width therefore yields a 0×0 square.
        widthMeasureSpec = getDefaultSize(0, widthMeasureSpec);
        heightMeasureSpec = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        //modify the width spec and pass to super's method
        int childWidthSize = getMeasuredWidth();

        // For example, a width of 300px and a height of 500px becomes an exact 300px spec.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        //force the child view to be same height or width
        super.onMeasure(childWidthSpec, childWidthSpec);
    }
}
