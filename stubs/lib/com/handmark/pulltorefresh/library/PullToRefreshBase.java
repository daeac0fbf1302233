/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Chris Banes' Android-PullToRefresh),
 * which no registry here serves. Written from the app's calls only; not the library's code.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding the refreshable view. Dragging down while the view is at its
 * top (or up while at its bottom, as the Mode allows) by more than a threshold starts a refresh
 * and calls the listener; onRefreshComplete() ends it. While refreshing, a "loading" line is
 * shown above (pull down) or below (pull up) the view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        /**
         * Only three of the library's modes are here; the library also has PULL_FROM_END and
         * MANUAL_REFRESH_ONLY.
         */
        DISABLED(false, false),
        PULL_FROM_START(true, false),
        BOTH(true, true);

        final boolean fromStart;
        final boolean fromEnd;

        Mode(boolean fromStart, boolean fromEnd) {
            this.fromStart = fromStart;
            this.fromEnd = fromEnd;
        }
    }

    /** Called for a refresh from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the end the refresh was pulled from. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final T refreshableView;
    private final TextView headerText;
    private final TextView footerText;
    private final int touchSlop;
    private final float threshold;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean refreshingFromStart;
    private boolean showLoading;
    private int pull = PULL_NONE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed pull of 60 dp starts a refresh here, whereas the library starts one once the
        // pull passes the height of its loading header.
        threshold = 60 * context.getResources().getDisplayMetrics().density;

        // This is a plain text line that stays hidden until a refresh starts, while the library's
        // loading layouts show an arrow or spinner with pull and release labels and slide in with
        // the pull.
        headerText = createLoadingText(context);
        addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The layout's attributes (divider, group indicator, ...) are meant for the list itself.
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footerText = createLoadingText(context);
        addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the view that is pulled; it is given the layout's attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        updateLoadingText();
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * This stand-in only refreshes on a drag, never when a fling over-scrolls the list, so there is
     * nothing to switch here.
     */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a pull-down refresh as if the user had pulled, showing the loading line. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Starts a pull-down refresh and calls the listener. showLoading says whether the loading line
     * above the view is shown meanwhile. Does nothing while a refresh is running.
     */
    public final void setRefreshing(boolean showLoading) {
        if (!refreshing) {
            startRefreshing(true, showLoading);
        }
    }

    /** Ends the refresh: the loading line goes and new pulls are accepted again. */
    public final void onRefreshComplete() {
        refreshing = false;
        updateLoadingText();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.fromStart && !refreshableView.canScrollVertically(-1)) {
                    pull = PULL_DOWN;
                } else if (dy < -touchSlop && mode.fromEnd && !refreshableView.canScrollVertically(1)) {
                    pull = PULL_UP;
                }
                break;
            default:
                break;
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pull == PULL_NONE) {
            return false;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The view follows the finger at half speed while pulled.
                refreshableView.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
                refreshableView.setTranslationY(0);
                boolean down = pull == PULL_DOWN;
                pull = PULL_NONE;
                if (down ? dy >= threshold : -dy >= threshold) {
                    startRefreshing(down, true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0);
                pull = PULL_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private void startRefreshing(boolean fromStart, boolean showLoading) {
        refreshing = true;
        refreshingFromStart = fromStart;
        this.showLoading = showLoading;
        updateLoadingText();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void updateLoadingText() {
        boolean shown = refreshing && showLoading;
        headerText.setVisibility(shown && refreshingFromStart && mode.fromStart ? VISIBLE : GONE);
        footerText.setVisibility(shown && !refreshingFromStart && mode.fromEnd ? VISIBLE : GONE);
    }

    private static TextView createLoadingText(Context context) {
        TextView text = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setText("正在加载...");
        text.setVisibility(GONE);
        return text;
    }
}
