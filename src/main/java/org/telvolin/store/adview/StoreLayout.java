/*
 * Hosts a rotating banner ad view inside an Activity: every constructor funnels into initLayout,
 * which stores weak references, applies the app-wide switch and schedules configuration loading on
 * the TaskScheduler. When loading ends, isReadyLoadAd sets infoFinished, and updateAdViewState
 * then starts or pauses rotation in StoreCore from four flags fed by the window focus and
 * visibility callbacks. Rotation hands each new ad view to pushSubView, which swaps children, runs
 * a transition animation and may add a close button. Touches are intercepted to catch close-button
 * hits or report clicks to the core, and clearThread and clear tear down per-layout and shared
 * state.
 */
package org.telvolin.store.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.telvolin.store.adp.StoreHelper;
import org.telvolin.store.animation.FlipAnimation;
import org.telvolin.store.controller.StoreCore;
import org.telvolin.store.controller.adsmogoconfigsource.StoreConfigCenter;
import org.telvolin.store.controller.listener.StoreListener;
import org.telvolin.store.controller.service.CountService;
import org.telvolin.store.controller.service.UpdateService;
import org.telvolin.store.itl.StoreConfigInterface;
import org.telvolin.store.model.obj.Extra;
import org.telvolin.store.util.ActivityLoader;
import org.telvolin.store.util.CrashReporter;
import org.telvolin.store.util.L;
import org.telvolin.store.util.RepeatCheck;
import org.telvolin.store.util.StoreLayoutPosition;
import org.telvolin.store.util.StoreUtil;
import org.telvolin.store.util.StoreUtilTool;
import org.telvolin.store.util.TaskScheduler;

public class StoreLayout extends RelativeLayout implements StoreConfigInterface {
	private final static String Tag = "AdsMOGO SDK";

	/**
	 * Rotation engine; null until created elsewhere and reset to null by clearThread, so every use
	 * checks it first.
	 */
	StoreCore core;
	/**
	 * Created with the looper of the thread that builds the layout; rotation starts are posted
	 * through it.
	 */
	public final Handler handler = new Handler();
	/**
	 * Weak so the layout does not keep a finished Activity alive; readers must handle get()
	 * returning null.
	 */
	public WeakReference activityReference;
	public WeakReference adsMogoLayoutReference;
	BitmapDrawable closeBackground;
	StoreListener listener;

	public StoreConfigCenter configCenter;
	public WeakReference superViewReference;
	/**
	 * Static, so the audience task in isReadyLoadAd is scheduled once per process, not once per
	 * layout.
	 */
	private static boolean isFirstLoad = true;
	private static boolean allADEnabled = true;// 一个APP中所有广告的总开关：控制该APP所有广告是否显示
	/**
	 * Starts false, so rotation cannot start until onWindowVisibilityChanged reports the window
	 * visible.
	 */
	private boolean windowVisible = false;
	private boolean windowFocused = true;
	private boolean adViewVisible = true;
	/**
	 * Set only by isReadyLoadAd; both updateAdViewState and refreshAd refuse to start rotation
	 * before it.
	 */
	private boolean infoFinished = false;
	/**
	 * Background executor for config loading, refresh and audience tasks; shut down by
	 * clearThread.
	 */
	public final TaskScheduler scheduler = new TaskScheduler();
	Button closeButton = null;
	RelativeLayout.LayoutParams closeButtonParams = null;
	RelativeLayout closeContainer = null;
	private RelativeLayout.LayoutParams closeContainerParams = null;
	 Timer timer;
	private boolean adEnabled = true;// APP中单个广告位的开关：该类广告是否显示，请使用setADEnale()接口设置
	public boolean downloadIsShowDialog = false;
	public boolean isOtherSizes = true;
	/**
	 * Mirrors the close button's visibility so onInterceptTouchEvent only treats hits as closes
	 * while it is shown.
	 */
	private boolean closeButtonShown = true;
	private String urlTemplate = "http://www.%s.com";
	ViewGroup subView = null;
	/**
	 * Set while a whole-layout flip animation runs in pushSubView; cleared through
	 * resetTransitioning.
	 */
	boolean transitioning = false;

	/**
	 * Uses type 3 and rotation flag false, the same defaults the XML constructor falls back to.
	 */
	public StoreLayout(Activity activity, String key) {
		super(activity);
		initLayoutCompact(activity, key, 2, false,
				3, false);
	}

	public StoreLayout(Activity activity, String key, int type) {
		super(activity);
		initLayoutCompact(activity, key, 2, false, type, false);
	}

	/**
	 * The only constructor that reaches initLayout directly, so its width, height and isRectAD are
	 * kept; ad size is fixed at 16 and type at 0.
	 */
	public StoreLayout(Activity activity, String key, int width, int height,
			boolean isRectAD) {
		super(activity);
		initLayout(activity, key, 16, false, width,
				height, isRectAD, 0, false);
	}

	public StoreLayout(Activity activity, String key, boolean isOpenCycleTime) {
		super(activity);
		initLayoutCompact(activity, key, 2, false,
				3, isOpenCycleTime);
	}

	/**
	 * After normal setup, the layout adds itself to the Activity's content view at the chosen
	 * screen position.
	 */
	public StoreLayout(Activity activity, String key, StoreLayoutPosition p,
			int type, boolean split) {
		super(activity);
		initLayoutCompact(activity, key, 2, false, type,
				split);
		Activity activity1;
		if (activityReference != null) {
			activity1 = (Activity) activityReference.get();
		} else {
			activity1 = null;
		}
		if (activity1 == null) {
			L.d(Tag, "addContentView failure error: activity is null");
		} else {
			// -2 is wrap-content for both sides; if p matches no branch, gravity stays at its
			// default.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					-2, -2);
			if (p == StoreLayoutPosition.LEFT_TOP) {
				layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
			}else if (p == StoreLayoutPosition.CENTER_TOP) {
				layoutParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
			}else if (p == StoreLayoutPosition.RIGHT_TOP) {
				layoutParams.gravity = Gravity.TOP|Gravity.RIGHT;
			}else if (p == StoreLayoutPosition.LEFT_MIDDLE) {
				layoutParams.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
			}else if (p == StoreLayoutPosition.CENTER_MIDDLE) {
				layoutParams.gravity = Gravity.CENTER;
			}else if (p == StoreLayoutPosition.RIGHT_MIDDLE) {
				layoutParams.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
			}else if (p == StoreLayoutPosition.LEFT_BOTTOM) {
				layoutParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
			}else if (p == StoreLayoutPosition.CENTER_BOTTOM) {
				layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			}else if (p == StoreLayoutPosition.RIGHT_BOTTOM) {
				layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
			}
			// addContentView lays this view over the existing content rather than replacing it.
			activity1.addContentView(this, layoutParams);
		}
	}



	public StoreLayout(Activity activity, String key, int type, boolean split) {
		super(activity);
		initLayoutCompact(activity, key, 2, false, type,
				split);
	}

	/**
	 * Inflation path: reads appid, adsize and manualRefresh from the namespace built from
	 * urlTemplate.
	 */
	public StoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A resource reference is preferred; 0 means none was given, so the literal attribute
		// string is used.
		int res = attrs.getAttributeResourceValue(
				String.format(urlTemplate, "adsmogo"), "appid", 0);
		String appID;
		if (res == 0) {
			appID = attrs.getAttributeValue(
					String.format(urlTemplate, "adsmogo"), "appid");
		} else {
			appID = getResources().getString(res);
		}
		if (TextUtils.isEmpty(appID)) {
			L.e(Tag, "You forget input appId for xml type!!");
		}
		res = attrs.getAttributeResourceValue(
				String.format(urlTemplate, "adsmogo"), "adsize", 0);
		String adsize;
		if (res == 0) {
			adsize = attrs.getAttributeValue(
					String.format(urlTemplate, "adsmogo"), "adsize");
		} else {
			adsize = getResources().getString(res);
		}
		boolean isOpenCycleTime = attrs.getAttributeBooleanValue(
				String.format(urlTemplate, "adsmogo"), "manualRefresh", false);
		// Maps the adsize name to a code, e.g. "AdsMoGoMediumBanner" gives 1; a missing or unknown
		// name gives 3.
		int adSize = 3;
		if (!TextUtils.isEmpty(adsize)) {
			if (adsize.equals("AdsMoGoBanner")) {
				adSize = 0;
			} else if (adsize.equals("AdsMoGoMediumBanner")) {
				adSize = 1;
			} else if (adsize.equals("AdsMoGoLargerBanner")) {
				adSize = 2;
			} else if (adsize.equals("StoreAutomaticScreen")) {
				adSize = 3;
			} else {
				adSize = 3;
			}
		} else {
			adSize = 3;
		}
		// The code is passed as the type argument and manualRefresh as the last flag; a
		// non-Activity context throws ClassCastException, which is logged and leaves the layout
		// uninitialized.
		try {
			initLayoutCompact((Activity) context, appID, 2,
					false, adSize, isOpenCycleTime);
		} catch (ClassCastException e) {
			L.e(Tag, "Use inflater Must be in Activity", e);
		} catch (Exception e) {
			L.e(Tag, "init error", e);
		}
	}

	/**
	 * Delegates to StoreHelper; reverse selects the entering direction, and the Activity comes
	 * from the weak reference.
	 */
	private Animation createAnimation(ViewGroup subView, int animationType,
			boolean reverse) {
		StoreHelper helper = new StoreHelper();
		return helper.createAnimation(animationType, subView,
				(Activity) activityReference.get(), reverse);
	}

	/**
	 * Shared setup for all constructors; the config task is scheduled with zero delay, so loading
	 * starts right away on the scheduler thread.
	 */
	private void initLayout(Activity activity, String key, int adSize,
			boolean mainlayout, int width, int height, boolean isRectAD,
			int type, boolean study) {

		// Applies the static app-wide switch before any ad loads, so a disabled app never shows
		// this layout.
		if (allADEnabled) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		L.d_developer(
				Tag,
				"Welcome to use Mogo SDK 1.4.9"
						+ "\n" + "Your appId is " + key + "\n"
						+ " adtype is " + adSize);

		L.d(Tag, "Internal version number :323");
		// Both references point to this layout; pushSubView and the touch handler read them back.
		adsMogoLayoutReference = new WeakReference(this);
		superViewReference = new WeakReference(this);
		activityReference = new WeakReference(activity);
		scheduler.scheduleTask(new ConfigInitRunnable(this, this, activity, key, adSize,
				mainlayout, width, height, isRectAD, type, study),
				0, TimeUnit.SECONDS);
		Intent updateIntent = new Intent(activity, UpdateService.class);
		Intent updateIntent2 = new Intent(activity, CountService.class);
		
		// The flag becomes "0" only when both UpdateService and CountService resolve from the
		// manifest, otherwise "1".
		if (activity.getPackageManager().resolveService(updateIntent, 0) != null
				&& activity.getPackageManager().resolveService(
						updateIntent2, 0) != null) {
			StoreUtil.cpaServiceFlag = "0";
			L.e(Tag, "cpaService  is  configured");
		} else {
			StoreUtil.cpaServiceFlag = "1";
			L.e(Tag, "cpaService  is not configured");
		}
		StoreUtilTool.checkBaiduSdk(activity);
		
	}
	
	/**
	 * Forwards only activity, key, type and study; ad size is always 2, size 0 by 0, and isRectAD
	 * true.
	 */
	private void initLayoutCompact(Activity activity, String key, int adSize,
			boolean mainlayout, int type, boolean study) {
		initLayout(activity, key, 2, false, 0, 0, true,
				type, study);
	}

	// 延迟820ms后移除旧的广告视图
	static void startRemoveTimer(StoreLayout layout, ViewGroup group) {
		// Cancelling first keeps at most one pending removal timer per layout.
		layout.cancelTimer();
		layout.timer = new Timer();
		layout.timer.schedule(new RemoveViewTimerTask(layout, group), 820L);
	}

	/**
	 * Ignores its value argument: it always clears the flag and returns false.
	 */
	static boolean resetTransitioning(StoreLayout layout, boolean value) {
		layout.transitioning = false;
		return false;
	}

	/**
	 * Skips the refresh silently once the Activity has been collected.
	 */
	static void refreshInstalledApps(StoreLayout layout) {
		Context context = (Context) layout.activityReference.get();
		if (context != null) {
			RepeatCheck.getInstalledApps(context);
		}
	}


	/**
	 * Static cleanup shared by all layouts: empties the shared ad cache and resets the crash
	 * reporter and activity loader.
	 */
	public static void clear() {
				L.d_developer(Tag,"cache Is Cleaning");
		if(StoreConfigCenter.adCache != null && !StoreConfigCenter.adCache.isEmpty()){
			StoreConfigCenter.adCache.clear();
		}
		CrashReporter.reset();
		ActivityLoader.cancelAll();
	}

	/**
	 * Central gate for rotation, called whenever one of the four flags changes.
	 */
	final void updateAdViewState() {
		L.d(Tag, "StoreLayout changeAdviewState");
		L.d(Tag, "windowFocusChangedFlag>" + windowFocused
				+ "<windowVisibilityFlag>" + windowVisible
				+ "<adViewVisibilityFlag>" + adViewVisible + "<getInfoFinishFlag>"
				+ infoFinished + "<adsMogoCore>" + core);
		if (null != core) {
			L.d(Tag, "StoreLayout isStop " + core.rotationPaused);
		}
		// All four must be true; e.g. losing window focus alone sends control to the pause branch.
		if (windowFocused && windowVisible && adViewVisible && infoFinished) {
			// Starts only when no core exists yet or its rotation is paused, so a running rotation
			// is not started twice.
			if (core == null || (null != core && core.rotationPaused)) {
				try {
					// Automatic rotation unless manual refresh is on with a cycle of at least
					// 30000 ms; a shorter cycle such as 20000 ms still rotates automatically.
					if (null != configCenter
							&& (!configCenter.isManualRefresh() || configCenter.adsMogoConfigDataList
									.getCurConfigData().getExtra().cycleTime < 30000)) {
						L.i(Tag, "Banner is not ManualRefresh mode ！");
						handler.post(new StartRotateRunnable(this));
					} else {
						L.i(Tag, "Banner is ManualRefresh mode ！");
					}
				} catch (Exception e) {
					// If reading the config throws, for example before any config data exists,
					// rotation is started anyway.
					handler.post(new StartRotateRunnable(this));
				}
			}
		} else {
			if (null != core) {
				core.pauseRotate();
			}
		}
	}

	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public static boolean isAllADEnable() {
		return allADEnabled;
	}

	public static void setAllADEnable(boolean allADEnable) {
		StoreLayout.allADEnabled = allADEnable;
	}

	/**
	 * Queues the load task with zero delay on the scheduler rather than running it on the caller's
	 * thread.
	 */
	public final void scheduleRefresh() {
		L.d(Tag, "banner thirtyMinutesRefresh");
		scheduler.scheduleTask(new LoadServiceRunnable(this), 0, TimeUnit.SECONDS);
	}

	/**
	 * Swaps the displayed ad: clears stale children, adds newView, animates the change, optionally
	 * adds a close button and records newView as the current subview.
	 */
	public final void pushSubView(ViewGroup currentView,
					ViewGroup newView, int currentAdapterType, int width, int height) {
		boolean newAdded = false;
		RelativeLayout superView = ((RelativeLayout) superViewReference.get());
		if (superView != null) {
			int count = superView.getChildCount();
			// Walks backwards so removing a child does not shift the indices still to be visited;
			// only newView and currentView survive.
			for (int i = count - 1; i >= 0; i--) {
				View v = superView.getChildAt(i);
				if (newView == v) {
					newAdded = true;
				} else if (currentView == null || currentView != v) {
					superView.removeView(v);
				}
			}
			StoreLayout s = ((StoreLayout) superView);
			int transitionIndex = s.configCenter
					.adsMogoConfigDataList.getCurConfigData().getExtra().transition;
			// 8 means random: a value in 1..9 is drawn and anything above 7 is bumped, so 8
			// becomes 9 and 9 becomes 10, and 8 is never chosen.
			if (transitionIndex == 8) {
				transitionIndex = Math.abs(new Random().nextInt()) % 9 + 1;
				if (transitionIndex > 7) {
					transitionIndex++;
				}
			}
			// For adapter type 35, when it matches the core's current type, the transition is
			// forced off.
			if (core != null
					&& core.removeCurrentAdapterType() == currentAdapterType
					&& currentAdapterType == 35) {
				transitionIndex = 0;
			}
			// With no transition the old view is dropped at once instead of after an animation.
			if (transitionIndex == 0) {
				removeView(currentView);
			}
			// newView is detached from any previous parent first, since a view with a parent
			// cannot be added again.
			if (!newAdded) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						width, height);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				try {
					ViewGroup superViewParent = (ViewGroup) newView.getParent();
					if (superViewParent != null) {
						superViewParent.removeView(newView);
					}
					// Index 0 puts the ad below later children, so the close container added
					// afterwards draws on top.
					superView.addView(newView, 0, lp);
				} catch (Exception e) {
					L.e(Tag, "adsmogolayout pushSubView err: " + e);
				}
			}
			Animation animation;
			FlipAnimation flipAnimation;
			if (transitionIndex != 0) {
				// These four indices flip the whole layout, so the old view is removed by the flip
				// listener rather than by its own animation.
				if (transitionIndex == 9
						|| transitionIndex == 10
						|| transitionIndex == 1
						|| transitionIndex == 2) {
					animation = s.createAnimation(superView,
							transitionIndex, true);
					superView.clearAnimation();
					flipAnimation = (FlipAnimation) animation;
					flipAnimation.setListener(new LayoutRemoveListener(this,
							currentView));
					animation.setAnimationListener(new RotateAnimationListener(this, null));
					flipAnimation.setFillAfter(true);
					transitioning = true;
					superView.startAnimation(animation);
				} else {
					// Other transitions animate the old view out and the new view in separately;
					// the listener on the new view finishes the swap.
					if (currentView != null) {
						animation = s.createAnimation(currentView,
								transitionIndex, false);
						subView.clearAnimation();
						currentView.startAnimation(animation);
					}
					if (newView != null) {
						animation = s.createAnimation(newView,
								transitionIndex, true);
						animation.setAnimationListener(new RotateAnimationListener(this,
								currentView));
						newView.clearAnimation();
						newView.startAnimation(animation);
					}
				}
			}
			L.d(Tag, "Added subview");
			Extra extra = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
			boolean isInline = false;
			// The close button appears only when the config enables it and the ad type is 2 or 16.
			if (extra.closeAdOn == 1
					&& configCenter.getAdType() == 2
					|| extra.closeAdOn == 1
					&& configCenter.getAdType() == 16) {
				try {
					Activity activity = (Activity) activityReference.get();
					if (activity != null
							&& (closeBackground != null && (newView != null && superView != null))) {
						// Size fallback: the given width and height, then the laid-out size, then
						// the measured size; each must exceed 100 by 20.
						if (width > 100 && height > 20) {
							;
						} else {
							width = newView.getWidth();
							height = newView.getHeight();
							if (width > 100 && height > 20) {
								;
							} else {
								width = newView.getMeasuredWidth();
								height = newView.getMeasuredHeight();
							}
						}
						if (width > 100 && height > 20) {
							isInline = false;
							closeContainerParams = new RelativeLayout.LayoutParams(
									width, height);
							closeContainerParams.addRule(
									RelativeLayout.CENTER_IN_PARENT, -1);
						} else {
							// No usable size: the close area spans the width and is aligned right
							// with newView through id 10001.
							isInline = true;
							newView.setId(10001);
							closeContainerParams = new RelativeLayout.LayoutParams(
									-1, -2);
							closeContainerParams.addRule(
									RelativeLayout.CENTER_IN_PARENT, -1);
							// newView的宽高都算不出来时，关闭区域与newView右对齐
							closeContainerParams.addRule(
									RelativeLayout.ALIGN_RIGHT, 10001);
						}
						// Takes the button out of the previous container so it can be reused.
						if (closeContainer != null && closeButton != null) {
							closeContainer.removeView(closeButton);
						}
						if (!isInline) {
							closeContainer = new RelativeLayout(activity);
							// Button params are built once and reused; type 2 centers the button
							// vertically with a 10 px right margin, type 16 pins it to the top
							// right.
							if (closeButtonParams == null) {
								int tw, th;
								if (configCenter.getAdType() == 2) {
									tw = closeBackground.getBitmap().getWidth();
									th = closeBackground.getBitmap().getHeight();
									closeButtonParams = new RelativeLayout.LayoutParams(
											tw, th);
									closeButtonParams.addRule(
											RelativeLayout.ALIGN_PARENT_RIGHT, -1);
									closeButtonParams.addRule(
											RelativeLayout.CENTER_VERTICAL, -1);
									closeButtonParams.setMargins(0, 0, 10, 0);
								} else if (configCenter.getAdType() == 16) {
									tw = closeBackground.getBitmap().getWidth();
									th = closeBackground.getBitmap().getHeight();
									closeButtonParams = new RelativeLayout.LayoutParams(
											tw, th);
									closeButtonParams.addRule(
											RelativeLayout.ALIGN_PARENT_RIGHT, -1);
									closeButtonParams.setMargins(0, 0, 0, 0);
								}
							}
							if (closeButton == null) {
								closeButton = new Button(activity);
								closeButton.setBackgroundDrawable(closeBackground);
							} else {
								// A reused button may still sit in an old container, which is
								// emptied so the button can be added again.
								ViewParent closeButtonContainerTmp = closeButton
										.getParent();
								if (closeButtonContainerTmp != null) {
									((RelativeLayout) closeButtonContainerTmp)
											.removeAllViews();
								}
							}
							closeContainer.addView(closeButton, closeButtonParams);
						} else {
							// Inline case: the container type takes the ad view and parent and
							// handles sizing itself.
							closeContainer = new SizeAwareLayout(this, activity,
									newView, activity, superView);
						}
						// Added after the ad view, so it draws above it; then the button is made
						// visible and closeButtonShown updated.
						superView.addView(closeContainer, closeContainerParams);
						setCloseButtonVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Recorded even when no close button was added; the separate-animation branch reads it
			// on the next swap.
			subView = newView;
			// Follow-up work on newView runs on a separate thread only while a core exists.
			if (core != null && newView != null) {
				GroupRemoveThread groupRemoveThread = new GroupRemoveThread(this, newView);
						groupRemoveThread.start();
			}
		}
	}

	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams lp) {
		addView(view, 0, lp);
	}

	/**
	 * Config value 3 picks 0 or 1 at random, 2 becomes 1, and other values pass through unchanged.
	 */
	public final int getTransitionResult() {
		int transitionResult = configCenter.adsMogoConfigDataList.getCurConfigData()
				.getExtra().transitionResult;
		if (transitionResult == 3) {
			transitionResult = Math.abs(new Random().nextInt()) % 2;
		} else if (transitionResult == 2) {
			transitionResult = 1;
		}
		return transitionResult;
	}

	public final void notifyCloseDialog() {
		if (listener != null) {
			listener.onCloseMogoDialog();
		}
	}

	/**
	 * Stops scheduled work, destroys the core's adapters and refresh, then drops the core so later
	 * calls see null and skip it.
	 */
	public void clearThread() {
		L.d(Tag,"Thread Is Cleaning");
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler.shutdown();
		}
		if (core != null) {
			core.destroyAllAdapters();
			core.destroyRefresh();
			core = null;
		}
	}

	public final StoreListener getStoreListener() {
		return listener;
	}

	@Override
	public WeakReference getActivityReference() {
		return activityReference;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return downloadIsShowDialog;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public boolean getIsOtherSizes() {
		return isOtherSizes;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public StoreConfigCenter getStoreConfigCenter() {
		return configCenter;
	}

	public boolean isADEnable() {
		return adEnabled;
	}

	/**
	 * True only while the layout and its Activity are still referenced and the Activity is not
	 * finishing; any exception yields false.
	 */
	@Override
	public boolean isGetinfoRefresh() {
		boolean isflag = false;
		try {
			if (adsMogoLayoutReference == null
					|| adsMogoLayoutReference.get() == null) {
				isflag = false;
			} else if (activityReference == null
					|| activityReference.get() == null) {
				isflag = false;
			} else if (((Activity) activityReference.get()).isFinishing()) {
				isflag = false;
			} else
				isflag = true;
		} catch (Exception e) {
		}
		return isflag;
	}

	/**
	 * Called when configuration loading ends; order matters: the flag is set before the listener
	 * is told and before the state check.
	 */
	@Override
	public void isReadyLoadAd() {
		L.d_developer(Tag, "getInfo finish");
		// Static check-and-clear, so only the first layout in the process sends the audience task.
		if (isFirstLoad) {
			isFirstLoad = false;
			scheduler.scheduleTask(new SendAudienceRunnable(this, this), 0,
					TimeUnit.SECONDS);
		}
		infoFinished = true;
		if (null != listener) {
			listener.onInitFinish();
		}
		updateAdViewState();
	}

	@Override
	public void isSplashNotGetInfo() {

	}

	/**
	 * Only ACTION_DOWN is examined, and the superclass result is always returned, so child views
	 * still get the event.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (adsMogoLayoutReference != null) {
				Extra extra = null;
				StoreLayout adsMogoLayout = null;
				try {
					adsMogoLayout = (StoreLayout) adsMogoLayoutReference.get();
					if (adsMogoLayout != null) {
						extra = adsMogoLayout.configCenter.adsMogoConfigDataList
								.getCurConfigData().getExtra();
					}
				} catch (Exception e) {
				}
				if (extra != null && adsMogoLayout != null) {
					if (extra.closeAdOn == 1 && closeButtonShown) {
						if (closeButton != null) {
							Rect r = new Rect();
							closeButton.getGlobalVisibleRect(r);

							Rect layoutRect = new Rect();
							adsMogoLayout.getGlobalVisibleRect(layoutRect);
							// Converts the button's screen rect into layout-local coordinates to
							// match event.getX/getY; e.g. layout at (0,800) and button at
							// (600,810)-(650,860) gives x 600..650, y 10..60.
							float top = r.top - layoutRect.top;
							float bottom = r.bottom - layoutRect.top;
							float left = r.left - layoutRect.left;
							float right = r.right - layoutRect.left;

							float x = event.getX();
							float y = event.getY();
							if (y >= top && y <= bottom && x >= left
									&& x <= right) {
								// A listener returning true from onCloseAd keeps the layout
								// visible; otherwise it is hidden.
								if (listener == null || !listener.onCloseAd()) {
									adsMogoLayout.setVisibility(View.GONE);
								}
								// A close hit returns early, so it is never counted as an ad
								// click.
								return super.onInterceptTouchEvent(event);
							}
						}
					}
				}
			}
			// Any other down touch is reported to the core as a click on the current ad.
			if (core != null) {
				core.clickCurrentAdapter();
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Tracks this view's own visibility; any non-VISIBLE value counts as hidden and pauses
	 * rotation.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		if (visibility == View.VISIBLE) {
			adViewVisible = true;
		} else {
			adViewVisible = false;
		}
		updateAdViewState();
		super.onVisibilityChanged(changedView, visibility);
	}

	/**
	 * Focus loss, for example a dialog over the Activity, pauses rotation through
	 * updateAdViewState.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		windowFocused = hasWindowFocus;
		updateAdViewState();
	}

	/**
	 * Window hidden or gone pauses rotation; becoming visible again may restart it.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == View.VISIBLE) {
			windowVisible = true;
		} else {
			windowVisible = false;
		}
		updateAdViewState();
	}

	
	/**
	 * Manual refresh entry point; it works only after config loading, in manual mode with a cycle
	 * of at least 30000 ms, while the core is paused or absent and all four flags hold.
	 */
	public void refreshAd() {
		try {
			if(!infoFinished){
				L.e(Tag, "getInfoFinishFlag is false,call refreshAd fail");
				return;
			}
			if (null != configCenter && (configCenter.isManualRefresh() && configCenter.adsMogoConfigDataList
									.getCurConfigData().getExtra().cycleTime >= 30000)) {
				// A running rotation means a request is in flight, so the call is rejected instead
				// of stacking another.
				if (null != core && !core.rotationPaused) {
					L.e(Tag, "Banner is requesting, call refreshAd fail");
				} else {
					if (windowFocused && windowVisible && adViewVisible && infoFinished) {
						handler.post(new StartRotateRunnable(this));
						L.i(Tag, "Banner call refreshAd success");
					}else{
						StringBuilder sb = new StringBuilder();
						sb.append("windowFocusChangedFlag:").append(windowFocused).
						append(",windowVisibilityFlag:").append(windowVisible).
						append(",adViewVisibilityFlag:").append(adViewVisible).
						append(",getInfoFinishFlag:").append(infoFinished).
						append(", call refreshAd fail");
						L.e(Tag, sb.toString());
					}
				}	
			}else{
				L.e(Tag, "Banner is not ManualRefresh mode,call refreshAd fail");
			}
		} catch (Exception e) {
			L.e(Tag, "Banner refreshAd Exception:"+e.getMessage());   
		}
	}

	/**
	 * Per-slot switch; it only changes visibility, which in turn pauses or resumes rotation
	 * through onVisibilityChanged.
	 */
	public void setADEnable(boolean enable) {
		this.adEnabled = enable;
		if (adEnabled) {
			setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing until pushSubView has created the button; closeButtonShown tracks the last
	 * value applied.
	 */
	@Override
	public void setCloseButtonVisibility(int paramInt) {
		if (closeButton != null) {
			closeButton.setVisibility(paramInt);
			if (paramInt == View.VISIBLE) {
				closeButtonShown = true;
			} else {
				closeButtonShown = false;
			}
		}

	}

	/**
	 * The core receives the listener only if it has none yet; an earlier core listener is not
	 * replaced.
	 */
	public void setStoreListener(StoreListener listener) {
		this.listener = listener;
		if (core != null && core.getListener() == null) {
			core.setListener(listener);
		}
	}

	/**
	 * Clears any running transition animation first so hiding takes effect without a pending
	 * animation.
	 */
	@Override
	public void setVisibility(int visibility) {
		L.d(Tag, "adsmogoLayout setVisibility" + visibility);
		clearAnimation();
		super.setVisibility(visibility);
	}

}
