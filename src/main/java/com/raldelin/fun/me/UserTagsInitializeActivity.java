/*
 * Lets a new user choose up to ten interest tags. onCreate fetches the tag names and builds one
 * ItemUserTagBig per name in a FlowLayout. Tapping a tag toggles it in an insertion-ordered set,
 * and the Next button is enabled only while the set is non-empty. Next joins the tags with '#'
 * prefixes and posts them through setProfile. Success, a failed fetch and an empty result all lead
 * to MainActivity, and this screen is then finished.
 */
package com.raldelin.fun.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.AccountUserBean;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.widget.ItemUserTagBig;
import com.nex3z.flowlayout.FlowLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class UserTagsInitializeActivity extends MixFunBaseActivity {

    FlowLayout flowLayout;
    TextView nextTv;

    /**
     * A LinkedHashSet keeps tags unique and in the order they were picked, which sets their order
     * in the posted string.
     */
    private LinkedHashSet<String> chooseTagList;

    private int tagWidth;

    private boolean posting;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tags_initialize);
        unbinder = ButterKnife.bind(this);

        chooseTagList = new LinkedHashSet<>();

        getTagList();
    }

    private void initView(List<String> defList) {

        int padding = UIUtil.dip2px(this, 30);

        // Two tags fit per row: with a 1080 px wide screen at density 3, the 30 dp padding is 90
        // px, giving (1080 - 90) / 2 = 495 px per tag.
        tagWidth = (getResources().getDisplayMetrics().widthPixels - padding) / 2;

        for (int i = 0; i < defList.size(); i++) {
            ItemUserTagBig bigItem = new ItemUserTagBig(this);
            // Every tag starts unselected, matching the empty chooseTagList.
            bigItem.setSelected(false);
            bigItem.setSingleWidth(tagWidth);
            bigItem.setText(defList.get(i));
            bigItem.setOnClickListener(tagListener);
            flowLayout.addView(bigItem);
        }
    }

    private View.OnClickListener tagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof ItemUserTagBig) {
                ItemUserTagBig itemUserTagBig = (ItemUserTagBig) v;
                String text = itemUserTagBig.getText();
                // Tags are matched by their text, so tapping a selected tag deselects it.
                if (chooseTagList.contains(text)) {
                    chooseTagList.remove(text);
                    v.setSelected(false);
                } else {
                    // An 11th selection is refused with a toast, leaving the set and the view
                    // state unchanged.
                    if(chooseTagList.size() >= 10) {
                        MixToast("Maximum 10 tags.");
                        return;
                    }
                    chooseTagList.add(text);
                    v.setSelected(true);
                }
                // Runs after every change so the Next button follows the set's size.
                checkNextButton();
            }
        }
    };

    private void getTagList() {
        Api.instance().userTagInitialize()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<String>>() {
                    @Override
                    public void onSuccess(HttpResult<List<String>> resultData) {
                        // Only status 0 with at least one tag builds the picker; any other
                        // response is routed to onFailure.
                        if (resultData.getStatus() == 0 && resultData.getData().size() > 0) {
                            if(resultData.getData().size() > 0)
                                initView(resultData.getData());
                            else goToMainActivity();
                        } else {
                            onFailure(ERROR_TYPE_HTTP, resultData.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Any load failure skips tag selection and moves on to MainActivity, then
                        // shows the message.
                        goToMainActivity();
                        if (code == 102) MixToast(getResources().getString(R.string.check_network));
                        else MsgUtils.setMsg(msg);
                    }
                });
    }

    private void profile(final String tag) {
        if (posting) return;
        showLoding();
        posting = true;
        // Sends only the joined tag string; every other profile field is passed as null or 0.0.
        Api.instance().setProfile(null, null, null, null, null, tag, null, 0.0, 0.0, null)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<AccountUserBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<AccountUserBean>() {
                    @Override
                    public void onSuccess(HttpResult<AccountUserBean> resultData) {
                        // On status 0, the tag is stored both in the in-memory user and in the
                        // saved UserBean before leaving.
                        if (resultData.getStatus() == 0) {
                            UserBean userBean = SimpleDAOHelper.getUser();

                            OAuthStatic.user.setTag(tag);
                            userBean.setTag(tag);

                            SimpleDAOHelper.putUser(userBean);
                            goToMainActivity();
                        } else {
                            KLog.logE("okhttp", "/user/setProfile = code:" + resultData.getStatus() + " msg:" + resultData.getMsg());
                            MsgUtils.setMsg(resultData.getStatus(), resultData.getMsg());
                        }
                        // Cleared after either outcome so Next can be tapped again after a
                        // rejected request.
                        posting = false;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        posting = false;
                        KLog.logE("okhttp", "/user/setProfile = http onError msg :" + msg);
                        if (code == 102) MixToast(getResources().getString(R.string.check_network));
                        else MsgUtils.setMsg(msg);
                    }
                });
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_user_tag_next_tv:
                // Selecting "music" then "travel" produces "#music#travel".
                StringBuilder builder = new StringBuilder();
                Iterator<String> iterator = chooseTagList.iterator();
                while (iterator.hasNext()) {
                    builder.append("#").append(iterator.next());
                }
                profile(builder.toString());
                break;
        }
    }

    private void checkNextButton() {
        nextTv.setEnabled(chooseTagList.size() > 0);
    }

    private void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the tag screen, so Back from MainActivity does not return here.
        finish();
    }
}
