/*
 * Shows an update prompt and, after confirmation, downloads the named file from the server into
 * the app's external files directory, then hands it to the package installer. The download runs on
 * a background thread. Its failure toast and the install both run on the main thread through a
 * Handler.
 */
package com.melvitix.www.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.melvitix.www.view.SimpleDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * apk更新：提示框，确认后从服务器下载filename并交给安装程序
 */
public class MyUpdateManager {

    private Context mContext;
    private String description;
    private String filename;
    private SimpleDialog noticeDialog;

    public MyUpdateManager(Context context, String description, String filename) {
        this.mContext = context;
        this.description = description;
        this.filename = filename;
    }

    /**
     * 显示更新提示，并记录提示时间，一天只提示一次
     */
    public void showNoticeDialog() {
        // The current time is stored as a long under lastClickNoUpdateMills before the dialog
        // shows, whatever the user chooses.
        SPUtils.put(mContext, "lastClickNoUpdateMills", System.currentTimeMillis());
        noticeDialog = new SimpleDialog(mContext, new SimpleDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed before the download starts.
                noticeDialog.dismissDialog();
                downloadApk();
            }
        });
        noticeDialog.setMsg(description).setConfirmText("立即更新");
        noticeDialog.setRlCancleVisible(true);
        noticeDialog.show();
    }

    private void downloadApk() {
        // The file keeps the server's filename and lives in the app's external files directory.
        final File apkFile = new File(mContext.getExternalFilesDir(null), filename);
        // The handler is bound to the main looper so the toast and the install intent run on the
        // UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // The download address is serverUrl followed by filename. try-with-resources
                // closes both streams, even on failure.
                try (InputStream in = new URL(ConstantValue.serverUrl + filename).openStream();
                     OutputStream out = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    // Any exception, from the network or from writing the file, shows a toast and
                    // returns, so installation is never attempted after a failure.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(mContext, "下载失败");
                        }
                    });
                    return;
                }
                // Runs only after the whole stream has been copied and both streams are closed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        installApk(apkFile);
                    }
                });
            }
        }.start();
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is needed because mContext may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
