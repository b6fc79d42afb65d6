/*
 * Downloads the app package to external storage as soon as the screen opens and launches the
 * system installer on the downloaded file. initView sets up the toolbar, bar and text, then calls
 * upgrade. Its callback updates progress in onLoading, shows a toast on error, and passes the
 * result file to install, which starts the installer and finishes the activity. The URL is read
 * from the init config when the instance is created.
 */
package com.online.market.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.base.BaseActivity;
import com.online.market.util.FileUtils;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class AtyApkDownload extends BaseActivity {

    ProgressBar mProgressBar;
    TextView progress;
    Button download;
    /**
     * Read during field initialization, before onCreate runs, so the stored init config must
     * already be available then.
     */
    String mDownloadUrl = Master.getInstance().dbCoreData.getInitConfig().getAppUrl();
    /**
     * A directory path ending in the separator; the file name inside it is decided at download
     * time.
     */
    String path= Environment.getExternalStorageDirectory().getPath()+ File.separator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_apk_down);
        initView();

    }

    private void initView(){
        setToolBarTitle("版本更新");
        hideDisplayShowTitle();
        showBackBtn();

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setMax(100);
        // 显示进度
        progress = (TextView) findViewById(R.id.progress);
        download=(Button) findViewById(R.id.download);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast; no browser intent is started here.
                Toast.makeText(AtyApkDownload.this, "正尝试用浏览器下载,请稍后。", Toast.LENGTH_LONG).show();
            }
        });

        upgrade();
    }

    private void install(File f) {
        Uri uri = FileUtils.checkAndroidNUri(AtyApkDownload.this, f);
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

    public void upgrade()
    {
        RequestParams r=new RequestParams(mDownloadUrl);
        r.setSaveFilePath(path);
        // Auto-rename is on, so install uses the File passed to onSuccess rather than a fixed
        // path.
        r.setAutoRename(true);
        x.http().get(r, new org.xutils.common.Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Integer percentage of total, computed as a long before the cast, e.g. 1,024 of
                // 4,096 bytes gives 25.
                mProgressBar.setProgress((int)(current*100/total));
                progress.setText("请稍后，正在升级应用，当前下载进度：" +(int)(current*100/total)+"%");
            }

            @Override
            public void onSuccess(File result) {
                install(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(AtyApkDownload.this, "下载失败，请检查网络和SD卡以及权限", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    @Override
    public void onBackPressed() {
    }
}
