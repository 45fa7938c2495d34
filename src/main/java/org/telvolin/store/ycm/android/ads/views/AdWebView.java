/*
 * Sets up a WebView for ad creatives. It turns on JavaScript and DOM storage, registers the MRAID
 * bridge object and installs its own WebViewClient and WebChromeClient. It also enables an
 * orientation listener where the device supports one. loadDataWithBaseURL remembers the markup it
 * loads. Every push to the page goes through injectJavaScript, which posts a javascript: URL to
 * the main looper so that any thread can call it. openSensor registers one listener for each
 * sensor the device has and records which ones exist. closeSensor, and detaching from the window,
 * unregister them all.
 */
package org.telvolin.store.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.telvolin.store.util.GetUserInfo;
import org.telvolin.store.ycm.android.ads.base.AdEntity;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerLaunchListener;
import org.telvolin.store.ycm.android.ads.conListener.AdBannerTrackListener;
import org.telvolin.store.ycm.android.ads.conListener.AdItstTrackListener;
import org.telvolin.store.ycm.android.ads.conListener.AdWebViewLoadedListener;
import org.telvolin.store.ycm.android.ads.listener.AdOrientationChangeListener;
import org.telvolin.store.ycm.android.ads.listener.AdWebOldSdkListener;
import org.telvolin.store.ycm.android.ads.listener.JavascriptInterface;
import org.telvolin.store.ycm.android.ads.listener.MraidInterface;
import org.telvolin.store.ycm.android.ads.listener.OnActionListener;
import org.telvolin.store.ycm.android.ads.listener.OnLandingPageListener;
import org.telvolin.store.ycm.android.ads.util.EnumUtil;
import org.telvolin.store.ycm.android.ads.util.LogUtil;

/**
 * The embedded SDK's ad WebView. An MRAID creative talks to it through the JavaScript object
 * "mraidbridge" (JavascriptInterface, whose requests AdMessageHandler carries out) and is told its
 * state through MraidInterface; an older creative calls the object "ycmsdk", whose calls go to
 * the AdWebOldSdkListener. The page can also get the device's sensor readings, which the view
 * pushes to the page's window.ycmsdk_* functions while the sensors are open.
 */
public class AdWebView extends WebView {
	/** The SDK's version, as the page is told. */
	static final String SDK_VERSION = "1.0";

	final Context context;
	final DisplayMetrics metrics;
	final MraidInterface mraidInterface;
	private final JavascriptInterface javascriptInterface;
	private final AdMessageHandler messageHandler;
	/**
	 * Tied to the main looper, so injectJavaScript can be called from sensor, bridge or worker
	 * threads while the WebView is touched only on its UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Stays inline until setPlacementType changes it.
	 */
	EnumUtil.PLACEMENT_TYPES adPlacementType = EnumUtil.PLACEMENT_TYPES.inline;
	boolean supportMraid = false;
	private boolean transparent = true;
	String expandWidth;
	String expandHeight;
	String expandUseCustomClose;
	boolean isLoaded = false;
	AdWebViewLoadedListener mAdWebLoadedListener;
	AdWebViewLoadedListener otherWebLoadedListener;
	AdItstTrackListener itstTrackListener;
	/** The banner's listeners, when this view shows a banner (set by AdContentView). */
	AdBannerTrackListener bannerTrackListener;
	AdBannerLaunchListener bannerLaunchListener;
	private OnLandingPageListener shareListener;
	private OnActionListener actionListener;
	private AdOrientationChangeListener orientationChangeListener;
	private final WebViewOrientationListener orientationListener;
	int lastOrientation;
	AdEntity mData;
	String mDownloadTrack;

	// Sensor readings and the page's functions they go to.
	final float[] accelerometer_values = new float[3];
	final float[] magnetic_field_values = new float[3];
	final float[] orientation_values = new float[3];
	final float[] gyroscope_values = new float[3];
	final float[] linear_acceleration_values = new float[3];
	final float[] R2 = new float[9];
	final Object magneticObject = new Object();
	final Object proximityObject = new Object();
	int magneticLevel;
	float proximity_value;
	int proximityLevel;
	float pressure_value;
	float temp_value;
	/**
	 * openSensor sets each flag according to whether the device has that sensor type and its
	 * listener was registered.
	 */
	boolean motionSensorSupport;
	boolean orientationSensorSupport;
	boolean magneticSensorSupport;
	boolean proximitySensorSupport;
	boolean atmPressureSensorSupport;
	boolean temperatureSensorSupport;
	/**
	 * Each script calls its function only if the page has defined it, so a page without that
	 * handler ignores the push instead of throwing. The %f and %d slots are format placeholders
	 * for the readings.
	 */
	final String devicemotionJs = "window.ycmsdk_devicemotion&&ycmsdk_devicemotion(%f,%f,%f,%f,%f,%f,%f,%f,%f)";
	final String deviceorientationJs = "window.ycmsdk_deviceorientation&&ycmsdk_deviceorientation(%f,%f,%f)";
	final String devicemagneticfieldJs = "window.ycmsdk_devicemagneticfield&&ycmsdk_devicemagneticfield(%d,%f,%f,%f)";
	final String deviceproximityJs = "window.ycmsdk_deviceproximity&&ycmsdk_deviceproximity(%d)";
	final String atmpressureJs = "window.ycmsdk_atmpressure&&ycmsdk_atmpressure(%f)";
	final String temperatureJs = "window.ycmsdk_temperature&&ycmsdk_temperature(%f,%f,%f)";
	/**
	 * Holds every listener that openSensor registered, so closeSensor unregisters exactly these.
	 */
	private final List<SensorEventListener> sensorListeners = new ArrayList<SensorEventListener>();

	public AdWebView(Context context) {
		super(context);
		this.context = context;
		// onOrientationChange reads widthPixels and heightPixels from this object.
		this.metrics = context.getResources().getDisplayMetrics();
		this.lastOrientation = context.getResources().getConfiguration().orientation;
		// Creatives run script and may use web storage, so both are switched on before any page
		// loads.
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		mraidInterface = new MraidInterface(context, this);
		// The message handler is built before the JavascriptInterface that forwards to it; the
		// interface needs it in its constructor.
		messageHandler = new AdMessageHandler(context, this);
		javascriptInterface = new JavascriptInterface(context, messageHandler);
		// Page script reaches this bridge as window.mraidbridge.
		addJavascriptInterface(javascriptInterface, "mraidbridge");
		// FsDialog replaces this client with its own in its onCreate.
		setWebViewClient(new AdWebViewClient(this));
		setWebChromeClient(new AdWebChromeClient(this));
		orientationListener = new WebViewOrientationListener(this, context);
		if (orientationListener.canDetectOrientation()) {
			// onDetachedFromWindow disables this listener again.
			orientationListener.enable();
		}
	}

	public MraidInterface getMraidInterface() {
		return mraidInterface;
	}

	public JavascriptInterface getJavascriptInterface() {
		return javascriptInterface;
	}

	public AdMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setIssupportMraid(boolean support) {
		supportMraid = support;
	}

	public void setIsTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	/** Whether the ad server wants the ad drawn on a transparent background. */
	public boolean isServerTransparent() {
		return transparent;
	}

	public void setLoaded(boolean loaded) {
		isLoaded = loaded;
	}

	public void setPlacementType(EnumUtil.PLACEMENT_TYPES type) {
		adPlacementType = type;
	}

	/** The expanded size and close the page is told by default. */
	public void setExpandProperties(String width, String height, String useCustomClose) {
		expandWidth = width;
		expandHeight = height;
		expandUseCustomClose = useCustomClose;
	}

	public void setmData(AdEntity data) {
		mData = data;
	}

	public void setmDownloadTrack(String track) {
		mDownloadTrack = track;
	}

	public void setAdWebLoadedListener(AdWebViewLoadedListener listener) {
		mAdWebLoadedListener = listener;
	}

	/** Told when the page has loaded, after the main listener (the expanded view's). */
	public void setAdOtherWebLoadedListener(AdWebViewLoadedListener listener) {
		otherWebLoadedListener = listener;
	}

	public void setAdItstTrackListener(AdItstTrackListener listener) {
		itstTrackListener = listener;
	}

	/** The older bridge's calls (JavaScript object "ycmsdk") go to listener. */
	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		// Each call registers a new bridge under the name ycmsdk. As with any
		// addJavascriptInterface call, the page sees it only after its next load.
		addJavascriptInterface(new OldSdkBridge(listener), "ycmsdk");
	}

	public void setOnActionListener(OnActionListener listener) {
		actionListener = listener;
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		shareListener = listener;
	}

	public void setAdOrientationChangeListener(AdOrientationChangeListener listener) {
		orientationChangeListener = listener;
	}

	/** The window's orientation changed; the page gets its new size. */
	public void onOrientationChange(int orientation) {
		if (orientationChangeListener != null) {
			// The external listener hears of the change first, whether or not the creative uses
			// MRAID.
			orientationChangeListener.onOrientationChanged(orientation);
		}
		// Only MRAID creatives are told. The screen size comes from the display metrics and the
		// size change from this view's laid-out size. For example, a 1080x1920 screen with a
		// 1080x300 banner sends 1080,1920 and then 1080,300.
		if (supportMraid) {
			mraidInterface.setScreenSize(metrics.widthPixels, metrics.heightPixels);
			mraidInterface.fireSizeChangeEvent(getWidth(), getHeight());
		}
	}

	/** The markup last loaded, shown again by a one-part expand. */
	String creativeHtml;

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		// Only markup loaded through this method is remembered; loadUrl leaves creativeHtml
		// unchanged.
		creativeHtml = data;
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	/** Runs script in the page, on the main thread. */
	public void injectJavaScript(final String script) {
		// Posted runnables run in posting order, so scripts reach the page in the order they were
		// injected.
		mainHandler.post(new Runnable() {
			public void run() {
				// For example, the script "f(1)" becomes the URL javascript:f(1).
				loadUrl("javascript:" + script);
			}
		});
	}

	/** Pushes a sensor reading to the page if the sensor is there. */
	void loadSensorJS(boolean supported, String script) {
		// When a sensor is missing, nothing is sent to the page about it.
		if (supported) {
			injectJavaScript(script);
		}
	}

	/** Tells the page which sensors the device has. */
	public void loadSupportSensor() {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		try {
			JSONObject supports = new JSONObject();
			supports.put("motion", sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null);
			// Orientation needs both the accelerometer and the magnetometer, so a device with only
			// an accelerometer reports motion true and orientation false.
			supports.put("orientation", sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
					&& sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null);
			supports.put("magneticfield", sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null);
			supports.put("proximity", sm.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null);
			supports.put("atmpressure", sm.getDefaultSensor(Sensor.TYPE_PRESSURE) != null);
			supports.put("temperature", sm.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null);
			// JSONObject's toString yields an object literal, so the call reads like
			// ycmsdk_supports({"motion":true,...}).
			injectJavaScript("window.ycmsdk_supports&&ycmsdk_supports(" + supports + ")");
		} catch (Exception e) {
			// Any failure, including an error from put or a missing sensor service, is logged, and
			// nothing is sent to the page.
			LogUtil.addErrorLog("supports: " + e);
		}
	}

	/** Tells the page the SDK's version, the device and the ad. */
	public void loadSdkInfo() {
		try {
			JSONObject info = new JSONObject();
			info.put("sdkversion", SDK_VERSION);
			info.put("uuid", GetUserInfo.getDeviceID(context));
			info.put("network", GetUserInfo.getNetworkType(context));
			// aid and guid are added only when setmData supplied an ad; otherwise the page gets
			// just the version, the device ID and the network.
			if (mData != null) {
				info.put("aid", mData.getAid());
				info.put("guid", mData.getGuid());
			}
			injectJavaScript("window.ycmsdk_sdkinfo&&ycmsdk_sdkinfo(" + info + ")");
		} catch (Exception e) {
			LogUtil.addErrorLog("sdkinfo: " + e);
		}
	}

	/** Pushes the microphone's loudness level (0 to 10) to the page. */
	public void loadRecord(String level) {
		// level is spliced into the script as raw text, so it must be a numeric string such as
		// "7".
		injectJavaScript("window.ycmsdk_blow&&ycmsdk_blow(" + level + ")");
	}

	/** Starts pushing the sensors' readings to the page. */
	public void openSensor() {
		// Closing first drops the listeners from any earlier open, so opening twice never
		// registers a sensor twice.
		closeSensor();
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		motionSensorSupport = register(sm, Sensor.TYPE_LINEAR_ACCELERATION, new MotionSensorListener(this));
		// The gyroscope's result isn't kept; no support flag depends on it.
		register(sm, Sensor.TYPE_GYROSCOPE, new GyroscopeSensorListener(this));
		orientationSensorSupport = register(sm, Sensor.TYPE_ACCELEROMETER, new OrientationSensorListener(this));
		// Motion counts as supported if either the linear-acceleration sensor or the accelerometer
		// registered. A phone with only an accelerometer therefore ends with both flags true.
		motionSensorSupport |= orientationSensorSupport;
		magneticSensorSupport = register(sm, Sensor.TYPE_MAGNETIC_FIELD, new MagneticSensorListener(this));
		proximitySensorSupport = register(sm, Sensor.TYPE_PROXIMITY, new ProximitySensorListener(this));
		atmPressureSensorSupport = register(sm, Sensor.TYPE_PRESSURE, new PressureSensorListener(this));
		temperatureSensorSupport = register(sm, Sensor.TYPE_AMBIENT_TEMPERATURE, new TemperatureSensorListener(this));
	}

	/**
	 * Returns whether the device has a default sensor of this type; only listeners that were
	 * actually registered are remembered.
	 */
	private boolean register(SensorManager sm, int type, SensorEventListener listener) {
		Sensor sensor = sm.getDefaultSensor(type);
		if (sensor == null) {
			return false;
		}
		// SENSOR_DELAY_UI sets the rate at which readings are delivered.
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
		sensorListeners.add(listener);
		return true;
	}

	public void closeSensor() {
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		for (SensorEventListener listener : sensorListeners) {
			sm.unregisterListener(listener);
		}
		// Clearing the list keeps it matching what is registered; with an empty list, this method
		// only looks up the service.
		sensorListeners.clear();
	}

	/** The page is ready for sharing. */
	public void onShareInit() {
		if (shareListener != null) {
			shareListener.OnShareJSInit();
		}
		// OnJSInit needs an Activity, so with any other context only the share listener hears of
		// it.
		if (actionListener != null && context instanceof Activity) {
			actionListener.OnJSInit((Activity) context);
		}
	}

	/** The page's share button was pressed. */
	public void onShareClicked() {
		// Both listeners need an Activity, so with any other context the click is dropped.
		if (context instanceof Activity) {
			if (shareListener != null) {
				shareListener.OnShare((Activity) context);
			}
			if (actionListener != null) {
				actionListener.OnShare((Activity) context);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Sensors and orientation events stop when the view leaves its window, so they don't go on
		// posting script to a detached page.
		closeSensor();
		orientationListener.disable();
		super.onDetachedFromWindow();
	}

	/** The page's calls to the object "ycmsdk". */
	private static final class OldSdkBridge {
		/**
		 * Script calls arrive on a WebView background thread. Each method reposts the call to the
		 * main looper, so the listener runs on the UI thread, in call order.
		 */
		private final AdWebOldSdkListener listener;
		private final Handler handler = new Handler(Looper.getMainLooper());

		OldSdkBridge(AdWebOldSdkListener listener) {
			this.listener = listener;
		}

		/**
		 * Script can call only methods annotated this way on newer Android versions. Each method
		 * here does nothing but forward the call.
		 */
		@android.webkit.JavascriptInterface
		public void startblow() {
			handler.post(new Runnable() {
				public void run() {
					listener.startblow();
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void endblow() {
			handler.post(new Runnable() {
				public void run() {
					listener.endblow();
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void supports() {
			handler.post(new Runnable() {
				public void run() {
					listener.supports();
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void loadsdkinfo(final String info) {
			handler.post(new Runnable() {
				public void run() {
					listener.loadsdkinfo(info);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void opensensor() {
			handler.post(new Runnable() {
				public void run() {
					listener.opensensor();
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void closesensor() {
			handler.post(new Runnable() {
				public void run() {
					listener.closesensor();
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void share(final String url) {
			handler.post(new Runnable() {
				public void run() {
					listener.share(url);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void adClick(final String url) {
			handler.post(new Runnable() {
				public void run() {
					listener.adClick(url);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void actevt(final String trackId) {
			handler.post(new Runnable() {
				public void run() {
					listener.actevt(trackId);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void closeweb(final String data) {
			handler.post(new Runnable() {
				public void run() {
					listener.closeweb(data);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void addcalendar(final String data) {
			handler.post(new Runnable() {
				public void run() {
					listener.addcalendar(data);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void setShareContent(final String data) {
			handler.post(new Runnable() {
				public void run() {
					listener.setShareContent(data);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void openweb(final String url) {
			handler.post(new Runnable() {
				public void run() {
					listener.openweb(url);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void openvideo(final String url) {
			handler.post(new Runnable() {
				public void run() {
					listener.openvideo(url);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void addpicture(final String data) {
			handler.post(new Runnable() {
				public void run() {
					listener.addpicture(data);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void addbookmark(final String data) {
			handler.post(new Runnable() {
				public void run() {
					listener.addbookmark(data);
				}
			});
		}

		/**
		 * Like the other bridge methods, this returns before the listener has run, so the script
		 * gets no result back.
		 */
		@android.webkit.JavascriptInterface
		public void openbysystem(final String data) {
			handler.post(new Runnable() {
				public void run() {
					listener.openbysystem(data);
				}
			});
		}
	}
}
