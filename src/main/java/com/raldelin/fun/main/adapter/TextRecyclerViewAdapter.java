/*
 * Shows a feed of Video items as text rows with clap, comment and share buttons, with ad rows of
 * view type 1 mixed in. setNewData and addData insert placeholder Video items of type 1 into the
 * incoming list at intervals set by adMobView.adsNum. convert sends those placeholder rows to
 * AdMobView and the rest to initView, initData and initEvent. The views of the row being bound are
 * held in fields, so initView must run before initData and initEvent on each bind. The notify
 * methods update stored counts by position, and a clap tap plays a scale animation chained through
 * animationListener.
 */
package com.raldelin.fun.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.main.presenter.ClapPresenter;
import com.raldelin.fun.utils.ListItemImgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.AdMobView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class TextRecyclerViewAdapter extends BaseMultiItemQuickAdapter<Video, BaseViewHolder> {
    /**
     * Views of the row most recently bound, overwritten on every convert call.
     */
    private TextView tvContent;

    private ImageView imMore;


    //点赞
    private View btClap;
    private ImageView btClapIv;
    private TextView btClapTv;

    //评论
    private View btComment;
    private ImageView btCommenIv;
    private TextView btCommenTv;

    //分享
    private View btShare;
    private ImageView btShareIv;
    private TextView btShareTv;
    /**
     * Must be set before any clap tap, because the tap handler calls it without a null check.
     */
    private OnClapClickListener onClapClickListener;
    private RxAppCompatActivity mContext;

    private OnReportClickListener onReportClickListener;


    //AdMob广告相关
    AdMobView adMobView;

    /**
     * The item argument carries the new clap count, not an index.
     */
    public interface OnClapClickListener {
        void onClapClickListener(View v, int item, int position);
    }

    public interface OnReportClickListener {
        void onReport(Video data, int position);
    }

    /**
     * View type 0 uses the caller's layout and type 1 uses the ad layout; the list starts empty.
     */
    public TextRecyclerViewAdapter(int layoutId, RxAppCompatActivity context) {
        super(new ArrayList<Video>());
        addItemType(0, layoutId);
        addItemType(1, R.layout.item_ad);
        this.mContext = context;
        //AdMob广告相关
        adMobView = new AdMobView(context, "lol");
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        KLog.logD("TextRecyclerViewAdapter", "convert=" + helper.getPosition());
        //判断是否是AdMob广告
        if (helper.getItemViewType() == 1) {
            initAdMob(helper,item);
        } else {
            initView(helper);
            initData(item);
            // The position is captured at bind time, so the listeners report the position this row
            // had when it was last bound.
            initEvent(helper, item, helper.getPosition());
        }
    }

    //设置AdMob广告
    private void initAdMob(BaseViewHolder helper, Video item) {
        // 找到你将要放置的广告容器.
        LinearLayout adContainer =  helper.getView(R.id.ll_adview);
        //显示Admob广告
        adMobView.showAdMobView(mContext, adContainer, helper.getAdapterPosition());
    }

    private void initView(BaseViewHolder helper) {
        tvContent = helper.getView(R.id.tv_text_content_m);

        btClap = helper.getView(R.id.bt_clap);
        btClapIv = helper.getView(R.id.bt_clap_iv);
        btClapTv = helper.getView(R.id.bt_clap_tv);

        btComment = helper.getView(R.id.bt_comment);
        btCommenIv = helper.getView(R.id.bt_comment_iv);
        btCommenTv = helper.getView(R.id.bt_comment_tv);

        btShare = helper.getView(R.id.bt_share);
        btShareIv = helper.getView(R.id.bt_share_iv);
        btShareTv = helper.getView(R.id.bt_share_tv);

        imMore = helper.getView(R.id.im_more);
    }

    private void initData(Video data) {
        //设置点赞，评论，分享图标
        new ListItemImgUtils(mContext, data).setItemImg(btClapIv, btClapTv, btShareIv, btShareTv, btCommenIv, btCommenTv, 1);
        //赋值评论，点赞，分享个数
        btCommenTv.setText(NumberFormatUtils.getCommentNumber(data.getMyComments()));
        btClapTv.setText(NumberFormatUtils.getCommentNumber(data.getMyClaps()));
        btShareTv.setText(NumberFormatUtils.getCommentNumber(data.getMyShares()));
        // Concatenation shows a null content as the text "null" instead of throwing.
        tvContent.setText("" + data.getContent());
    }

    private void initEvent(BaseViewHolder helper, Video data, int position) {
        // Registered as child clicks with the base adapter, which reports them through its own
        // item-child click listener.
        helper.addOnClickListener(R.id.bt_clap);
        helper.addOnClickListener(R.id.bt_comment);
        helper.addOnClickListener(R.id.bt_share);
        helper.addOnClickListener(R.id.tv_text_content_m);

        imMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportClickListener != null) {
                    onReportClickListener.onReport(data, position);
                }
            }
        });
        ClapPresenter clapPresenter = new ClapPresenter();
        //点赞监听
        btClap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clapPresenter.onClap(mContext, data.getObjectId(), data.getType());
                // The count passed on is the stored claps plus one (7 stored gives 8); the stored
                // value itself is not changed here.
                int reward = 1;
                int myClaps = data.getMyClaps() + reward;
                onClapClickListener.onClapClickListener(btClap, myClaps, position);
                // Starting at step 1 makes the first scale go from 0.9 to 1.1, then steps 2 and 3
                // follow; a tap never plays step 0.
                animationIndex = 1;
                clapIv = v.findViewById(R.id.bt_clap_iv);
                clapAnimation();
            }
        });
    }

    /**
     * The position indexes getData directly, so it must count the inserted ad items too.
     */
    public int getItemClap(int position) {
        return getData().get(position).getMyClaps();
    }

    /**
     * Updates the visible row in place instead of rebinding it. The row must be laid out, because
     * the found view is used without a null check.
     */
    public void notifyItemClap(RecyclerView recyclerView, int position, int count) {
        View btClap = getViewByPosition(recyclerView, position, R.id.bt_clap);
        TextView btClapTv = btClap.findViewById(R.id.bt_clap_tv);
        ImageView btClapIv = btClap.findViewById(R.id.bt_clap_iv);
        //设置点赞图标
        ListItemImgUtils.setItemImg(mContext, btClapIv, btClapTv, count);
        getData().get(position).setMyClaps(count);
    }

    public int getItemShare(int position) {
        return getData().get(position).getMyShares();
    }

    /**
     * Unlike the clap and comment updates, this rebinds the whole row through notifyItemChanged.
     */
    public void notifyItemShare(int position, int count) {
        getData().get(position).setMyShares(count);
        notifyItemChanged(position);
    }

    public void notifyItemComment(RecyclerView mRecyclerView, int position, int count) {
        getData().get(position).setMyComments(count);
        ImageView btImageView = (ImageView) getViewByPosition(mRecyclerView, position, R.id.bt_comment_iv);
        TextView btTextView = (TextView) getViewByPosition(mRecyclerView, position, R.id.bt_comment_tv);
        ListItemImgUtils.setItemComment(mContext, btImageView, btTextView, count);
    }

    /**
     * Removes the reported row and rebinds the rows after it, so the positions captured in their
     * listeners are refreshed; removing index 3 from 10 items rebinds indexes 3 to 8.
     */
    public void reportSucessNotify(int position) {
        getData().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getData().size() - position);
    }

    public void setOnClapClickListener(OnClapClickListener onClapClickListener) {
        this.onClapClickListener = onClapClickListener;
    }

    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        this.onReportClickListener = onReportClickListener;
    }

    /**
     * Changes the list passed in. With adsNum 5 and 12 videos, num = 11 / 5 = 2, so ads go in at
     * index 10 and then at index 5. One more ad is then added at index 1, which gives 15 items
     * with ads at 1, 6 and 12.
     */
    @Override
    public void setNewData(List<Video> data) {
        if (data != null && data.size() > 0 && adMobView.adsNum > 0) {
            int num = (data.size() - 1) / adMobView.adsNum;
            if (num > 0) {
                // Inserting from the highest index down keeps the lower target indexes pointing
                // where intended.
                for (int j = num; j > 0; j--) {
                    Video videoAd = new Video();
                    videoAd.setItemType(1);
                    data.add(adMobView.adsNum * j, videoAd);
                }
            }
            Video videoAd = new Video();
            videoAd.setItemType(1);
            data.add(1, videoAd);
        }

        super.setNewData(data);
    }

    /**
     * count is the current item count modulo adsNum + 1, used as the offset into the current ad
     * cycle. With adsNum 5, 15 items shown and 6 new videos, count = 15 % 6 = 3 and num = (3 + 6 -
     * 1) / 5 = 1, so one ad goes into the new list at 5 * 1 - 3 = 2.
     */
    public void addData(List<Video> data) {
        if (data != null && data.size() > 0 && adMobView.adsNum > 0) {

            int count = getItemCount() % (adMobView.adsNum + 1);
            int num = (count + data.size() - 1) / adMobView.adsNum;
            if (num > 0) {
                for (int j = num; j > 0; j--) {
                    Video videoAd = new Video();
                    videoAd.setItemType(1);
                    data.add(adMobView.adsNum * j - count, videoAd);
                }
            }
        }

        super.addData(data);
    }

    /**
     * Clap icon inside the tapped button, which the chained steps animate.
     */
    private ImageView clapIv;
    //点赞动画
    private int animationIndex;

    /**
     * Each step scales around a pivot at half the width and 30% of the height and lasts 200 ms, so
     * a tap runs steps 1 to 3 for 600 ms in all.
     */
    private void clapAnimation() {
        Animation animation = null;
        switch (animationIndex) {
            case 0:
                //第一次缩小 1 - 0.9
                animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
                break;
            case 1:
                //第二次放大 0.9 - 1.1
                animation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);

                break;
            case 2:
                //第三次缩小 1.1 - 0.9
                animation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
                break;
            case 3:
                //第四次放大 0.9 - 1
                animation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f);
                break;
        }


        // Reached once the index passes 3, which ends the chain.
        if (animation == null) {
            return;
        }
        animation.setDuration(200);
        animation.setAnimationListener(animationListener);
        clapIv.startAnimation(animation);
    }


    /**
     * Shared by every step, so the chain continues by calling clapAnimation again with the next
     * index.
     */
    private android.view.animation.Animation.AnimationListener animationListener = new android.view.animation.Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            animationIndex++;
            clapAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };


}
