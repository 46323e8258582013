/*
 * Lets the user write a caption for an image, a video or a text post and upload it with optional
 * tags and a location. initData reads the media path and post type from the launching intent and
 * builds the preview. The Next handler checks the caption, then sends text through uploadText and
 * media through uploadMedia; images first pass through Luban compression, whose callbacks make the
 * upload. The isPost flag blocks a second upload while one is running, and tagsList, address and
 * lat/lng collect state that the uploads read. roomId and roomTopic, when passed in, put the room
 * topic in front of the tags and make finish return RESULT_OK.
 */
package com.raldelin.fun.releasec;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.VideoTag;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.basicres.util.VideoUtils;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.TagsDialogFragment;
import com.raldelin.fun.main.presenter.AutoLocationPresenter;
import com.raldelin.fun.releasec.Presenter.TagsListHttp;
import com.raldelin.fun.utils.FileUtils;
import com.raldelin.fun.utils.MediaImgUtils;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.ReleasePopupUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Title:DescribeActivity
 * Description:
 * action 填写标题界面
 */
public class DescribeActivity extends MixFunBaseActivity implements TextWatcher, TagsDialogFragment.OnTags {
    private final String TAG = "DescribeActivity";
    /**
     * ButterKnife.bind in onCreate fills these package-private fields, which lets
     * DescribeActivity_ViewBinding assign them directly.
     */
    @BindView(R.id.tv_describe_next)
    TextView tv_describe_next;
    @BindView(R.id.et_describe_title)
    EditText et_describe_title;
    @BindView(R.id.vv_VideoView)
    VideoView vv_VideoView;
    @BindView(R.id.im_describe_gif)
    GifImageView im_describe_gif;
    @BindView(R.id.rl_describe_media)
    RelativeLayout rl_describe_media;
    @BindView(R.id.ll_describe_tag)
    LinearLayout ll_describe_tag;
    @BindView(R.id.rl_describe_add_tag)
    RelativeLayout rl_describe_add_tag;
    @BindView(R.id.tv_describe_content_type)
    TextView tv_describe_content_type;
    @BindView(R.id.bt_title_tv)
    TextView bt_title_tv;
    @BindView(R.id.bt_describe_Back)
    ImageButton bt_describe_Back;
    @BindView(R.id.tv_tags)
    TextView tv_tags;
    @BindView(R.id.tv_hint_tag)
    TextView tv_hint_tag;
    @BindView(R.id.tv_tags_delete)
    ImageView tv_tags_delete;
    @BindView(R.id.select_tags_ll)
    LinearLayout selectTagsLayout;
    @BindView(R.id.tv_describe_count_hint)
    TextView tv_describe_count_hint;
    @BindView(R.id.location_sys)
    ImageView locationIv;
    @BindView(R.id.location_mark)
    TextView addressTv;

    /**
     * Set in checkTitleLegal from the raw caption length, spaces included, and shown over
     * contentLimit in the counter.
     */
    private int textCount = 0;//输入内容长度
    private String describePath = null;//媒体文件地址
    /**
     * Compared against ReleasePopupUtils constants to pick preview and upload path; stays 0 when
     * the intent carries no type.
     */
    private int DescribeType = 0;//标题类型 1照片 2视频 3文本
    /**
     * Set true just before an upload request starts and cleared in both its success and failure
     * callbacks, so a second tap in between only shows a toast.
     */
    private Boolean isPost = false;//是否已经post过
    /**
     * Shown as the counter's denominator: 100 by default and 500 for text posts, where a matching
     * LengthFilter also caps input. The same value is passed to Luban's ignoreBy when compressing
     * images.
     */
    private int contentLimit  = 100 ;
    private String roomTopic;//房间主题
    private String roomId;//房间id
    /**
     * Picked tags in pick order, at most 5 and without duplicates; they are joined with no
     * separator into tv_tags, and that text is what uploadMedia sends.
     */
    private ArrayList<String> tagsList = new ArrayList<>();//手动输入话题tag
    /**
     * null means recommended tags have not been requested yet; getSelectTags swaps in an empty
     * array while its request runs.
     */
    private String [] selectTags = null;
    private String compressPath ;//压缩图片后的地址
    int  DECIMAL_POINT_NUMBER = 2 ;//保留小数位数
    /**
     * 0 before any attempt, 1 while a locate call is running, 2 after success, 3 after failure;
     * the location click handler ignores taps while it is 1.
     */
    private int located;
    private double latitude;
    private double longitude;
    private String address;
    private AutoLocationPresenter autoLocationPresenter;
    /**
     * The coordinates both uploads send; zero until the auto-location callback or a result with
     * request code 2015 sets them.
     */
    private double lat, lng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //禁止滑动返回
        setSlideFinish(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe);
        // Views must be bound before initData and init run, since both write to them.
        unbinder = ButterKnife.bind(this);
        TagsListHttp.instance().onListTags(this);
        // initData sets DescribeType and describePath, which the Next handler built in init reads
        // later.
        initData();
        initEnvet();
        init();
        // Created after init, but the location click handler from initEnvet only dereferences it
        // on a tap, by which time it exists.
        autoLocationPresenter = new AutoLocationPresenter(this, (locationName, latitude, longitude) -> {
            // Success needs a non-empty name and coordinates other than 0,0. Anything else sets
            // state 3 and shows a toast.
            if ((latitude != 0 || longitude != 0) && !TextUtils.isEmpty(locationName)) {
                // Writes both coordinate pairs; the uploads read lat/lng, so this is what attaches
                // the found place to a post.
                this.latitude = lat = latitude;
                this.longitude = lng = longitude;
                this.address = locationName;
                addressTv.setText(locationName);
                // Leaving state 1 lets the next tap start a new locate call.
                located = 2;
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "location_success");
                App.getApplication().getmFirebaseAnalytics().logEvent("location_success", bundle);
            } else {
                located = 3;
                MixToast("Locate failed");
            }
        });
        // Paired with unregisterReceiver in onDestroy.
        autoLocationPresenter.registerReceiver();
    }

    /**
     * UI Object Initial
     */
    private void init() {
        //下一步
        tv_describe_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is only disabled after the first text change, so this check covers a
                // caption field nobody has typed in.
                if (TextUtils.isEmpty(et_describe_title.getText().toString())){
                    MixToast("Caption can't be empty!");
                    return;
                }
                if(DescribeType == ReleasePopupUtils.JOKE){
                    // Text posts send the trimmed caption with the country code as the second
                    // argument; media posts send the caption untrimmed.
                    String title = et_describe_title.getText().toString().trim();
                    uploadText(title, CountryCodeUilts.getCountryCode(DescribeActivity.this));
                } else {
                    File file = describePath == null ? null : new File(describePath);
                    if (file != null) {
                        try {
                            // 50*1000*1000 is 50,000,000 bytes, checked for images and videos
                            // before any compression; a 52,428,800-byte file (50 MiB) is rejected.
                            if (FileUtils.getFileSize(file) > 50*1000*1000) {
                                MixToast("Please upload video less than 50MB.");
                                return;
                            }
                            if (DescribeType == ReleasePopupUtils.VIDOETYPE) {
                                // The cover frame is taken from the video file, and width and
                                // height are read from describePath.
                                File cover = MediaImgUtils.getMediaBitMapFile(DescribeActivity.this, file.getPath());
                                uploadMedia(et_describe_title.getText().toString(), "", file, VideoUtils.getVideoWidth(describePath), VideoUtils.getVideoHeight(describePath), cover);
                            } else if (DescribeType == ReleasePopupUtils.IMGTYPE) {
                                // Images are not uploaded here; the compression callbacks call
                                // uploadMedia.
                                CompressHelperImg(file);
                            }
                        } catch (Exception e) {
                            // Any exception from the size, cover or dimension reads ends in a
                            // toast and no upload.
                            KLog.logE(TAG, e.getMessage());
                            MixToast("The file is not accessible, please choose another one.");
                        }
                    } else {
                        MixToast("The file is not accessible, please choose another one.");
                    }
                }
            }
        });
        //限制字数
        et_describe_title.addTextChangedListener(this);
        et_describe_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for an Enter key event marks the action handled; every other
                // action keeps default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        addressTv.setText("");
        // Read later by CompressHelperImg as Luban's target directory.
        compressPath = FileUtils.getExternalImageCacheDir().getAbsolutePath();
    }

    /**
     * 初始化传值
     */
    private void initData() {
        Intent intent = getIntent();
        // null when the extra is missing; the Next handler then reports the file as not
        // accessible.
        describePath = intent.getStringExtra("DescribePath");
        DescribeType = intent.getIntExtra("DescribeType", 0);
        if (DescribeType == ReleasePopupUtils.IMGTYPE) {
            addSelectTags();
            vv_VideoView.setVisibility(View.GONE);
            im_describe_gif.setVisibility(View.VISIBLE);
            // Images show in the GIF view through Glide, with an error drawable if loading fails.
            Glide.with(this).load(describePath).error(R.drawable.im_loading_errer_gray).into(im_describe_gif);
        } else if (DescribeType == ReleasePopupUtils.VIDOETYPE) {
            addSelectTags();
            vv_VideoView.setVisibility(View.VISIBLE);
            im_describe_gif.setVisibility(View.GONE);
            //设置videoView
            vv_VideoView.setVideoPath(describePath);
            vv_VideoView.start();
            // Restarting playback in the completion callback and turning on looping keeps the
            // preview repeating after the first pass.
            vv_VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(mp != null){
                        mp.start();
                        mp.setLooping(true);
                    }
                }
            });
        } else if(DescribeType == ReleasePopupUtils.JOKE){
            // Text posts hide the media preview and both tag rows.
            rl_describe_media.setVisibility(View.GONE);
            ll_describe_tag.setVisibility(View.GONE);
            rl_describe_add_tag.setVisibility(View.GONE);
            tv_describe_content_type.setText("");
            bt_title_tv.setText(getString(R.string.share_a_joke));
            InputFilter[] filters  = {new InputFilter.LengthFilter(500)};
            et_describe_title.setFilters(filters);
            // Kept equal to the LengthFilter above so the counter reads out of 500.
            contentLimit = 500;
            // Draws the counter and the Next colour once before any typing, for example "0/500";
            // the enabled state is only set on text changes.
            checkTitleLegal();
        }
        if (intent.hasExtra("roomTopic")) {
            roomTopic = intent.getStringExtra("roomTopic");
        }
        // roomId stays null unless the caller passes it; when set, it drives checkRoomTopic and
        // the RESULT_OK in finish.
        if (intent.hasExtra("roomId")) {
            roomId = intent.getStringExtra("roomId");
        }
    }

    private void initEnvet(){
        bt_describe_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagsDialogFragment tags = new TagsDialogFragment();
                // The listener is set right after show, and the dialog reports each pick through
                // onGetTags.
                tags.show(getSupportFragmentManager(), "DF");
                tags.setOnTags(DescribeActivity.this);
            }
        });
        tv_hint_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagsDialogFragment tags = new TagsDialogFragment();
                tags.show(getSupportFragmentManager(),"DF");
                tags.setOnTags(DescribeActivity.this);
            }
        });
        // Drops the last picked tag and rebuilds tv_tags from what remains; does nothing when no
        // tag is picked.
        tv_tags_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tagsList.size() > 0) {
                    tagsList.remove(tagsList.size() - 1);
                    int l = tagsList.size();
                    String str = "";
                    for (int i = 0; i < l; i++) {
                        str += tagsList.get(i);
                    }
                    tv_tags.setText(str);
                }
            }
        });

        locationIv.setOnClickListener(v -> {
            // 1: locating in progress
            if(located == 1){
                return;
            }
            // The state is set before locate is called, so further taps return early until the
            // callback moves it to 2 or 3.
            located = 1;
            autoLocationPresenter.locate();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "location_click");
            App.getApplication().getmFirebaseAnalytics().logEvent("location_click", bundle);
        });
    }

    /**
     * 压缩图片
     * @param imgFile
     */
    private void CompressHelperImg(File imgFile) {
        try {
            // Luban leaves a file uncompressed when it is smaller than ignoreBy KB; with
            // contentLimit at 100 for images, a 60 KB photo goes up unchanged.
            Luban.with(this)
                    .load(imgFile)
                    .ignoreBy(contentLimit)
                    .setTargetDir(compressPath)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and names ending in .gif, in any letter case, fail the
                            // predicate, so those files are left uncompressed.
                            return !(TextUtils.isEmpty(path) || path == null || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The guard skips the upload if the screen is finishing; width and
                            // height come from the original describePath, not from the compressed
                            // file.
                            if (handler != null && DescribeActivity.this != null && !DescribeActivity.this.isFinishing()) {
                                uploadMedia(et_describe_title.getText().toString(), "", file ,VideoUtils.getImageWidth(describePath), VideoUtils.getImageHeight(describePath), null);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (handler != null && DescribeActivity.this != null && !DescribeActivity.this.isFinishing()) {
                                // On compression failure the original file is uploaded instead, so
                                // the post still goes out.
                                uploadMedia(et_describe_title.getText().toString(), "", imgFile, VideoUtils.getImageWidth(describePath), VideoUtils.getImageHeight(describePath), null);
                                KLog.logE("CompressHelperImg" ,"onError = "+ throwable.getMessage());
                            }
                        }
                    }).launch();

        } catch (Exception e) {
            // Only exceptions thrown while setting up compression reach here; nothing is uploaded
            // after this toast.
            MixToast( getResources().getString( R.string.img_process_please ));
            KLog.logE("CompressHelperImg",  "catch = " +  e.getMessage());
        }
    }


    @Override
    public void onGetTags(String getTags) {
        // A sixth tag is refused with a toast and a repeated tag is ignored, so tagsList keeps at
        // most 5 distinct entries; adding "#fun" then "#cat" shows "#fun#cat".
        if (tagsList.size() >= 5) {
            MixToast("Maximum 5 tags.");
            return;
        }
        if(tagsList.contains(getTags)){
            return;
        }
        tagsList.add(getTags);
        int l = tagsList.size();
        String str = "";
        for (int i = 0; i < l; i++) {
            str += tagsList.get(i);
        }
        tv_tags.setText(str);
    }

    /**
     * 上传多媒体
     * @param content
     * @param userId
     * @param file
     * @param width
     * @param height
     * @param cover
     */
    private void uploadMedia(String content, String userId, File file, int width, int height, File cover) {
        if (isPost ) {
            MixToast("Please do not submit the same video/picture.");
            return;
        }
        isPost = true;
        showLoding();
        // The tag string is read from the displayed tv_tags text rather than from tagsList, then
        // passed through checkRoomTopic.
        String t = tv_tags.getText().toString();
        t = checkRoomTopic(t);
        // Work runs on the io scheduler and results come back on the main thread, so callbacks can
        // touch views; bindToLifecycle ties the request to the activity's lifecycle.
        Api.instance().uploadMedia(
                content,
                userId,
                file,
                CountryCodeUilts.getCountryCode(this),
                width,
                height,
                t,
                cover,
                address,
                lat,
                lng,
                roomId
                )
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> t) {
                        // Clearing the flag on both outcomes lets the user retry after an error.
                        isPost = false;
                        hideLoding();
                        if (t.getStatus() == 0) {
                            //发送成功
                            MixToast("Posted");
                            // finish adds RESULT_OK when the screen was opened for a room.
                            finish();
                        } else {
                            //业务错误
                            KLog.logE("okhttp", "/dynamic/uploadMedia = " + "code:" + t.getStatus() + " msg:" + t.getMsg());
                            MsgUtils.setMsg(t.getStatus(), t.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        isPost = false;
                        hideLoding();
                        KLog.logE("okhttp", "/dynamic/uploadMedia = " + "http onError msg :" + msg);
                        if (code == 102) {
                            //断网情况下
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }
                });
    }

    /**
     * 检查room title tag
     * @param topic
     * @return
     */
    private String checkRoomTopic(String topic) {
        // Only rooms change the tags: with roomTopic "#dance", tags "#fun" become "#dance#fun" and
        // empty tags become "#dance", while tags already containing "#dance" are kept. Expects
        // roomTopic to be passed whenever roomId is.
        if (roomId != null) {
            if (!topic.contains(roomTopic)) {
                topic = roomTopic + topic;
            }
        }
        return topic;
    }

    /**
     * 上传文本信息
     * @param content
     * @param userId
     */
    private void uploadText(String content, String userId){
        // Same guard as uploadMedia; text posts send no tags, file or cover, only caption, country
        // code and location.
        if (isPost ) {
            MixToast("Please do not submit the same Lol.");
            return;
        }
        isPost = true;
        showLoding();
        Api.instance().uploadText(content,
                                  userId,
                                  address,
                                  lat,
                                  lng)
         .subscribeOn(Schedulers.io())
         .compose(bindToLifecycle())
         .compose(new DropBreadcrumb<>())
         .observeOn(AndroidSchedulers.mainThread())
         .safeSubscribe(new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> t) {
                isPost = false;
                hideLoding();
                if (t.getStatus() == 0) {
                    //发送成功
                    MixToast("Posted");
                    finish();
                } else {
                    //业务错误
                    KLog.logE("okhttp", "/dynamic/uploadText = " + "code:" + t.getStatus() + " msg:" + t.getMsg());
                    MsgUtils.setMsg(t.getStatus(), t.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                isPost = false;
                hideLoding();
                KLog.logE("okhttp", "/dynamic/uploadText = " + "http onError msg :" + msg);
                if (code == 102) {
                    //断网情况下
                    MixToast(getResources().getString(R.string.check_network));
                } else {
                    MsgUtils.setMsg(msg);
                }
            }
        });
    }

    /**
     * 添加选择的标签
     */
    private void addSelectTags() {
        // The first call only starts the fetch; on success getSelectTags calls this method again
        // with selectTags filled to build the chips.
        if (selectTags == null) {
            getSelectTags();
        } else {
            selectTagsLayout.removeAllViews();
            for (String tag : selectTags) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_select_tag, selectTagsLayout, false);
                // Chips read "#name "; the click trims this to "#name" and goes through onGetTags,
                // so the 5-tag limit and duplicate check apply.
                textView.setText(String.format("#%s ", tag));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGetTags(textView.getText().toString().trim());
                    }
                });
                selectTagsLayout.addView(textView);
            }
        }
    }

    private void getSelectTags() {
        // Setting an empty array before the request keeps later calls from starting a second
        // fetch; if the request fails it stays empty and no chips appear.
        selectTags = new String[]{};
        Api.instance().getRecommendTags()
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<VideoTag>>() {
                    @Override
                    public void onSuccess(HttpResult<List<VideoTag>> t) {

                        if (t.getStatus() == 0) {
                            // Tag names are copied in the order the server returns them.
                            String[] tags = new String[t.getData().size()];
                            for (int i=0; i<tags.length; i++) {
                                tags[i] = t.getData().get(i).getName();
                            }
                            selectTags = tags;
                            addSelectTags();
                        } else {
                            MsgUtils.setMsg(t.getStatus(), t.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure codes other than 102 are dropped without a message.
                        if (code == 102) {
                            //断网情况下
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    /**
     * 两数相除，保留DECIMAL_POINT_NUMBER位小数
     * @param d1  被除数
     * @param d2  除数
     * @return    两数相除的商
     */
    public Double div(Double d1, Double d2){
        // new BigDecimal(double) takes the exact binary value; divide then rounds half-up to
        // DECIMAL_POINT_NUMBER places, so div(2.0, 3.0) gives 0.67 and div(1.0, 3.0) gives 0.33. A
        // zero divisor throws ArithmeticException.
        BigDecimal bd1  = new BigDecimal(d1);
        BigDecimal bd2  = new BigDecimal(d2);
        return bd1.divide(bd2, DECIMAL_POINT_NUMBER, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * 改变状态
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Next is enabled only while the trimmed caption is non-empty.
        tv_describe_next.setEnabled(checkTitleLegal());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public Boolean checkTitleLegal(){
        // The count includes spaces: "  hi" shows 4/100 and still enables Next, since "hi"
        // survives the trim.
        textCount = et_describe_title.getText().toString().length();
        tv_describe_count_hint.setText(textCount + "/" + contentLimit);
        if (TextUtils.isEmpty(et_describe_title.getText().toString().trim())) {
            tv_describe_next.setTextColor(ContextCompat.getColor(DescribeActivity.this,R.color.font_gray));
            return false;
        } else {
            tv_describe_next.setTextColor(ContextCompat.getColor(DescribeActivity.this,R.color.black));
            return true;
        }
    }

    @Override
    public void onBack() {
        if(roomId != null){
            // Clearing roomId first keeps finish from sending RESULT_OK, so backing out of a room
            // differs from posting; the back button calls finish directly and keeps roomId.
            roomId = null;
        }
        finish();
    }

    @Override
    public void finish() {
        if(roomId != null){
            // Any close while roomId is set, including after a successful post, returns RESULT_OK
            // to the caller.
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * 关闭页面
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(vv_VideoView != null){
            // suspend releases the video playback resources once the screen is torn down.
            vv_VideoView.suspend();
        }
        // Balances registerReceiver from onCreate.
        autoLocationPresenter.unregisterReceiver();
        autoLocationPresenter = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The location permission asked for by locate() comes back here.
        autoLocationPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2015 with RESULT_OK is handled: the result's lat, lng and address,
        // with 0 for missing coordinates, overwrite any auto-located values, and located is left
        // unchanged.
        if(requestCode == 2015 && resultCode == RESULT_OK){
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
            address = data.getStringExtra("address");
            addressTv.setText(address);
        }
    }
}
