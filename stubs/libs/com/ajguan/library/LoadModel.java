// Stand-in for EasyRefreshLayout (com.ajguan.library): the load-more modes (not the real library).
package com.ajguan.library;

public enum LoadModel {
    /** Load more when the list is scrolled to its end. */
    COMMON_MODEL,
    /** No load more. */
    NONE
}
