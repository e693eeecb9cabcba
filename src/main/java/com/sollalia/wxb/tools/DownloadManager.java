package com.sollalia.wxb.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file into the app's external files (getExternalFilesDir)/dirName/fileName.
 * <p>
 * When it is there, the display listener gets its Uri (for example a PDF screen that shows it);
 * without a listener, setNeedOpen(true) opens it with the system (the installer for an .apk, a
 * viewer otherwise). The listener is called on the download thread.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final String dirName;
    private final String fileName;
    /**
     * Whether an existing file of the same name is downloaded again; if not, it is used as it is.
     */
    private final boolean isCover;
    private boolean needOpen;
    private Context mContext;
    private DownloadListener displayListener;

    public DownloadManager(String url, String dirName, String fileName, boolean isCover) {
        this.url = url;
        this.dirName = dirName;
        this.fileName = fileName;
        this.isCover = isCover;
    }

    /**
     * The download always runs on OkHttp's own thread; the callers all pass false.
     */
    public void setSynchronized(boolean isSynchronized) {
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    public void setNeedOpen(boolean needOpen) {
        this.needOpen = needOpen;
    }

    public void setDisplayListener(DownloadListener displayListener) {
        this.displayListener = displayListener;
    }

    public void downloadFile() {
        File dir = new File(mContext.getExternalFilesDir(null), dirName);
        File file = new File(dir, fileName);
        if (file.exists() && !isCover) {
            onDownloaded(file);
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                save(response, file);
            }
        });
    }

    private void save(Response response, File file) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                onFailed("HTTP " + response.code() + " for " + url);
                return;
            }
            File dir = file.getParentFile();
            if (!dir.exists() && !dir.mkdirs()) {
                onFailed("cannot create " + dir);
                return;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            // A part cut off is not kept under the file's name, where a later call would use it.
            file.delete();
            onFailed(e.getMessage());
            return;
        }
        onDownloaded(file);
    }

    private void onDownloaded(File file) {
        LogUtils.d(TAG, "downloaded " + file);
        if (displayListener != null) {
            displayListener.downloadSuccess(Uri.fromFile(file));
        } else if (needOpen && mContext != null) {
            new Handler(Looper.getMainLooper()).post(() -> openFile(mContext, file));
        }
    }

    private void onFailed(String msg) {
        LogUtils.e(TAG, "download failed: " + msg);
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showText("文件下载失败，请稍后重试"));
    }

    /**
     * Opens the file with the app that handles its type, through the app's FileProvider from
     * Android 7 on.
     */
    static void openFile(Context context, File file) {
        String name = file.getName().toLowerCase();
        String type;
        if (name.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
            if (type == null) {
                type = "*/*";
            }
        }
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app opens " + type);
            ToastUtils.showText("没有可以打开该文件的应用");
        }
    }

    public interface DownloadListener {
        void downloadSuccess(Uri fileUri);
    }
}
