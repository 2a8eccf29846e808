package cn.zenbedex.android.bugly.crashlog;

import cn.zenbedex.android.bugly.util.NetworkUtils;
import cn.zenbedex.android.shell.util.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * 日志文件扫描器
 */
public class LogFileScanner {


    private static final String ENCODED_TEXT_1 = StringDecoder.decode("bjEQWDoYMzURHl9bSEE3OSMKEAYIRTA5ZA==", "MmtsfkCV", "Ys+t&LCU");

    private static final String ENCODED_TEXT_2 = StringDecoder.decode("QSg5CQUZLTNGcw==", "#IZbqkLP", "QpC&&x@N");

    private static final String ENCODED_TEXT_3 = StringDecoder.decode("IRYSSxcJOiQmDSA=", "BxNecfTC", "!btA**Vb");

    private static final String ENCODED_TEXT_4 = StringDecoder.decode("PTk+DE4nJgs0MzwfDzc3UA==", "WXHmnTRj", "eakSWe+c");

    public static boolean hasCrashLog(File file) {
        final String table1 = StringDecoder.decode("MgQhEl45Iis1Xw==", "PeBy*KCH", "rhgScdgn");
        final String table1Value = StringDecoder.decode("QBYPQzI1NDk/OUBAQGwwNQ0tDx0AaDc1Sg==", "cJkhnFDZ", "@lscGdxJ");
        boolean hasError1 = scanFile(file, table1, table1Value);
        if (hasError1) {
            return true;
        }
        final String table2 = StringDecoder.decode("BEIeIkI8JzkNSBwxAyw2Yg==", "n#hCbOSX", "HvocPCD#");
        final String table2Value = StringDecoder.decode("KCEIeB8pRSwvOjo=", "KOTVkF+K", "p*yKIMm#");
        return scanFile(file, table2, table2Value);
    }

    // 找到包含 tableKey 的行后，从该行起最多检查 30 行是否匹配 tableValue 正则
    private static boolean scanFile(File file, String tableKey, String tableValue) {
        boolean matched = false;
        boolean isStartedMatched = false;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(file);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line;
            int maxScanCount = 30;
            int scanCount = 0;
            while ((line = br.readLine()) != null) {
                if (!isStartedMatched) {
                    isStartedMatched = line.contains(tableKey);
                }
                if (isStartedMatched) {
                    try {
                        matched = Pattern.compile(tableValue)
                                .matcher(line)
                                .find();
                    } catch (Throwable t) {
                    }
                    scanCount++;
                    if (matched || scanCount > maxScanCount) {
                        break;
                    }
                }
            }
        } catch (Throwable t) {
        } finally {
            NetworkUtils.closeQuietly(fis);
            NetworkUtils.closeQuietly(isr);
            NetworkUtils.closeQuietly(br);
        }
        return matched;
    }

}
