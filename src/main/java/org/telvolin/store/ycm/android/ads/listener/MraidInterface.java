/*
 * Keeps the native ad state and the mraid JavaScript object in the ad's web view in step. Each
 * action method builds a script call as text and hands it to AdWebView.injectJavaScript. Pixel
 * sizes and positions are first converted to MRAID points using the web view's current scale.
 * State and placement type are also kept locally under the instance lock, so getState and
 * getPlacementType return the last value set here. Static helpers turn enum constants into their
 * script names and back.
 */
package org.telvolin.store.ycm.android.ads.listener;

import android.content.Context;

import java.util.Locale;

import org.telvolin.store.ycm.android.ads.util.EnumUtil;
import org.telvolin.store.ycm.android.ads.util.Utils;
import org.telvolin.store.ycm.android.ads.views.AdWebView;
import org.telvolin.store.ycm.android.ads.views.DeviceFeatures;

/**
 * Mraid implementation class
 */
public final class MraidInterface {

	/**
	 * Used only by setDeviceFeatures to build DeviceFeatures.
	 */
	private final Context context;
	private final AdWebView webView;
	/**
	 * Changed only by setPlacementType; it starts as inline.
	 */
	private EnumUtil.PLACEMENT_TYPES adPlacementType;
	/**
	 * Changed only through setStateInternal; it starts as loading.
	 */
	private EnumUtil.STATES adState;
	/**
	 * Null until setDeviceFeatures has run.
	 */
	private DeviceFeatures deviceFeatures;

	public MraidInterface(Context context, AdWebView webView) {
		this.webView = webView;
		this.context = context;
		this.adState = EnumUtil.STATES.loading;
		this.adPlacementType = EnumUtil.PLACEMENT_TYPES.inline;
	}

	/** 
	 * Mraid action name 
	 */
	public static final String MRAID_ERROR_ACTION_CLOSE = "close";
	public static final String MRAID_ERROR_ACTION_CREATE_EVENT = "createCalendarEvent";
	public static final String MRAID_ERROR_ACTION_EXPAND = "expand";
	public static final String MRAID_ERROR_ACTION_HIDE = "hide";
	public static final String MRAID_ERROR_ACTION_OPEN = "open";
	public static final String MRAID_ERROR_ACTION_PLAYVIDEO = "playVideo";
	public static final String MRAID_ERROR_ACTION_RESIZE = "resize";
	public static final String MRAID_ERROR_ACTION_SET_ORIENTATION_PROPERTIES = "setOrientationProperties";

	/**
	 * Mraid javascript name
	 */
	public static String get_calendar_event_parameters_name(EnumUtil.CALENDAR_EVENT_PARAMETERS calendar_event_parameters) {
		return calendar_event_parameters.toString();
	}
	public static String get_events_name(EnumUtil.EVENTS events) {
		return events.toString();
	}
	public static String get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES expandProperties) {
		return expandProperties.toString();
	}
	public static String get_features_name(EnumUtil.FEATURES features) {
		return features.toString();
	}
	/**
	 * The match ignores case, so "Portrait" and "portrait" find the same constant; null or an
	 * unknown name gives none.
	 */
	public static EnumUtil.FORCE_ORIENTATION_PROPERTIES get_force_orientation_properties__by_name(String value) {
		if (value != null)
			for (EnumUtil.FORCE_ORIENTATION_PROPERTIES t: EnumUtil.FORCE_ORIENTATION_PROPERTIES.values())
				if (get_force_orientation_properties_name(t).equalsIgnoreCase(value))
					return t;
		return EnumUtil.FORCE_ORIENTATION_PROPERTIES.none;
	}
	public static String get_force_orientation_properties_name(EnumUtil.FORCE_ORIENTATION_PROPERTIES force_orientation_properties) {
		return force_orientation_properties.toString();
	}
	public static String get_orientation_properties_name(EnumUtil.ORIENTATION_PROPERTIES orientation_properties) {
		return orientation_properties.toString();
	}
	public static String get_placement_types_name(EnumUtil.PLACEMENT_TYPES placement_types) {
		return placement_types.toString();
	}
	/**
	 * The match is exact and case-sensitive against the hyphenated names, so "top-right" matches
	 * but "Top-Right" does not; null or any miss gives top_right.
	 */
	public static EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION get_RESIZE_CUSTOM_CLOSE_POSITION_by_name(String value) {
		if (value != null)
			for (EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION t: EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.values())
				if (get_resize_custom_close_position_name(t).equals(value))
					return t;
		return EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION.top_right;
	}
	public static String get_resize_custom_close_position_name(EnumUtil.RESIZE_CUSTOM_CLOSE_POSITION resize_custom_close_position) {
		String result = resize_custom_close_position.toString();
		// Underscores become hyphens, so top_right is named "top-right".
		result = result.replace("_", "-");
		return result;
	}
	public static String get_resize_properties_name(EnumUtil.RESIZE_PROPERTIES resize_properties) {
		return resize_properties.toString();
	}
	public static String get_states_name(EnumUtil.STATES states) {
		// The state is lowercased with the device's default locale before it goes into scripts.
		Locale Locale = java.util.Locale.getDefault();
		return states.toString().toLowerCase(Locale);
	}

	/** 
	 * Set State JavaScript internal 
	 */
	private void setStateInternal(EnumUtil.STATES adState) {
		// Uses the same monitor as the synchronized getters and setters, so readers never see a
		// half-applied change.
		synchronized (this) {
			this.adState = adState;
		}
	}

	/**
	 * Escape a value for use inside a quoted JavaScript string literal
	 */
	private static String escapeJavaScriptString(String value) {
		// String.valueOf turns a null argument into the text "null" instead of throwing.
		String s = String.valueOf(value);
		// The extra 16 chars of capacity leave room for a few escapes before the builder grows.
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Backslash and both quote kinds get a backslash, so the result is safe inside double
			// quotes (fireErrorEvent) or single quotes (setDefaultExpandProperties).
			if (c == '\\' || c == '"' || c == '\'') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Mraid javascript action
	 */
	public final void close(){
		webView.injectJavaScript("mraid.close();");
	}
	public final void fireCalendarAddedEvent(Boolean created) {
		get_events_name(EnumUtil.EVENTS.calendarAddedEvent);
		// The boolean is passed as the string "true" or "false", not as a literal; a null argument
		// throws NullPointerException before anything is injected.
		String script = "mraid.fireCalendarAddedEvent(\"" + created.toString() + "\");";
		webView.injectJavaScript(script);
	}
	public final void fireErrorEvent(String message, String action){
		String script = "mraid.fireErrorEvent(\"" + escapeJavaScriptString(message) + "\",\"" + escapeJavaScriptString(action) + "\");";
		webView.injectJavaScript(script);
	}
	public final void firePictureAddedEvent(Boolean created) {
		get_events_name(EnumUtil.EVENTS.pictureAdded);
		// Same string-argument form as fireCalendarAddedEvent; a null argument throws before
		// injection.
		String script = "mraid.firePictureAdded(\"" + created.toString() + "\");";
		webView.injectJavaScript(script);
	}
	public final void fireReadyEvent() {
		// The ready event gets an empty string argument.
		webView.injectJavaScript("mraid.fireReadyEvent(\"\");" );
	}
	public final void fireSizeChangeEvent(int width, int height){
		// Each dimension is converted on its own with the scale read at call time.
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		String script = "mraid.fireSizeChangeEvent("+width+", "+height+");";
		webView.injectJavaScript(script);
	}
	public final void fireStateChangeEvent(EnumUtil.STATES states) {
		String state = get_states_name(states);
		String script = "mraid.fireStateChangeEvent(\"" + state + "\");";
		webView.injectJavaScript(script);
	}
	public final void fireViewableChangeEvent(boolean viewable){
		// Passed as a bare boolean literal, unlike setViewable, which quotes it.
		String script = "mraid.fireViewableChangeEvent("+viewable+");";
		webView.injectJavaScript(script);
	}
	/**
	 * Returns null if setDeviceFeatures has not been called yet.
	 */
	public final synchronized DeviceFeatures getDeviceFeatures() {
		return deviceFeatures;
	}
	public final EnumUtil.PLACEMENT_TYPES getPlacementType() {
		synchronized (this) {
			return adPlacementType;
		}
	}
	public final EnumUtil.STATES getState() {
		synchronized (this) {
			return adState;
		}
	}
	public final synchronized void setCurrentPosition(int x, int y, int width, int height) {
		x = Utils.devicePixelToMraidPoint(x, webView.getScale());
		y = Utils.devicePixelToMraidPoint(y, webView.getScale());
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		// The four converted numbers are passed as single-quoted strings, in the order x, y,
		// width, height.
		String script = "mraid.setCurrentPosition('" + x + "','" + y + "','" + width + "','" + height + "');";
		webView.injectJavaScript(script);
	}
	public final synchronized void setDefaultExpandProperties(int width, int height, String properties) {
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		// Only the free-form properties text is escaped; the numbers are safe as they are.
		String script = "mraid.setDefaultExpandProperties('" + width + "','" + height + "','" + escapeJavaScriptString(properties) + "');";
		webView.injectJavaScript(script);
	}
	public final synchronized void setDefaultPosition(int x, int y, int width, int height) {
		x = Utils.devicePixelToMraidPoint(x, webView.getScale());
		y = Utils.devicePixelToMraidPoint(y, webView.getScale());
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		String script = "mraid.setDefaultPosition('" + x + "','" + y + "','" + width + "','" + height + "');";
		webView.injectJavaScript(script);
	}
	public final synchronized void setDefaultVP() {
		String script = "mraid.setDefaultVP();";
		webView.injectJavaScript(script);
	}
	/**
	 * Each call builds a new DeviceFeatures and injects one setSupports call per FEATURES
	 * constant, so the script sees a true or false for every feature.
	 */
	public final synchronized void setDeviceFeatures() {
		this.deviceFeatures = new DeviceFeatures(context);
		for (EnumUtil.FEATURES t : EnumUtil.FEATURES.values()) {
			String key = get_features_name(t);
			String script = "mraid.setSupports(\"" + key + "\", " + deviceFeatures.isSupported(t) + ");";
			webView.injectJavaScript(script);
		}
	}
	public final synchronized void setMaxSize(int width, int height) {
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		String script = "mraid.setMaxSize('" + width + "','" + height + "');";
		webView.injectJavaScript(script);
	}
	public final void setPlacementType(EnumUtil.PLACEMENT_TYPES placement_types) {
		synchronized (this) {
			// The cached value is updated and the script injected under one lock, so concurrent
			// callers cannot reorder the two steps.
			this.adPlacementType  = placement_types;
			String placementType = get_placement_types_name(adPlacementType);
			String script = "mraid.setPlacementType(\"" + placementType + "\");";
			webView.injectJavaScript(script);
		}
	}
	public final synchronized void setScreenSize(int width, int height) {
		width = Utils.devicePixelToMraidPoint(width, webView.getScale());
		height = Utils.devicePixelToMraidPoint(height, webView.getScale());
		String script = "mraid.setScreenSize('" + width + "','" + height + "');";
		webView.injectJavaScript(script);
	}
	public final void setState(EnumUtil.STATES states) {
		String state = get_states_name(states);
		String script = "mraid.setState(\"" + state + "\");";
		// The script runs before the local copy is updated, so a getState call in between still
		// returns the previous state.
		webView.injectJavaScript(script);
		setStateInternal(states);
	}
	public final void setViewable(Boolean viewable) {
		// A null argument throws NullPointerException here, so no script is injected.
		String isViewable = viewable.toString();
		String script = "mraid.setViewable(\"" + isViewable + "\");";
		webView.injectJavaScript(script);
	}

}
