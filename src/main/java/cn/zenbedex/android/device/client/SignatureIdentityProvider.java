package cn.zenbedex.android.device.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;

import cn.zenbedex.android.binding.service.BoundServiceClient;
import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.shell.util.StringDecoder;

/**
 * Signature based identity service
 *
 */
public class SignatureIdentityProvider extends BoundServiceClient {

    private static RemoteInfoInterface service;
    private static String packageName;
    private static String signatureHash;

    static {
        packageName = StringDecoder.decode("", "iRaCuVKJ", "ZK#Rj#@+");
        signatureHash = null;
    }

    public SignatureIdentityProvider(Context context, ConnectionListener listener) {
        super(context, listener);
    }

    static String querySignedService(Context context, String param) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }

            if (TextUtils.isEmpty(signatureHash)) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);

                Signature[] signatures = packageInfo.signatures;

                if (signatures != null && signatures.length > 0) {
                    final String algorithm = StringDecoder.decode("dywyZA==", "$dsUziYa", "gOdvciEH");
                    byte[] raw = signatures[0].toByteArray();
                    MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                    byte[] signature = messageDigest.digest(raw);
                    StringBuilder sb = new StringBuilder();

                    for (byte b : signature) {
                        String hex = Integer.toHexString(b & 0x00FF | 0x0100);
                        sb.append(hex.substring(1, 3));
                    }

                    signatureHash = sb.toString();
                }
            }

            String result = ((RemoteInfoProxy) service).callRemote(packageName, signatureHash, param);
            return TextUtils.isEmpty(result) ? null : result;

        } catch (Exception e) {
            Log.e(StringDecoder.decode("In98Gw==", "vNO#pnm!", "fg@D-pw-"), StringDecoder.decode("KVsBLgQ9HzwC", "l#bKtIvS", "FJVvyrwl"), e);
        }
        return null;
    }

    String query(Context context, String param) {
        return null == service ? null : querySignedService(context, param);
    }

    @Override
    protected void onConnected(ComponentName name, IBinder binder) {
        service = IdentityServiceStub.asInterface(binder);
        ServiceRegistry.register(this);
    }

    @Override
    public String getSessionId() {
        return query(context, StringDecoder.decode("DwJqaQ==", "NW#-pM!f", "eMt!rLpa"));
    }

    @Override
    protected Intent createIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                StringDecoder.decode("BxkbWgUuNTUFBlgbHS4iKAA=", "dvvtmKLA", "Nogb&gqB"),
                StringDecoder.decode("DgoeAzsULR4MFV1CIxQ6AwlLOkk2HyADCxwgSCEHPQkI", "mes-SqTj", "AlpVQqIy")));
        intent.setAction(StringDecoder.decode("F0UASgZDRSQZS1pLDFQfJgYIG1MMQwIjWGkkZidyIgMpdTFxP2QoAg==", "v&t#i-kG", "--Z@zuii"));
        return intent;
    }

    @Override
    public String getDeviceId() {
        return query(context, StringDecoder.decode("CiIcEw==", "NwUW+wGG", "R@Uzvw!y"));
    }

    @Override
    public String getToken() {
        return query(context, StringDecoder.decode("LThvNA==", "bm&pDYYI", "x$gEymSR"));
    }
}
