package com.sf.flat.http.server;

import com.sf.flat.XGPathHelper;
import com.sf.flat.support.utils.LogHelper;
import com.sf.flat.support.utils.XFramework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * 本地 http 文件服务：/file:///android_asset/xxx 读 assets，/file:///xxx 读游戏目录下的文件
 */
public class SimpleFileServer extends NanoHTTPD {
    private static final String ASSET = "/file:///android_asset/";
    private static final String FILE = "/file://";
    private static SimpleFileServer instance;

    private SimpleFileServer() {
        super("localhost", 0);
    }

    public static synchronized SimpleFileServer getInstance() {
        if (instance == null) {
            instance = new SimpleFileServer();
            try {
                instance.start(SOCKET_READ_TIMEOUT, true);
            } catch (IOException e) {
                LogHelper.e("SimpleFileServer", "start fail " + e.getMessage());
            }
        }
        return instance;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            InputStream in;
            if (uri.startsWith(ASSET)) {
                in = XFramework.getApplicationContext().getAssets().open(uri.substring(ASSET.length()));
            } else if (uri.startsWith(FILE)) {
                File f = new File(uri.substring(FILE.length())).getCanonicalFile();
                // 只读游戏目录内的文件
                in = f.getPath().startsWith(new File(XGPathHelper.getDocumentPath()).getCanonicalPath() + File.separator)
                        ? new FileInputStream(f) : null;
            } else {
                in = null;
            }
            if (in != null) {
                return newChunkedResponse(Response.Status.OK, getMimeTypeForFile(uri), in);
            }
        } catch (IOException e) {
            LogHelper.e("SimpleFileServer", "404 " + uri);
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }
}
