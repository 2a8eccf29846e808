package cn.zenbedex.android.device.client;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import cn.zenbedex.android.binding.service.BaseCollector;
import cn.zenbedex.android.binding.service.ConnectionListener;

public class ProviderInfoReader extends BaseCollector {
    private static final String firstConst = cn.zenbedex.android.shell.util.StringDecoder.decode("KA8YRw==", "Inq#bATx", "ww&dXJ&y");
    private static final String secondConst = cn.zenbedex.android.shell.util.StringDecoder.decode("JT4iOwIWMw==", "@FRRpsWM", "o-yW#JbS");
    private static final String thirdConst = cn.zenbedex.android.shell.util.StringDecoder.decode("HS4eURM=", "kOr$vQ!F", "URhTxbbO");
    private static final String fourthConst = cn.zenbedex.android.shell.util.StringDecoder.decode("GwJIFA==", "tc!pMRbe", "CYExKbHt");
    private static final String fifthConst = cn.zenbedex.android.shell.util.StringDecoder.decode("JSMyRg==", "FLV#ipst", "@HhWZeSe");
    private static final String sixthConst = cn.zenbedex.android.shell.util.StringDecoder.decode("PiwCIwg8DAsp", "MYrSgNxn", "s$$@goVd");
    private static final String seventhConst = cn.zenbedex.android.shell.util.StringDecoder.decode("SAIEAiM5X30EQgkZK3lGIkIXH1ggO1IqTkMFBiM5QiNYCQFZ", "+mjvFW+G", "uIFYrKxR");
    private static final String eighthConst = cn.zenbedex.android.shell.util.StringDecoder.decode("GgUHTg==", "ldn*+eN!", "ZcttgCh#");

    private boolean available = false;

    public ProviderInfoReader(Context context, ConnectionListener listener) {
        super(context, listener);
        available = checkSupport();
        listener.onConnectionReady(this);
    }

    private String queryValue(String name) {
        Uri uri = Uri.parse(cn.zenbedex.android.shell.util.StringDecoder.decode("ISsvEgY6G3ZtayIJDnoCKSs+NEgFOBYhJ2ouFgY6BigxICpJ", "BDAfcToL", "J-$Bedvw"));
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, new String[]{name}, null);
		QueryResult query = readResult(cursor);
        if (query == null) {
            return null;
        }
        int version = query.version;
        return query.value;
    }

    // Reads the first row; returns null when the cursor is missing or already closed.
    private QueryResult readResult(Cursor cursor) {
        QueryResult result = new QueryResult(this);

        if (cursor == null) {
            log(cn.zenbedex.android.shell.util.StringDecoder.decode("DTBYCx8+A089ZUQNHCAN", "NE*xpL#&", "cEPGDMm*"));
            return null;
        }

        if (cursor.isClosed()) {
            log(cn.zenbedex.android.shell.util.StringDecoder.decode("Nz8TVzk0ehAHagJIOTU/HVo=", "tJa$VFZy", "FHiqrxc!"));
            return null;
        }

        try {
            cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(cn.zenbedex.android.shell.util.StringDecoder.decode("HhEgEkE=", "hpLg$iWR", "qGLM-!vt"));
            if (columnIndex < 0) {
                String flag = cn.zenbedex.android.shell.util.StringDecoder.decode("JAlIFjAQBjA3EARfdUlG", "Rh$cUyhT", "yfH+#NZs");
                log(flag);
            }
            result.value = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex(cn.zenbedex.android.shell.util.StringDecoder.decode("NEUhMw==", "W*EVg$Ix", "DYpnIAtO"));
            if (columnIndex < 0) {
                String flag = cn.zenbedex.android.shell.util.StringDecoder.decode("ECsUIgMAOyoWPFB7A1l7", "sDpG#iUN", "eSGzvmdn");
                log(flag);
            }
            result.version = cursor.getInt(columnIndex);

            columnIndex = cursor.getColumnIndex(cn.zenbedex.android.shell.util.StringDecoder.decode("J1UcJQdPBQ==", "B-lLu*aY", "!-nMKNTD"));
            if (columnIndex < 0) {
                String flag = cn.zenbedex.android.shell.util.StringDecoder.decode("EigwPBsAKmcePiQwEUVyZ0d+", "wP@UieNG", "LLSz+u+g");
                log(flag);
            }
            result.timestamp = cursor.getLong(columnIndex);

        } catch (Exception e) {
            log(cn.zenbedex.android.shell.util.StringDecoder.decode("Ah8QNVMAHz0pXVM=", "GgsP#tvR", "@@@WBBIy") + e.toString());
        } finally {
            cursor.close();
        }

        return result;
    }

    private boolean checkSupport() {
        Uri uri = Uri.parse(cn.zenbedex.android.shell.util.StringDecoder.decode("OiwCXigIFkN2bA9FIEgPHDA5GQQrChsUPG0DWigICx0qJwcF", "YCl*Mfby", "EZdWdluC"));
        ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, new String[]{cn.zenbedex.android.shell.util.StringDecoder.decode("OgY0BBpUODIt", "IsDtu&LW", "Mg$QaIlU")}, null);

        if (cursor != null && cursor.moveToFirst()) {
            try {
				String label = cursor.getString(cursor.getColumnIndex(cn.zenbedex.android.shell.util.StringDecoder.decode("AzIkMh8=", "uSHGzcVi", "xbzLXmoK")));
                String flag = cn.zenbedex.android.shell.util.StringDecoder.decode("ag==", "ZFAaBqi+", "KEKiD+JM");
                return flag.equals(label);
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        log(cn.zenbedex.android.shell.util.StringDecoder.decode("DxcIOScWaAEpFwJ3Oxc4AyMEEjIsQiEdKhk=", "LvfWHbHs", "Q-PGyTiT"));
        return false;
    }

    @Override
    public String getSessionId() {
        if (!available) {
            log(cn.zenbedex.android.shell.util.StringDecoder.decode("DUUCblcsISMsWAIrQA==", "C*vN$YQS", "FE-JfTHv"));
            return null;
        }
		String key = cn.zenbedex.android.shell.util.StringDecoder.decode("JkwBMw==", "G-hWuV#$", "qGZDNfb*");
        return queryValue(key);
    }

    @Override
    public String getDeviceId() {
        if (!available) {
            log(cn.zenbedex.android.shell.util.StringDecoder.decode("HwgwbisQFz8+FTArPA==", "QgDNXegO", "b@phOYOn"));
            return null;
        }
		String key = cn.zenbedex.android.shell.util.StringDecoder.decode("ASUGHA==", "wDoxMEaO", "Nkdl!mnP");
        return queryValue(key);
    }

    @Override
    public String getToken() {
        if (!available) {
            log(cn.zenbedex.android.shell.util.StringDecoder.decode("JCVfUBsGEyEFOF8VDA==", "jJ+phscQ", "y#VeDPSA"));
            return null;
        }
		String key = cn.zenbedex.android.shell.util.StringDecoder.decode("F0cLAA==", "x&bdrjrv", "HOpG-#HV");
        return queryValue(key);
    }
}
