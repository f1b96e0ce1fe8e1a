package com.dalbefen.thomastraintilepuzzle.pustaka.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ListAdapter;

/**
 * Shows the current page of its adapter, filling the view. Pages flip with smoothFlipTo(int) or with a
 * vertical drag, like a flip board: dragging up by a quarter of the height (at least the touch
 * slop) goes to the next page, dragging down as far goes to the previous one.
 */
public class FlipView extends ViewGroup {
    private ListAdapter adapter;
    private View page;
    private View emptyView;
    private int currentPage;
    private OnFlipListener onFlipListener;
    private OnOverFlipListener onOverFlipListener;
    private OverFlipMode overFlipMode = OverFlipMode.GLOW;
    /** Edge glows for over-flipping past the first page (top) and the last page (bottom). */
    private final EdgeEffect[] glows;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean peeking;
    private boolean peekingNext;
    private boolean peekRepeat;
    private final Runnable peekRunnable = this::runPeek;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }
    };

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        glows = new EdgeEffect[] {new EdgeEffect(context), new EdgeEffect(context)};
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        stopPeek();
        this.adapter = adapter;
        currentPage = 0;
        page = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setOnFlipListener(OnFlipListener listener) {
        onFlipListener = listener;
    }

    public void setOnOverFlipListener(OnOverFlipListener listener) {
        onOverFlipListener = listener;
    }

    public void setOverFlipMode(OverFlipMode mode) {
        overFlipMode = mode;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    /** Flips to the page; it is current at once while it animates in. Out of range does nothing. */
    public void smoothFlipTo(int position) {
        if (position < 0 || position >= getPageCount()) {
            return;
        }
        stopPeek();
        boolean forward = position >= currentPage;
        currentPage = position;
        bindPage();
        page.animate().cancel();
        page.setRotationX(forward ? -60f : 60f);
        page.setAlpha(0.3f);
        page.animate().rotationX(0f).alpha(1f).setDuration(250);
        if (onFlipListener != null) {
            onFlipListener.onFlippedToPage(this, position, adapter.getItemId(position));
        }
    }

    /** Turns the page part way toward the next page and back; repeats until touched unless once. */
    public void peekNext(boolean once) {
        peek(true, once);
    }

    /** Like peekNext(boolean), toward the previous page. */
    public void peekPrevious(boolean once) {
        peek(false, once);
    }

    private void peek(boolean next, boolean once) {
        if (page == null || (next ? currentPage + 1 >= getPageCount() : currentPage <= 0)) {
            return;
        }
        stopPeek();
        peeking = true;
        peekingNext = next;
        peekRepeat = !once;
        runPeek();
    }

    private void runPeek() {
        View v = page;
        v.animate().rotationX(peekingNext ? -20f : 20f).setDuration(300)
                .withEndAction(() -> v.animate().rotationX(0f).withEndAction(() -> {
                    if (peeking && peekRepeat) {
                        postDelayed(peekRunnable, 1500);
                    } else {
                        peeking = false;
                    }
                }));
    }

    private void stopPeek() {
        removeCallbacks(peekRunnable);
        if (peeking) {
            page.animate().cancel();
            page.setRotationX(0f);
        }
        peeking = false;
    }

    /** Rebinds the current page, clamped to the new count, and updates the empty view. */
    private void dataChanged() {
        int count = getPageCount();
        currentPage = Math.max(0, Math.min(currentPage, count - 1));
        if (count == 0) {
            stopPeek();
            removeAllViews();
        } else {
            bindPage();
        }
        updateEmptyView();
    }

    /** Hands the adapter the last page view to reuse, and shows whatever view it returns. */
    private void bindPage() {
        View v = adapter.getView(currentPage, page, this);
        if (v.getParent() != this) {
            removeAllViews();
            addView(v);
        }
        page = v;
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            boolean empty = getPageCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    private float flipDistancePerPage() {
        return Math.max(getHeight(), 4 * touchSlop);
    }

    /** Takes the touch from the page only once the finger moves mostly vertically past the slop. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        float dy = Math.abs(ev.getY() - downY);
        if (action == MotionEvent.ACTION_DOWN) {
            onTouchEvent(ev); // records the down even when the page takes it
        } else if (action == MotionEvent.ACTION_MOVE) {
            dragging |= dy > touchSlop && dy > Math.abs(ev.getX() - downX);
        } else {
            dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        float y = ev.getY();
        float dy = y - downY;
        if (action == MotionEvent.ACTION_DOWN) {
            stopPeek();
            downX = ev.getX();
            downY = lastY = y;
            dragging = false;
            return true;
        }
        dragging |= Math.abs(dy) > touchSlop;
        if (action == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                drag(dy, y - lastY);
            }
            lastY = y;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float threshold = flipDistancePerPage() / 4;
            boolean up = action == MotionEvent.ACTION_UP && dragging;
            if (up && dy <= -threshold && currentPage + 1 < getPageCount()) {
                smoothFlipTo(currentPage + 1);
            } else if (up && dy >= threshold && currentPage > 0) {
                smoothFlipTo(currentPage - 1);
            } else if (dragging && page != null) {
                page.animate().rotationX(0f).setDuration(250);
            }
            dragging = false;
            for (EdgeEffect glow : glows) {
                glow.onRelease();
            }
            postInvalidateOnAnimation();
        }
        return true;
    }

    /** Turns the page with the finger, or glows and reports an over-flip past either end. */
    private void drag(float dy, float delta) {
        boolean previous = dy > 0;
        float perPage = flipDistancePerPage();
        if (previous ? currentPage > 0 : currentPage + 1 < getPageCount()) {
            page.setRotationX(Math.max(-90f, Math.min(90f, dy / perPage * 90f)));
            return;
        }
        if (overFlipMode == OverFlipMode.GLOW && (previous ? delta > 0 : delta < 0)) {
            glows[previous ? 0 : 1].onPull(Math.abs(delta) / perPage);
            postInvalidateOnAnimation();
        }
        if (onOverFlipListener != null) {
            onOverFlipListener.onOverFlip(this, overFlipMode, previous, Math.abs(dy), perPage);
        }
    }

    /** Draws the glows over the page, the bottom one turned upside down. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < glows.length; i++) {
            if (!glows[i].isFinished()) {
                int save = canvas.save();
                canvas.rotate(i * 180f, getWidth() / 2f, getHeight() / 2f);
                glows[i].setSize(getWidth(), getHeight());
                if (glows[i].draw(canvas)) {
                    postInvalidateOnAnimation();
                }
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious,
                        float overFlipDistance, float flipDistancePerPage);
    }
}
