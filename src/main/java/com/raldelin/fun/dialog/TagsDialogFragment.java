/*
 * Shows a bottom sheet where the user either types a tag or picks one from the list held by
 * TagsListHttp. The chosen text, prefixed with "#", goes to the OnTags callback, and the sheet
 * then closes. Each text change runs afterTextChanged, which narrows the adapter to matching tags
 * and enables the next button only for non-blank input; clearing the text restores the full list.
 * onCreateView installs an input filter that drops special characters and caps length at 25.
 * onStart pins the window to the bottom at full screen width. A callback not set through setOnTags
 * means the choice is discarded, though the sheet still closes.
 */
package com.raldelin.fun.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.TagsBean;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.releasec.Presenter.TagsListHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagsDialogFragment extends DialogFragment implements TextWatcher {

    private View frView;
    private RecyclerView recyclerView;
    private TextView tvNext;
    private EditText etTags;

    TagsListAdapter tagsListAdapter;

    private Window window;

    public void setOnTags(OnTags onTags) {
        this.onTags = onTags;
    }

    private OnTags onTags;

    /**
     * Holds the filtered results. The same list instance is cleared and refilled on each change
     * and passed to the adapter, so it is the adapter's data while a filter is active.
     */
    private List<TagsBean> tagsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the view is attached to the dialog's window, since window features
        // cannot be requested once content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.tags_bottom_layout, null);
        recyclerView = frView.findViewById(R.id.recyclerview_tags);
        tvNext = frView.findViewById(R.id.tv_next);
        etTags = frView.findViewById(R.id.et_tags);
        etTags.addTextChangedListener(this);
        // Installs the length cap and the special-character filter. Because '#' is among the
        // blocked characters, the tag prefix is added in code instead of being typed.
        setEditTextInhibitInputSpeChat(etTags);
        // Starts with the full shared list; afterTextChanged later swaps in filtered data.
        tagsListAdapter = new TagsListAdapter(R.layout.tags_item_layout, TagsListHttp.instance().tagsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(tagsListAdapter);

        tagsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onTags != null) {
                    // Reads from the adapter's current data, so the position matches the filtered
                    // list on screen. The "#" joins it as the typed path does.
                    onTags.onGetTags("#" + tagsListAdapter.getData().get(position).getName());
                }
                dismiss();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so leading or trailing spaces never become part of the tag.
                String tag = etTags.getText().toString().trim();
                if (! tag.toCharArray().equals("#")) {
                    tag = "#" + tag;
                }
                if (onTags != null) {
                    onTags.onGetTags(tag);
                }
                dismiss();
            }
        });

        return frView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is only ready once the dialog starts, which is why sizing happens
        // here rather than in onCreateView.
        window = getDialog().getWindow();
        // A transparent background lets the layout's own drawable show instead of the default
        // dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        //设置宽占满全屏
        DisplayMetrics dm = getResources().getDisplayMetrics();
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }


    @Override
    public void afterTextChanged(Editable s) {
        if (checkTitleLegal()) {
            tvNext.setEnabled(true);
            tvNext.setBackground(App.getApplication().getDrawable(R.drawable.tags_bg));
            tvNext.setTextColor(ContextCompat.getColor(App.getApplication(), R.color.blue));
            // A null or empty shared list leaves the adapter's current data as it is.
            if (TagsListHttp.instance().tagsList != null && TagsListHttp.instance().tagsList.size() > 0) {
                tagsList.clear();
                for (TagsBean tagsBean : TagsListHttp.instance().tagsList) {
                    // Case-insensitive substring match on the trimmed text. For example, typing "
                    // Ja" keeps "java" and "pajama" but drops "kotlin".
                    if (tagsBean.getName().toLowerCase().contains(etTags.getText().toString().trim().toLowerCase())) {
                        tagsList.add(tagsBean);
                    }
                }
                tagsListAdapter.setNewData(tagsList);
            }
        } else {
            // Blank input resets the list to every tag and disables the button, so an empty tag
            // can't be sent from here.
            tagsList.clear();
            tagsListAdapter.setNewData(TagsListHttp.instance().tagsList);
            tvNext.setEnabled(false);
            tvNext.setBackground(App.getApplication().getDrawable(R.drawable.tags_failure_bg));
            tvNext.setTextColor(ContextCompat.getColor(App.getApplication(), R.color.font_gray));
        }
    }


    /**
     * Whitespace-only text counts as empty, so "   " returns false.
     */
    private boolean checkTitleLegal() {
        if (!TextUtils.isEmpty(etTags.getText().toString().trim())) {
            return true;
        }
        return false;
    }
    /**
     * Binds each TagsBean's name into the item layout; click handling is attached in onCreateView.
     */
    class TagsListAdapter extends BaseQuickAdapter<TagsBean, BaseViewHolder> {

        public TagsListAdapter(int layoutResId, @Nullable List<TagsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TagsBean item) {
            helper.setText(R.id.tv_item_tags, item.getName());
        }
    }

    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filters = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i,
                                       int i1, Spanned spanned, int i2, int i3) {
                // The character class covers both ASCII and full-width punctuation, and includes
                // '#' and '@'.
                String speChat = "[`~!@$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(charSequence.toString());
                // The match runs over the whole source text. Pasting "ab!c" therefore inserts
                // nothing, while "abc" passes because returning null keeps the source unchanged.
                if (matcher.find()) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // Filters apply in array order, so text beyond 25 characters is cut before the character
        // check runs.
        InputFilter.LengthFilter inputFilter = new InputFilter.LengthFilter(25);
        editText.setFilters(new InputFilter[]{inputFilter, filters});
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public interface OnTags {
        void onGetTags(String tagsName);
    }

}
