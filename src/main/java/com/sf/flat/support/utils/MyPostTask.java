package com.sf.flat.support.utils;

import android.os.AsyncTask;

import com.sf.flat.http.DownloadTaskDefinition;
import com.sf.flat.http.DownloadTaskFuture;
import com.sf.flat.http.HttpDownloadServiceProvider;
import com.sf.flat.http.IDownloadTask;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

/**
 * 上报事件: execute(event, optional, url), 以表单 event=..&optional=.. POST 到 url, 结果为应答内容
 */
public class MyPostTask extends AsyncTask<String, Void, String> {
    public static final String TAG = "MyPostTask";

    @Override
    protected String doInBackground(String... params) {
        try {
            String body = "event=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&optional=" + URLEncoder.encode(params[1], "UTF-8");
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            DownloadTaskDefinition definition = new DownloadTaskDefinition(params[2], response, null, XFramework.ANY_HANDLER);
            definition.parameters.put("@DATA", body.getBytes("UTF-8"));
            definition.parameters.put("Content-Type", "application/x-www-form-urlencoded");
            IDownloadTask task = new HttpDownloadServiceProvider().createTask(definition);
            DownloadTaskFuture future = task.startForsFuture();
            task.start();
            LogHelper.d(TAG, params[0] + " " + future.waitForComplete());
            return response.toString("UTF-8");
        } catch (Exception e) {
            LogHelper.e(TAG, "post err:" + e);
            return null;
        }
    }
}
