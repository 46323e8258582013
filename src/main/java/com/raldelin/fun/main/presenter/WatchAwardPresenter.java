/*
 * Single shared instance that loads award tiers from SimpleDAOHelper and answers which tier a
 * cumulative watch count has reached. init must run before getAwardCoins: it sums every tier's
 * interval into limitedTotalTimes and remembers the last tier. Up to that sum, a tier matches only
 * at its exact cumulative boundary. Past the sum, the last tier repeats every time its own
 * interval elapses.
 */
package com.raldelin.fun.main.presenter;

import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.WatchAwardBean;
import com.raldelin.basicres.models.WatchAwardListBean;
import com.raldelin.basicres.util.KLog;

import java.util.List;

/**
 * Description:观看激励 逻辑实现
 * <p>
 * 逻辑：
 * 1/：
 * 完成数之前 以列表的形式显示出来
 * total定位完成数所在的区间 callback 对应激励
 * 2/：
 * 完成数超过aList list后   便是以 aList 最后一个区间为单位
 */
public class WatchAwardPresenter {
    /**
     * Created when the class loads, so getPresenter never returns null.
     */
    private static volatile WatchAwardPresenter presenter = new WatchAwardPresenter();
    List<WatchAwardBean> awardBeanList;
    private WatchAwardBean lastWatchAward;
    private int limitedTotalTimes;

    private WatchAwardPresenter(){}

    public static WatchAwardPresenter getPresenter(){
        return presenter;
    }

    public void init(){
        WatchAwardListBean awardListBean = SimpleDAOHelper.getWatchAwardBean();
        if(awardListBean ==null) return;
        awardBeanList = awardListBean.getWatchAward();
        if (awardBeanList ==null || awardBeanList.size()==0) return;
        // Reset before summing so a repeated init does not add the intervals twice.
        limitedTotalTimes = 0;
        for(int i = 0, size = awardBeanList.size(); i < size; i ++){
            limitedTotalTimes += awardBeanList.get(i).getInterval();
        }
        // With intervals [3, 5], limitedTotalTimes is 8 and lastWatchAward is the second tier.
        lastWatchAward = awardBeanList.get(awardBeanList.size() -1);
    }

    /** count 返回对应激励信息*/
    public WatchAwardBean getAwardCoins(int currentTotalTimes){

        // Happens when init has not run or found no tiers.
        if(awardBeanList ==null || awardBeanList.size() ==0){
            KLog.logD(getClass().getSimpleName(),"awardBeanList：null");
            return null;
        }

        // With intervals [3, 5]: count 3 returns the first tier, 8 the second, 13 gives
        // (13-8)%5==0 and returns the last tier, and 10 returns null. A last interval of 0 would
        // make the modulo throw ArithmeticException.
        if(currentTotalTimes > limitedTotalTimes){
            int intervalTimes = currentTotalTimes - limitedTotalTimes;
            if(intervalTimes % lastWatchAward.getInterval() == 0){
                return lastWatchAward;
            }
        }else {
            int secondTotalTimes = 0;
            for (int i = 0, size = awardBeanList.size(); i < size; i++) {
                secondTotalTimes += awardBeanList.get(i).getInterval();
                if (currentTotalTimes == secondTotalTimes) {
                    return awardBeanList.get(i);
                }
            }
        }

        // null means no award at this count.
        return null;
    }
}
