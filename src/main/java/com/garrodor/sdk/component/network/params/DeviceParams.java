/*
 * Builds the device part of request parameters as a string map that is reused between calls. The
 * constructor reads ANDROID_ID, starts a one-off background lookup of the Google advertising ID,
 * and fetches a UUID from DeviceUtil. mapValue fills the fixed fields (brand, model, a hash of
 * Build fields, SDK level) once. On each call it refreshes the device IDs, network type, time and
 * time zone. It adds the advertising ID once the background thread has stored it.
 */
package com.garrodor.sdk.component.network.params;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.garrodor.sdk.component.common.util.DeviceUtil;
import com.garrodor.sdk.component.network.HttpSigner;
import com.garrodor.sdk.component.network.request.IRequestParams;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * 设备相关的请求参数
 *
 */
public final class DeviceParams implements IRequestParams {
    private final Context mContext;
    /**
     * Created on the first mapValue call and then updated in place; every call returns this same
     * instance.
     */
    private Map<String, String> mMap;
    private String mAndroidId;
    /**
     * Volatile because the background thread writes it and mapValue reads it. It stays null until
     * the lookup finishes, and for good if tracking is limited or the lookup fails.
     */
    private volatile String mGoogleAdId;
    /**
     * Set on the calling thread right after the thread starts, so each instance launches at most
     * one lookup.
     */
    private boolean mIsStartGetGoogleAdId;
    private String uuid;

    public DeviceParams(Context context) {
        mContext = context.getApplicationContext();
        getAndroidId();
        getGoogleAdvertisingId();
        uuid =  DeviceUtil.getUUID(mContext);
    }

    /**
     * 获取设备的ANDROID ID
     */
    private String getAndroidId() {
        // Cached once non-empty; an empty result is queried again on the next call.
        if (TextUtils.isEmpty(mAndroidId)) {
            mAndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mAndroidId;
    }

    /**
     * 获取与Android OS版本相关的系统编译版本
     * 返回的是一个经过md5转化后的字符串
     */
    private String getBuildConditionCode() {
        // TreeMap sorts by field name, so the joined string has a stable order across calls.
        Map<String, String> map = new TreeMap<>();

        final Field[] fields = Build.class.getFields();
        for (Field f : fields) {
            try {
                final String name = f.getName();
                // The fields are static, so the argument to get is ignored.
                final Object value = f.get(Build.class);
                // Null values and the literal string "null" are skipped entirely.
                if (null != value && !"null".equals(value)) {
                    String strValue;
                    final Class<?> clazz = value.getClass();
                    if (String.class == clazz) {
                        strValue = (String) value;
                    } else if (String[].class == clazz) {
                        strValue = Arrays.asList((String[]) value).toString();
                    } else {
                        strValue = String.valueOf(value);
                    }
                    map.put(name, strValue);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Joins only the values, separated by '|' with none after the last. For example, values
        // "x", {"a","b"} and 3 give "x|[a, b]|3", which is then passed to HttpSigner.md5.
        int i = 0;
        final StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            sb.append(map.get(key));
            if (i != map.size() - 1)
                sb.append("|");
            i++;
        }

        return HttpSigner.md5(sb.toString());
    }

    /**
     * 获取google的广告ID
     */
    private void getGoogleAdvertisingId() {
        if (mIsStartGetGoogleAdId) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the Play services class is absent, Class.forName throws
                    // ClassNotFoundException, and the catch leaves mGoogleAdId null.
                    Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    // The ID is stored only when the user has not limited ad tracking.
                    if (! adInfo.isLimitAdTrackingEnabled()) {
                        mGoogleAdId = adInfo.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        mIsStartGetGoogleAdId = true;
    }

    /**
     * Returns "none", "wifi", "2g" to "5g", or a raw subtype name. Other connected types, such as
     * ethernet, return null, and mapValue then keeps the previous net_type.
     */
    private String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "none";
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
            return "none";
        } else if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            return "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = networkInfo.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_NR) {
                return "5g"; // API level 29， 10.0
            } else {
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2.5G
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    // 3G
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3g";
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        return "4g";
                    default:
                        String subTypeName = networkInfo.getSubtypeName();
                        // 按子类型名称识别的3G网络，其余返回子类型名称
                        if ("TD-SCDMA".equalsIgnoreCase(subTypeName)
                                || "WCDMA".equalsIgnoreCase(subTypeName)
                                || "CDMA2000".equalsIgnoreCase(subTypeName)) {
                            return "3g";
                        }
                        // Mobile subtypes not listed above fall back to their subtype name, except
                        // the three names treated as 3G.
                        return subTypeName;
                }
            }
        }
        return null;
    }

    @Override
    public Map<String, String> mapValue() {
        if (null == mMap) {
            mMap = new HashMap<>();
            mMap.put("os_type", "android");
            mMap.put("brand", Build.BRAND);
            mMap.put("model", Build.MODEL);
            mMap.put("os_build_code", getBuildConditionCode());
            mMap.put("os_vc", String.valueOf(Build.VERSION.SDK_INT));
        }

        // The UUID is added once and only if DeviceUtil returned one.
        if (!mMap.containsKey("uuid") && uuid!= null) {
            mMap.put("uuid", uuid);
        }

        // Falls back to the UUID when ANDROID_ID is empty; the second getAndroidId call returns
        // the cached value.
        mMap.put("android_id", TextUtils.isEmpty(getAndroidId()) ? uuid : getAndroidId());
        mMap.put("uni_device_id", DeviceUtil.getOneKey(mContext));

        String networkType = getNetworkType();

        // A null type leaves any earlier net_type in place.
        if (networkType != null && ! networkType.equals(mMap.get("net_type"))) {
            mMap.put("net_type", networkType);
        }

        // Added only the first time the ID is available; later changes to mGoogleAdId do not
        // replace it.
        if (! TextUtils.isEmpty(mGoogleAdId) && !mMap.containsKey("gad_id")) {
            mMap.put("gad_id", mGoogleAdId);
        }
        // Milliseconds since the epoch, refreshed on every call, along with the zone ID.
        mMap.put("time", String.valueOf(System.currentTimeMillis()));
        mMap.put("time_zone", TimeZone.getDefault().getID());
        return mMap;
    }
}
