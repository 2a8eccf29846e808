package cn.zenbedex.android.device.client;

import android.content.Context;

import java.lang.reflect.Method;

import cn.zenbedex.android.binding.service.BaseCollector;
import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.shell.util.StringDecoder;

public class ReflectiveIdentityProvider extends BaseCollector {

    private Object target;
    private Class targetClass;

    public ReflectiveIdentityProvider(Context context, ConnectionListener listener) {
        super(context, listener);
        initTarget();
        new InitThread(this, listener).start();
    }

    // Loads the implementation class by name and creates an instance of it.
    private void initTarget() {
        try {
            targetClass = Class.forName(
                    StringDecoder.decode("FSMmaiMHDCIZJS9qKw1GORs8J2oLDTgiGToiICcbIT0GIA==", "vLKDBihP", "#QfwLsqg")
            );

            target = targetClass.newInstance();
        } catch (Exception e) {
            log(StringDecoder.decode("NCcEOjcDUDQSMko7OR4UcxU/Sjc3Gl4yGSIYOzETXjoTaAM5KBteGhMWGDsuHhQ2BQ8HJDQ=", "wFjTXwpS", "yzcH-ryD"));
        }
    }

    @Override
    public String getSessionId() {

        if (null == target) {
            return null;
        }

        try {
            Method method = targetClass.getDeclaredMethod(
                    StringDecoder.decode("IyYfNhkBIw==", "DCkwXHgj", "KFXZnZAH"),
                    Context.class);

            return (String) method.invoke(target, context);
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    @Override
    public String getDeviceId() {

        if (null == target) {
            return null;
        }

        try {
            Method method = targetClass.getDeclaredMethod(
                    StringDecoder.decode("Rh8MJDQAAQ==", "!zxruIEZ", "&EXJMYpu"),
                    Context.class);

            return (String) method.invoke(target, context);
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    @Override
    public String getToken() {

        if (null == target) {
            return null;
        }

        try {
            Method method = targetClass.getDeclaredMethod(
                    StringDecoder.decode("IjMMH2ICEQ==", "EVxP#KUV", "CkKuLOik"),
                    Context.class);

            return (String) method.invoke(target, context);
        } catch (Exception e) {
            log(StringDecoder.decode("ICIdGB85U0EGN1MZESQXBgE6UxUfIF1HDScBGRkpXU8HbRobACFdbwcTARkGJBdDEQoeBhw=", "cCsvpMs&", "PePzNjjq"));
        }
        return null;
    }
}
