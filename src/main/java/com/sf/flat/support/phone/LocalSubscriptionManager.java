/*
 * Finds android.telephony.SubscriptionManager once through reflection and keeps it in a shared
 * instance. It calls the class's static methods by name to map a SIM slot to a subscription id,
 * then reads that subscription's subscriber id. The constructor records whether the class exists
 * and whether getSlotIdImpl takes a long. Later calls use that flag to pick long or int argument
 * types. Every reflective failure is swallowed and turned into null or -1, so callers see an
 * absent value rather than an exception.
 */
package com.sf.flat.support.phone;

import android.content.Context;

import java.lang.reflect.Method;

public class LocalSubscriptionManager {

    /**
     * Built eagerly when the class loads. get always returns this instance, even though the
     * constructor is public.
     */
    private static LocalSubscriptionManager localSubscriptionManager = new LocalSubscriptionManager();

    // SubscriptionManager class
    private Class<?> subscriptionManager = null;
    // whether getSlotIdImpl takes a long subId
    private boolean isSubIdLong = false;
    private boolean hasSubscriptionManager = false;

    /**
     * Class.forName throws when the class is missing, and the outer catch then leaves both flags
     * false. If only the long-form getSlotIdImpl lookup fails, isSubIdLong stays false and the int
     * form is assumed.
     */
    public LocalSubscriptionManager() {
        try {
            subscriptionManager = Class.forName("android.telephony.SubscriptionManager");
            if (subscriptionManager != null) {
                hasSubscriptionManager = true;
            }
            try {
                Method method = subscriptionManager.getMethod("getSlotIdImpl", long.class);
                if (method != null) {
                    isSubIdLong = true;
                }
            } catch (Exception e) {

            }
        } catch (Exception ex) {
        }
    }

    public static LocalSubscriptionManager get() {
        return localSubscriptionManager;
    }

    public boolean supportSubscriptionManager() {
        return hasSubscriptionManager;
    }

    // true long, false int
    public boolean slotIdLong() {
        return isSubIdLong;
    }

    /**
     * The Class object is passed as the receiver, which Method.invoke ignores for static methods,
     * so this only works for static members. A missing method, wrong argument type or thrown error
     * all yield null.
     */
    public Object invoke(String methodName, Class<?>[] parameterTypes, Object... args) {
        if (subscriptionManager == null) {
            return null;
        }
        try {
            Method method = subscriptionManager.getMethod(methodName, (parameterTypes == null ? new Class[0] : parameterTypes));
            return method.invoke(subscriptionManager, args);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * invoke returns null on failure, so casting to Integer and unboxing throws
     * NullPointerException. That exception is what drops the int attempt through to getSlotIndex,
     * and a second null reaches the outer catch and gives -1.
     */
    private int getSlotIdImpl(long subId) {
        try {
            if (isSubIdLong) {
                return (Integer) invoke("getSlotIdImpl", new Class[]{long.class}, subId);
            }
            try {
                return (Integer) invoke("getSlotIdImpl", new Class[]{int.class}, (int) subId);
            } catch (Throwable e) {
            }
            return (Integer) invoke("getSlotIndex", new Class[]{int.class}, (int) subId);
        } catch (Throwable e) {
        }
        return -1;
    }

    public long getSubId(int slotIndex) {
        if (subscriptionManager != null) {
            try {
                // Depending on the platform, getSubId returns an int[] or long[]. Only the first
                // entry is used, and only if it maps back to the same slot. For example, slot 1
                // yielding [5] returns 5 only when getSlotIdImpl(5) gives 1; otherwise the result
                // is -1.
                Object sub = invoke("getSubId", new Class[]{int.class}, slotIndex);
                if (sub != null) {
                    if (sub instanceof int[]) {
                        int[] subIds = (int[]) sub;
                        if (subIds != null && subIds.length > 0 && slotIndex == getSlotIdImpl(subIds[0])) {
                            return subIds[0];
                        }
                    } else if (sub instanceof long[]) {
                        long[] subIds = (long[]) sub;
                        if (subIds != null && subIds.length > 0 && slotIndex == getSlotIdImpl(subIds[0])) {
                            return subIds[0];
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        return -1;
    }

    /**
     * nPhone is a slot index. A negative subscription id from getSubId returns null without
     * calling getSubscriberId.
     */
    public String getIMSI(Context context, int nPhone) {
        if (!supportSubscriptionManager()) {
            return null;
        }
        long subId = getSubId(nPhone);
        String strIMSI = null;
        if (subId >= 0) {
            if (isSubIdLong) {
                strIMSI = (String) invoke("getSubscriberId", new Class[]{long.class}, subId);
            } else {
                strIMSI = (String) invoke("getSubscriberId", new Class[]{int.class}, (int) subId);
            }
        }
        return strIMSI;
    }
}
