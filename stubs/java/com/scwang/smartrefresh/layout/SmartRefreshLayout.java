// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a pull-down-to-refresh layout around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pulling the content down past the trigger distance, while the content is at its top, starts a
 * refresh: the content stays lowered until finishRefresh(boolean) finishes it.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int triggerDistance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** This layout has no load-more footer, so there is nothing to turn on or off. */
    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored here, where SmartRefreshLayout passes it on to its header.
        refreshing = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).start();
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || !enableRefresh) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    private View getContent() {
        // Only the first child is taken as the content. SmartRefreshLayout accepts header, content
        // and footer children and draws a header above the content, which this stub never does.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(triggerDistance);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!enableRefresh || refreshing || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!enableRefresh || refreshing || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationY() >= triggerDistance) {
                    startRefresh();
                } else {
                    content.animate().translationY(0).start();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
