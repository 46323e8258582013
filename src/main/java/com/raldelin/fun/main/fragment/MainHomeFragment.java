/*
 * Hosts the home screen's tab pager (For You, Video, Image, plus Story when remote config allows)
 * with a MagicIndicator tab strip, and runs a coin-reward ad flow on top of it. Event bus events
 * drive the flow: an AdAwardEvent credits base coins and, when an ad is ready, offers a multiplied
 * bonus; a ShowAdAwardEvent shows the first ready ad. The ad SDK callbacks then credit coin *
 * multiple and set displayAdAni so the reward dialog appears once. setUserVisibleHint starts and
 * stops a one-second timer that counts visible seconds in the App singleton and refreshes the coin
 * popover, and it preloads an ad chosen by adDisplayType. onDestroy releases the ad objects.
 */
package com.raldelin.fun.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.raldelin.base.util.ObjectObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.dialog.AwardAdCoinDialog;
import com.raldelin.fun.dialog.RewardCoinDialog;
import com.raldelin.fun.event.AdAwardEvent;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.event.ShowAdAwardEvent;
import com.raldelin.fun.main.CoinManager;
import com.raldelin.fun.main.SearchActivity;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.main.presenter.CoinsAwardPresenter;
import com.raldelin.fun.main.presenter.LolWatchAwardPresenter;
import com.raldelin.fun.main.presenter.WatchAwardPresenter;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.NetworkUtils;
import com.raldelin.fun.utils.StringCallBack;
import com.raldelin.fun.widget.FreeView;
import com.raldelin.fun.widget.MagicCommonTitleView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;

/**
 * mContext, mSkipToDetail, MixToast, autoRefresh and setCurrentScreen are used here but not
 * declared here, so they are inherited from BaseFragment or above.
 */
public class MainHomeFragment extends BaseFragment
{


	/**
	 * Floating coin view handed to CoinManager on every timer tick; the tick callback returns
	 * early while it is null.
	 */
	@BindView(R.id.im_popovers)
	FreeView im_popovers;
	@BindView(R.id.magicIndicator)
	MagicIndicator magicIndicator;
	/**
	 * Pages come from initViewPage; its current item drives tab clicks, childCurrentScreen and the
	 * MainVideoRefreshEvent jump.
	 */
	ViewPager mViewPager;
	ViewPagerAdapter viewPagerAdapter;
	/**
	 * At most one countdown is live: initTimer cancels the previous one before creating another,
	 * and cancelTimer nulls it together with its callback.
	 */
	private CountDownTimer mTimer;
	protected InterstitialAd mFBInterstitialAd;
	protected RewardedVideoAd mGoogleRewardedVideoAd;

	protected MTGRewardVideoHandler mMTGRewardVideoHandler;
	ImageView imSearch;
	CoinManager coinManager;
	/**
	 * Each tick reads this field rather than a captured copy, so replacing or clearing it takes
	 * effect on the next tick.
	 */
	private StringCallBack timerCallBack;
	/**
	 * Tab titles, kept parallel to the page list so index i titles page i; cleared in
	 * onDestroyView so a later initViewPage does not append a second set.
	 */
	private List<String> mDataList = new ArrayList<String>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main_home;
	}

	/**
	 * Set only when a reward has been credited (Google onRewarded or Facebook onAdClicked).
	 * Whichever of setUserVisibleHint, onResume or the Facebook dismiss callback sees it first
	 * clears it and shows the reward dialog, so the dialog appears once per reward. onResume leaves
	 * it alone while the ad type is 3, so the Facebook dismiss callback takes that reward.
	 */
	private boolean displayAdAni = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be true for initTimer to start a timer, and each tick checks it again.
		isTimeControl = true;
		coinManager = new CoinManager();
		// Read once from remote config here; adLoadCheck can later switch the value from 4 to 1
		// for this fragment.
		adDisplayType = FireBaseConfig.getInstance().getAdDisplayType();
		// Presenters are initialised before any timer tick calls getLolAwardCoins.
		WatchAwardPresenter.getPresenter().init();
		LolWatchAwardPresenter.getPresenter().init();


	}

	@Override
	protected void initView() {
		super.initView();
		// initViewPage must run first: the navigator's getCount reads mDataList, and
		// ViewPagerHelper binds to a pager that already has its adapter.
		initViewPage();
		initMagicIndicator();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isVisible = true;
			if (displayAdAni) {
				displayAdAni = false;
				// Shows the amount the ad callbacks credited, e.g. coin 10 and multiple 3 give
				// "+30".
				RewardCoinDialog dialog = new RewardCoinDialog(mContext, "+" + coin * multiple);
				dialog.show();
			}
			// Preloads an ad each time the page becomes visible, so one can be ready when an
			// AdAwardEvent arrives.
			initAdDisplay();
			StandardVideoController.moreListener = null;
			// Each tick adds one to otherTotalTimes and passes the LOL award coins for the new
			// count to CoinManager, which updates the popover.
			initTimer(new StringCallBack() {
				@Override
				public void callBak(String s) {
					if (im_popovers == null) {
						return;
					}
					coinManager.showCoinActivity(im_popovers, LolWatchAwardPresenter.getPresenter().getLolAwardCoins(App.getApplication().otherTotalTimes));
				}
			});
			App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
			childCurrentScreen();
		} else {
			isVisible = false;
			cancelTimer();
			// mSkipToDetail is a boxed Boolean, so it is null-checked before unboxing; playback
			// stops unless it is true.
			if (mSkipToDetail == null || !mSkipToDetail) {
				stopVideo();
			}
		}
	}

	/**
	 * Forwards screen logging to the selected page; the child count check skips it before the
	 * pager has laid out any page.
	 */
	private void childCurrentScreen() {
		if (mViewPager != null) {
			if (mViewPager.getChildCount() > 0) {
				BaseFragment fragment = (BaseFragment) viewPagerAdapter.getItem(mViewPager.getCurrentItem());
				fragment.setCurrentScreen();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (displayAdAni && adDisplayType != 3) {
			displayAdAni = false;

			RewardCoinDialog dialog = new RewardCoinDialog(mContext, "+" + coin * multiple);
			dialog.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Stops whichever player VideoViewManager currently tracks, and does nothing when it tracks
	 * none.
	 */
	private void stopVideo() {
		if (VideoViewManager.instance().getCurrentVideoPlayer() != null) {
			VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
		}
	}


	/**
	 * Pages and titles are added in the same order so each index matches. The offscreen limit
	 * equals the page count (3, or 4 with Story), which keeps every page alive when switching
	 * tabs.
	 */
	private void initViewPage() {
		List<Fragment> datas = new ArrayList<>();
		datas.add(new ForYouFragment());
		mDataList.add("For You");
		datas.add(new VideoFragment());
		mDataList.add("Video");
		datas.add(new PictureFragment());
		mDataList.add("Image");
		if (FireBaseConfig.getInstance().showLolCountry()) {
			datas.add(new TextFragment());
			mDataList.add("Story");
		}
		viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), datas);
		mViewPager.setAdapter(viewPagerAdapter);
		mViewPager.setOffscreenPageLimit(mDataList.size());
	}

	/**
	 * The navigator draws one title view per mDataList entry, and ViewPagerHelper.bind forwards
	 * the pager's scroll and selection changes to the indicator.
	 */
	private void initMagicIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// Guards against a null list; an empty list yields zero tabs.
				return mDataList == null ? 0 : mDataList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				MagicCommonTitleView simplePagerTitleView = new MagicCommonTitleView(context);
				// index is final so each click listener keeps the tab it was created for.
				simplePagerTitleView.setText(mDataList.get(index));
				simplePagerTitleView.setDeselectedColor(ContextCompat.getColor(getActivity(), R.color.ACB0B4));
				simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.c262626));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any exception raised while switching or refreshing is logged and
						// dropped, so a tab tap cannot crash the screen.
						try {
							int item = mViewPager.getCurrentItem();
							KLog.logD("simplePagerTitleView", "OnClick item:" + item);
							// Tapping the current tab refreshes it, otherwise switch tabs
							if (item == index) {
								((BaseFragment) viewPagerAdapter.getItem(index)).autoRefresh(0);
							} else {
								mViewPager.setCurrentItem(index);
							}
						} catch (Exception ignored) {
							KLog.logE("simplePagerTitleView", ignored.getMessage());
						}
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {

				// Configures a fixed 40dp by 4dp line with 3dp rounded corners that accelerates at
				// its start edge and decelerates at its end edge.
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setLineHeight(UIUtil.dip2px(context, 4));
				indicator.setLineWidth(UIUtil.dip2px(context, 40));
				indicator.setRoundRadius(UIUtil.dip2px(context, 3));
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
				indicator.setColors(ContextCompat.getColor(getActivity(), R.color.c262626));
				return null;
			}
		});

		magicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magicIndicator, mViewPager);
	}

	/**
	 * Only ll_main_more is bound; it opens SearchActivity.
	 */
	@OnClick({R.id.ll_main_more})
	public void onViewClicked(View v) {
		if (v.getId() == R.id.ll_main_more) {
			startActivity(new Intent(getContext(), SearchActivity.class));
		}
	}

	@Subscribe
	public void onEventMainThread(NeedLoginEvent event) {

	}

	@Subscribe
	public void onEventMainThread(MainVideoRefreshEvent event) {
		// Jumps back to the first page, For You.
		mViewPager.setCurrentItem(0);
	}


	//广告
	protected int coin = 0;
	/**
	 * coin and multiple keep the last AdAwardEvent's values; the later ad reward callbacks credit
	 * coin * multiple and the dialogs display that product.
	 */
	protected int multiple = 0;
	/**
	 * Value 1 makes initAdDisplay preload a Google rewarded video and 3 a Facebook interstitial;
	 * any other value preloads nothing there.
	 */
	protected long adDisplayType = 0;
	protected boolean isTimeControl = true;
	/**
	 * Set by setUserVisibleHint; the ad event handlers return early while it is false.
	 */
	protected boolean isVisible = false;

	@Subscribe
	public void onEventMainThread(AdAwardEvent event) {

		// Events that arrive while the page is hidden are dropped, so no coins are credited for
		// them.
		if (!isVisible) {
			return;
		}

		// Stored for the reward callbacks: with coin 5 and multiple 2, a completed ad later
		// credits 10 under "25", on top of the 5 credited just below under "20".
		coin = event.awardBean.getCoins();
		multiple = event.awardBean.getMultiple();

		// The context is cast to RxAppCompatActivity, so the host activity must be one or this
		// throws ClassCastException.
		CoinsAwardPresenter.addCoins((RxAppCompatActivity) getContext(), "20", coin);
		String simpleName = "";
		// Checks readiness in the order Google, Facebook, MTG, the same order the ShowAdAwardEvent
		// handler uses, so the offered bonus matches the ad that handler shows if nothing changes
		// in between.
		if (mGoogleRewardedVideoAd != null && mGoogleRewardedVideoAd.isLoaded()) {
			AwardAdCoinDialog dialog = new AwardAdCoinDialog(mContext, "You win " + coin + " Coins.", " Win " + multiple + "x Coins ", "by watching an Ads.");
			dialog.show();
			simpleName = "ad_reward_gg_choose";
		} else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
			AwardAdCoinDialog dialog = new AwardAdCoinDialog(mContext, "You win " + coin + " Coins.", " Win " + multiple + "x Coins ", "by watching an Ads.");
			dialog.show();
			simpleName = "ad_inter_fb_choose";
		} else if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
			AwardAdCoinDialog dialog = new AwardAdCoinDialog(mContext, "You win " + coin + " Coins.", " Win " + multiple + "x Coins ", "by watching an Ads.");
			dialog.show();
			simpleName = "ad_reward_mgt_choose";
		} else {
			// No ad is ready: show only the base coins and retry loading through adLoadCheck.
			RewardCoinDialog dialog = new RewardCoinDialog(mContext, "+" + coin);
			dialog.show();
			adLoadCheck();
			simpleName = "video_view_gold";
		}

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, simpleName);
		// The chosen branch name is both the event name and its ITEM_NAME.
		App.getApplication().getmFirebaseAnalytics().logEvent(simpleName, bundle);
	}

	@Subscribe
	public void onEventMainThread(ShowAdAwardEvent event) {
		if (!isVisible) {
			return;
		}
		// Shows the first ready ad in the same order as the offer; if none is ready nothing is
		// shown, but "ad_reward_open" is still logged.
		if (mGoogleRewardedVideoAd != null && mGoogleRewardedVideoAd.isLoaded()) {
			mGoogleRewardedVideoAd.show();
		} else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
			mFBInterstitialAd.show();
		} else if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
			mMTGRewardVideoHandler.show(FireBaseConfig.getInstance().getMgtVideoAwardId());
		}

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_open");
		App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_open", bundle);
	}


	/**
	 * Google failures are counted only while online, via recordGoogleAdFailed; adLoadCheck reads
	 * both counters.
	 */
	private int googleLoadFailedCount = 0;
	private int mgtLoadFailedCount = 0;

	/**
	 * With type 1 and at least one Google failure, both counters reset; with type 4 and at least
	 * one MTG failure, the type becomes 1 and both reset. For example, type 4 with an MTG count of
	 * 1 becomes type 1 with counters 0, and initAdDisplay then starts a Google load.
	 */
	protected void adLoadCheck() {
		if (adDisplayType == 1 && googleLoadFailedCount >= 1) {
			googleLoadFailedCount = 0;
			mgtLoadFailedCount = 0;
		} else if (adDisplayType == 4 && mgtLoadFailedCount >= 1) {
			adDisplayType = 1;

			googleLoadFailedCount = 0;
			mgtLoadFailedCount = 0;
		}
		initAdDisplay();
	}


	protected void initAdDisplay() {

		KLog.logD("adLoad ", "" + adDisplayType);
		if (adDisplayType == 1) {
			loadGoogleRewardedVideoAd();
		} else if (adDisplayType == 3) {
			loadFaceBookInterstitialAd();
		}

	}

	private void loadGoogleRewardedVideoAd() {
		String googleVideoID = FireBaseConfig.getInstance().getGoogleVideoAwardId();
		// An empty ID or "0" in remote config disables Google ads, and no load is attempted.
		if (TextUtils.isEmpty(googleVideoID) || "0".equals(googleVideoID)) {
			return;
		}
		// The ad instance is fetched on an io thread; the listener and loadAd run on the main
		// thread in onSuccess.
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				try {


					// Get the rewarded video ad instance off the main thread.
					mGoogleRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());

					emitter.onNext("");
				} catch (Exception e) {
					emitter.onError(e);
				}

			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ObjectObserver<String>() {


					@Override
					public void onSuccess(String s) {
						// Null when the fetch produced no instance; nothing is loaded then.
						if (mGoogleRewardedVideoAd != null) {
							mGoogleRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
								@Override
								public void onRewardedVideoAdLoaded() {
									KLog.logI("onRewarded", "onRewardedVideoAdLoaded");
								}

								@Override
								public void onRewardedVideoAdOpened() {
									Bundle bundle = new Bundle();
									bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_open");
									App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_open", bundle);
									KLog.logI("onRewarded", "onRewardedVideoAdOpened");
								}

								@Override
								public void onRewardedVideoStarted() {
									KLog.logI("onRewarded", "onRewardedVideoStarted");
								}

								@Override
								public void onRewardedVideoAdClosed() {
									KLog.logI("onRewarded", "onRewardedVideoAdClosed");

									String googleVideoID = FireBaseConfig.getInstance().getGoogleVideoAwardId();
									// Reloads right after closing so the next AdAwardEvent finds a
									// loaded ad; the ID is re-read from config.
									mGoogleRewardedVideoAd.loadAd(googleVideoID, new AdRequest.Builder().build());


									Bundle bundle = new Bundle();
									bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_close");
									App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_close", bundle);
									KLog.logD("google ad1", "displayAdAni:" + displayAdAni);
									// displayAdAni is still false when onRewarded did not fire
									// before closing, which is logged as giving up.
									if (!displayAdAni) {
										Bundle bundle2 = new Bundle();
										bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_giveup");
										App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_giveup", bundle2);
									}
									KLog.logD("google ad4", "displayAdAni:" + displayAdAni);

								}

								@Override
								public void onRewarded(RewardItem rewardItem) {
									KLog.logI("onRewarded", "onRewarded");

									// Credits the multiplied amount and sets displayAdAni, so the
									// dialog appears on the next visibility change or resume.
									CoinsAwardPresenter.addCoins((RxAppCompatActivity) getActivity(), "25", coin * multiple);
									KLog.logD("google ad2", "displayAdAni:" + displayAdAni);
									displayAdAni = true;
									Bundle bundle = new Bundle();
									bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_reward");
									App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_reward", bundle);
									Bundle bundle2 = new Bundle();
									bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_complete");
									App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_complete", bundle2);
									KLog.logD("google ad3", "displayAdAni:" + displayAdAni);
								}

								@Override
								public void onRewardedVideoAdLeftApplication() {
									KLog.logI("onRewarded", "onRewardedVideoAdLeftApplication");
								}

								@Override
								public void onRewardedVideoAdFailedToLoad(int i) {
									KLog.logI("onRewarded", "onRewardedVideoAdFailedToLoad:" + i);

									Bundle bundle = new Bundle();
									bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_failed");
									App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_failed", bundle);

									// Only failures while a network is connected count toward
									// adLoadCheck's reset.
									recordGoogleAdFailed();
								}

								@Override
								public void onRewardedVideoCompleted() {
									KLog.logI("onRewarded", "onRewardedVideoCompleted");
								}
							});

							mGoogleRewardedVideoAd.loadAd(googleVideoID, new AdRequest.Builder().build());
						}

					}

					// Errors from the io step are ignored, and no Google ad is loaded in that
					// case.
					@Override
					public void onFailure(int eCode, String eMsg) {

					}
				});


	}

	private void recordGoogleAdFailed() {
		if (NetworkUtils.isNetworkConnected(getContext())) {
			googleLoadFailedCount++;
		}
	}

	private void loadFaceBookInterstitialAd() {
		final String fbInterstitialId = FireBaseConfig.getInstance().getFBInterstitialId();
		// An empty ID or "0" disables the Facebook interstitial.
		if (TextUtils.isEmpty(fbInterstitialId) || "0".equals(fbInterstitialId)) {
			return;
		}
		// The previous interstitial is destroyed before being replaced, so only one instance holds
		// the listener.
		if (mFBInterstitialAd != null) {
			mFBInterstitialAd.destroy();
		}
		mFBInterstitialAd = new InterstitialAd(getContext(), fbInterstitialId);
		InterstitialAdListener listener = new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial ad displayed callback
				KLog.logI("FB InterstitialAd", "Interstitial ad displayed.");
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_display");
				App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_display", bundle);
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				KLog.logI("FB InterstitialAd", "Interstitial ad dismissed.");
				// Reloads after each dismissal so the next offer can find a loaded interstitial.
				mFBInterstitialAd.loadAd();
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_dismiss");
				App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_dismiss", bundle);
				// displayAdAni is set only by onAdClicked, so a dismissal without a click shows
				// the give-up toast instead of the reward dialog.
				if (displayAdAni) {
					displayAdAni = false;

					RewardCoinDialog dialog = new RewardCoinDialog(mContext, "+" + coin * multiple);
					dialog.show();
				} else {
					MixToast("You have given up to get the ad. reward.");
					Bundle bundle2 = new Bundle();
					bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_giveup");
					App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_giveup", bundle2);
				}
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				KLog.logI("FB InterstitialAd", "Interstitial ad failed to load: " + adError.getErrorMessage());
				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_error");
				App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_error", bundle);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
				KLog.logI("FB InterstitialAd", "Interstitial ad is loaded and ready to be displayed!");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
				KLog.logI("FB InterstitialAd", "Interstitial ad clicked!");

				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_click");
				App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_click", bundle);

				// For this interstitial the bonus is granted on a click, not on display; it
				// credits coin * multiple under "25".
				displayAdAni = true;
				CoinsAwardPresenter.addCoins((RxAppCompatActivity) getActivity(), "25", coin * multiple);

				Bundle bundle2 = new Bundle();
				bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_complete");
				App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_complete", bundle2);


			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
				KLog.logI("FB InterstitialAd", "Interstitial ad impression logged!");
			}
		};

		mFBInterstitialAd.setAdListener(listener);

		mFBInterstitialAd.loadAd();
	}

	/**
	 * Starts a one-day countdown that ticks every second while the page is visible.
	 *
	 * @param timerCallBack called on every tick
	 */
	public void initTimer(StringCallBack timerCallBack) {
		// Does nothing while isTimeControl is false, and no previous timer is touched then.
		if (!isTimeControl) {
			return;
		}
		// Replaces a running timer so repeated visibility calls never stack two timers.
		if (mTimer != null) {
			mTimer.cancel();
			this.timerCallBack = null;
			mTimer = null;
		}
		this.timerCallBack = timerCallBack;
		// 24 * 60 * 60 * 1000 = 86,400,000 ms at 1,000 ms per tick, about 86,400 ticks; onFinish
		// is empty, so counting stops after a day unless restarted.
		mTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Ticks after detaching or after time control is turned off neither count nor call
				// back.
				if (isDetached() || !isTimeControl) {
					return;
				}
				// Counts visible seconds in the App singleton; the visibility callback turns this
				// count into LOL award coins.
				App.getApplication().otherTotalTimes++;

				if (null != MainHomeFragment.this.timerCallBack) {
					MainHomeFragment.this.timerCallBack.callBak("");
				}

			}

			@Override
			public void onFinish() {
			}
		};
		mTimer.start();
	}

	/**
	 * Does nothing when no timer is running, so setUserVisibleHint(false) and onDestroyView can
	 * both call it.
	 */
	public void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			timerCallBack = null;
		}
	}

	@Override
	public void onDestroyView() {
		// Detaches pager listeners and the navigator before super, and stops the timer so no tick
		// touches the destroyed view.
		mViewPager.clearOnPageChangeListeners();
		viewPagerAdapter.notifyDataSetChanged();
		magicIndicator.setNavigator(null);
		// Clearing the titles lets a recreated view rebuild them without duplicates.
		mDataList.clear();
		cancelTimer();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		KLog.logI("MainHomeFragment", "onDestroy");
		// Both ad SDK objects are released and nulled so no callbacks reach this fragment after
		// destruction.
		if (mGoogleRewardedVideoAd != null) {
			mGoogleRewardedVideoAd.destroy(getContext());
			mGoogleRewardedVideoAd = null;
		}
		if (mFBInterstitialAd != null) {
			mFBInterstitialAd.destroy();
			mFBInterstitialAd = null;
		}
		super.onDestroy();
		// Adapter and CoinManager are dropped after super.onDestroy; nothing in this class reads
		// them later.
		viewPagerAdapter = null;
		coinManager = null;
	}

}
