/*
 * Binds to the MediaTek phoneEx service through ServiceManager and the ITelephonyEx stub using
 * reflection, in a single instance created at class load. It offers a by-name invoke on the
 * resulting proxy. When the service or stub class is absent, the proxy stays null and every invoke
 * returns null.
 */
package com.sf.flat.support.phone;

import android.os.IBinder;

import java.lang.reflect.Method;

public class LocalTelephonyManagerMTK {
    /**
     * get returns whatever this public field currently holds.
     */
    public static LocalTelephonyManagerMTK localTelephonyManagerMTK = new LocalTelephonyManagerMTK();

    public static LocalTelephonyManagerMTK get() {
        return localTelephonyManagerMTK;
    }

    private Object iTelephonyEx;

    public LocalTelephonyManagerMTK() {
        try {
            Method getService = Class.forName("android.os.ServiceManager").getDeclaredMethod("getService", new Class[]{String.class});
            getService.setAccessible(true);
            Object binder = getService.invoke(null, new Object[]{"phoneEx"});
            if (binder == null) {
                return;
            }
            Method asInterface = Class.forName("com.mediatek.common.telephony.ITelephonyEx$Stub").getDeclaredMethod("asInterface", new Class[]{IBinder.class});
            asInterface.setAccessible(true);
            this.iTelephonyEx = asInterface.invoke(null, new Object[]{binder});
        } catch (Exception e) {
        }
    }

    /**
     * Only Exception is caught, so an Error raised while resolving or calling the method
     * propagates to the caller.
     */
    public Object invoke(String name, Class<?>[] parameterTypes, Object... args) {
        if (this.iTelephonyEx == null) {
            return null;
        }
        try {
            Method method = this.iTelephonyEx.getClass().getMethod(name, (parameterTypes == null ? new Class[0] : parameterTypes));
            return method.invoke(this.iTelephonyEx, args);
        } catch (Exception e) {
            return null;
        }
    }
}
