// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): how a header moves (not the real library).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** The header moves down with the content. */
    Translate
}
