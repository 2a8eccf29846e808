/*
 * Routes analytics actions from the script side to private handlers. Each action name is an "A"
 * prefix plus an operation name, and its arguments come as a JSONArray in fixed positions. Most
 * handlers call MobclickAgent only when EVHelper.isSFOwnPhone() returns false. onEvent, onEventPos
 * and onEventWithParameters also pass the raw args to EVHelper.sendGameEvent without that check.
 * getPreProperties is the one handler that answers back: it uses JavaScriptSupport and the
 * callback id taken from its arguments. The class keeps no mutable state, so actions can arrive in
 * any order.
 */
package com.sf.flat.sj;

import com.sf.flat.JavaScriptSupport;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.XFramework;
import com.sf.script.EVHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsJSDelegate {

    public static final String TAG = AnalyticsJSDelegate.class.getSimpleName();

    /**
     * Builds the expected action name by prefixing "A", so "onEvent" becomes "AonEvent";
     * onAnalytics compares incoming names against these exact, case-sensitive strings.
     */
    private String getAnalyticslFunctionName(String functionName) {
        return "A" + functionName;
    }

    /**
     * Returns true when actionName matches a known name and its handler returns normally. An
     * unknown name returns false with no side effect. A JSONException from a handler, such as a
     * missing index or wrong type, propagates to the caller instead of producing false. A null
     * actionName throws NullPointerException at the first equals.
     */
    public boolean onAnalytics(String actionName, JSONArray args) throws JSONException {
        boolean isFinish = true;
        if (actionName.equals(getAnalyticslFunctionName("onEvent"))) {
            onEvent(args);
        } else if (actionName.equals(getAnalyticslFunctionName("onEventPos"))) {
            onEventPos(args);
        } else if (actionName.equals(getAnalyticslFunctionName("onEventWithLabel"))) {
            onEventWithLabel(args);
        } else if (actionName.equals(getAnalyticslFunctionName("onEventWithParameters"))) {
            onEventWithParameters(args);
        } else if (actionName.equals(getAnalyticslFunctionName("onEventWithCounter"))) {
            onEventWithCounter(args);
        } else if (actionName.equals(getAnalyticslFunctionName("onEventObject"))) {
            onEventObject(args);
        } else if (actionName.equals(getAnalyticslFunctionName("onPageBegin"))) {
            onPageBegin(args);
        } else if (actionName.equals(getAnalyticslFunctionName("onPageEnd"))) {
            onPageEnd(args);
        } else if (actionName.equals(getAnalyticslFunctionName("profileSignInWithPUID"))) {
            profileSignInWithPUID(args);
        } else if (actionName.equals(getAnalyticslFunctionName("profileSignInWithPUIDWithProvider"))) {
            profileSignInWithPUIDWithProvider(args);
        } else if (actionName.equals(getAnalyticslFunctionName("profileSignOff"))) {
            profileSignOff(args);
        } else if (actionName.equals(getAnalyticslFunctionName("registerPreProperties"))) {
            registerPreProperties(args);
        } else if (actionName.equals(getAnalyticslFunctionName("unregisterPreProperty"))) {
            unregisterPreProperty(args);
        } else if (actionName.equals(getAnalyticslFunctionName("getPreProperties"))) {
            getPreProperties(args);
        } else if (actionName.equals(getAnalyticslFunctionName("clearPreProperties"))) {
            clearPreProperties(args);
        } else if (actionName.equals(getAnalyticslFunctionName("setFirstLaunchEvent"))) {
            setFirstLaunchEvent(args);
        }else if (actionName.equals(getAnalyticslFunctionName("trackingRegisterUid"))) {
            trackingRegisterUid(args);
        }
        else if (actionName.equals(getAnalyticslFunctionName("trackingLoginUid"))) {
            trackingLoginUid(args);
        }
        else if (actionName.equals(getAnalyticslFunctionName("trackingonEvent"))) {
            trackingonEvent(args);
        }
        else if (actionName.equals(getAnalyticslFunctionName("trackingDAEvent"))) {
            trackingDAEvent(args);
        }else {
            isFinish = false;
        }
        return isFinish;
    }

    /**
     * Expects args[0] to be the event id. The MobclickAgent call is skipped when
     * EVHelper.isSFOwnPhone() is true, and the game event is then still sent with the whole args
     * array. When that check is false and args[0] is missing, getString throws before the game
     * event is reached.
     */
    private void onEvent(JSONArray args) throws JSONException {
        // UMeng
        if (!EVHelper.isSFOwnPhone()) {
            String eventId = args.getString(0);
            MobclickAgent.onEvent(XFramework.getApplicationContext(), eventId);
        }
        // game
        EVHelper.sendGameEvent("onEvent", args);
    }

    /**
     * Only forwards to the game event channel under the name "onPos". Nothing goes to
     * MobclickAgent, and args are not validated here.
     */
    private void onEventPos(JSONArray args) throws JSONException {
        // game
        EVHelper.sendGameEvent("onPos", args);
    }

    /**
     * Needs args[0] as event id and args[1] as label. No game event is sent for this action.
     */
    private void onEventWithLabel(JSONArray args) throws JSONException {
        if (!EVHelper.isSFOwnPhone()) {
            String eventId = args.getString(0);
            String label = args.getString(1);
            MobclickAgent.onEvent(XFramework.getApplicationContext(), eventId, label);
        }
    }

    /**
     * Unlike onEvent, the game event goes out first, so it is sent even if parsing the parameters
     * below throws.
     */
    private void onEventWithParameters(JSONArray args) throws JSONException {
        // game
        EVHelper.sendGameEvent("onEventWithParameters", args);
        if (!EVHelper.isSFOwnPhone()) {
            // UMeng
            String eventId = args.getString(0);
            // args[1] must be a JSON object. Its top-level values are copied unchanged into the
            // map, so nested values remain JSONObject or JSONArray instances.
            JSONObject parameters = args.getJSONObject(1);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> lIterator = parameters.keys();
            while (lIterator.hasNext()) {
                String key = String.valueOf(lIterator.next());
                Object value = parameters.get(key);
                map.put(key, value);
            }
            MobclickAgent.onEventObject(XFramework.getApplicationContext(), eventId, map);
        }

    }

    /**
     * Expects [eventId, {key: value}, counter]. Only Integer and String values are copied into
     * kvMap. For example, {"lvl":3,"mode":"hard","ok":true,"score":1.5} yields
     * {"lvl":"3","mode":"hard"}, because the Boolean and Double entries are skipped.
     */
    private void onEventWithCounter(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "onEventWithCounter  args:" + args.toString());
        if (!EVHelper.isSFOwnPhone()) {
            // UMeng
            String eventId = args.getString(0);
            JSONObject parameters = args.getJSONObject(1);
            Map<String, String> kvMap = new HashMap<String, String>();

            Iterator<String> lIterator = parameters.keys();
            while (lIterator.hasNext()) {
                String key = String.valueOf(lIterator.next());
                Object value = parameters.get(key);
                if (value instanceof Integer) {
                    kvMap.put(key, String.valueOf(value));
                } else if (value instanceof String) {
                    kvMap.put(key, (String) value);
                }
            }
            // args[2] must convert to int; getInt truncates a double such as 5.9 to 5.
            int counter = args.getInt(2);
            MobclickAgent.onEventValue(XFramework.getApplicationContext(), eventId, kvMap, counter);
        }
    }

    /**
     * args[0] is the page name. onPageEnd takes the same single-string form.
     */
    private void onPageBegin(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "onPageBegin  args:" + args.toString());
        if (!EVHelper.isSFOwnPhone()) {
            MobclickAgent.onPageStart(args.getString(0));
        }
    }

    private void onPageEnd(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "onPageEnd  args:" + args.toString());

        if (!EVHelper.isSFOwnPhone()) {
            MobclickAgent.onPageEnd(args.getString(0));
        }
    }

    /**
     * Signs in with args[0] alone; extra array entries are ignored.
     */
    private void profileSignInWithPUID(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "profileSignInWithPUID  args:" + args.toString());

        if (!EVHelper.isSFOwnPhone()) {
            MobclickAgent.onProfileSignIn(args.getString(0));
        }
    }

    /**
     * Passes args[0] and args[1] to onProfileSignIn in that order, so both must be present when
     * the check lets the call through.
     */
    private void profileSignInWithPUIDWithProvider(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "profileSignInWithPUIDWithProvider  args:" + args.toString());

        if (!EVHelper.isSFOwnPhone()) {
            MobclickAgent.onProfileSignIn(args.getString(0), args.getString(1));
        }
    }

    /**
     * args is ignored entirely; it is only part of the signature to match the dispatch pattern.
     */
    private void profileSignOff(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "profileSignOff");

        if (!EVHelper.isSFOwnPhone()) {
            MobclickAgent.onProfileSignOff();
        }
    }

    /**
     * Copies args[1] into a map the same way as onEventWithParameters, but sends no game event.
     */
    private void onEventObject(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "onEventObject");

        if (!EVHelper.isSFOwnPhone()) {
            String eventId = args.getString(0);
            JSONObject parameters = args.getJSONObject(1);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> lIterator = parameters.keys();
            while (lIterator.hasNext()) {
                String key = String.valueOf(lIterator.next());
                Object value = parameters.get(key);
                map.put(key, value);
            }
            MobclickAgent.onEventObject(XFramework.getApplicationContext(), eventId, map);
        }

    }

    /**
     * Each of these four tracking handlers only writes args to the debug log. Three of them share
     * the "onEvent" log prefix.
     */
    private void trackingRegisterUid(JSONArray args) throws JSONException {
        LogHelper.d(TAG, "onEvent  args:" + args.toString());
    }

    private void trackingLoginUid(JSONArray args) throws JSONException {
        LogHelper.d(TAG, "onEvent  args:" + args.toString());
    }

    private void trackingonEvent(JSONArray args) throws JSONException {
        LogHelper.d(TAG, "onEvent  args:" + args.toString());
    }

    private void trackingDAEvent(JSONArray args) throws JSONException {
        LogHelper.d(TAG, "onDAEvent  args:" + args.toString());
    }

    /**
     * Every element of args must be a JSON object, and each is registered in its own call. If
     * element i is not an object, elements before it are already registered when JSONException is
     * thrown.
     */
    private void registerPreProperties(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "registerPreProperties");

        if (!EVHelper.isSFOwnPhone()) {
            for (int i = 0; i < args.length(); i++) {
                MobclickAgent.registerPreProperties(XFramework.getApplicationContext(), args.getJSONObject(i));
            }
        }
    }

    /**
     * Removes the single property whose name is args[0].
     */
    private void unregisterPreProperty(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "unregisterPreProperty");

        if (!EVHelper.isSFOwnPhone()) {
            String property = args.getString(0);
            MobclickAgent.unregisterPreProperty(XFramework.getApplicationContext(), property);
        }
    }

    private void clearPreProperties(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "clearPreProperties");

        if (!EVHelper.isSFOwnPhone()) {
            MobclickAgent.clearPreProperties(XFramework.getApplicationContext());
        }
    }

    /**
     * args[0] must be a JSON array, and its elements are converted to strings. For example,
     * [["login","pay"]] gives the list [login, pay].
     */
    private void setFirstLaunchEvent(JSONArray args) throws JSONException {
        LogHelper.e(TAG, "setFirstLaunchEvent");

        if (!EVHelper.isSFOwnPhone()) {
            JSONArray jsonarray = args.getJSONArray(0);
            List<String> eventlist = new ArrayList<String>();
            for (int i = 0; i < jsonarray.length(); i++) {
                eventlist.add(jsonarray.getString(i));
            }
            MobclickAgent.setFirstLaunchEvent(XFramework.getApplicationContext(), eventlist);
        }
    }

    /**
     * Unlike the other handlers, this one also runs when EVHelper.isSFOwnPhone() is true, and it
     * catches every exception itself. On success, the callback id in args[0] receives the property
     * object's JSON text. On any failure, that id receives JavaScriptSupport.fail through
     * doJavaScriptSafe.
     */
    private void getPreProperties(JSONArray args) {
        LogHelper.e(TAG, "getPreProperties args:" + args.toString());

        try {
            JSONObject jsonObject = MobclickAgent.getPreProperties(XFramework.getApplicationContext());
            String jsonString = jsonObject.toString();
            // The callback id is read only after the properties are fetched, so a missing args[0]
            // also ends in the failure path.
            String callbackID = args.getString(0);
            JavaScriptSupport.get().doJavaScript(callbackID, jsonString);
        } catch (Exception e) {
            e.toString();
            // optString is used here so that reading the id cannot throw again inside the catch
            // block.
            JavaScriptSupport.get().doJavaScriptSafe(args.optString(0), JavaScriptSupport.fail);
        }
    }

}
