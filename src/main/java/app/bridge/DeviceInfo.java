/*
 * Gathers device, SIM, network, locale and app details from an attached Activity and turns them
 * into one JSON string. buildDeviceInfo is the entry point: it calls imei, loadIcode,
 * readMacAddress and getSimType, puts these and build and telephony values into a TreeMap, writes
 * the map through JsonObjectWriter and keeps the text in deviceInfo. The instance methods read the
 * activity field, which starts null, so a caller has to set it before calling them.
 * getScreenInsets separately reports system bar and cutout insets as JSON, and the static helpers
 * need no activity.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Insets;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowInsets;

import com.cetupand.EmulatorInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo
{
	/**
	 * Static holder for a shared DeviceInfo; it starts null and nothing in this class assigns it.
	 */
	public static DeviceInfo instance = null;
	
	/**
	 * Last JSON text produced by buildDeviceInfo; it stays null until a build succeeds and is left
	 * unchanged when a later build fails.
	 */
	public String deviceInfo;
	/**
	 * Source of context, resources and system services for every instance method.
	 */
	public Activity activity = null;
	
	/**
	 * Builds a pseudo unique device ID from the lengths of several build properties and the
	 * device serial, using a fixed value instead of the serial when it cannot be read.
	 */
	public static String getDeviceUuid()
	{
		// Each property adds one digit, its length mod 10; for example, a brand of length 6 adds
		// '6'. The prefix and the seven digits form a nine-character string whose hashCode becomes
		// the UUID's high half.
		String pseudoId = "35" +
				                       Build.BOARD.length() % 10 +
				                       Build.BRAND.length() % 10 +
				                       Build.CPU_ABI.length() % 10 +
				                       Build.DEVICE.length() % 10 +
				                       Build.MANUFACTURER.length() % 10 +
				                       Build.MODEL.length() % 10 +
				                       Build.PRODUCT.length() % 10;
		
		try
		{
			// SERIAL is read reflectively, so a missing field or a denied read ends in the catch;
			// otherwise the serial's hashCode becomes the low half.
			String serial = Build.class.getField("SERIAL").get(null).toString();
			
			return new UUID(pseudoId.hashCode(), serial.hashCode()).toString();
		} catch (Exception ignored)
		{
			return new UUID(pseudoId.hashCode(), -906335630).toString();
		}
	}
	
	/**
	 * Tries wlan0 first by running cat in a child process and keeping the first output line,
	 * trimmed. If that gives nothing, it reads eth0's sysfs file directly, upper-cases it and
	 * keeps the first 17 characters, the length of six colon-separated hex pairs. Text shorter
	 * than 17 characters makes substring throw; the outer catch swallows this, and the raw text is
	 * returned. The method returns "" when both sources fail.
	 */
	public static String readMacAddress()
	{
		String address = "";
		try
		{
			String cmd = "cat /sys/class/net/wlan0/address ";
			Process process = Runtime.getRuntime().exec(cmd);
			
			String line = "";
			
			InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
			
			LineNumberReader input = new LineNumberReader(streamReader);
			// The loop ends at the first non-null line, so only that line is used; a process that
			// prints nothing gives null at once, and address stays "".
			while (line != null)
			{
				line = input.readLine();
				if (line != null)
				{
					address = line.trim();
					break;
				}
			}
			input.close();
			process.destroy();
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}
		
		// An empty result from wlan0 falls through to the eth0 file.
		if (address != null && !"".equals(address))
		{
			System.out.println("============> " + address);
			return address;
		}
		
		FileReader fr;
		try
		{
			fr = new FileReader("/sys/class/net/eth0/address");
			try
			{
				address = readAll(fr);
			} catch (Throwable ignored)
			{
				address = "";
			} finally
			{
				try
				{
					fr.close();
				} catch (Throwable ignored)
				{
				}
			}
			
			if (address != null && !"".equals(address))
				address = address.toUpperCase().substring(0, 17);
		} catch (Throwable ignored)
		{
		}
		return address;
	}
	
	/**
	 * Drains the reader 4096 characters at a time until read returns -1. Any read failure discards
	 * the partial text and returns "". Closing the reader is left to the caller.
	 */
	public static String readAll(FileReader fr)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			while (true)
			{
				final int len = fr.read(buf);
				if (len < 0)
					break;
				sb.append(buf, 0, len);
			}
			return sb.toString();
		} catch (Exception ex)
		{
			return "";
		}
	}
	
	/**
	 * Tries four sources in order and keeps the first non-null one: the telephony device ID, the
	 * Wi-Fi MAC from the current connection info, the ANDROID_ID setting, and getDeviceUuid. A
	 * SecurityException from getDeviceId is swallowed so the fallbacks still run. Any other
	 * exception returns whatever was found so far, which may be null.
	 */
	public final String imei() {
		String imei = null;
		try {
			TelephonyManager tm = ((TelephonyManager) this.activity.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
			if (tm != null) {
				try {
					imei = tm.getDeviceId();
				} catch (SecurityException e) {
				}
			}
			if (imei == null) {
				WifiManager wm = (WifiManager) this.activity.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wm != null) {
					WifiInfo wInfo = wm.getConnectionInfo();
					if (wInfo != null) {
						imei = wInfo.getMacAddress();
					}
				}
			}
			if (imei == null) {
				imei = Settings.Secure.getString(this.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (imei == null) {
					imei = getDeviceUuid();
				} else {
					// The prefix marks that the value came from ANDROID_ID rather than from
					// telephony or Wi-Fi.
					imei = "androidId" + imei;
				}
			}
			System.out.println("getDeviceId imei = " + imei);
		} catch (Exception e) {
		}
		return imei;
	}
	
	/**
	 * Returns top, bottom, left and right in density-independent units, each pixel value divided
	 * by the display density; for example, an 84 px bar at density 2.625 gives 32.0. On API 30 and
	 * later with root insets available, each side is the larger of the system-bar inset and the
	 * cutout inset. Otherwise, the status and navigation bar heights come from framework dimen
	 * resources, and left and right are 0.
	 */
	public final String getScreenInsets() {
		try {
			JSONObject insetsObj = new JSONObject();
			float density = activity.getResources().getDisplayMetrics().density;
			
			// For devices running Android 11 (API level 30) and above
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// Root insets are null while the decor view is not attached to a window, which
				// sends this case to the resource fallback.
				WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
				
				if (windowInsets != null) {
					// Get system bars (status bar, navigation bar) and display cutout insets
					Insets systemBarsInsets = windowInsets.getInsets(WindowInsets.Type.systemBars());
					Insets displayCutoutInsets = windowInsets.getInsets(WindowInsets.Type.displayCutout());
					
					// Combine system bars and display cutout insets
					insetsObj.put("top", Math.max(systemBarsInsets.top / density, displayCutoutInsets.top / density));
					insetsObj.put("bottom", Math.max(systemBarsInsets.bottom / density, displayCutoutInsets.bottom / density));
					insetsObj.put("left", Math.max(systemBarsInsets.left / density, displayCutoutInsets.left / density));
					insetsObj.put("right", Math.max(systemBarsInsets.right / density, displayCutoutInsets.right / density));
				} else {
					// Fallback to the system dimensions when root window insets are unavailable
					int statusHeight, navBarHeight;
					int id;
					// getIdentifier returns 0 for an unknown resource name, so the id > 0 guard
					// turns a missing dimen into a height of 0.
					id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
					statusHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
					insetsObj.put("top", statusHeight / density);
					
					id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
					navBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
					insetsObj.put("bottom", navBarHeight / density);
					
					// Left/right insets are reported as 0
					insetsObj.put("left", 0);
					insetsObj.put("right", 0);
				}
			} else {
				// For older devices, use the traditional approach
				int statusHeight, navBarHeight;
				int id;
				id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
				statusHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
				insetsObj.put("top", statusHeight / density);
				
				id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
				navBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
				insetsObj.put("bottom", navBarHeight / density);
				
				// Left/right insets are reported as 0
				insetsObj.put("left", 0);
				insetsObj.put("right", 0);
			}
			
			return insetsObj.toString();
		} catch (JSONException e) {
			return "{\"error\":\"" + e.getMessage() + "\"}";
		}
	}
	
	/**
	 * Returns -1 unless the SIM state is READY or the lookup throws. Otherwise, it lowercases the
	 * network operator name and tests it against four fixed substrings in turn, returning 1 to 4
	 * for the first match. A name matching more than one substring gets the earliest code, and no
	 * match returns -1.
	 */
	public final int getSimType() {
		
		try {
			TelephonyManager telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY != telephonyManager.getSimState()) {
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		
		try {
			String simOperator = "";
			simOperator = ((TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
			if (simOperator != null && simOperator.length() > 0) {
				simOperator = simOperator.toLowerCase(Locale.getDefault());
				
				if (simOperator.contains("telkomsel")) {
					
					return 1;
				} else if (simOperator.contains("xl")) {
					return 2;
				} else if (simOperator.contains("indosat")) {
					return 3;
				} else if (simOperator.contains("3")) {
					return 4;
				}
			}        //non of the above
		} catch (Exception e) {
		}
		return -1;
	}
	
	/**
	 * Any exception not caught inside returns "" and leaves deviceInfo unchanged. Each telephony
	 * lookup has its own try: a null return becomes "", while a thrown lookup leaves null in the
	 * map for that key. Before API 30 the permission flag stays true without a check.
	 */
	public final String buildDeviceInfo() {
		boolean hasAppListPermission = true;
		
		// Check if QUERY_ALL_PACKAGES permission is granted (for Android 11+)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// For Android 11+, we need to check if QUERY_ALL_PACKAGES permission is granted
			hasAppListPermission = activity.checkSelfPermission("android.permission.QUERY_ALL_PACKAGES") == PackageManager.PERMISSION_GRANTED;
		}
		
		Map<String, Object> paramsMap = null;
		String trickParam = "";
		try {
			// A failing status call leaves trick_param as "".
			trickParam = EmulatorInfo.getDeviceStatus();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String version;
		try {
			paramsMap = new TreeMap<String, Object>();
			String name = Build.MODEL;
			if (name != null) {
				// A model name of three or more space-separated words is cut to its last two; for
				// example, "A B C D" becomes "C D". A null model becomes "Guest_".
				String[] nameArr = name.split(" ");
				int len = nameArr.length;
				if (len >= 3) {
					name = nameArr[len - 2] + " " + nameArr[len - 1];
				}
			} else {
				name = "Guest_";
			}
			paramsMap.put("plat", "android");
			paramsMap.put("icode", loadIcode());
			paramsMap.put("androidId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
			paramsMap.put("imei", imei());
			paramsMap.put("name", name);
			String imsi = null;
			try {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					imsi = tm.getSimOperator();
				}
				if (imsi == null) {
					imsi = "";
				}
			} catch (Exception ex) {
				
			}
			paramsMap.put("imsi", imsi);
			paramsMap.put("os_version", Build.VERSION.RELEASE);
			paramsMap.put("version_sdk", "" + Build.VERSION.SDK_INT);
			paramsMap.put("mac_id", readMacAddress());
			
			paramsMap.put("sim_type", getSimType());
			String netOpt = null;
			try {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					netOpt = tm.getNetworkOperator();
				}
				if (netOpt == null) {
					netOpt = "";
				}
			} catch (Exception ex) {
				
			}
			paramsMap.put("net_operator", netOpt);
			
			String netCountryIso = null;
			try {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					netCountryIso = tm.getNetworkCountryIso();
				}
				if (netCountryIso == null) {
					netCountryIso = "";
				}
			} catch (Exception ex) {
				
			}
			paramsMap.put("net_countryIso", netCountryIso);
			
			
			// Prefers the first entry of the user's locale list and formats it as
			// language-country, such as "en-US"; an empty list falls back to Locale.getDefault.
			Locale locale = LocaleList.getDefault().size() > 0 ? LocaleList.getDefault().get(0) : Locale.getDefault();
			paramsMap.put("language", locale.getLanguage() + "-" + locale.getCountry());
			paramsMap.put("brand", Build.BRAND);
			
			try {
				version =
						this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
				version = "";
			}
			
			paramsMap.put("version_name", version);
			paramsMap.put("trick_param", trickParam);
			
			// Store the cache directory path
			paramsMap.put("cacheDir", activity.getCacheDir().getAbsolutePath());
			paramsMap.put("packageName", this.activity.getPackageName());
			
			// Flag whether the app list permission is granted
			paramsMap.put("hasAppListPermission", hasAppListPermission ? "1" : "0");
			
			// Convert to JSON
			JsonObjectWriter jsonObjectWriter = new JsonObjectWriter(paramsMap);
			// The TreeMap iterates keys in sorted order, so the writer sees the fields
			// alphabetically.
			deviceInfo = jsonObjectWriter.toString();
			System.out.println("deviceInfo = " + deviceInfo);
			return deviceInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Cache for loadIcode; once it is non-null, later calls return it without opening the asset
	 * again.
	 */
	public String icode;
	
	/**
	 * Reads the first line of the asset icode.txt and caches it. A missing asset, a read failure
	 * or an empty file leaves icode null, so the method returns "" and the next call tries again.
	 */
	public final String loadIcode() {
		if (icode != null) {
			return icode;
		}
		InputStream is = null;
		try {
			AssetManager assetManager = activity.getAssets();
			is = assetManager.open("icode.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			icode = br.readLine();
			is.close();
		} catch (IOException ex) {
		} catch (Throwable ex) {
		}
		if (icode == null) {
			return "";
		}
		System.out.println("icode: " + icode);
		return icode;
	}
}
