/*
 * Shows a loan contract as a PDF, then runs identity verification and electronic signing, then
 * waits for the loan result. The storage permission request in initFirst leads to
 * getPermissionYes, which downloads the PDF through DownloadManager; downloadSuccess hands the
 * file to the PDF view. Tapping the main button starts face authentication through the presenter.
 * onActivityResult sends the outcome back to the presenter, which calls faceVerifySuccess or
 * faceVerifyFailed. A successful check leads to eSign, then eSignSuccess, then checkResult, which
 * polls on a timer through the shared count and handler until a final status or the retry limit.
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
import com.sollalia.wxb.base.MVPDataBindingBaseActivity;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.BorrowResult;
import com.sollalia.wxb.databinding.ActivityContractBinding;
import com.sollalia.wxb.event.Constants;
import com.sollalia.wxb.network.HttpRequest;
import com.sollalia.wxb.tools.BroadCastReceiverUtil;
import com.sollalia.wxb.tools.DialogUtils;
import com.sollalia.wxb.tools.DownloadManager;
import com.sollalia.wxb.tools.LogUtils;
import com.sollalia.wxb.tools.PermissionDialog;
import com.sollalia.wxb.tools.ToastUtils;
import com.sollalia.wxb.tools.WeakHandler;
import com.sollalia.wxb.tools.threepart.UmengUtils;
import com.sollalia.wxb.ui.result.CommonResultActivity;
import com.sollalia.wxb.utils.Rx;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class BorrowContractActivity extends MVPDataBindingBaseActivity<BorrowContractPresenter, ActivityContractBinding> implements BorrowContractContract.View,DownloadManager.DownloadListener,OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener{

    private static final String TAG = "debug";
    /**
     * Request code for the Zhima web flow: it is passed to startFaceAuth, and onActivityResult
     * matches it to decide whether to query the Zhima result.
     */
    public int REQUESTCODE_ZHIMA = 20000;
    private String borrow_order_no;
    private String borrowPath;
    private String servicePath;
    /**
     * Set after the first go-to-settings dialog, so a later permanent denial in the same activity
     * instance shows only a toast.
     */
    private boolean isShowed = false;

    /**
     * The extra keys written here must match those read in initFirst; borrow_order_no identifies
     * the order in every later server call.
     */
    public static void go(Activity activity,String borrowPath,String servicePath,String borrow_order_no){
        Intent intent = new Intent(activity, BorrowContractActivity.class);
        intent.putExtra("borrowPath",borrowPath);
        intent.putExtra("servicePath",servicePath);
        intent.putExtra("borrow_order_no",borrow_order_no);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract;
    }

    @Override
    public void initFirst() {
        setTopTitle(true,"电子合同");
        borrowPath = getIntent().getStringExtra("borrowPath");
        servicePath = getIntent().getStringExtra("servicePath");
        borrow_order_no = getIntent().getStringExtra("borrow_order_no");
        bindListener();
        // The answer arrives in getPermissionYes or getPermissionNo through their annotations,
        // which use the same request code 103.
        AndPermission.with(this)
                .permission(Permission.STORAGE)
                .requestCode(103)
                .callback(this)
                .start();
    }

    private void bindListener() {
        // The progress dialog opened here stays up through the whole verification, signing and
        // polling chain; only a failure callback or a final result closes it.
        Rx.click(mViewBinding.btnGo, 1000, aVoid -> {
            UmengUtils.onEvent(this, "1010");
            DialogUtils.showProgressDialog("身份识别中");
            mPresenter.startFaceAuth(this,REQUESTCODE_ZHIMA);
        });
        // The service contract is not downloaded here; its path is handed to PDFViewerActivity.
        Rx.click(findViewById(R.id.tv_service_contract), aVoid -> PDFViewerActivity.go(this, servicePath, "服务合同"));
    }

    private void loadPdfFile(){
        DialogUtils.showProgressDialog("正在加载合同文件");
        // Downloads into the paydayloan_protocol folder, which the presenter's onDestroy deletes,
        // and names the file after the last path segment: ".../docs/a.pdf" gives "a.pdf", and a
        // path with no '/' gives lastIndexOf -1 + 1 = 0, so the whole path is the name.
        DownloadManager downloadManager = new DownloadManager(borrowPath, "paydayloan_protocol",
                borrowPath.substring(borrowPath.lastIndexOf('/') + 1), false);
        downloadManager.setSynchronized(false);
        downloadManager.setmContext(this);
        downloadManager.setNeedOpen(true);
        // downloadSuccess on this activity receives the finished file; the loading dialog is
        // closed by loadComplete or onPageError.
        downloadManager.setDisplayListener(this);
        downloadManager.downloadFile();
    }

    private void displayFromUri(Uri uri) {
        // This activity is the page-change, load and page-error listener, so loading the document
        // is what closes the loading dialog.
        mViewBinding.pdfView.fromUri(uri)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .onPageError(this)
                .load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag means the user is coming back from the settings screen: storage permission is
        // asked again and the flag is cleared, and the return keeps the face-result handling below
        // from seeing this result.
        if (Constants.IS_TO_SET_PERMISSION) {//如果true则继续
            AndPermission.with(this)
                    .permission(Permission.STORAGE)
                    .requestCode(103)
                    .callback(this)
                    .start();
            Constants.IS_TO_SET_PERMISSION = false;
            return;
        }
        // Every result is passed on; the presenter acts only on its own request code, 1002.
        mPresenter.sesenTimeFaceResult(this,requestCode,resultCode,data,borrow_order_no);
        // Without data there is no bizNo, so a cancelled Zhima flow triggers no query and leaves
        // the progress dialog showing.
        if (requestCode == REQUESTCODE_ZHIMA && data != null) mPresenter.checkZhimaAuthResult(data.getStringExtra("bizNo"), borrow_order_no);
    }

    @Override
    public void faceVerifySuccess(String borrow_order_no) {
        LogUtils.d(TAG,"人脸识别成功，下一步自动电子签约");
        DialogUtils.showProgressDialog("合同签署中");
        // The dialog is replaced rather than dismissed, so one progress dialog stays visible from
        // verification through signing.
        mPresenter.eSign(borrow_order_no,borrowPath,servicePath);
    }

    @Override
    public void faceVerifyFailed(String msg) {
        DialogUtils.dismiss();
        LogUtils.d(TAG,"人脸识别失败:"+msg);
        ToastUtils.showText(msg);
    }

    @Override
    public void getZhimaAuthUrlFailed(String msg) {
        DialogUtils.dismiss();
        LogUtils.d(TAG,"获取芝麻认证url失败:"+msg);
        ToastUtils.showText("芝麻认证失败");
    }

    @Override
    public void eSignSuccess() {
        DialogUtils.showProgressDialog("正在查询放款结果");
        // Broadcast before polling starts, so listeners learn of the signature even if the result
        // polling fails.
        BroadCastReceiverUtil.sendBroadcast(this,"action_esign_success");
        checkResult();
    }

    @Override
    public void eSignFailed() {
        DialogUtils.dismiss();
        CommonResultActivity.go(this,1,1,"对不起，借款失败请稍后再试");
    }

    /**
     * Each pending response schedules another query 2000 ms later through handler; an error only
     * closes the dialog, which ends polling and leaves the activity open.
     */
    private void  checkResult(){
        HttpRequest.getInstance().checkBorrowResult(borrow_order_no).subscribe(new MyObserver<BorrowResult>(){
            @Override
            public void onNext(@NonNull BorrowResult borrowResult) {
                super.onNext(borrowResult);
                // Status 3 and status 4 both broadcast finish, show the result screen and close
                // this activity; any other status counts as still in progress.
                if (borrowResult.status == 3){//放款成功
                    LogUtils.d(TAG,"获取结果:放款成功");
                    DialogUtils.dismiss();
                    BroadCastReceiverUtil.sendBroadcast(BorrowContractActivity.this,"action_borrow_money_success");
                    BroadCastReceiverUtil.sendBroadcast(BorrowContractActivity.this,"action_borrow_money_finish");
                    CommonResultActivity.go(BorrowContractActivity.this,1,0,"恭喜您，借款成功请注意查收");
                    finish();
                }else if (borrowResult.status == 4){//放款失败
                    LogUtils.d(TAG,"获取结果:放款失败");
                    DialogUtils.dismiss();
                    BroadCastReceiverUtil.sendBroadcast(BorrowContractActivity.this,"action_borrow_money_finish");
                    CommonResultActivity.go(BorrowContractActivity.this,1,1,"对不起，借款失败请稍后再试");
                    finish();
                }else{//放款中
                    LogUtils.d(TAG,"获取结果:放款中，继续查询");
                    // With count starting at 5, the handler re-queries on count 5, 4, 3, 2 and 1,
                    // so there are at most six queries about 2 s apart before it gives up.
                    handler.sendEmptyMessageDelayed(1,2000);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                DialogUtils.dismiss();
            }
        });
    }

    @PermissionYes(103)
    private void getPermissionYes(List<String> grantedPermissions) {
        loadPdfFile();
    }

    @PermissionNo(103)
    private void getPermissionNo(List<String> deniedPermissions) {
        // 用户否勾选了不再提示并且拒绝了权限，才提示跳转设置。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            if(!isShowed){
                isShowed=true;
                PermissionDialog dialog=new PermissionDialog();
                dialog.showgoToSetting(this, "查看合同需要您的读写外部存储权限。", 103);
            }else{
                ToastUtils.showTextLong("您没有授予应用读写外部存储卡权限，无法预览合同。不影响您的借款操作");
            }
        } else {
            ToastUtils.showTextLong("您没有授予应用读写外部存储卡权限，无法预览合同。不影响您的借款操作");
        }
    }

    @Override
    protected BorrowContractPresenter createPresenter() {
        return new BorrowContractPresenter();
    }

    @Override
    protected void onDestroy() {
        // Called before super so the presenter can still use the activity to delete the downloaded
        // contract folder.
        mPresenter.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void downloadSuccess(Uri fileUri) {
        // The download listener may be called off the main thread, so the PDF view is loaded on
        // the UI thread.
        runOnUiThread(()->displayFromUri(fileUri));
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {
        DialogUtils.dismiss();
    }

    @Override
    public void onPageError(int page, Throwable t) {
        DialogUtils.dismiss();
    }

    /**
     * Remaining re-queries for checkResult; it is decremented on every handler message and never
     * reset.
     */
    private int count = 5;

    WeakHandler handler = new WeakHandler(msg -> {
        // The post-decrement compares the old value: with count at 0 the check fails and count
        // becomes -1, so the poll gives up and opens the result screen with the in-progress type
        // 2.
        if (count-- > 0) {
            checkResult();
        } else {
            LogUtils.d(TAG,"获取结果:放款查询中");
            DialogUtils.dismiss();
            BroadCastReceiverUtil.sendBroadcast(this,"action_borrow_money_finish");
            CommonResultActivity.go(this,1,2,"正在放款中...请稍后");
            finish();
        }
        return false;
    });
}
