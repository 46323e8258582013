/*
 * Shows text posts with clap, comment, share and more buttons. Each bind runs initView, initData
 * and initEvent in that order: initView caches the row's views in fields, initData fills them and
 * initEvent wires them, so the fields only describe the row currently being bound. Comment, share
 * and content taps are reported through BaseQuickAdapter's child-click listener, while clap and
 * more are handled here. The notify methods let the host update one row's counts after a clap,
 * share or comment, and reportSucessNotify drops a reported post.
 */
package com.raldelin.fun.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.PageDynamic;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.main.presenter.ClapPresenter;
import com.raldelin.fun.utils.ListItemImgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.widget.AdMobView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

/**
 * 文本类的recyclerView的适配器
 */
public class UploadTextViewAdapter extends BaseQuickAdapter<PageDynamic.RecordsBean, BaseViewHolder> {

    private TextView tvContent;
    private View btClap;
    private ImageView btClapIv;
    private TextView btClapTv;
    private View btComment;
    private ImageView btCommenIv;
    private TextView btCommenTv;
    private View btShare;
    private ImageView btShareIv;
    private TextView btShareTv;
    private ImageView imMore;
    /**
     * Shadows the inherited mContext with the activity type that ClapPresenter and
     * ListItemImgUtils receive.
     */
    private RxAppCompatActivity mContext;

    public UploadTextViewAdapter(int layoutResId, RxAppCompatActivity mContext) {
        super(layoutResId);
        this.mContext = mContext;
        adMobView=new AdMobView(mContext,"lol");
    }
    AdMobView adMobView;
    @Override
    protected void convert(BaseViewHolder helper, PageDynamic.RecordsBean item) {
        KLog.logD("TextRecyclerViewAdapter", "convert=" + helper.getPosition());

        initView(helper);
        initData(item);
        // The position is captured at bind time, so it goes stale when earlier rows are removed;
        // reportSucessNotify rebinds the later rows for that reason.
        initEvent(helper, item, helper.getPosition());
    }
private void initAdMob(BaseViewHolder helper, PageDynamic.RecordsBean item){
    LinearLayout ll_adview=(LinearLayout) helper.getView(R.id.ll_adview);
    adMobView.showAdMobView(mContext, ll_adview, helper.getAdapterPosition());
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

    private void initData(PageDynamic.RecordsBean item) {
        ListItemImgUtils utils = new ListItemImgUtils(mContext,item);
        // Styles the three button icons and labels from the item before the formatted counts are
        // written into the labels.
        utils.setItemImg(btClapIv,btClapTv,btShareIv,btShareTv,btCommenIv,btCommenTv,2);
        btCommenTv.setText(NumberFormatUtils.getCommentNumber(item.getMyComments()));
        btClapTv.setText(NumberFormatUtils.getCommentNumber(item.getMyClaps()));
        btShareTv.setText(NumberFormatUtils.getCommentNumber(item.getMyShares()));

        tvContent.setText("" + item.getContent());


    }

    private void initEvent(BaseViewHolder helper, final PageDynamic.RecordsBean video, final int position) {
        helper.addOnClickListener(R.id.bt_clap);
        helper.addOnClickListener(R.id.bt_comment);
        helper.addOnClickListener(R.id.bt_share);
        helper.addOnClickListener(R.id.tv_text_content_m);
        imMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportClickListener != null) {
                    onReportClickListener.onReport(video.getObjectId(), position);
                }
            }
        });

        // A new ClapPresenter is made on each bind and is used only by this row's clap listener.
        final ClapPresenter clapPresenter = new ClapPresenter();

        btClap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clapPresenter.onClap(mContext, video.getObjectId(), video.getType());
                // The count sent is the stored claps plus one, so 7 becomes 8. The model keeps 7
                // until notifyItemClap stores the new value.
                int count = video.getMyClaps() + 1;
                onClapClickListener.onClapClickListener(btClap, count, position);
            }
        });
    }

    private OnClapClickListener onClapClickListener;

    public int getItemClap(int position) {
        return getData().get(position).getMyClaps();
    }

    /**
     * Updates the clap views in place through getViewByPosition instead of rebinding the row, then
     * saves the count in the model so that a later bind shows the same value.
     */
    public void notifyItemClap(RecyclerView recyclerView, int position, int count) {
        View view = getViewByPosition(recyclerView, position, R.id.bt_clap);
        TextView clapTextView = view.findViewById(R.id.bt_clap_tv);
        ImageView clapImageView = view.findViewById(R.id.bt_clap_iv);
        ListItemImgUtils.setItemImg(mContext, clapImageView, clapTextView, count);
        getData().get(position).setMyClaps(count);
    }

    public int getItemShare(int position) {
        return getData().get(position).getMyShares();
    }

    /**
     * Unlike clap and comment, share stores the count and rebinds the whole row through
     * notifyItemChanged.
     */
    public void notifyItemShare(int position, int count) {
        getData().get(position).setMyShares(count);
        notifyItemChanged(position);
    }

    /**
     * The model is updated first; the visible comment icon and label are then refreshed in place.
     */
    public void notifyItemComment(RecyclerView recyclerView, int position, int count) {
        getData().get(position).setMyComments(count);
        ImageView btCommenIv =
                (ImageView) getViewByPosition(recyclerView, position, R.id.bt_comment_iv);
        TextView btCommenTv =
                (TextView) getViewByPosition(recyclerView, position, R.id.bt_comment_tv);
        ListItemImgUtils.setItemComment(mContext, btCommenIv, btCommenTv, count);
    }

    /**
     * Removes the item and rebinds every later row so their captured positions match again. For
     * example, with 10 items and position 3, one row is removed and rows 3 to 8 are rebound, a
     * range of 9 - 3 = 6.
     */
    public void reportSucessNotify(int position) {
        getData().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getData().size() - position);
    }

    @Override
    public void setNewData(List<PageDynamic.RecordsBean> data) {
        super.setNewData(data);
    }

    public void setOnClapClickListener(OnClapClickListener onClapClickListener) {
        this.onClapClickListener = onClapClickListener;
    }

    private OnReportClickListener onReportClickListener;

    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        this.onReportClickListener = onReportClickListener;
    }

    public interface OnClapClickListener {
        void onClapClickListener(View view, int clapCount, int position);
    }

    /**
     * Receives the post's object id and its bound position when the more button is tapped.
     */
    public interface OnReportClickListener {
        void onReport(String recordId, int position);
    }
}
