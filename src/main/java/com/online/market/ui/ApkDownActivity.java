/*
 * Downloads the app package from the URL in the stored init config and hands the saved file to the
 * system installer once the download succeeds. onCreate wires the views, deletes any file left at
 * the cache path, then calls upgrade. Its progress callback drives the bar and text, and its
 * success callback calls install, which builds an install intent for the same path and finishes
 * the activity. The path field ties the download target to the installer input, so it is set
 * before upgrade runs. The download button opens the same URL in a browser as a fallback.
 */
package com.online.market.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.common.entity.InitConfig;
import com.online.market.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.FileUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApkDownActivity extends BaseActivity {

    ProgressBar mProgressBar;
    TextView progress;
    Button download;
    private org.xutils.common.Callback.Cancelable cancelable;

    /**
     * Target file of the download and source file for install; it is assigned in onCreate before
     * upgrade is called, since both read it.
     */
    public String path;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_apk_down);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The maximum is 100 because onLoading reports progress as a whole percentage.
        mProgressBar.setMax(100);
        // 显示进度
        progress = (TextView) findViewById(R.id.progress);
        download=(Button) findViewById(R.id.download);
        // Read once here; both the browser fallback and the automatic download use its app URL.
        InitConfig initConfig=Master.getInstance().dbCoreData.getInitConfig();

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ApkDownActivity.this, "正尝试用浏览器下载,请稍后。", Toast.LENGTH_LONG).show();
                // With an empty URL the toast still shows, but no browser is started.
                if(!TextUtils.isEmpty(initConfig.getAppUrl())) {
                    Uri uri = Uri.parse(initConfig.getAppUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        path = FileUtil.getCacheDir("lxMall")+"/sss.apk";
        // Removing a leftover file makes the download start from an empty file rather than from
        // what is already at this path.
        if(new File(path).exists()){
            new File(path).delete();
        }
        upgrade(initConfig.getAppUrl());
    }

    @Override
    public void onBackPressed() {
        // 下载期间禁止返回
    }

    private void install() {
        // The file is turned into a URI through FileUtils.checkAndroidNUri. On Android N and later
        // the grant flags let the installer open that URI, and finish closes this screen once the
        // installer has been launched.
        Uri uri = FileUtils.checkAndroidNUri(ApkDownActivity.this, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    /**
     * Copies the stream into the file at the given path in 40 KB chunks, creating the file if it
     * is absent, and returns the File. On IOException the trace is printed and the possibly
     * partial file is still returned. Only the output stream is closed here, not the input.
     */
    public File write2SDFromInput(String path, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
                Log.i("lyl","******path ="+path);
            }
            output = new FileOutputStream(file);
            byte buffer[] = new byte[1024 * 40];
            int temp;
            // read returns -1 at end of stream, and each pass writes only the temp bytes actually
            // read.
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Starts an asynchronous GET of url that saves to path, and keeps the handle in cancelable.
     */
    public void upgrade(String url) {
        RequestParams requestParams = new RequestParams(url);
        //设置断点续传
        requestParams.setAutoResume(true);
        //设置是否根据头信息自动命名文件
        requestParams.setAutoRename(false);
        // A fixed save path with auto-rename off means the file lands exactly at path, which
        // install reads later.
        requestParams.setSaveFilePath(path);
        requestParams.setExecutor(new PriorityExecutor(2, true));

        requestParams.setCancelFast(true);
        //将requestParams 传入
        cancelable = x.http().get(requestParams, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.i("tag", "取消" + Thread.currentThread().getName());
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("tag", "onError: 失败" + Thread.currentThread().getName());
            }
            @Override
            public void onFinished() {
                Log.i("tag", "完成,每次取消下载也会执行该方法" + Thread.currentThread().getName());
            }
            //下载成功后执行的方法
            @Override
            public void onSuccess(File result) {
                // install reads the shared path field rather than result; with auto-rename off,
                // both point to the same file.
                install();
                Log.i("tag", "下载成功的时候执行" + Thread.currentThread().getName());
            }
            //会不断的回调
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Only updates the UI while bytes are being downloaded; other onLoading calls
                // change nothing.
                if (isDownloading) {
                    // Percent is current*100/total in long arithmetic before the cast, e.g.
                    // 3,500,000 of 7,000,000 bytes gives 50.
                    progress.setText("请稍后，正在升级应用，当前下载进度：" + (int) (current * 100L / total) + "%");
                    mProgressBar.setProgress((int) (current * 100L / total));
                    Log.i("tag", "下载中,会不断的进行回调:" + Thread.currentThread().getName());
                }
            }
            @Override
            public void onStarted() {
                Log.i("tag", "开始下载的时候执行" + Thread.currentThread().getName());
            }
            @Override
            public void onWaiting() {
                Log.i("tag", "等待,在onStarted方法之前执行" + Thread.currentThread().getName());
            }

        });
    }
}
