/*
 * Shows a list of report reasons for either a post or a comment and passes the chosen reason on to
 * a detail screen. onCreate reads the launching intent's extras and fills repotsBeans with one of
 * two builder methods, chosen by which id is present. It then binds that list to a RecyclerView
 * through the nested adapter. Tapping a row opens ReportContentActivity for a result, passing the
 * reason and the stored object id. When that screen returns RESULT_OK, onActivityResult hands the
 * launching intent back as this screen's result and closes it.
 */
package com.raldelin.fun.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.model.RepotBean;

import java.util.ArrayList;
import java.util.List;

/**
 * finishActivity, onBack and the unbinder field are not declared here, so they come from
 * MixFunBaseActivity.
 */
public class ReportActivity extends MixFunBaseActivity {

    @BindView(R.id.bt_center_Back)
    ImageButton btCenterBack;
    @BindView(R.id.split_line)
    View splitLine;
    @BindView(R.id.user_center_head_relat)
    RelativeLayout userCenterHeadRelat;
    @BindView(R.id.rv_reports)
    RecyclerView rvReports;

    /**
     * Holds the object id and a reference to the reason list; only getObjId is read again, when a
     * row is tapped.
     */
    RepotBean repotBean = new RepotBean();
    /**
     * The builder methods append to this list before the adapter is created around it, so the
     * adapter starts with exactly the entries they added.
     */
    List<RepotBean.RepotsBean> repotsBeans = new ArrayList<>();

    ReportViewAdapter reportViewAdapter = null;

    /**
     * Passed to startActivityForResult; onActivityResult checks only resultCode, not this value.
     */
    public static final int REQUEST_CODE = 2001;

    /**
     * Keeps the launching intent so onActivityResult can return it unchanged as this screen's
     * result.
     */
    Intent intent;
    /**
     * Defaults to -1 when the caller sent no "position" extra.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Binding must follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        unbinder = ButterKnife.bind(this);
        intent = getIntent();
        String group = intent.getStringExtra("ObjId");
        String comment = intent.getStringExtra("CommentId");
        position = intent.getIntExtra("position", -1);
        // Exactly one of "ObjId" (a post) or "CommentId" (a comment) is expected. When ObjId is
        // empty or missing, the comment reasons are built and CommentId becomes the object id,
        // even if it is empty too. When both are non-empty, neither branch runs, so the list stays
        // empty and no object id is set.
        if (TextUtils.isEmpty(group)) {
            createCommentDatas();
            repotBean.setObjId(comment);
        } else if (TextUtils.isEmpty(comment)) {
            createPostDatas();
            repotBean.setObjId(group);
        }

        // The adapter receives the same list instance the builder just filled.
        reportViewAdapter = new ReportViewAdapter(R.layout.repot_item_layout, repotsBeans);
        // Vertical and not reversed, so rows appear in the order the builder added them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvReports.setLayoutManager(layoutManager);
        rvReports.setAdapter(reportViewAdapter);
        // Each tap opens the detail screen for the tapped reason.
        reportViewAdapter.setOnReportClickListener(new ReportViewAdapter.OnReportClickListener() {
            @Override
            public void onReport(RepotBean.RepotsBean repotsBean) {
                // This local intent shadows the field, which still holds the launching intent.
                Intent intent = new Intent();
                intent.setClass(ReportActivity.this, ReportContentActivity.class);
                // ReportContentActivity reads this back with getSerializableExtra, so RepotsBean
                // has to travel as a Serializable.
                intent.putExtra("repotsBean",repotsBean);
                // The same "ObjId" key is used for post and comment ids, so the detail screen does
                // not know which kind it is reporting.
                intent.putExtra("ObjId",repotBean.getObjId());
                startActivityForResult(intent,REQUEST_CODE);
            }
        });


    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    /**
     * Static, so it holds no reference to the activity. It reaches the activity only through the
     * single listener shared by all rows.
     */
    private static class ReportViewAdapter extends BaseQuickAdapter<RepotBean.RepotsBean, BaseViewHolder> {

        /**
         * These fields are overwritten on every convert call, so they only ever point at the row
         * bound most recently.
         */
        RelativeLayout rlRepotItem;
        TextView tv_title;
        private ReportViewAdapter.OnReportClickListener onReportClickListener;

        public ReportViewAdapter(int layoutResId, @Nullable List<RepotBean.RepotsBean> data) {
            super(layoutResId, data);
        }

        /**
         * BaseQuickAdapter calls this each time a row is bound, including when a row is recycled.
         * It sets the title and attaches a new click listener that captures this item, replacing
         * the old one. A recycled row therefore reports the item it now shows.
         */
        @Override
        protected void convert(BaseViewHolder helper, RepotBean.RepotsBean item) {

            rlRepotItem = helper.getView(R.id.rl_repot_item);
            tv_title = helper.getView(R.id.tv_title);
            tv_title.setText(item.getTitle());

            rlRepotItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setOnReportClickListener has been called are ignored.
                    if (onReportClickListener != null) {
                        onReportClickListener.onReport(item);
                    }
                }
            });
        }

        /**
         * Only one listener is kept; a later call replaces the earlier one.
         */
        public void setOnReportClickListener(ReportViewAdapter.OnReportClickListener onReportClickListener) {
            this.onReportClickListener = onReportClickListener;
        }

        interface OnReportClickListener {
            void onReport(RepotBean.RepotsBean repotsBean);
        }
    }

    /**
     * Builds the ten post reasons in display order. Each type runs from 1 to 10 and is the value
     * passed to report. Reordering entries changes only what is shown, but changing a type
     * changes what is sent.
     */
    private void createPostDatas() {

        // Each reason's content is shown verbatim by the detail screen; the "\n        \n" pieces
        // make a spacer line between paragraphs.
        RepotBean.RepotsBean spam = new RepotBean.RepotsBean();
        spam.setTitle("Spam");
        spam.setContent("Report as spam?\n        \n" +
                "We remove:\n" +
                "● clickbait\n" +
                "● Advertising\n" +
                "● Scam\n" +
                "● Script bot\n        \n" +
                "If you report someone's post, MixFun doesn't tell them who reported it.");
        spam.setType(1);
        // cnName is stored alongside the English title but is not read anywhere in these screens.
        spam.setCnName("垃圾邮件");
        repotsBeans.add(spam);


        RepotBean.RepotsBean self_harm = new RepotBean.RepotsBean();
        self_harm.setTitle("Self-Harm");
        self_harm.setContent("Report as self injury?\n        \n" +
                "We remove posts encouraging or promoting self injury, " +
                "which includes suicide, cutting and eating disorders. " +
                "We may also remove posts identifying victims of self injury " +
                "if the post attacks or makes fun of them\n        \n" +
                "If you report someone's post, MixFun doesn't tell them who reported it.");
        self_harm.setType(2);
        self_harm.setCnName("自残");
        repotsBeans.add(self_harm);


        RepotBean.RepotsBean childPorn = new RepotBean.RepotsBean();
        childPorn.setTitle("Child Porn");
        childPorn.setContent("Report as child porn?\n        \n" +
                "We remove and may report to legal entity about:\n" +
                "● Photos or videos of sexual intercourse with children\n" +
                "● Posts of nude or partially nude children\n        \n" +
                "If you report someone's post, MixFun doesn't tell them who reported it.");
        childPorn.setType(3);
        childPorn.setCnName("儿童色情");
        repotsBeans.add(childPorn);

        RepotBean.RepotsBean pornography = new RepotBean.RepotsBean();
        pornography.setTitle("Pornography");
        pornography.setContent("Report as pornography?\n        \n" +
                "We remove:\n" +
                "● Photos or videos of sexual intercourse\n" +
                "● Posts showing sexual intercourse, genitals or" +
                "close-ups of fully-nude buttocks\n        \n" +
                "If you report someone's post, MixFun doesn't tell them who reported it.");
        pornography.setType(4);
        pornography.setCnName("色情问题");
        repotsBeans.add(pornography);


        RepotBean.RepotsBean deceptive_content = new RepotBean.RepotsBean();
        deceptive_content.setTitle("Deceptive content");
        deceptive_content.setContent("Report as deceptive content?\n        \n" +
                "We remove:\n" +
                "● Purposefully fake or deceitful news\n" +
                "● Hoax disproved by a reputable source\n        \n" +
                "If you report someone's post, MixFun doesn't tell them who reported it.");
        deceptive_content.setType(5);
        deceptive_content.setCnName("欺骗性内容");
        repotsBeans.add(deceptive_content);

        RepotBean.RepotsBean hatredBullying = new RepotBean.RepotsBean();
        hatredBullying.setTitle("Hatred and bullying");
        hatredBullying.setContent("Report as hatred and bullying?\n        \n" +
                "We remove:\n" +
                "● Posts that contain credible threat\n" +
                "● Posts that targets people to degrade or shame them\n" +
                "● Personal information shared to blackmail or harass\n" +
                "● Posts or threats to post nude photo of you\n        \n" +
                "If you report someone's post, MixFun doesn't tell them who reported it.");
        hatredBullying.setType(6);
        hatredBullying.setCnName("仇恨和欺凌");
        repotsBeans.add(hatredBullying);

        RepotBean.RepotsBean illegalActivities = new RepotBean.RepotsBean();
        illegalActivities.setTitle("Illegal activities e.g. Drug Uses");
        illegalActivities.setContent("Report as illegal activities?\n        \n" +
                "We remove and may report to legal entity about:\n" +
                "● Posts promoting illegal activities, e.g. the use of hard drugs\n" +
                "● Posts intended to sell or distribute drugs\n        \n" +
                "If you report someone's post, MixFun doesn't tell them who reported it.");
        illegalActivities.setType(7);
        illegalActivities.setCnName("非法活动，例如吸毒");
        repotsBeans.add(illegalActivities);

        RepotBean.RepotsBean violentGory = new RepotBean.RepotsBean();
        violentGory.setTitle("Violent, gory and harmful content");
        violentGory.setContent("Report as violent, gory and harmful content?\n        \n" +
                "We remove:\n" +
                "● Photos or videos of extreme graphic violence\n" +
                "● Posts that encourage violence or attacks anyone " +
                "based on their religious, ethnic or sexual background\n" +
                "Specific threats of physical harm, theft, vandalism or financial harm\n        \n" +
                "If you report someone's post, MixFun doesn't tell them who reported it.");
        violentGory.setType(8);
        violentGory.setCnName("暴力，血腥和有害的内容");
        repotsBeans.add(violentGory);

        RepotBean.RepotsBean copyright = new RepotBean.RepotsBean();
        // ReportContentActivity matches this exact title to turn its button into "Continue" that
        // opens an external form. Renaming the title stops that, and the entry would then send a
        // normal report of type 9.
        copyright.setTitle("Copyright and trademark infringement");
        copyright.setContent("We provides an online platform that " +
                "enables users to upload and share images, videos, " +
                "and other content. We take the rights of intellectual " +
                "property owners very seriously and comply as a service provider " +
                "with all applicable provisions of the United States " +
                "Digital Millennium Copyright Act.\n        \n" +
                "If you want to report content that you believe violates or " +
                "infringes your copyright, " +
                "please tap continue and fill out the MixFun DMCA Copyright " +
                "Infringement Notification form. Note that a report alleging " +
                "infringement or violation of legal rights must come from the " +
                "rights owner or someone authorized to report on their behalf " +
                "(e.g. attorney, agent). If you are not the rights owner or " +
                "their authorized representative, we will not be able to process your report.\n");
        copyright.setType(9);
        copyright.setCnName("版权及商标侵权");
        repotsBeans.add(copyright);

        RepotBean.RepotsBean iJustDon = new RepotBean.RepotsBean();
        iJustDon.setTitle("I just don't like it");
        iJustDon.setContent("What can I do if I see something I don't like on MixFun?\n        \n" +
                "● Report it if it doesn't follow MixFun rules\n" +
                "● Downvote it to decide which posts/comments can go viral\n        \n" +
                "If you report someone's post, MixFun doesn't tell them who reported it.");
        iJustDon.setType(10);
        iJustDon.setCnName("不喜欢");
        repotsBeans.add(iJustDon);

        // repotBean now refers to the same list the adapter will display.
        repotBean.setRepotsBean(repotsBeans);

    }

    /**
     * Builds the six comment reasons. None sets a type or cnName, so report receives whatever
     * type RepotsBean holds by default. Titles match the post list, but the text says "comment".
     */
    private void createCommentDatas() {
        RepotBean.RepotsBean spam = new RepotBean.RepotsBean();
        spam.setTitle("Spam");
        spam.setContent("Report as spam?\n        \n" +
                "We remove:\n" +
                "● Advertising\n" +
                "● Scam\n" +
                "● Script bot\n        \n" +
                "If you report someone's comment, MixFun doesn't tell them who reported it.");
        repotsBeans.add(spam);


        RepotBean.RepotsBean self_harm = new RepotBean.RepotsBean();
        self_harm.setTitle("Self-Harm");
        self_harm.setContent("Report as self injury?\n        \n" +
                "We remove comments encouraging or promoting self injury, " +
                "which includes suicide, cutting and eating disorders. " +
                "We may also remove posts identifying victims of self injury " +
                "if the post attacks or makes fun of them\n        \n" +
                "If you report someone's comment, MixFun doesn't tell them who reported it.");
        repotsBeans.add(self_harm);

        RepotBean.RepotsBean impersonation = new RepotBean.RepotsBean();
        impersonation.setTitle("Impersonation");
        impersonation.setContent("What can i do if someone is impersonating me on MixFun?\n" +
                "\n" +
                "MixFun takes safety seriously. If someone created posts/comments/accounts " +
                "pretending to be you, you can tap report and fill out the form. " +
                "Make sure to provide all the requested info, including a photo of your government-issued ID.\n        \n" +
                "We only respond to reports sent to us from the person who's being impersonated or " +
                "a representative of the person who's being impersonated (ex: a parent). " +
                "If someone you know is being impersonated, please encourage that person to report it.\n");
        repotsBeans.add(impersonation);

        RepotBean.RepotsBean hatredBullying = new RepotBean.RepotsBean();
        hatredBullying.setTitle("Hatred and bullying");
        hatredBullying.setContent("Report as hatred and bullying?\n        \n" +
                "We remove:\n" +
                "● Comments that contain credible threat\n" +
                "● Comments that targets people to degrade or shame them\n" +
                "● Personal information shared to blackmail or harass\n" +
                "● Threats to post nude photo of you\n        \n" +
                "If you report someone's comment, MixFun doesn't tell them who reported it.");
        repotsBeans.add(hatredBullying);

        RepotBean.RepotsBean illegalActivities = new RepotBean.RepotsBean();
        illegalActivities.setTitle("Illegal activities e.g. Drug Uses");
        illegalActivities.setContent("Report as illegal activities?\n        \n" +
                "We remove and may report to legal entity about:\n" +
                "● Comments promoting illegal activities, e.g. the use of hard drugs\n" +
                "● Comments intended to sell or distribute drugs\n        \n" +
                "If you report someone's comment, MixFun doesn't tell them who reported it.");
        repotsBeans.add(illegalActivities);

        RepotBean.RepotsBean iJustDon = new RepotBean.RepotsBean();
        iJustDon.setTitle("I just don't like it");
        iJustDon.setContent("What can I do if I see something I don't like on MixFun?\n        \n" +
                "● Report it if it doesn't follow MixFun rules\n" +
                "● Downvote it to decide which posts/comments can go viral\n        \n" +
                "If you report someone's comment, MixFun doesn't tell them who reported it.");
        repotsBeans.add(iJustDon);

        // Leaves repotBean pointing at the same list that onCreate hands to the adapter.
        repotBean.setRepotsBean(repotsBeans);
    }

    /**
     * Wired to the back button by ReportActivity_ViewBinding; it has the same effect as onBack.
     */
    @OnClick(R.id.bt_center_Back)
    public void onViewClicked() {
        finishActivity(this);
    }


    /**
     * Any RESULT_OK closes this list as well, so a successful report returns straight to the
     * caller. Other results, such as leaving the detail screen with back, keep the list open for
     * another choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent reportIntent = new Intent();
            reportIntent.putExtra("position", position);
            // The launching intent is passed back; it already carries "position".
            setResult(resultCode, intent);
            // The result is set first so that the caller receives it when this activity finishes.
            finishActivity(this);
        }
    }

}
