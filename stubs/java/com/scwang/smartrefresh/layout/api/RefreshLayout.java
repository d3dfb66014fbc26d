// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the refresh layout's interface, members under the callers' names.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    /** setEnableRefresh */
    RefreshLayout b(boolean enabled);

    /** setEnableLoadMore */
    RefreshLayout e(boolean enabled);

    /** finishRefresh(success) */
    RefreshLayout s(boolean success);

    /** autoRefresh: shows the refresh and calls onRefresh */
    boolean l();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
}
