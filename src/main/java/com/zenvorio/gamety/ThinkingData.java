/*
 * Forwards game events whose name starts with "ThinkD_" to LRAnalytics. The extra info string of
 * ';'-separated key=value pairs is first turned into a JSON object.
 */
package com.zenvorio.gamety;

import android.app.Application;

import com.garrodor.sdk.core.framework.analytics.LRAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingData extends ThinkingBase {

    @Override
    public void onApplicationCreate(Application app) {
        super.onApplicationCreate(app);
    }

    void initThingking(Application application) {
        Utils.log("initThingking");
    }



    @Override
    public void onEvent(String eventInfo, String extendInfo) {
        if (eventInfo.startsWith("ThinkD_")) {
            try {
                String[] datas = extendInfo.split(";");
                if (datas != null && datas.length >= 1) {
                    JSONObject jsonObject = new JSONObject();
                    // Start index of the current segment within extendInfo; each step adds the
                    // segment's length plus its ';'.
                    int offset = 0;

                    for (int i = 0; i < datas.length; i++) {
                        String data = datas[i];
                        if (!data.equals("")) {
                            // Segments with nothing after the first '=', such as "a=", split to
                            // one element and are skipped. The value comes from the text after the
                            // first '=', so later '=' signs stay in it.
                            String[] keyValue = data.split("=");

                            if (keyValue.length > 1) {
                                String key = keyValue[0];
                                // "Content" takes the rest of extendInfo, including later ';', and
                                // ends the loop. For example, "Level=3;Content=a;b" gives offset
                                // 8, beginIndex 8+7+1=16, and {"Level":"3","Content":"a;b"}.
                                if (key.equals("Content")) {
                                    int beginIndex = offset + key.length() + 1;
                                    if (beginIndex < extendInfo.length()) {
                                        jsonObject.put(key, extendInfo.substring(beginIndex));
                                        break;
                                    }
                                }
                                jsonObject.put(key, data.substring(key.length() + 1));
                            }
                        }
                        offset += data.length() + 1;
                    }
                    Utils.log("LRAnalytics trackEvent=====eventKey:" + eventInfo +" properties:" + jsonObject);
                    LRAnalytics.getInstance().trackEvent(2,eventInfo,jsonObject);
                    Utils.log("LRAnalytics trackEvent=====complete");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
