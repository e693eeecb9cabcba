/*
 * Downloads a PDF named by an intent extra and shows it in a PDFView once the file is on the
 * device. go packs the uri and title extras; initFirst reads them, sets the title and starts a
 * DownloadManager with this activity as its display listener. downloadSuccess then hands the local
 * file Uri to displayFromUri on the UI thread. The page, load and error callbacks only log.
 */
package com.sollalia.wxb.ui.borrow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.sollalia.wxb.R;
import com.sollalia.wxb.base.DataBindingBaseActivity;
import com.sollalia.wxb.databinding.ActivityPdfBinding;
import com.sollalia.wxb.tools.DownloadManager;
import com.sollalia.wxb.tools.LogUtils;

public class PDFViewerActivity extends DataBindingBaseActivity<ActivityPdfBinding>implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, DownloadManager.DownloadListener {
    private static final String TAG = "PDFViewerActivity";

    public static void go(Activity activity, String uri, String title) {
        Intent intent = new Intent(activity, PDFViewerActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    public void initFirst() {
        String title = getIntent().getStringExtra("title");
        setTopTitle(true, title);
        String uri = getIntent().getStringExtra("uri");
        // The file name is the text after the last '/', e.g. ".../docs/terms.pdf" gives
        // "terms.pdf"; a uri with no '/' gives lastIndexOf -1, so the whole string is used.
        DownloadManager downloadManager = new DownloadManager(uri, "paydayloan_protocol", uri.substring(uri.lastIndexOf('/') + 1), false);
        downloadManager.setSynchronized(false);
        downloadManager.setmContext(this);
        downloadManager.setNeedOpen(true);
        downloadManager.setDisplayListener(this);
        downloadManager.downloadFile();
    }

    private void displayFromUri(Uri uri) {
        // Opens on the first page with annotations drawn and a spacing of 10 between pages; this
        // activity receives the page-change, load and page-error callbacks.
        mViewBinding.pdfView.fromUri(uri)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .onPageError(this)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        LogUtils.d(TAG, "onPageChanged max:" + pageCount + " current:" + page);
    }

    @Override
    public void onPageError(int page, Throwable t) {
        LogUtils.e(TAG, "onPageError");
    }

    @Override
    public void loadComplete(int nbPages) {
        LogUtils.d(TAG, "loadComplete max:" + nbPages);
    }

    @Override
    public void downloadSuccess(Uri fileUri) {
        // runOnUiThread makes the view work run on the main thread, whatever thread the download
        // callback arrives on.
        runOnUiThread(() -> displayFromUri(fileUri));
    }
}
