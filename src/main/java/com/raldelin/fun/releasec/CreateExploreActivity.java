/*
 * Runs a screen for creating a chat room. The user picks one cover image and exactly three more
 * images, adds one to three tags and types a group name, then everything is sent in a single
 * upload. Picking an image shows it through Glide and starts a background compression whose output
 * path is recorded in compressFileMap; createChatRoom later swaps each original path for its
 * compressed one when that entry exists. checkPost recomputes the next button's selected state
 * after each change to images, tags or name. Location lookup goes through AutoLocationPresenter,
 * whose callback fills the address and the located state; its receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.raldelin.fun.releasec;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.ChatRoomModel;
import com.raldelin.basicres.models.VideoTag;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.TagsDialogFragment;
import com.raldelin.fun.event.CreateChatRoomEvent;
import com.raldelin.fun.main.presenter.AutoLocationPresenter;
import com.raldelin.fun.me.RoomMessageActivity;
import com.raldelin.fun.releasec.Presenter.TagsListHttp;
import com.raldelin.fun.utils.FileUtils;
import com.raldelin.fun.utils.MsgUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateExploreActivity extends MixFunBaseActivity implements TagsDialogFragment.OnTags {

    private final String TAG = CreateExploreActivity.class.getSimpleName();

    TextView tv_describe_next;

    LinearLayout ll_describe_tag;

    RelativeLayout rl_describe_add_tag;

    ImageButton bt_describe_Back;

    EditText groupNameEdit;

    TextView tv_tags;

    TextView tv_hint_tag;

    ImageView tv_tags_delete;

    LinearLayout selectTagsLayout;

    ImageView locationIv;

    TextView addressTv;

    GifImageView roomCoverIv;
    GifImageView gif1Iv;
    GifImageView gif2Iv;
    GifImageView gif3Iv;

    private double lat, lng;
    private AutoLocationPresenter autoLocationPresenter ;
    private String compressPath;
    /**
     * Maps an original image's absolute path to the compressed file's path, or to itself when
     * compression failed; CompressHelperImg fills it asynchronously and getCompressFile reads it.
     */
    private HashMap<String, String> compressFileMap;
    /**
     * Holds the chosen cover image; submitting requires exactly one entry.
     */
    private ArrayList<AlbumFile> roomCover;
    /**
     * Holds the content images in picker order; entry i is shown in slot i of gifImageViewList,
     * and submitting requires exactly three.
     */
    private ArrayList<AlbumFile> imgUrlList;
    private List<GifImageView> gifImageViewList;
    /**
     * Set while an upload is in flight so a second tap on next is refused; both result callbacks
     * of createChatRoom reset it.
     */
    private Boolean isPost = false;
    /**
     * Size threshold handed to ignoreBy when compressing each picked image.
     */
    private int contentLimit = 100;
    private double latitude;
    private double longitude;
    /**
     * Location state: 0 before any attempt, 1 while a lookup runs, 2 after success, 3 after
     * failure; only 1 blocks the location button.
     */
    private int located;
    private String address;

    /**
     * Selected tags in the order picked, at most three and without duplicates, as onGetTags
     * enforces.
     */
    private ArrayList<String> tagsList = new ArrayList<>();
    /**
     * Recommended tag names: null means not yet requested, and an empty array means a request was
     * started but has not filled it.
     */
    private String[] selectTags = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setSlideFinish(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_explore);
        unbinder = ButterKnife.bind(this);
        TagsListHttp.instance().onListTags(this);
        // initEnvet runs before init, so its listeners are attached before the lists they read
        // exist; this holds only because none of them fires before the user acts, by which time
        // init has created roomCover, imgUrlList and the thumbnail list.
        initData();
        initEnvet();
        init();

        // Created after the click listeners are set, but locationIv's listener only dereferences
        // it on a tap, which comes after onCreate returns.
        autoLocationPresenter = new AutoLocationPresenter(this, new AutoLocationPresenter.Callback() {
            @Override
            public void callback(String location,double lat, double lng) {
                // Success needs coordinates other than (0, 0) and a non-empty address. Anything
                // else sets located to 3 and shows a toast.
                if ((lat != 0 || lng != 0) && !TextUtils.isEmpty(location)) {
                    latitude = lat;
                    longitude = lng;
                    address = location;
                    addressTv.setText(location);
                    located = 2 ;

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "location_success");
                    App.getApplication().getmFirebaseAnalytics().logEvent("location_success", params);
                } else {
                    located = 3 ;
                    MixToast("Locate failed");
                }
            }
        });
        // Paired with unregisterReceiver in onDestroy.
        autoLocationPresenter.registerReceiver();
    }

    private void init() {
        // The button stays clickable even when checkPost left it unselected, so this handler
        // repeats the checks in order and reports only the first one that fails; createChatRoom
        // relies on them to read roomCover index 0 and imgUrlList indexes 0 to 2.
        tv_describe_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == roomCover || roomCover.size() != 1 || null == imgUrlList || imgUrlList.size() != 3) {
                    MixToast("image can't be empty!");
                    return;
                }

                if (null == tagsList || tagsList.size() == 0) {
                    MixToast("Tag can't be empty!");
                    return;
                }

                if (groupNameEdit.length() == 0){
                    MixToast("Group name can't be empty!");
                    return;
                }

                createChatRoom();
            }
        });

        // Starts with no address; only a successful location callback fills it.
        addressTv.setText("");

        // Compressed copies are written to this cache directory.
        compressPath = FileUtils.getExternalImageCacheDir().getAbsolutePath();
        compressFileMap = new HashMap<>();
        roomCover = new ArrayList<>();
        imgUrlList = new ArrayList<>();

        gifImageViewList = new ArrayList<>();
        gifImageViewList.add(gif1Iv);
        gifImageViewList.add(gif2Iv);
        gifImageViewList.add(gif3Iv);

        // Sets each thumbnail's height to a third of the screen width minus 48 dp; e.g. a 1080 px
        // wide screen where 48 dp is 144 px gives (1080 - 144) / 3 = 312 px.
        int width = (getResources().getDisplayMetrics().widthPixels - UIUtil.dip2px(this, 48)) / 3;
        gif1Iv.getLayoutParams().height = width;
        gif2Iv.getLayoutParams().height = width;
        gif3Iv.getLayoutParams().height = width;

        // Leaves the button unselected at start, since the image and tag lists are still empty.
        checkPost();
    }

    private void initEnvet() {

        bt_describe_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkPost();
            }
        });

        // The tags label and its hint both open the tag dialog, which reports each pick back
        // through onGetTags.
        tv_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TagsDialogFragment dialog = new TagsDialogFragment();
                dialog.show(getSupportFragmentManager(), "DF");
                dialog.setOnTags(CreateExploreActivity.this);
            }
        });

        tv_hint_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TagsDialogFragment dialog = new TagsDialogFragment();
                dialog.show(getSupportFragmentManager(), "DF");
                dialog.setOnTags(CreateExploreActivity.this);
            }
        });

        // Removes the most recent tag and rebuilds the label by plain concatenation, as onGetTags
        // does; e.g. "#a", "#b" becomes "#a" and the label reads "#a". With no tags left it does
        // nothing.
        tv_tags_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagsList.size() > 0) {
                    tagsList.remove(tagsList.size() - 1);

                    int len = tagsList.size();
                    String tag = "";
                    for (int i = 0; i < len; i++) {
                        tag = tag + tagsList.get(i);
                    }
                    tv_tags.setText(tag);
                    checkPost();
                }
            }
        });


        locationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lookup already running ignores further taps; after success or failure a new
                // tap starts another.
                if (located == 1 ) {
                    return;
                }
                located = 1;

                autoLocationPresenter.locate();

                // An analytics event is logged for each lookup started.
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "location_click");
                App.getApplication().getmFirebaseAnalytics().logEvent("location_click", params);
            }
        });

        roomCoverIv.setOnClickListener(addPictureListener);
        gif1Iv.setOnClickListener(addPictureListener);
        gif2Iv.setOnClickListener(addPictureListener);
        gif3Iv.setOnClickListener(addPictureListener);
    }

    private View.OnClickListener addPictureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cover view opens the single-choice picker; any of the three content thumbnails
            // opens the three-image picker.
            switch (v.getId()) {
                case R.id.create_explore_room_cover_iv:
                    toCoverIv();
                    break;

                default:
                    toPhoto();
                    break;
            }
        }
    };

    /**
     * True only with one cover, exactly three content images, at least one tag and a non-empty
     * name; the result only drives the button's selected look and does not block clicks.
     */
    private boolean checkPost() {
        boolean flag = (roomCover.size() == 1) && (imgUrlList.size() == 3) && tagsList.size() > 0 && groupNameEdit.length() > 0;
        tv_describe_next.setSelected(flag);
        return flag;
    }


    private void createChatRoom() {
        // Guards against a second upload while the first is pending.
        if (isPost) {
            MixToast("Please do not submit the same video/picture.");
            return;
        }

        isPost = true;
        showLoding();

        // Each file uses its compressed copy when compression has already finished, else the
        // original path, so a submit made before compression ends uploads the original.
        File roomCoverF = new File(getCompressFile(roomCover.get(0).getPath()));
        File f1 = new File(getCompressFile(imgUrlList.get(0).getPath()));
        File f2 = new File(getCompressFile(imgUrlList.get(1).getPath()));
        File f3 = new File(getCompressFile(imgUrlList.get(2).getPath()));

        // Strips every "#" and joins with commas; e.g. "#cats", "#dogs" becomes "cats,dogs".
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < tagsList.size(); i++) {
            if (i != 0) {
                tags.append(",");
            }
            tags.append(tagsList.get(i).replace("#", ""));
        }

        Api.instance().createChatRoom(groupNameEdit.getText().toString(), "", tags.toString()
                    , roomCoverF, f1, f2, f3)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ChatRoomModel>() {

                    @Override
                    public void onSuccess(HttpResult<ChatRoomModel> val) {
                        isPost = false;
                        hideLoding();
                        // Only status 0 closes the screen; the new room is announced and opened
                        // only when data came back.
                        if (val.getStatus() == 0) {
                            finish();
                            if(val.getData() != null){
                                EventBus.getDefault().post(new CreateChatRoomEvent(val.getData()));
                                Intent intent = new Intent(CreateExploreActivity.this, RoomMessageActivity.class);
                                intent.putExtra("chat_room", val.getData());
                                startActivity(intent);
                            }
                        } else {
                            MsgUtils.setMsg(val.getStatus(), val.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        isPost = false;
                        hideLoding();
                        // Code 102 shows the network-check message; any other failure passes its
                        // message to MsgUtils.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(msg);
                        }
                    }

                });
    }

    /**
     * Looks up by the picker's path string, which matches the key CompressHelperImg stored only
     * when that path is already absolute.
     */
    private String getCompressFile(String path) {
        if (compressFileMap.containsKey(path)) {
            return compressFileMap.get(path);
        } else {
            return path;
        }
    }

    private void CompressHelperImg(final File filename) {
        // A file already mapped, compressed or failed, is not compressed again.
        if (compressFileMap.containsKey(filename.getAbsolutePath())) {
            return;
        }
        try {
            Luban.with(this)
                    .load(filename)
                    .ignoreBy(contentLimit)                                  // 如果图片小于此数，就不会再去压缩
                    .setTargetDir(compressPath)               // 设置缓存路径
                    .filter(new CompressionPredicate() {    // 过滤选项，gif 不压缩
                        @Override
                        public boolean apply(String path) {
                            // Null, empty and .gif paths return false, so GIFs keep their
                            // animation.
                            return !(path == null || TextUtils.isEmpty(path) || (path.toLowerCase().endsWith(".gif")));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() { }

                        @Override
                        public void onSuccess(File file) {
                            // Results arriving after the screen starts finishing are dropped.
                            if (handler == null || CreateExploreActivity.this == null || isFinishing()) {
                                return;
                            }
                            compressFileMap.put(filename.getAbsolutePath(), file.getAbsolutePath());
                            KLog.logE("CompressHelperImg", "onSuccess = " + file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (handler == null || CreateExploreActivity.this == null || isFinishing()) {
                                return;
                            }
                            // On error the original maps to itself, so getCompressFile uploads the
                            // uncompressed file.
                            compressFileMap.put(filename.getAbsolutePath(), filename.getAbsolutePath());
                            KLog.logE("CompressHelperImg", "onError = " + e.getMessage());
                        }
                    }).launch();
        } catch (final Exception e) {
            MixToast(getResources().getString(R.string.img_process_please));
            KLog.logE("CompressHelperImg", "catch = " + e.getMessage());
        }
    }

    /**
     * Receives a tag from the dialog or a recommended chip. A fourth tag is refused with a toast
     * and a repeated tag is ignored silently; otherwise the label is rebuilt by concatenating all
     * tags and the button state is refreshed.
     */
    @Override
    public void onGetTags(String str) {
        if (tagsList.size() >= 3) {
            MixToast("Maximum 3 tag.");
            return;
        }

        if (tagsList.contains(str)) {
            return;
        }

        tagsList.add(str);
        int len = tagsList.size();
        String t = "";
        for (int i = 0; i < len; i++) {
            t += tagsList.get(i);
        }

        tv_tags.setText(t);
        checkPost();
    }

    /**
     * On the first call it only starts the request; the request's success path calls back here to
     * inflate one clickable "#name " chip per name, and the click trims it to "#name" for
     * onGetTags.
     */
    private void addSelectTags() {
        if (null == selectTags) {
            getSelectTags();
        } else {
            selectTagsLayout.removeAllViews();
            for (String name : selectTags) {
                final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_select_tag, selectTagsLayout, false);
                tv.setText(String.format("#%s ", name));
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

    /**
     * Fetches recommended tags once and renders them through addSelectTags.
     */
    private void getSelectTags() {
        // Set before the request so a later addSelectTags renders nothing instead of sending a
        // second request; if the request fails the array stays empty.
        selectTags = new String[0];
        Api.instance().getRecommendTags()
                .compose(this.bindToLifecycle())
                .compose(new DropBreadcrumb<>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<List<VideoTag>>() {
                    @Override
                    public void onSuccess(HttpResult<List<VideoTag>> val) {
                        if (val.getStatus() == 0) {
                            // Copies only the names, in server order; e.g. two tags "cats" and
                            // "dogs" give chips "#cats " and "#dogs ".
                            String[] names = new String[val.getData().size()];

                            for (int i = 0; i < names.length; i++) {
                                names[i] = val.getData().get(i).getName();
                            }
                            selectTags = names;
                            addSelectTags();
                        } else {
                            MsgUtils.setMsg(val.getStatus(), val.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failures other than code 102 show nothing, and no retry is made.
                        if (code == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });

    }

    @Override
    public void onBack() {
        finishActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate and drops the presenter reference.
        autoLocationPresenter.unregisterReceiver();
        autoLocationPresenter = null ;
    }

    /**
     * Shows the picked image and starts its compression, so each selection is compressed while the
     * user fills in the rest of the form.
     */
    private void glide(GifImageView giv, AlbumFile file) {
        String selectedPath = file.getPath();
        Glide.with(this)
                .load(selectedPath)
                .placeholder(R.drawable.placeholder)
                .into(giv);
        CompressHelperImg(new File(selectedPath));
    }

    /**
     * Resets a slot to the add icon when the new selection has fewer images than slots.
     */
    private void glide(GifImageView giv) {
        Glide.with(this)
                .load(R.drawable.icon_add_explore)
                .placeholder(R.drawable.placeholder)
                .dontAnimate()
                .into(giv);
    }

    private void initData() {
        addSelectTags();
    }

    /**
     * Opens the single-choice picker with a camera option for the cover.
     */
    private void toCoverIv() {
        Album.image(this)
                .singleChoice()
                .columnCount(3)
                .camera(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        // An empty result keeps the old cover; checkPost runs on every result and
                        // on cancel.
                        if (result.size() > 0) {
                            roomCover.clear();
                            roomCover.addAll(result);
                            glide(roomCoverIv, roomCover.get(0));
                        }
                        checkPost();
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        checkPost();
                    }
                })
                .start();
    }

    /**
     * Opens a picker for up to three images, preselecting the current ones.
     */
    private void toPhoto() {
        Album.image(this)
                .multipleChoice()
                .columnCount(3)
                .selectCount(3)
                .checkedList(imgUrlList)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        if (result.size() > 0) {
                            imgUrlList.clear();
                            imgUrlList.addAll(result);
                            // Fills slots from the new list and resets the rest; e.g. picking two
                            // images fills slots 0 and 1 and resets slot 2, leaving checkPost
                            // false until a third is picked.
                            for (int i = 0; i<gifImageViewList.size();i++){
                                if (i<imgUrlList.size()) {
                                    glide(gifImageViewList.get(i), imgUrlList.get(i));
                                }else {
                                    glide(gifImageViewList.get(i));
                                }
                            }
                        }
                        checkPost();
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                        checkPost();
                    }
                })
                .start();
    }

}
