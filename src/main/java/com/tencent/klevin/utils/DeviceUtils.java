/*
 * Collects device and screen facts for ad requests: identifiers, user agent, OS, brand, model,
 * locale, screen size and orientation, tablet detection and a Geo message. Most getters cache
 * their first result in static fields and return it from then on. The OS version, brand, model and
 * IMEI are read and cached only while AppLifecycleObserver reports the app in the foreground;
 * otherwise an uncached "" is returned, so a later foreground call can fill them. getDeviceId
 * builds on getImei, and getGeo uses the SDK's custom controller and locationProviderType to
 * decide where the location comes from.
 */
package com.tencent.klevin.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.base.observer.AppLifecycleObserver;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceUtils {
    private static String cachedAndroidId;

    /**
     * Built once by getGeo and then returned to every caller, including when no location was
     * available.
     */
    private static Sspservice.Geo geo;

    private static String brand;

    private static String model;

    private static String imei;

    private static String deviceId;

    private static String userAgent;

    private static volatile boolean tabletChecked = false;
    private static volatile boolean tablet = false;

    private static String osVersion;

    /**
     * Rounds half up: 10 dip at density 2.75 is 27.5, plus 0.5 gives 28.0, which truncates to 28.
     */
    public static int dipToPx(Context context, float dip) {
        float density = getDensity(context);
        return (int) (dip * density + 0.5F);
    }

    public static String getOsVersion() {
        if (osVersion != null) {
            return osVersion;
        } else {
            // Build.VERSION.RELEASE is read only in the foreground. A background call returns ""
            // without caching, so a later foreground call still caches the real value.
            if (AppLifecycleObserver.getInstance().isForeground()) {
                osVersion = Build.VERSION.RELEASE;
                if (osVersion == null) {
                    osVersion = "";
                }
                return osVersion;
            } else {
                return "";
            }
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        // Caches whatever getImei or the fallback yields. If getImei returned "" because the app
        // was in the background, the SDK default ID is cached and the IMEI is not read again
        // through this method. A null fallback leaves deviceId null, so the next call retries.
        if (deviceId == null) {
            deviceId = getImei(context);
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = KlevinSdk.getInstance().getDefaultDeviceId();
            }
        }

        return deviceId;
    }

    /**
     * On the main thread the user agent is built and cached before returning. From another thread
     * with sync set, the work is posted to the UI thread and this call still returns "", so only
     * later calls see the cached value. With sync false off the main thread, or a null context on
     * the main thread, nothing is cached and "" is returned.
     */
    public static String getUserAgent(final Context context, boolean sync) {
        if (userAgent != null) {
            return userAgent;
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (context != null) {
                    String userAgentString;
                    try {
                        WebView webView = new WebView(context);
                        userAgentString = webView.getSettings().getUserAgentString();
                    } catch (Throwable e) {
                        userAgentString = "";
                        e.printStackTrace();
                    }
                    // A failed or empty read caches "", so no WebView is created on later calls.
                    if (TextUtils.isEmpty(userAgentString)) {
                        userAgent = "";
                    } else {
                        userAgent = userAgentString;
                    }
                    return userAgent;
                }
            } else {
                if (sync) {
                    // WebView has to be created on the main thread
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                String userAgentString;
                                try {
                                    WebView webView = new WebView(context);
                                    userAgentString = webView.getSettings().getUserAgentString();
                                } catch (Throwable e) {
                                    userAgentString = "";
                                    e.printStackTrace();
                                }
                                if (TextUtils.isEmpty(userAgentString)) {
                                    userAgent = "";
                                } else {
                                    userAgent = userAgentString;
                                }
                            }
                        }
                    });
                }
            }
            return "";
        }
    }

    /**
     * Maps a Location provider name to the numeric Geo.type: gps is 1, network is 2 and passive is
     * 3. Any other name, such as fused, gives 0.
     */
    private static int locationProviderType(String provider) {
        switch (provider) {
            case LocationManager.GPS_PROVIDER:
                return 1;
            case LocationManager.NETWORK_PROVIDER:
                return 2;
            case LocationManager.PASSIVE_PROVIDER:
                return 3;
            default:
                return 0;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        if (imei != null) {
            return imei;
        }
        // When the developer forbids phone-state access, the IMEI supplied through the custom
        // controller is used, or "" if there is none. This branch caches either value.
        if (!KlevinSdk.getInstance().getConfig().getCustomController().isCanUsePhoneState()) {
            if (!TextUtils.isEmpty(KlevinSdk.getInstance().getConfig().getCustomController().getDevImei())) {
                imei = KlevinSdk.getInstance().getConfig().getCustomController().getDevImei();
            } else {
                imei = "";
            }
        } else {
            // The telephony device ID is read only below Android Q, with READ_PHONE_STATE granted
            // and the app in the foreground. From Q on, or without the permission, imei stays null
            // and is cached as "" below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    if (AppLifecycleObserver.getInstance().isForeground()) {
                        imei = telephonyManager.getDeviceId();
                    } else {
                        // Returns without caching, so a later foreground call can still read the
                        // ID.
                        return "";
                    }
                }
            }
            if (imei == null) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * getRealSize includes the system bars, and this value follows the current rotation, unlike
     * getScreenWidth.
     */
    public static int getRealWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    public static String getSdkVersion() {
        return "2.4.2.4";
    }

    /**
     * getRealSize reports the size in the current rotation, so at 90 or 270 degrees the axes are
     * swapped back. A 1080x2340 phone held in landscape reports 2340x1080, and this still returns
     * 1080, the width in the natural orientation.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        Point size = new Point();
        display.getRealSize(size);
        if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
            return size.y;
        }
        return size.x;
    }

    public static String getOsName() {
        return "android";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Mirror of getScreenWidth: returns the natural-orientation height, e.g. 2340 for the same
     * phone held in landscape.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        Point size = new Point();
        display.getRealSize(size);
        if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) {
            return size.x;
        }
        return size.y;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    /**
     * zh with country CN gives "zh"; zh with any other country, including none, gives "tc"; en
     * with any country gives "en"; every other language gives "unknown".
     */
    public static String getLanguageTag() {
        String language = getLanguage();
        String country = getCountry();
        if (language.toLowerCase().equals("zh")) {
            if (country.toLowerCase().equals("cn")) {
                return "zh";
            }
            return "tc";
        } else if (language.toLowerCase().equals("en")) {
            return "en";
        }
        return "unknown";
    }

    public static String getBrand() {
        if (brand != null) {
            return brand;
        } else {
            if (AppLifecycleObserver.getInstance().isForeground()) {
                brand = Build.BRAND;
                if (brand == null) {
                    brand = "";
                }
                return brand;
            } else {
                return "";
            }
        }
    }

    /**
     * Compares the full display metrics, read through reflection, with the app-usable size from
     * getHeight and getWidth. Any difference on either axis, e.g. 2340 real against 2208 usable,
     * counts as a navigation bar. A reflection failure returns false.
     */
    public static boolean hasNavigationBar(Context context) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        try {
            Class<?> displayClass = Class.forName("android.view.Display");
            Method getRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            getRealMetrics.invoke(display, realDisplayMetrics);

            int heightDiff = realDisplayMetrics.heightPixels - window.getDefaultDisplay().getHeight();
            int widthDiff = realDisplayMetrics.widthPixels - window.getDefaultDisplay().getWidth();
            if (heightDiff != 0 || widthDiff != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * LARGE and XLARGE screen-layout sizes give 5; small, normal and undefined sizes give 4.
     */
    public static int getScreenSizeLevel(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return 5;
        }
        return 4;
    }

    public static String getModel() {
        if (model != null) {
            return model;
        } else {
            if (AppLifecycleObserver.getInstance().isForeground()) {
                model = Build.MODEL;
                if (model == null) {
                    model = "";
                }
                return model;
            } else {
                return "";
            }
        }
    }

    public static String getOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Portrait, square and undefined all give "vertical".
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? "horizontal" : "vertical";
    }

    /**
     * Computed once and cached. The checked flag is set before the work, so below API 21 or
     * without a WindowManager the cached answer is false. The flag is set when the short side is at
     * least 600 dp, e.g. 1536x2048 at density 2 gives 768 dp.
     */
    public static boolean isTablet(Context context) {
        if (tabletChecked) {
            return tablet;
        }
        tabletChecked = true;
        tablet = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (window != null) {
            Display display = window.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int width = point.x;
            int height = point.y;
            float shortSide;
            float longSide;
            if (width < height) {
                shortSide = width;
                longSide = height;
            } else {
                longSide = width;
                shortSide = height;
            }
            if (shortSide / context.getResources().getDisplayMetrics().density >= 600) {
                tablet = true;
            }
        }

        return tablet;
    }

    /**
     * The Geo is cached on the first call whatever the outcome. When the developer allows
     * location, the last known network-provider fix is used, and only with coarse or fine
     * permission. Otherwise the location comes from the custom controller. Country and region come
     * from the default locale's ISO3 codes, not from the fix.
     */
    public static Sspservice.Geo getGeo(Context context) {
        try {
            if (null == geo) {
                // geo is assigned before it is filled. If a later step throws, the catch logs it,
                // and the object keeps the fields set so far and is returned on every later call.
                geo = new Sspservice.Geo();

                Location location = null;
                if (KlevinSdk.getInstance().getConfig().getCustomController().isCanUseLocation()) {
                    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    if (PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                            || PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                } else {
                    location = KlevinSdk.getInstance().getConfig().getCustomController().getLocation();
                }

                if (location != null) {
                    geo.lat = location.getLatitude();
                    geo.lon = location.getLongitude();
                    geo.type = locationProviderType(location.getProvider());
                    geo.country = Locale.getDefault().getISO3Country();
                    geo.region = Locale.getDefault().getISO3Language();
                } else {
                    geo.lat = 0;
                    geo.lon = 0;
                    geo.type = 0;
                    geo.country = "";
                    geo.region = "";
                }
                geo.city = "";
            }
        } catch (Exception e) {
            ARMLog.e("KLEVINSDK_deviceUtils", "handleGeo err:" + e.getMessage());
        }
        return geo;
    }
}
