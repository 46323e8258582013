// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the layout handed to a header when it is set up (not the real library).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
