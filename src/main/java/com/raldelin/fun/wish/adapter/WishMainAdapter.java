/*
 * Feeds a list of Wish items to a RecyclerView. Each row is inflated from item_wish_main and
 * filled by WishMainViewHolder.setWish, and updateWish swaps in a changed Wish and refreshes only
 * that row.
 */
package com.raldelin.fun.wish.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelin.basicres.models.Wish;
import com.raldelin.fun.R;
import com.raldelin.fun.wish.viewholder.WishMainViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WishMainAdapter extends RecyclerView.Adapter<WishMainViewHolder> {

    private List<Wish> list;

    public WishMainAdapter(){
        setList(new ArrayList<>());
    }

    /**
     * A null list becomes an empty one, so list is never null once the constructor has run.
     */
    public void setList(List<Wish> list){
        this.list = list;
        if(list == null){
            this.list = new ArrayList<>();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it show only after a notify call.
     */
    public List<Wish> getList(){
        return this.list;
    }

    /**
     * Every entry whose product id equals the given one is replaced and redrawn. A null wish, or
     * no match, changes nothing.
     */
    public void updateWish(Wish wish){
        if(list != null){
            if(wish != null){
                for(int i=0; i<list.size(); i++){
                    Wish temp = list.get(i);
                    if(wish.getProductId() == temp.getProductId()){
                        list.set(i, wish);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public WishMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_main, parent, false);
        return new WishMainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WishMainViewHolder holder, int position) {
        holder.setWish(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }
}
