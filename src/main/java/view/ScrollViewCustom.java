package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that reports each scroll change, and, after startScrollerTask(), where
 * the scrolling came to rest: the left edge, the right edge or the middle.
 */
public class ScrollViewCustom extends HorizontalScrollView {

    /** How long the position must stay unchanged to count as stopped, in ms. */
    private static final int CHECK_DELAY = 100;

    /**
     * Position seen at the previous check.
     */
    private int initialPosition;
    private OnScrollStopListner onScrollStopListner;
    private ScrollViewListener scrollViewListener;

    /**
     * Compares the position with the one seen CHECK_DELAY ago; while it still moves, checks again.
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newPosition = getScrollX();
            if (newPosition != initialPosition) {
                initialPosition = newPosition;
                // Still moving: the loop ends only when two checks CHECK_DELAY apart see the same
                // position.
                postDelayed(this, CHECK_DELAY);
                return;
            }
            // Without a stop listener the watch ends silently.
            if (onScrollStopListner == null) {
                return;
            }
            // Left edge only at exactly 0; any position at or past maxScrollX() counts as the
            // right edge.
            if (newPosition == 0) {
                onScrollStopListner.onScrollToLeftEdge();
            } else if (newPosition >= maxScrollX()) {
                onScrollStopListner.onScrollToRightEdge();
            } else {
                onScrollStopListner.onScrollToMiddle();
            }
            // Runs after the edge or middle callback every time the scrolling stops.
            onScrollStopListner.onScrollStoped();
        }
    };

    public interface OnScrollStopListner {
        void onScrollToLeftEdge();

        void onScrollToRightEdge();

        void onScrollToMiddle();

        void onScrollStoped();
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewCustom scrollView, int x, int y, int oldx, int oldy);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts watching the scroll position, typically on finger-up, until it stops changing.
     */
    public void startScrollerTask() {
        initialPosition = getScrollX();
        // Drops any pending check, so repeated calls leave a single watch running.
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, CHECK_DELAY);
    }

    /** The child's width beyond the visible width inside the padding. */
    private int maxScrollX() {
        // Needs the single child HorizontalScrollView allows: a 1000 px child in a 400 px view
        // with 20 px padding each side gives 640.
        return getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    public void setOnScrollStopListner(OnScrollStopListner listener) {
        onScrollStopListner = listener;
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
