// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the refresh layout as headers and listeners see it (not the real library).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    RefreshLayout finishRefresh();
}
