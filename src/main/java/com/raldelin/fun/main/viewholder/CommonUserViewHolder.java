/*
 * Binds a CommonUserModel into a list row: avatar, nickname, a mark line chosen by type, and a
 * line of clickable hashtags. initType has to come before setModel, because setView switches on
 * type. Tapping the avatar or name opens FollowUserActivity with the uid. Tapping a hashtag opens
 * TagsForUserActivity with "#name". An empty tag string hides the tag layout and gives the name
 * and mark full height.
 */
package com.raldelin.fun.main.viewholder;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelin.basicres.models.CommonUserModel;
import com.raldelin.fun.R;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.TagsForUserActivity;
import com.raldelin.fun.me.FollowUserActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Describe:公共的用户适配器
 */
public class CommonUserViewHolder extends BaseViewHolder {
    /**
     * Row types read by setView's switch; TAG_USER has no case there, so its mark text stays
     * empty.
     */
    public static final int TOP_FOLLOW = 0;
    public static final int PEOPLE_NEARBY = 1;
    public static final int TAG_USER = 2;

    private CircleImageView avatarIv;
    private TextView nickNameTv, markTv,followTv;//followTv 关注状态
    private LinearLayout tagLayout;
    private TextView tagTv;
    private int type;
    private CommonUserModel model;

    /**
     * Shared by avatar and name. It reads model when clicked, so a reused holder sends its latest
     * model's uid, passed as a string extra.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(model == null) return;
            Intent intent = new Intent(v.getContext(), FollowUserActivity.class);
            intent.putExtra("uid",model.getUid()+"");
            v.getContext().startActivity(intent);
        }
    };

    public CommonUserViewHolder(View itemView) {
        super(itemView);
        avatarIv = itemView.findViewById(R.id.item_common_user_avatar);
        nickNameTv = itemView.findViewById(R.id.item_common_user_name);
        markTv = itemView.findViewById(R.id.item_common_user_mark_tv);
        followTv = itemView.findViewById(R.id.item_common_follow_tv);
        tagLayout = itemView.findViewById(R.id.item_common_user_tag);
        tagTv = itemView.findViewById(R.id.item_common_user_user_tag_tv);

        avatarIv.setOnClickListener(listener);
        nickNameTv.setOnClickListener(listener);

        // Unlimited lines let all tags wrap, and LinkMovementMethod lets the ClickableSpans
        // receive taps.
        tagTv.setSingleLine(false);
        tagTv.setMaxLines(Integer.MAX_VALUE);
        tagTv.requestLayout();
        tagTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Defaults to 0 (TOP_FOLLOW) if never called.
     */
    public void  initType(int type){
        this.type = type;
    }

    public void setModel(CommonUserModel model){
        this.model = model;
        setView();
    }

    private void setView(){
        // Loads at 100x100 and uses the person drawable both while loading and on error.
        Glide.with(itemView.getContext()).load(model.getAvatar()).override(100,100).placeholder(R.drawable.person).error(R.drawable.person).dontAnimate().into(avatarIv);
        nickNameTv.setText(model.getNickname());
        String markStr = "";
        switch (type){
            case TOP_FOLLOW:
                // A follow count of 5 gives "5 follower".
                markStr = String.format("%1$d follower",model.getFollowNum());
                break;
            case PEOPLE_NEARBY:
                // An empty or null distance shows "0.00 Km"; otherwise the raw string gets " Km"
                // appended.
                markStr = TextUtils.isEmpty(model.getDistance()) ? "0.00 Km" : model.getDistance()+" Km";
                break;
        }

        markTv.setText(markStr);
        setUserTag();
    }

    /**
     * true: name and mark fill the parent height and the name is 18sp; false: both wrap content
     * and the name is 14sp.
     */
    private void setLayoutParameter(boolean isCenter){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nickNameTv.getLayoutParams();
        if(isCenter){
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            nickNameTv.setTextSize(18);
        }else {
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            nickNameTv.setTextSize(14);
        }

        RelativeLayout.LayoutParams paramsTwo = (RelativeLayout.LayoutParams) markTv.getLayoutParams();
        if(isCenter){
            paramsTwo.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }else {
            paramsTwo.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /** 设置用户所关注的tag*/
    public void setUserTag(){
        String tag = model.getTag();
        // A null or empty tag hides the layout and centres the name.
        if(TextUtils.isEmpty(tag)){
            tagLayout.setVisibility(View.GONE);
            setLayoutParameter(true);
        }else {
            tagLayout.setVisibility(View.VISIBLE);
            setLayoutParameter(false);
            setTagFlowLayout(tag);
        }
    }
    private void setTagFlowLayout(final String tags){
        // asList holds the sorted tags without '#'. tagText is the displayed text. For "b#a", the list
        // is [a, b] and tagText is "#a #b".
        final List<String> asList = getListTag(tags);
        String tagText = getTag(asList);
        SpannableString spannableString= new SpannableString(tagText);

        // Each entry is rewritten to "#name" so the listener, which reads asList at tap time,
        // passes the hashed form.
        for (int i = 0; i < asList.size(); i++) {

            if(!TextUtils.isEmpty(asList.get(i))){
                //循环添加文字颜色
                asList.set(i,"#"+asList.get(i));
                // Copy of i, because the anonymous listener can only capture an effectively final
                // variable.
                final int finalI = i;
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTags.onToTags(asList.get(finalI));//跳入TagsForUserActivity
                    }
                };

                // The span range comes from the first place "#name" occurs in tagText. In "#a #b", "#b"
                // covers 3 to 5.
                spannableString.setSpan(new Clickable(listener),tagText.indexOf(asList.get(i)),tagText.indexOf(asList.get(i)) + asList.get(i).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        // Spans were set on the SpannableString before it is handed to the TextView.
        tagTv.setText(spannableString);
        //添加点击事件
        tagTv.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * Joins names with one space each and prefixes every name with '#'; ["a", "b"] becomes "#a
     * #b".
     */
    private String getTag(List<String> asList){
        StringBuffer sbBuffer=new StringBuffer();
        for (int i = 0; i < asList.size(); i++) {
            String name = asList.get(i);

            if(i != 0){
                sbBuffer.append(" ");
            }
            if(!TextUtils.isEmpty(name)){
                sbBuffer.append("#"+name);
            }
        }
        return sbBuffer.toString();
    }

    /**
     * Splits on '#' and drops empty pieces, such as the empty first piece of "#x#y", then sorts
     * ascending. Spaces are not trimmed: "#a #b" yields "a " and "b".
     */
    private List<String > getListTag(String tags){
        //匹配 "#"
        String regEx = "#";
        //表示特殊字符通用的方式
        String[] strArray = tags.split(regEx);
        List<String > asList = new ArrayList<>();
        for (String s : strArray) {
            if(!TextUtils.isEmpty(s)){
                asList.add(s);
            }
        }
        //自定义比较器
        Collections.sort(asList, new Comparator<String>() {
            //String类已经实现了Comparable接口并重写compareTo方法 按ASCII码排列
            @Override
            public int compare(String s, String t1) {
                //ASCII码排列，从小到大为升序
                if(s.compareTo(t1)>0) {
                    // The comparator maps compareTo to -1, 0 or 1, keeping String's case-sensitive
                    // order, so "B" sorts before "a".
                    return 1;
                }else if(s.compareTo(t1)==0) {
                    return 0;
                }else{
                    return -1;
                }
            }
        });
        return asList;
    }

    /**
     * Opens TagsForUserActivity with the "Tags" extra set to the given text, such as "#a".
     */
    private OnTags onTags=new OnTags() {
        @Override
        public void onToTags(String tags) {
            //跳入TagsForUserActivity
            Intent intent = new Intent(itemView.getContext(), TagsForUserActivity.class);
            intent.putExtra("Tags",tags);
            itemView.getContext().startActivity(intent);
        }
    };
    /**
     * Takes the tapped TextView's text, prefixes '#', and forwards it through onTags.
     */
    private View.OnClickListener tagClick = new View.OnClickListener() {//单个tag跳入
        @Override
        public void onClick(View v) {
            CharSequence tag = ((TextView) v).getText();
            if(tag!=null){
                String  title = "#" + tag;
                onTags.onToTags(title);
            }
        }
    };

    /**
     * Span that forwards taps to its listener and draws its text in blue with no underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }
        @Override
        public void onClick(View view) {
            // The view passed on is the TextView holding the span, not a separate tag view.
            mListener.onClick(view);
        }
        @Override
        public void updateDrawState(TextPaint textPaint) {
            // super sets the default link style first; the next two lines then override its
            // underline and colour.
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);//去掉默认下划线
            textPaint.setColor(ContextCompat.getColor(itemView.getContext(),R.color.blue));
        }
    }
}
