/*
 * Reaches the hidden phone sub-info service through android.os.ServiceManager and the
 * IPhoneSubInfo stub, both by reflection. It keeps one instance per SIM slot and offers a by-name
 * invoke on the resulting proxy. Slot 0 binds the service iphonesubinfo. Slot 1 tries
 * iphonesubinfo2, then iphonesubinfo1. When any lookup fails, the proxy stays null and every
 * invoke returns null.
 */
package com.sf.flat.support.phone;

import android.os.IBinder;

import java.lang.reflect.Method;

public class LocalTelephonyManager {

    /**
     * Both slot instances are built when the class loads, so each service lookup runs once.
     */
    private static LocalTelephonyManager[] localTelephonyManager = new LocalTelephonyManager[] {
            new LocalTelephonyManager(0),
            new LocalTelephonyManager(1)
    };

    /**
     * Only slots 0 and 1 are accepted; any other value, such as 2 or -1, returns null.
     */
    public static LocalTelephonyManager get(int slot) {
        if ((slot != 0) && (slot != 1)) {
            return null;
        }
        return localTelephonyManager[slot];
    }

    private Object iPhoneSubInfo;

    public LocalTelephonyManager(int slot) {
        init(slot);
    }

    private void init(int slot) {
        String serviceName = "iphonesubinfo";
        if (slot == 1) {
            serviceName = "iphonesubinfo2";
        }

        try {
            Method getService = Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", new Class[]{String.class});
            getService.setAccessible(true);
            Object binder = getService.invoke(null, new Object[]{serviceName});
            // second slot may be registered under an alternative service name
            if (binder == null && slot == 1) {
                binder = getService.invoke(null, new Object[]{"iphonesubinfo1"});
            }
            if (binder == null) {
                return;
            }
            Method asInterface = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub").getDeclaredMethod("asInterface", new Class[]{IBinder.class});
            asInterface.setAccessible(true);
            this.iPhoneSubInfo = asInterface.invoke(null, new Object[]{binder});
        } catch (Exception e) {
        }
    }

    public Object invoke(String name, Class<?>[] parameterTypes, Object... args) {
        if (iPhoneSubInfo == null) {
            return null;
        }
        try {
            // The method is resolved on the proxy's runtime class by public name and exact
            // parameter types; a null parameterTypes means a no-argument method.
            Method method = iPhoneSubInfo.getClass().getMethod(name, (parameterTypes == null ? new Class[0] : parameterTypes));
            return method.invoke(iPhoneSubInfo, args);
        } catch (Throwable e) {
        }
        return null;
    }
}
