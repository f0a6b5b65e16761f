/*
 * Turns single taps and long presses on RecyclerView rows into onItemClick calls with the touched
 * child view and its adapter position. The callback must also be a
 * BookViewActivity.ItemClickListener, since both paths cast it to that type.
 */
package app.garlenix;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.tahlilgaran.touchstone2demo.BookViewActivity;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public final GestureDetector gestureDetector;
    public final ItemClickCallback callback;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, ItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            // Returning true makes the detector report a completed tap, which
            // onInterceptTouchEvent uses as its trigger.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses reach the callback through the detector, not through
                // onInterceptTouchEvent.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && callback != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    ((BookViewActivity.ItemClickListener) callback).onItemClick(child, position);
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && callback != null && gestureDetector.onTouchEvent(e)) {
            int position = recyclerView.getChildAdapterPosition(child);
            ((BookViewActivity.ItemClickListener) callback).onItemClick(child, position);
        }
        // Always false, so the RecyclerView keeps scrolling and its children still receive the
        // touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    /**
     * Empty marker type; the listener relies on the cast rather than on methods here.
     */
    public interface ItemClickCallback {
    }
}
