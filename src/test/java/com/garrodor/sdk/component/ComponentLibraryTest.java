/*
 * Runs the component library under Robolectric with the app's manifest, so GameApplication starts
 * it as it would on a device. The tests check that AppContext keeps the first application, and how
 * LanguageManager saves, derives and applies the language. They also check which fields
 * DeviceParams reports and how it refreshes them. Shared state lives across tests, so each test
 * puts back what it changes: the After method restores English, and the locale test restores the
 * JVM default.
 */
package com.garrodor.sdk.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.garrodor.sdk.component.common.util.SPUtil;
import com.garrodor.sdk.component.language.LanguageManager;
import com.garrodor.sdk.component.network.params.DeviceParams;
import com.zenvorio.gamety.GameActivity;
import com.zenvorio.gamety.GameApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The component library as the app sets it up. AppContext keeps the first test's Application and
 * LanguageManager is one instance for the whole JVM, so each test leaves English set.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentLibraryTest {
    private final LanguageManager languages = LanguageManager.getInstance();

    @After
    public void backToEnglish() {
        // The default is reset too, because getLanguageDerivesTheKeyFromTheConfiguration changes
        // it to "th".
        languages.setDefaultLanguage("en");
        languages.setLanguage("en");
    }

    @Test
    public void appContextKeepsTheFirstApplication() {
        Application first = AppContext.get();
        assertTrue(first instanceof GameApplication);
        // A second setup is ignored, so code that holds the first application keeps seeing the
        // same one.
        AppContext.setup(new Application());
        assertSame(first, AppContext.get());
        assertEquals(247, AppContext.getVersionCode());
        assertEquals("1.14", AppContext.getVersionName());
    }

    @Test
    public void setLanguageSavesUpdatesAndNotifiesEachListenerOnce() {
        List<String> calls = new ArrayList<>();
        LanguageManager.OnChangedListener one = lang -> calls.add("1:" + lang);
        LanguageManager.OnChangedListener two = lang -> calls.add("2:" + lang);
        languages.addChangedListener(one);
        languages.addChangedListener(two);
        // Adding the same listener again must not register it twice, so each change makes one call
        // per listener.
        languages.addChangedListener(one);
        try {
            languages.setLanguage("th");
            // Empty and unsupported keys are ignored: no listener is called, nothing is saved, and
            // the language stays "th".
            languages.setLanguage("");
            languages.setLanguage("xx");
        } finally {
            languages.removeChangedListener(one);
            languages.removeChangedListener(two);
        }
        assertEquals(Arrays.asList("1:th", "2:th"), calls);
        // The choice is saved under the key "lang" in the standard settings file, and init reads
        // it back from there.
        assertEquals("th", SPUtil.standard().getString("lang"));
        // Setting the language also updates the application's own configuration, not only the
        // saved value.
        assertEquals("th", AppContext.get().getResources().getConfiguration().locale.getLanguage());
        assertEquals("th", languages.getLanguage());
    }

    @Test
    public void savedLanguageIsRestoredAndGivenToTheActivity() {
        SPUtil.standard().set("lang", "zh_TW");
        languages.init(AppContext.get());
        assertEquals("zh_TW", languages.getLanguage());
        // A new activity gets the language through attachBaseContext, so its resources show
        // Traditional Chinese without any further call.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(Locale.TRADITIONAL_CHINESE, activity.getResources().getConfiguration().locale);
    }

    @Test
    public void getLanguageDerivesTheKeyFromTheConfiguration() {
        // Traced cases: script Hans gives zh_CN, and script Hant or region HK gives zh_TW. The old
        // code "in" gives id. French is unsupported, so it falls to the default.
        assertEquals("zh_CN", languageFor("zh-Hans-CN"));
        assertEquals("zh_TW", languageFor("zh-Hant-HK"));
        assertEquals("zh_TW", languageFor("zh-HK"));
        assertEquals("id", languageFor("in-ID"));
        assertEquals("en", languageFor("fr-FR"));
        languages.setDefaultLanguage("th");
        // An unknown default is ignored, so "th" stays the default and fr-FR now maps to it.
        languages.setDefaultLanguage("xx");
        assertEquals("th", languageFor("fr-FR"));
    }

    private String languageFor(String tag) {
        // Each case starts from English, then the application configuration is overwritten with
        // the tag's locale, which getLanguage reads.
        languages.setLanguage("en");
        Resources res = AppContext.get().getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(Locale.forLanguageTag(tag));
        res.updateConfiguration(config, res.getDisplayMetrics());
        return languages.getLanguage();
    }

    @Test
    public void localesAndSystemDefault() {
        // Language keys match without regard to case.
        assertEquals(Locale.SIMPLIFIED_CHINESE, languages.getLocale("ZH_cn"));
        String[] supported = languages.getSupportedLanguages();
        // The array is sorted so the check does not depend on the order the manager returns.
        Arrays.sort(supported);
        assertArrayEquals(new String[] {"en", "id", "th", "zh_CN", "zh_TW"}, supported);
        Locale system = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("in", "ID"));
            // The system default is reduced the same way, but the Chinese result comes back in
            // lower case, "zh_cn", unlike getLanguage's "zh_CN".
            assertEquals("id", languages.getLocalDefaultLanguage());
            Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
            assertEquals("zh_cn", languages.getLocalDefaultLanguage());
        } finally {
            // Locale's default applies to the whole JVM, so it is put back for the other tests.
            Locale.setDefault(system);
        }
    }

    @Test
    public void deviceParamsGiveTheDeviceFields() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty ANDROID_ID makes the device fields fall back to the saved UUID.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        DeviceParams params = new DeviceParams(context);
        Map<String, String> map = params.mapValue();
        assertEquals("android", map.get("os_type"));
        assertEquals(android.os.Build.MODEL, map.get("model"));
        // 32 lower-case hex digits is the shape that HttpSigner.md5 produces.
        assertTrue(map.get("os_build_code").matches("[0-9a-f]{32}"));
        assertEquals("35", map.get("os_vc"));
        // The uuid stays the same across a second instance.
        assertEquals(map.get("uuid"), new DeviceParams(context).mapValue().get("uuid"));
        assertEquals(map.get("uuid"), map.get("android_id"));
        assertTrue(map.get("uni_device_id").matches("[0-9a-f]{32}"));
        assertFalse(map.containsKey("gad_id"));
        assertTrue(map.containsKey("time") && map.containsKey("time_zone"));

        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        // mapValue fills and returns the same map on each call, so a map taken earlier sees the
        // new ANDROID_ID.
        assertSame(map, params.mapValue());
        assertEquals("a1", map.get("android_id"));
    }

    @Test
    public void netTypeFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceParams params = new DeviceParams(context);
        // Wi-Fi ignores the subtype. Mobile subtypes map EDGE to 2g, HSPA to 3g, LTE to 4g and
        // subtype 20 to 5g.
        assertEquals("wifi", netType(params, ConnectivityManager.TYPE_WIFI, 0));
        assertEquals("2g", netType(params, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals("3g", netType(params, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA));
        assertEquals("4g", netType(params, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("5g", netType(params, ConnectivityManager.TYPE_MOBILE, 20));
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        // With no active network the type is "none". The same params object re-reads the network
        // on every mapValue.
        assertEquals("none", params.mapValue().get("net_type"));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Installs a connected network of the given type and subtype as the active one, then reads
     * net_type.
     */
    private static String netType(DeviceParams params, int type, int subType) {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subType, true, NetworkInfo.State.CONNECTED));
        return params.mapValue().get("net_type");
    }
}
