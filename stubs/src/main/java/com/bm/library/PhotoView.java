// Stand-in for bm PhotoView (the library is not served here): an ImageView whose zoom gesture,
// once enable() is called, is a double tap toggling 1x/2x; a single tap still clicks.
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private boolean enabled;
    private final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override public boolean onDown(MotionEvent e) { return true; }

        @Override public boolean onSingleTapConfirmed(MotionEvent e) { return performClick(); }

        // Scales the whole view between 1x and 2x on a double tap; the library zooms the image by
        // pinch and double tap and lets it be dragged.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float scale = getScaleX() > 1f ? 1f : 2f;
            setScaleX(scale);
            setScaleY(scale);
            return true;
        }
    });

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enable() {
        enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enabled ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
