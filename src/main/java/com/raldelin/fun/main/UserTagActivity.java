/*
 * Lets a signed-in user collect up to five '#'-prefixed tags and return them to the caller as one
 * string. Tags arrive from the "tag" extra, from recommended tags fetched from the server and
 * drawn as clickable chips, and from a TagsDialogFragment. Each of these adds through onGetTags,
 * which updates tagsList and redraws tv_tags as their concatenation. Saving puts the tv_tags text
 * into the "tag" result extra with RESULT_OK.
 */
package com.raldelin.fun.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.VideoTag;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.TagsDialogFragment;
import com.raldelin.fun.event.ShowAdAwardEvent;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.releasec.Presenter.TagsListHttp;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MsgUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择用户标签 Activity
 */
public class UserTagActivity extends MixFunBaseActivity implements TagsDialogFragment.OnTags {

    TextView tv_tags;
    TextView tv_hint_tag;
    ImageView tv_tags_delete;
    LinearLayout selectTagsLayout;
    /**
     * Tags in the order they were added; tv_tags shows them joined with no separator, e.g.
     * ["#cat", "#dog"] shows "#cat#dog".
     */
    private ArrayList<String> tagsList = new ArrayList<>();

    /**
     * null means the recommended tags have not been requested yet; an empty array means a request
     * is under way or returned nothing.
     */
    private String[] selectTags = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideFinish(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tag);
        // A user who is not signed in is sent to LoginActivity, and this screen closes before any
        // view is bound.
        if (!AuthUtil.getIsSign()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("isLaunchLogin", true);
            startActivity(intent);
            finishActivity(this);
            return;
        }
        unbinder = ButterKnife.bind(this);
        initIntent();
        initView();
        addSelectTags();
        TagsListHttp.instance().onListTags(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) {
            // Splitting on '#' and adding the prefix back turns "#cat#dog" into "#cat" and "#dog";
            // the empty piece before the first '#' is skipped.
            String[] tags = tag.split("#");
            for (String t :
                    tags) {
                if (!TextUtils.isEmpty(t)) {
                    onGetTags("#" + t);
                }
            }
        }
    }

    private void initView() {
        tv_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagDialog();
            }
        });

        tv_hint_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tagDialog();
            }
        });

        tv_tags_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the most recently added tag and rebuilds the text; with no tags the
                // button does nothing.
                if (tagsList.size() > 0) {
                    tagsList.remove(tagsList.size() - 1);
                    String tags = "";
                    final int size = tagsList.size();
                    for (int i = 0; i < size; i++) {
                        tags += tagsList.get(i);
                    }
                    tv_tags.setText(tags);
                }
            }
        });
    }

    private void tagDialog() {
        final TagsDialogFragment dialogFragment = new TagsDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "DF");
        // The activity is the dialog's OnTags listener, so a tag picked there comes back through
        // onGetTags.
        dialogFragment.setOnTags(UserTagActivity.this);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.act_user_tag_back_ib) {
            finishActivity(this);
        } else if (id == R.id.act_user_tag_save_tv) {
            CharSequence tag = tv_tags.getText();
            // Text that is empty, blank or has no '#' is rejected, and the screen stays open.
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(tag.toString().trim())
                    || !tag.toString().contains("#")) {
                MixToast("Invalid tag");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("tag", tag.toString());
            setResult(RESULT_OK, intent);
            finishActivity(this);
        }
    }

    private void addSelectTags() {
        // The first call only starts the request; getSelectTags calls back here once the names
        // arrive, and that call draws the chips.
        if (selectTags == null) {
            getSelectTags();
        } else {
            selectTagsLayout.removeAllViews();
            for (final String tag : selectTags) {
                TextView tv = (TextView) LayoutInflater.from(this)
                        .inflate(R.layout.item_select_tag, selectTagsLayout, false);
                // Each chip shows "#name "; trimming its text on click gives "#name", the same
                // form as the other tags.
                tv.setText(String.format("#%s ", tag));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGetTags(tv.getText().toString().trim());
                    }
                });
                selectTagsLayout.addView(tv);
            }
        }
    }

    private void getSelectTags() {
        selectTags = new String[0];
        Api.instance().getRecommendTags()
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<VideoTag>>() {
                    @Override
                    public void onSuccess(HttpResult<List<VideoTag>> result) {
                        if (result.getStatus() == 0) {
                            // Keeps only each VideoTag's name, in the order the server sent them.
                            String[] data = new String[result.getData().size()];
                            for (int i = 0; i < data.length; i++) {
                                data[i] = result.getData().get(i).getName();
                            }
                            selectTags = data;
                            addSelectTags();
                        } else {
                            MsgUtils.setMsg(result.getStatus(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only a network failure (code 102) is reported; on any other failure no
                        // chips are drawn.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    @Override
    public void onGetTags(String tags) {
        // A sixth tag or a duplicate is refused; the duplicate check is exact and case-sensitive,
        // so "#cat" and "#Cat" can both be added.
        if (tagsList.size() >= 5) {
            MixToast("Maximum 5 tags.");
            return;
        }
        if (tagsList.contains(tags)) {
            return;
        }
        tagsList.add(tags);
        String tag = "";
        final int size = tagsList.size();
        for (int i = 0; i < size; i++) {
            tag += tagsList.get(i);
        }
        tv_tags.setText(tag);
    }

    @Subscribe
    public void onEventMainThread(ShowAdAwardEvent showAdAwardEvent) {

    }
}
