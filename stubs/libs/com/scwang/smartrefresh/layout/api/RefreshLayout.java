// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the layout as the refresh
// and load-more listeners receive it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
