/*
 * Shows followed users as a multi-select list for sharing. chooseMap holds the selected users
 * keyed by uid. convert marks a row as chosen when its uid is in the map, and choose toggles one
 * entry and redraws that row. Each holder receives the circle width and the Choose callback when
 * it is created.
 */
package com.raldelin.fun.me.adapter;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.fun.dialog.ShareChatRoomFragment;
import com.raldelin.fun.me.viewholder.ChooseUserForShareViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseUserForShareAdapter extends BaseQuickAdapter<FollowUserInfo, ChooseUserForShareViewHolder> {

    private ShareChatRoomFragment.Choose choose;
    private LongSparseArray<FollowUserInfo> chooseMap = new LongSparseArray<>();
    private int circleWidth;

    public ChooseUserForShareAdapter(int layoutResId, Context mContext, ShareChatRoomFragment.Choose choose, int circleWidth) {
        super(layoutResId);
        this.circleWidth = circleWidth;
        this.choose = choose;
    }

    @Override
    protected ChooseUserForShareViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        ChooseUserForShareViewHolder delieverViewHolder = super.onCreateDefViewHolder(parent, viewType);
        delieverViewHolder.setCircleWidth(circleWidth);
        delieverViewHolder.setChoose(choose);
        return delieverViewHolder;
    }

    @Override
    protected void convert(ChooseUserForShareViewHolder helper, FollowUserInfo item) {
        helper.initData(item, chooseMap.get(item.getUid()) != null);
    }

    /**
     * Toggles the uid and returns the new selection size. For example, with two users chosen,
     * choosing a third returns 3, while choosing one of the two returns 1. position must be the
     * row's index so that the right row is redrawn.
     */
    public int choose(FollowUserInfo followUserInfo, int position) {
        if (chooseMap.get(followUserInfo.getUid()) != null) {
            chooseMap.remove(followUserInfo.getUid());
        } else {
            chooseMap.put(followUserInfo.getUid(), followUserInfo);
        }
        notifyItemChanged(position);
        return chooseMap.size();
    }

    /**
     * Builds a new list in ascending uid order, because LongSparseArray keeps its keys sorted; the
     * order in which users were chosen is not kept.
     */
    public List<FollowUserInfo> getChooseUserList() {
        List<FollowUserInfo> list = new ArrayList<>();
        for (int i = 0; i < chooseMap.size(); i++) {
            list.add(chooseMap.valueAt(i));
        }
        return list;
    }
}
