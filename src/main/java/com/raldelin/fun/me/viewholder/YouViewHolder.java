/*
 * Binds one LetterModel notification to a list row: the nickname in bold followed by the title, a
 * formatted timestamp, and an avatar loaded with Glide. Tapping the avatar opens
 * FollowUserActivity for the notification's related uid. Tapping the row does something only for
 * type 3 notifications: with a positive object id it fetches that video and opens CommentActivity,
 * otherwise it opens the same user screen as the avatar. Before CommentActivity starts, type 1
 * videos get an IjkVideoView built and stored on the App instance. The listeners read the bound
 * model at click time, so rebinding through setUserNotification also changes where a tap leads.
 */
package com.raldelin.fun.me.viewholder;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.utils.MixToast;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.CommentDetailsBean;
import com.raldelin.basicres.models.LetterModel;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.utils.DateFormatUtil;
import com.raldelin.fun.utils.HeightCalculateUilts;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.widget.ProgressManagerImpl;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class YouViewHolder extends BaseViewHolder {
    private TextView content;
    private TextView time;
    private CircleImageView civUserAvatar;
    /**
     * Model currently bound to this row. Null means an empty row, and both listeners then return
     * without doing anything.
     */
    private LetterModel userNotification;

    private View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userNotification == null) {
                return;
            }
            Intent intent = new Intent(v.getContext(), FollowUserActivity.class);
            // The uid is sent as a String built by concatenation, so a relate uid of 42 arrives as
            // "42".
            intent.putExtra("uid",""+userNotification.getRelateUid());
            v.getContext().startActivity(intent);
        }
    };

    private View.OnClickListener contentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userNotification == null) {
                return;
            }
            // Any type other than 3 falls through, so the row tap does nothing.
            if(userNotification.getType() == 3){
                // A positive object id is used to look up a video. Zero or a negative id opens the
                // related user's screen instead, the same as an avatar tap.
                if(userNotification.getObjectId()>0){
                    // Results are observed on the main thread because the callbacks show toasts
                    // and start activities.
                    Api.instance().getVideoInfo(String.valueOf(userNotification.getObjectId())).observeOn(AndroidSchedulers.mainThread())
                            .safeSubscribe(new BaseObserver<Video>() {
                                @Override
                                public void onSuccess(HttpResult<Video> o) {
                                    // Only status 0 counts as success. Any other status goes
                                    // through onFailure with the server message, so both error
                                    // paths end up in the same handler.
                                    if(o.getStatus()==0)
                                        onComment(o.getData());
                                    else
                                        onFailure(ERROR_TYPE_HTTP, o.getMsg());
                                }

                                @Override
                                public void onFailure(int code, String desc) {
                                    // Code 102 shows the localized check_network toast. Every
                                    // other code shows the given description through MsgUtils.
                                    if(code==102) {
                                        MixToast.MixToast(itemView.getContext(), itemView.getResources().getString(R.string.check_network));
                                    }else{
                                        MsgUtils.setMsg(desc);
                                    }
                                }
                            });
                }else{
                    Intent intent = new Intent(v.getContext(), FollowUserActivity.class);
                    intent.putExtra("uid",""+userNotification.getRelateUid());
                    v.getContext().startActivity(intent);
                }
            }


        }
    };


    /**
     * Views are looked up and listeners attached once per holder. Later binds only swap the model.
     */
    public YouViewHolder(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.item_you_content);
        time = itemView.findViewById(R.id.item_you_time_tv);
        civUserAvatar = itemView.findViewById(R.id.item_you_avatar);
        civUserAvatar.setOnClickListener(avatarListener);
        itemView.setOnClickListener(contentListener);
    }


    /**
     * Stores the model first and then redraws, because setData reads the field rather than taking
     * a parameter.
     */
    public void setUserNotification(LetterModel userNotification) {
        this.userNotification = userNotification;
        setData();
    }

    private void setData() {
        // A null model clears both texts and shows the default avatar, so a recycled row never
        // keeps stale content.
        if (userNotification == null) {
            content.setText("");
            time.setText("");
            Glide.with(civUserAvatar.getContext())
                    .load(R.drawable.person)
                    .override(100, 100)
                    .dontAnimate()
                    .into(civUserAvatar);
        } else {
            // A null nickname or title becomes an empty string, so the concatenation below never
            // contains the word "null".
            String username = "";
            if ((userNotification.getNickname() != null)) {
                username = userNotification.getNickname();
            }
            String notices = "";
            if (userNotification.getTitle() != null) {
                notices = userNotification.getTitle();
            }
            final SpannableString noticeString = new SpannableString(username + " " + notices);
            // The bold span covers only the nickname. For example, "Ann" plus "liked" gives "Ann
            // liked" with characters 0 to 3 in bold. An empty nickname gives a zero-length span.
            noticeString.setSpan(new StyleSpan(Typeface.BOLD), 0, username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(noticeString);
            time.setText(DateFormatUtil.getLocalDateFormat(userNotification.getTimestamp()));
            // The same person drawable is shown while loading and when loading fails. The image is
            // decoded at 100x100.
            Glide.with(civUserAvatar.getContext())
                    .load(userNotification.getAvatar())
                    .override(100, 100)
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person)
                    .dontAnimate()
                    .into(civUserAvatar);
        }

    }

    //查看视频详情
    private void onComment( final Video video) {
        // A null video is ignored, so no screen opens.
        if(video==null)return;
        // The player is prepared before the launch and handed to the App instance, not passed in
        // the intent.
        initVideoBaseView(video);
         // Copies the video's fields into the bean that CommentActivity receives. Position,
         // playing state and account are fixed at 0, and the counters are sent as Strings.
         CommentDetailsBean commentDetailsBean= new CommentDetailsBean();
        commentDetailsBean.setObjectId(video.getId());
        commentDetailsBean.setVideoId(video.getVideoId());
        commentDetailsBean.setDuration(video.getDuration());
        commentDetailsBean.setMyClaps(String.valueOf(video.getMyClaps()));
        commentDetailsBean.setMyComments(String.valueOf(video.getMyComments()));
        commentDetailsBean.setMyShares(String.valueOf(video.getMyShares()));
        commentDetailsBean.setThumbnailUrl(video.getThumbnailUrl());
        commentDetailsBean.setTitle(video.getTitle());
        commentDetailsBean.setThumbImage(video.getThumbnailUrl());
        commentDetailsBean.setAccount(0);
        commentDetailsBean.setType(video.getType());
        commentDetailsBean.setPlayUrl(video.getPlayUrl());
        commentDetailsBean.setThumbnailHeight(video.getThumbnailHeight().toPlainString());
        commentDetailsBean.setThumbnailWidth(video.getThumbnailWidth().toPlainString());
        commentDetailsBean.setPosition(0);
        commentDetailsBean.setIsPlaying(0);
        commentDetailsBean.setUid(video.getUid());
        commentDetailsBean.setTag(video.getTag());
        Intent intent = new Intent(itemView.getContext(), CommentActivity.class);
        intent.putExtra("CommentDetailsBean", commentDetailsBean);
        itemView.getContext().startActivity(intent);
    }

    private void initVideoBaseView(Video video) {
        // Only type 1 videos get a player; other types go straight to the intent.
        if(video.getType()==1) {
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            View v = inflater.inflate(R.layout.item_video, null, false);
            IjkVideoView videoView = v.findViewById(R.id.video_player);
            // The height is computed from the thumbnail's height and width. A result of zero or
            // less falls back to a fixed 220dp player.
            int height = HeightCalculateUilts.heightCalcelate(video.getThumbnailHeight(), video.getThumbnailWidth());
            ViewGroup.LayoutParams layoutParams = null;
            if (height <= 0) {
                //2.设置布局大小
                layoutParams = new FrameLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(itemView.getContext(), 220));
                videoView.setLayoutParams(layoutParams);
            } else {
                layoutParams = new FrameLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height);
                videoView.setLayoutParams(layoutParams);
            }
            // Registers the new player with the video view manager before the controller and URL
            // are set.
            videoView.addToVideoViewManager();
            //3.创建视频控制器
            StandardVideoController controller = new StandardVideoController(itemView.getContext());
            videoView.setVideoController(controller);
            //4.设置播放地址
            videoView.setUrl(video.getPlayUrl());
            //5.保存播放进度
            videoView.setTag(String.valueOf(0));
            // This reads the current URL back from the player, so it must come after setUrl.
            controller.setTitle(video.getTitle(), videoView.getmCurrentUrl());
            videoView.setProgressManager(new ProgressManagerImpl());
            ImageView thumb = controller.getThumb();
            String  thumbImage = "";
            // With no thumbnail URL, the play URL itself is given to Glide as the thumbnail
            // source.
            if(TextUtils.isEmpty(video.getThumbnailUrl())){
                thumbImage = video.getPlayUrl();
            }else{
                thumbImage = video.getThumbnailUrl();
            }
            // When the height is unknown, the thumbnail loads without a size override and shows
            // the video_bg color as its placeholder.
            if(height <= 0){
                Glide.with(thumb.getContext()).load(thumbImage).placeholder(R.color.video_bg).into(thumb);
            }else {
                // A known height decodes the thumbnail at half size, e.g. a 1080px screen and height
                // 600 load at 540x300.
                int screenWidth = UIUtil.getScreenWidth(itemView.getContext());
                Glide.with(thumb.getContext()).
                        load(thumbImage).
                        override(screenWidth / 2, height / 2).placeholder(R.color.video_bg).into(thumb);
            }
            // The inflated view is not attached to any parent here. The App instance holds the
            // player for the screen that starts next.
            App.getApplication().setmIjkVideoView(videoView);
    }
    }
}
