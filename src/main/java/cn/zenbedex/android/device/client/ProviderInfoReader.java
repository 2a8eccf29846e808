package cn.zenbedex.android.device.client;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import cn.zenbedex.android.binding.service.BaseCollector;
import cn.zenbedex.android.binding.service.ConnectionListener;
import cn.zenbedex.android.shell.util.StringDecoder;

public class ProviderInfoReader extends BaseCollector {
    private static final String firstConst = StringDecoder.decode("KA8YRw==", "Inq#bATx", "ww&dXJ&y");
    private static final String secondConst = StringDecoder.decode("JT4iOwIWMw==", "@FRRpsWM", "o-yW#JbS");
    private static final String thirdConst = StringDecoder.decode("HS4eURM=", "kOr$vQ!F", "URhTxbbO");
    private static final String fourthConst = StringDecoder.decode("GwJIFA==", "tc!pMRbe", "CYExKbHt");
    private static final String fifthConst = StringDecoder.decode("JSMyRg==", "FLV#ipst", "@HhWZeSe");
    private static final String sixthConst = StringDecoder.decode("PiwCIwg8DAsp", "MYrSgNxn", "s$$@goVd");
    private static final String seventhConst = StringDecoder.decode("SAIEAiM5X30EQgkZK3lGIkIXH1ggO1IqTkMFBiM5QiNYCQFZ", "+mjvFW+G", "uIFYrKxR");
    private static final String eighthConst = StringDecoder.decode("GgUHTg==", "ldn*+eN!", "ZcttgCh#");

    private boolean available = false;

    public ProviderInfoReader(Context context, ConnectionListener listener) {
        super(context, listener);
        available = checkSupport();
        listener.onConnectionReady(this);
    }

    private String queryValue(String name) {
        Uri uri = Uri.parse(StringDecoder.decode("ISsvEgY6G3ZtayIJDnoCKSs+NEgFOBYhJ2ouFgY6BigxICpJ", "BDAfcToL", "J-$Bedvw"));
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, new String[]{name}, null);
		QueryResult query = readResult(cursor);
        if (query == null) {
            return null;
        }
        return query.value;
    }

    // Reads the first row; returns null when the cursor is missing or already closed.
    private QueryResult readResult(Cursor cursor) {
        QueryResult result = new QueryResult(this);

        if (cursor == null) {
            log(StringDecoder.decode("DTBYCx8+A089ZUQNHCAN", "NE*xpL#&", "cEPGDMm*"));
            return null;
        }

        if (cursor.isClosed()) {
            log(StringDecoder.decode("Nz8TVzk0ehAHagJIOTU/HVo=", "tJa$VFZy", "FHiqrxc!"));
            return null;
        }

        try {
            cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(StringDecoder.decode("HhEgEkE=", "hpLg$iWR", "qGLM-!vt"));
            if (columnIndex < 0) {
                String flag = StringDecoder.decode("JAlIFjAQBjA3EARfdUlG", "Rh$cUyhT", "yfH+#NZs");
                log(flag);
            }
            result.value = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex(StringDecoder.decode("NEUhMw==", "W*EVg$Ix", "DYpnIAtO"));
            if (columnIndex < 0) {
                String flag = StringDecoder.decode("ECsUIgMAOyoWPFB7A1l7", "sDpG#iUN", "eSGzvmdn");
                log(flag);
            }
            result.version = cursor.getInt(columnIndex);

            columnIndex = cursor.getColumnIndex(StringDecoder.decode("J1UcJQdPBQ==", "B-lLu*aY", "!-nMKNTD"));
            if (columnIndex < 0) {
                String flag = StringDecoder.decode("EigwPBsAKmcePiQwEUVyZ0d+", "wP@UieNG", "LLSz+u+g");
                log(flag);
            }
            result.timestamp = cursor.getLong(columnIndex);

        } catch (Exception e) {
            log(StringDecoder.decode("Ah8QNVMAHz0pXVM=", "GgsP#tvR", "@@@WBBIy") + e.toString());
        } finally {
            cursor.close();
        }

        return result;
    }

    private boolean checkSupport() {
        Uri uri = Uri.parse(StringDecoder.decode("OiwCXigIFkN2bA9FIEgPHDA5GQQrChsUPG0DWigICx0qJwcF", "YCl*Mfby", "EZdWdluC"));
        ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, null, null, new String[]{StringDecoder.decode("OgY0BBpUODIt", "IsDtu&LW", "Mg$QaIlU")}, null);

        if (cursor != null && cursor.moveToFirst()) {
            try {
				String label = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("AzIkMh8=", "uSHGzcVi", "xbzLXmoK")));
                String flag = StringDecoder.decode("ag==", "ZFAaBqi+", "KEKiD+JM");
                return flag.equals(label);
            } finally {
                cursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        log(StringDecoder.decode("DxcIOScWaAEpFwJ3Oxc4AyMEEjIsQiEdKhk=", "LvfWHbHs", "Q-PGyTiT"));
        return false;
    }

    @Override
    public String getSessionId() {
        if (!available) {
            log(StringDecoder.decode("DUUCblcsISMsWAIrQA==", "C*vN$YQS", "FE-JfTHv"));
            return null;
        }
		String key = StringDecoder.decode("JkwBMw==", "G-hWuV#$", "qGZDNfb*");
        return queryValue(key);
    }

    @Override
    public String getDeviceId() {
        if (!available) {
            log(StringDecoder.decode("HwgwbisQFz8+FTArPA==", "QgDNXegO", "b@phOYOn"));
            return null;
        }
		String key = StringDecoder.decode("ASUGHA==", "wDoxMEaO", "Nkdl!mnP");
        return queryValue(key);
    }

    @Override
    public String getToken() {
        if (!available) {
            log(StringDecoder.decode("JCVfUBsGEyEFOF8VDA==", "jJ+phscQ", "y#VeDPSA"));
            return null;
        }
		String key = StringDecoder.decode("F0cLAA==", "x&bdrjrv", "HOpG-#HV");
        return queryValue(key);
    }
}
