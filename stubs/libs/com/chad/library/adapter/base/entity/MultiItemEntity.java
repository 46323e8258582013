// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library): the multi-type item contract (not the real library).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
