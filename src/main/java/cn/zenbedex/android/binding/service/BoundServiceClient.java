package cn.zenbedex.android.binding.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.zenbedex.android.shell.util.StringDecoder;

/**
 * Base class for the client stub of a bound service.
 */
public abstract class BoundServiceClient extends BaseCollector {

    private static final String logTag = StringDecoder.decode("Bgc/DGc0",
            "QNqG&faO", "vrvqNcJu");

    /**
     * Connection used to bind the remote service.
     */
    private ServiceConnection connection;

    public BoundServiceClient(Context context, ConnectionListener listener) {
        super(context, listener);
        bind();
    }

    private void handleBindFailure() {
        listener.onConnectionFailed(this);
    }

    /**
     * Called when the service is connected.
     * @param name
     * @param binder
     */
    protected abstract void onConnected(ComponentName name, IBinder binder);

    /**
     * Create the service connection instance.
     * @return ServiceConnection instance.
     */
    protected ServiceConnection createConnection() {
        return new ConnectionHandler(this);
    }

    /**
     * Create the Intent to bind the Service.
     * @return the Intent.
     */
    protected abstract Intent createIntent();

    /**
     * Binds the remote service; reports a failure to the listener if binding is refused.
     */
    protected void bind() {
        Intent intent = createIntent();

        connection = createConnection();

        boolean success = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!success) {
            log(StringDecoder.decode("NxM9BBoTFUIHGSEcFhMECwsYbxQSGRwHAFYmHFM=",
                    "dvOrsppb", "IfMNt+zh")
                            + getClass().getSimpleName());
            Log.d(StringDecoder.decode("HG8HLg45", "K&IeOkiC", "MHuVVYYG"),
                    StringDecoder.decode("KytUIAIRFFcbIUg4DhEFHhcgBjAKGx0SHA==",
                    "xN&Vkrqw", "IdfWbGiv"));
            handleBindFailure();
        }
    }

    @Override
    public void release() {
        super.release();
        if (connection != null && context != null) {
            context.unbindService(connection);
        }
    }
}
