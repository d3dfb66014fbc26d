// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the refresh layout's interface.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    /**
     * Only a few of SmartRefreshLayout's RefreshLayout methods are declared.
     */
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh(boolean success);

    /** Shows the refresh and calls onRefresh. */
    boolean autoRefresh();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
}
