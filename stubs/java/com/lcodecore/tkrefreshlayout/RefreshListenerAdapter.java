/* Replacement for TwinklingRefreshLayout (not served on Maven Central): the refresh/load-more
   callbacks, both empty by default, written from this app's calls. */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) { }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) { }
}
