/*
 * Pages a fixed list of EmotionGridView views in a ViewPager. Each page's key object is the view
 * itself, which is added to the container when instantiated and removed when destroyed.
 */
package com.raldelin.fun.me.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.raldelin.fun.widget.EmotionGridView;

import java.util.List;

public class EmoionViewpagerAdapter extends PagerAdapter {

    private List<EmotionGridView> viewList;

    public EmoionViewpagerAdapter(List<EmotionGridView> viewLists) {
        viewList = viewLists;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return viewList != null ? viewList.size() : 0;
    }

    // 从当前container中删除指定position位置的View;
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 初始化position位置的View
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    // 判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return v == obj;
    }
}
