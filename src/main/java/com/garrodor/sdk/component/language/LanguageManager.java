/*
 * Keeps one shared instance that maps five language keys to Locales, stores the chosen key in
 * shared preferences under "lang", and pushes the matching Locale into the application's resource
 * configuration. init must run first, because it stores the application context that setLanguage,
 * getLanguage and attachBaseContext read, and then reapplies the saved key. setLanguage checks the
 * key, saves it, updates resources and notifies registered listeners. attachBaseContext builds a
 * context carrying the current, saved or system locale. getLanguage turns the configuration locale
 * back into a supported key and caches it until the next setLanguage call.
 */
package com.garrodor.sdk.component.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import com.garrodor.sdk.component.common.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 语言国际化管理器
 */
public final class LanguageManager {
    /**
     * Volatile, so that with the double-checked locking in getInstance other threads see a fully
     * built instance.
     */
    private static volatile LanguageManager sInstance;

    private final static String SP_KEY_LANGUAGE = "lang";

    /**
     * Keys are matched ignoring case by getLocale and isLanguageSupported. The "id" key maps to
     * language code "in", the older Java code for Indonesian, which is what Locale.getLanguage()
     * reports for it.
     */
    private final Map<String, Locale> supportedLanguages = new HashMap<>();
    /**
     * Created lazily by the first addChangedListener call; it stays null if none is ever added.
     */
    private List<OnChangedListener> mOnChangedListeners;
    /**
     * Returned by getLanguage when the configuration locale matches no supported language;
     * setDefaultLanguage only accepts supported keys.
     */
    private String mDefaultLanguage;
    private Context mContext;
    /**
     * Cached result of getLanguage; null or empty makes getLanguage derive it again.
     */
    private String mCurrentLanguage;
    /**
     * Set only by setLanguage; while it is null, attachBaseContext falls back to the saved key.
     */
    private Locale mCurrentLocale;

    private LanguageManager() {
        mDefaultLanguage = "en";
        supportedLanguages.put("en", Locale.ENGLISH);
        supportedLanguages.put("zh_CN", Locale.SIMPLIFIED_CHINESE);
        supportedLanguages.put("zh_TW", Locale.TRADITIONAL_CHINESE);
        supportedLanguages.put("id", new Locale("in", ""));
        supportedLanguages.put("th", new Locale("th", ""));
    }

    /**
     * 获取语言样式的单例对象
     */
    public static LanguageManager getInstance() {
        if (null == sInstance) {
            synchronized (LanguageManager.class) {
                if (null == sInstance) {
                    sInstance = new LanguageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 检查该语言是否支持
     *
     */
    private boolean isLanguageSupported(String lang) {
        // 遍历，忽略大小写
        for (String key : supportedLanguages.keySet()) {
            // equalsIgnoreCase(null) is false, so a null lang is reported as unsupported.
            if (key.equalsIgnoreCase(lang)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加语言改变事件监听对象
     *
     * @param listener 监听对象
     */
    public void addChangedListener(OnChangedListener listener) {
        if (null == listener) {
            return;
        }

        if (mOnChangedListeners == null) {
            mOnChangedListeners = new ArrayList<>();
        }

        // A listener already in the list (by equals) is not added twice.
        if (!mOnChangedListeners.contains(listener)) {
            mOnChangedListeners.add(listener);
        }
    }

    /**
     * The locale is chosen in order: the one last set by setLanguage, then the saved key, then the
     * application's configuration locale, which needs init to have run. The map lookup of the
     * saved key is case-sensitive, so a key such as "ZH_cn" saved through setLanguage falls
     * through to the system locale here.
     */
    public Context attachBaseContext(Context base) {
        Locale locale = mCurrentLocale;

        if (locale == null) {
            final String lang = SPUtil.standard().getString(SP_KEY_LANGUAGE);
            //把保存在SP的语言定义成Locale类型
            locale = supportedLanguages.get(lang);
            if (locale == null) {
                // 获取系统默认语言
                locale = mContext.getResources().getConfiguration().locale;
            }
        }
        if (null != locale) {
            Log.i("zx","attach base context"+ locale.getLanguage());
            Configuration config = base.getResources().getConfiguration();
            // Below API 17 neither setLocale nor createConfigurationContext exists, so base comes
            // back without the locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
            }
            // From Android N resources resolve against the locale list, so the list is replaced
            // along with the primary locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                config.setLocales(localeList);
            }
            //更新APP语言为设定好的语言

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                base = base.createConfigurationContext(config);
            }
        }

        return base;
    }

    /**
     * 获取当前语言。
     * <p>
     * 使用者可调用 {@link #setLanguage(String)} 方法设置语言。
     *
     */
    public String getLanguage() {
        // Derives the key from the configuration locale. For example, "th" matches the "th" entry,
        // and Indonesian reports "in", which matches the "id" entry. A language like "fr" matches
        // nothing and yields mDefaultLanguage.
        if (TextUtils.isEmpty(mCurrentLanguage)) {
            Locale locale = mContext.getResources().getConfiguration().locale;
            mCurrentLanguage = mDefaultLanguage;
            // 遍历所有支持的语言，并获取支持的语言
            for (Map.Entry<String, Locale> entry : supportedLanguages.entrySet()) {
                // 中文的 getLanguage() 均为 zh，需通过语言标签区分简体和繁体
                if ("zh".equalsIgnoreCase(locale.getLanguage())) {
                    // The Chinese check depends only on the locale, so it decides on the first
                    // pass. Before API 21 the tag is empty, so Chinese always becomes "zh_TW". For
                    // example, "zh-Hans-SG" gives "zh_CN" and "zh-HK" gives "zh_TW".
                    String tag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? locale.toLanguageTag() : "";
                    if (tag.startsWith("zh-Hans") || tag.equalsIgnoreCase("zh-CN")) {
                        mCurrentLanguage = "zh_CN";
                    } else if (tag.startsWith("zh-Hant") || tag.equalsIgnoreCase("zh-TW")) {
                        mCurrentLanguage = "zh_TW";
                    } else {
                        //默认繁体中文
                        mCurrentLanguage = "zh_TW";
                    }
                    break;
                }
                // Only the language part is compared; the country is ignored.
                if (entry.getValue().getLanguage().equalsIgnoreCase(locale.getLanguage())) {
                    mCurrentLanguage = entry.getKey();
                    break;
                }
            }
        }
        return mCurrentLanguage;
    }

    /***
     * 获取本地默认语言
     *
     * @return 语言
     * @see Locale
     */
    public String getLocalDefaultLanguage() {
        // Reads the JVM default Locale rather than the app configuration and does not check
        // support: "fr-FR" returns "fr". Because the result is lowercased, Chinese returns "zh_cn"
        // or "zh_tw", which the case-insensitive getLocale and setLanguage still accept.
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (language.equalsIgnoreCase("zh")) {
            String tag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? locale.toLanguageTag() : "";
            if (tag.startsWith("zh-Hans") || tag.equalsIgnoreCase("zh-CN")) {
                language = "zh_CN";
            } else if (tag.startsWith("zh-Hant") || tag.equalsIgnoreCase("zh-TW")) {
                language = "zh_TW";
            } else {
                //默认繁体中文
                language = "zh_TW";
            }
        }

        if (language.equalsIgnoreCase("in")) {
            return "id";
        }

        return language.toLowerCase();
    }

    /**
     * 根据语言key获取Locale。
     * <p>
     * 语言key对应表如下：
     * 英语："en"；
     * 中文中国（简体）："zh_CN"；
     * 中文台湾（繁体）："zh_TW"；
     * 印尼语："id"；
     * 泰语泰国："th"；
     *
     * @param lang 语言key
     * @return Locale
     */
    public Locale getLocale(String lang) {
        // 遍历，忽略大小写
        for (String key : supportedLanguages.keySet()) {
            // Linear, case-insensitive lookup; returns null for unknown or null keys.
            if (key.equalsIgnoreCase(lang)) {
                return supportedLanguages.get(key);
            }
        }
        return null;
    }

    /**
     * 获取所有支持的语言。
     */
    public String[] getSupportedLanguages() {
        // Order follows the HashMap and is unspecified.
        return supportedLanguages.keySet().toArray(new String[0]);
    }

    /**
     * 初始化。
     *
     */
    public void init(Context context) {
        // 防止 activity 被关闭后会被引用一次，防止内存泄露
        mContext = context.getApplicationContext();

        // When nothing is saved or the saved key is unsupported, setLanguage returns early and the
        // system configuration is left alone.
        setLanguage(SPUtil.standard().getString(SP_KEY_LANGUAGE));
    }

    /**
     * 移除语言改变事件监听对象
     *
     * @param listener 监听对象
     */
    public void removeChangedListener(OnChangedListener listener) {
        if (null == listener) {
            return;
        }

        if (null != mOnChangedListeners) {
            mOnChangedListeners.remove(listener);
        }
    }

    /**
     * 设置默认语言。
     *
     */
    public void setDefaultLanguage(String lang) {
        // Null or unknown keys are ignored, keeping the previous default.
        if (!isLanguageSupported(lang)) {
            return;
        }

        mDefaultLanguage = lang;
    }

    /**
     * 设置语言。
     * <p>
     * 语言 key 对应表如下：
     * 英语："en"；
     * 中文中国（简体）："zh_CN"；
     * 中文台湾（繁体）："zh_TW"；
     * 印尼语："id"；
     * 泰语泰国："th"；
     *
     * @param lang 语言 key
     */
    public void setLanguage(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return;
        }

        final Locale locale = getLocale(lang);
        if (null == locale) {
            return;
        }

        // Clearing the cache makes the next getLanguage derive the key from the configuration
        // updated below. For example, after setLanguage("ZH_cn") it returns "zh_CN".
        mCurrentLanguage = null;
        mCurrentLocale = locale;

        // Only writes when the key differs ignoring case, so the stored casing stays whatever was
        // first saved.
        if (!lang.equalsIgnoreCase(SPUtil.standard().getString(SP_KEY_LANGUAGE))) {
            SPUtil.standard().set(SP_KEY_LANGUAGE, lang);
        }

        final Resources res = mContext.getResources();
        final Configuration config = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        // Applies the locale to the application-wide Resources held by mContext.
        res.updateConfiguration(config, res.getDisplayMetrics());

        if (mOnChangedListeners != null && !mOnChangedListeners.isEmpty()) {
            for (OnChangedListener listener : mOnChangedListeners) {
                // Listeners receive the key exactly as passed in, not normalised.
                listener.onChanged(lang);
            }
        }
    }

    /**
     * 语言变化通知。
     */
    public interface OnChangedListener {
        /**
         * 语言变化通知。
         *
         * @param lang 当前设置的语言，参考LanguageManager.setLanguage()方法
         */
        void onChanged(String lang);
    }

}
