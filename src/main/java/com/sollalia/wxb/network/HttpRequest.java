/*
 * Wraps the app's server in one lazily built Retrofit client and turns each endpoint into an
 * RxJava Observable of a typed result. Each public method names the endpoint and lists name and
 * value pairs. call() posts them as form fields and upload() as multipart parts, and both pass the
 * raw body to result(), which opens the envelope and parses data with Gson into the requested
 * type. An OkHttp interceptor adds the stored token to each request and saves any new one a
 * response carries, so the preferences hold the state that every call shares. BASE_URL is read
 * only when the client is built, so release() must come before a changed address takes effect.
 */
package com.sollalia.wxb.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sollalia.wxb.base.MyObserver;
import com.sollalia.wxb.bean.AccountDetailInfo;
import com.sollalia.wxb.bean.AuthorizedResult;
import com.sollalia.wxb.bean.Banner;
import com.sollalia.wxb.bean.BankCardInfo;
import com.sollalia.wxb.bean.BillCountInfo;
import com.sollalia.wxb.bean.Bill;
import com.sollalia.wxb.bean.BindCardInfo;
import com.sollalia.wxb.bean.BindCardStatusInfo;
import com.sollalia.wxb.bean.BorrowOrderInfo;
import com.sollalia.wxb.bean.BorrowOrderNoInfo;
import com.sollalia.wxb.bean.BorrowResult;
import com.sollalia.wxb.bean.Contract;
import com.sollalia.wxb.bean.CouponCountInfo;
import com.sollalia.wxb.bean.CreditApplyInfo;
import com.sollalia.wxb.bean.CreditAuthStatus;
import com.sollalia.wxb.bean.Distribute;
import com.sollalia.wxb.bean.EmpowerInfo;
import com.sollalia.wxb.bean.Extend;
import com.sollalia.wxb.bean.ExtendApply;
import com.sollalia.wxb.bean.ExtendResult;
import com.sollalia.wxb.bean.GlobalConfig;
import com.sollalia.wxb.bean.HelpCenter;
import com.sollalia.wxb.bean.ListDataWrap;
import com.sollalia.wxb.bean.MessageList;
import com.sollalia.wxb.bean.PreExtend;
import com.sollalia.wxb.bean.RepayResult;
import com.sollalia.wxb.bean.RepaymentApply;
import com.sollalia.wxb.bean.Shop;
import com.sollalia.wxb.bean.ShopDataInfo;
import com.sollalia.wxb.bean.Statistics;
import com.sollalia.wxb.bean.SupportBanksInfo;
import com.sollalia.wxb.bean.Token;
import com.sollalia.wxb.bean.User;
import com.sollalia.wxb.bean.Version;
import com.sollalia.wxb.tools.PrefsUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * The app's server. Each method is POST {BASE_URL}/api/{method name}, with the parameters as form
 * fields of the same names, or as multipart parts when images go with them (a missing image is
 * left out). The answer is {"code": 0, "msg": text, "data": the result}; any other code is an
 * ApiException whose message is msg. The session token the server gives at login goes with every
 * call and is kept in the preferences. Results arrive on the main thread.
 */
public class HttpRequest {

    /**
     * Created by the first getInstance() and dropped by release(); each instance owns its own
     * client and interceptor.
     */
    private static HttpRequest instance;

    /**
     * Retrofit proxy for the three request shapes, bound to the base URL read in the constructor.
     */
    private final Api api;
    /**
     * One parser reads both the envelope and the data inside it, with no adapters or naming policy
     * set.
     */
    private final Gson gson = new Gson();

    /**
     * Each path is relative, so it resolves under the base URL, and the method name fills
     * {method}; for example getVersion becomes api/getVersion.
     */
    interface Api {
        @FormUrlEncoded
        @POST("api/{method}")
        Observable<ResponseBody> post(@Path("method") String method, @FieldMap Map<String, String> fields);

        /**
         * Picked by call() when no pair has a non-null value, for example getVersion() or
         * getStatistics(), which pass no pairs at all.
         */
        @POST("api/{method}")
        Observable<ResponseBody> post(@Path("method") String method);

        /**
         * Multipart bodies for the calls that carry images; each map key becomes a part's name.
         */
        @Multipart
        @POST("api/{method}")
        Observable<ResponseBody> upload(@Path("method") String method, @PartMap Map<String, RequestBody> parts);
    }

    private HttpRequest() {
        // The single interceptor runs around every request of this client, for form and multipart
        // calls alike.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Read again on each request, so a token saved from an earlier response goes
                    // out with the next call; with no stored token the request is sent unchanged.
                    Token token = PrefsUtils.getInstance().getToken();
                    Response response = chain.proceed(token == null ? chain.request()
                            : chain.request().newBuilder().header("access_token", token.access_token).build());
                    // Checked on every response whatever its envelope code, so any answer that
                    // carries the header replaces the stored token.
                    String accessToken = response.header("access_token");
                    if (accessToken != null) {
                        Token newToken = new Token();
                        newToken.access_token = accessToken;
                        // A missing expired_time header is stored as 0.
                        newToken.expired_time = Long.parseLong(response.header("expired_time", "0"));
                        PrefsUtils.getInstance().saveToken(newToken);
                    }
                    return response;
                })
                .build();
        api = new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * Synchronized on the class, so two threads can't both build a client on first use.
     */
    public static synchronized HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    /**
     * The next getInstance() builds a new client on the BASE_URL of that time.
     */
    public synchronized void release() {
        // Only the static reference is cleared; Observables already built from this instance keep
        // using its client.
        instance = null;
    }

    /**
     * Posts the name and value pairs; a null value is left out.
     */
    private <T> Observable<T> call(String method, Type type, Object... params) {
        // A HashMap, so the order of fields in the body need not follow the order of the pairs.
        Map<String, String> fields = new HashMap<>();
        // params alternates name and value, with each name a String at an even index.
        for (int i = 0; i < params.length; i += 2) {
            // Only null is dropped: a primitive such as an int filter of -1 or a double of 0.0 is
            // boxed and always sent.
            if (params[i + 1] != null) {
                // String.valueOf gives Java's text form; for example a double money of 1000 is
                // sent as 1000.0 and an int period of 14 as 14.
                fields.put((String) params[i], String.valueOf(params[i + 1]));
            }
        }
        // An empty map goes through the field-less overload; otherwise the form-encoded one
        // carries the fields.
        return result(fields.isEmpty() ? api.post(method) : api.post(method, fields), type);
    }

    /**
     * Posts the pairs as multipart parts, byte arrays as image files.
     */
    private <T> Observable<T> upload(String method, Type type, Object... params) {
        // Same pair layout as call(), but each value becomes its own RequestBody.
        Map<String, RequestBody> parts = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            String name = (String) params[i];
            Object value = params[i + 1];
            // Only byte arrays are sent as files; any other non-null value becomes a text part.
            if (value instanceof byte[]) {
                // Retrofit writes the part header as form-data; name="key", so for the name image
                // this key yields form-data; name="image"; filename="image.jpg", which marks the
                // part as a file.
                parts.put(name + "\"; filename=\"" + name + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), (byte[]) value));
            } else if (value != null) {
                parts.put(name, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value)));
            }
        }
        // Uploads always use the multipart overload, even when every value is null and the map is
        // empty.
        return result(api.upload(method, parts), type);
    }

    /**
     * The shared tail of every endpoint: parse the body, fail on a bad envelope, switch threads
     * and route the refused code.
     */
    private <T> Observable<T> result(Observable<ResponseBody> call, Type type) {
        return call.map(body -> {
                    // body.string() reads the whole answer into memory; this runs on the io
                    // scheduler set below, not on the main thread.
                    JsonObject answer = gson.fromJson(body.string(), JsonObject.class);
                    int code = answer.get("code").getAsInt();
                    JsonElement data = answer.get("data");
                    // A code of 0 isn't enough: missing or JSON-null data also fails, as an
                    // ApiException with code 0. For example {"code":0,"msg":"ok"} with no data
                    // reaches onError.
                    if (code != 0 || data == null || data.isJsonNull()) {
                        JsonElement msg = answer.get("msg");
                        // A missing or null msg gives an exception whose message is null.
                        throw new ApiException(code, msg == null || msg.isJsonNull() ? null : msg.getAsString());
                    }
                    // For a String result, data that is a JSON string yields its text; for listOf
                    // or wrapOf the parameterized type makes Gson build typed items.
                    return gson.<T>fromJson(data, type);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .lift(observer -> new Observer<T>() {
                    // Wraps the subscriber so that every callback passes through unchanged except
                    // the refused code; because it sits after observeOn, these callbacks already
                    // run on the main thread.
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T t) {
                        observer.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both checks are needed: the refused code goes to onOtherError only when
                        // the subscriber is a MyObserver, and any other subscriber or error gets
                        // onError as usual.
                        if (e instanceof ApiException && ((ApiException) e).code == ApiException.CODE_REJECTED
                                && observer instanceof MyObserver) {
                            ((MyObserver<?>) observer).onOtherError(ApiException.CODE_REJECTED);
                            // onComplete follows so the stream still ends; this subscriber never
                            // sees onError for the refused code.
                            observer.onComplete();
                        } else {
                            observer.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
    }

    /**
     * Builds List<item> at run time, since a class literal can't carry the element type; with a
     * raw List, Gson would fill the list with maps.
     */
    private static <T> Type listOf(Class<T> item) {
        return TypeToken.getParameterized(List.class, item).getType();
    }

    /**
     * The same for the paged wrapper, for example ListDataWrap<Bill> for unRepayBillList.
     */
    private static <T> Type wrapOf(Class<T> item) {
        return TypeToken.getParameterized(ListDataWrap.class, item).getType();
    }

    /**
     * The coordinates are primitives, so both are always sent; a null mobile or verify_code is
     * simply left out of the form.
     */
    public Observable<User> login(String mobile, String verify_code, double longitude, double latitude) {
        return call("login", User.class, "mobile", mobile, "verify_code", verify_code, "longitude", longitude, "latitude", latitude);
    }

    public Observable<User> loginByPwd(String mobile, String passwd, double longitude, double latitude) {
        return call("loginByPwd", User.class, "mobile", mobile, "passwd", passwd, "longitude", longitude, "latitude", latitude);
    }

    public Observable<String> verifyCode(String mobile, int sms_template_type) {
        return call("verifyCode", String.class, "mobile", mobile, "sms_template_type", sms_template_type);
    }

    public Observable<String> bindPushRegId(String registration_id) {
        return call("bindPushRegId", String.class, "registration_id", registration_id);
    }

    public Observable<String> findPwd(String mobile, String new_passwd, String verify_code) {
        return call("findPwd", String.class, "mobile", mobile, "new_passwd", new_passwd, "verify_code", verify_code);
    }

    public Observable<String> resetPwd(String new_passwd, String verify_code) {
        return call("resetPwd", String.class, "new_passwd", new_passwd, "verify_code", verify_code);
    }

    /**
     * familyType: 1 parent, 2 children, 3 kin.
     */
    public Observable<String> saveBaseInfo(String companyName, String companyAddress1, String companyAddress2, int familyType,
                                           String familyName, String familyPhone, String socialName, String socialPhone) {
        return call("saveBaseInfo", String.class, "companyName", companyName, "companyAddress1", companyAddress1,
                "companyAddress2", companyAddress2, "familyType", familyType, "familyName", familyName,
                "familyPhone", familyPhone, "socialName", socialName, "socialPhone", socialPhone);
    }

    public Observable<Version> getVersion() {
        return call("getVersion", Version.class);
    }

    public Observable<Statistics> getStatistics() {
        return call("getStatistics", Statistics.class);
    }

    public Observable<User> getUserInfo() {
        return call("getUserInfo", User.class);
    }

    public Observable<SupportBanksInfo> getSupportBanks() {
        return call("getSupportBanks", SupportBanksInfo.class);
    }

    public Observable<List<GlobalConfig>> getGlobalConfig() {
        return call("getGlobalConfig", listOf(GlobalConfig.class));
    }

    /**
     * type 1: the home page, 2: the page of a refused credit.
     */
    public Observable<List<Banner>> getBanner(int type) {
        return call("getBanner", listOf(Banner.class), "type", type);
    }

    public Observable<Distribute> getDistribute() {
        return call("getDistribute", Distribute.class);
    }

    public Observable<MessageList> getTopMessage() {
        return call("getTopMessage", MessageList.class);
    }

    /**
     * pageNum counts pages from 0; -1 leaves a filter unset.
     */
    public Observable<ShopDataInfo> getShopList(int pageNum, int rows, int age, int zmscore, int mobileonline) {
        // All five values are ints and so are always sent; a filter of -1 goes out as the text -1.
        return call("getShopList", ShopDataInfo.class, "pageNum", pageNum, "rows", rows, "age", age, "zmscore", zmscore, "mobileonline", mobileonline);
    }

    public Observable<ListDataWrap<Shop>> getMarketList(int start, int rows, int age, int zmscore, int mobileonline) {
        return call("getMarketList", wrapOf(Shop.class), "start", start, "rows", rows, "age", age, "zmscore", zmscore, "mobileonline", mobileonline);
    }

    public Observable<EmpowerInfo> getZhimaEmpower() {
        return call("getZhimaEmpower", EmpowerInfo.class);
    }

    /**
     * An order that needs the carrier check first fails with the message
     * "borrow_order_no=" followed by the order number.
     */
    public Observable<BorrowOrderNoInfo> borrow(double money, int period, int bank_id) {
        return call("borrow", BorrowOrderNoInfo.class, "money", money, "period", period, "bank_id", bank_id);
    }

    public Observable<String> reborrow(String borrow_id) {
        return call("reborrow", String.class, "borrow_id", borrow_id);
    }

    public Observable<Contract> getContract(String borrow_order_no) {
        return call("getContract", Contract.class, "borrow_order_no", borrow_order_no);
    }

    public Observable<AuthorizedResult> searchZhimaEmpowerResult() {
        return call("searchZhimaEmpowerResult", AuthorizedResult.class);
    }

    public Observable<BillCountInfo> getBillCount() {
        return call("getBillCount", BillCountInfo.class);
    }

    public Observable<EmpowerInfo> getZhimaAuth() {
        return call("getZhimaAuth", EmpowerInfo.class);
    }

    public Observable<String> faceVerifyBySesentime(byte[] image, String livenessId, String borrow_order_no) {
        // The image goes as the part image with file name image.jpg, beside two text parts.
        return upload("faceVerifyBySesentime", String.class, "image", image, "livenessId", livenessId, "borrow_order_no", borrow_order_no);
    }

    public Observable<AuthorizedResult> getZhimaAuthSearch(String bizNo, String borrow_order_no) {
        return call("getZhimaAuthSearch", AuthorizedResult.class, "bizNo", bizNo, "borrow_order_no", borrow_order_no);
    }

    public Observable<String> eSign(String borrow_order_no, String borrowPath, String servicePath) {
        return call("eSign", String.class, "borrow_order_no", borrow_order_no, "borrowPath", borrowPath, "servicePath", servicePath);
    }

    /**
     * status 3: paid out, 4: failed, otherwise still pending.
     */
    public Observable<BorrowResult> checkBorrowResult(String borrow_order_no) {
        return call("checkBorrowResult", BorrowResult.class, "borrow_order_no", borrow_order_no);
    }

    public Observable<BorrowOrderInfo> getBorrowOrder(String borrow_order_id) {
        return call("getBorrowOrder", BorrowOrderInfo.class, "borrow_order_id", borrow_order_id);
    }

    public Observable<ListDataWrap<Extend>> extendList(String borrow_order_id) {
        return call("extendList", wrapOf(Extend.class), "borrow_order_id", borrow_order_id);
    }

    public Observable<ListDataWrap<BorrowOrderInfo>> getBorrowOrderList(int start, int rows, int type) {
        return call("getBorrowOrderList", wrapOf(BorrowOrderInfo.class), "start", start, "rows", rows, "type", type);
    }

    /**
     * status 1 or 6: in review, 2 or 4: approved, 3 or 5: refused.
     */
    public Observable<CreditApplyInfo> creditApply(String blackBoxFinger, String tongdunFingner) {
        return call("creditApply", CreditApplyInfo.class, "blackBoxFinger", blackBoxFinger, "tongdunFingner", tongdunFingner);
    }

    /**
     * authType 0: carrier, 1: JD, 2: Taobao.
     */
    public Observable<String> authStart(int authType) {
        return call("authStart", String.class, "authType", authType);
    }

    public Observable<String> logout() {
        return call("logout", String.class);
    }

    public Observable<String> feedback(String content, byte[] img1, byte[] img2, byte[] img3) {
        // Each of img1 to img3 becomes its own file part named after itself, for example img2.jpg.
        return upload("feedback", String.class, "content", content, "img1", img1, "img2", img2, "img3", img3);
    }

    public Observable<MessageList> getMessage(int start, int rows) {
        return call("getMessage", MessageList.class, "start", start, "rows", rows);
    }

    public Observable<List<HelpCenter>> getHelpCenterList() {
        return call("getHelpCenterList", listOf(HelpCenter.class));
    }

    public Observable<ListDataWrap<AccountDetailInfo>> getRepayCoupons(String repayNo) {
        return call("getRepayCoupons", wrapOf(AccountDetailInfo.class), "repayNo", repayNo);
    }

    /**
     * repay_type 0: bank card, 1: Alipay.
     */
    public Observable<ExtendApply> applyExtend(String bill_no, int repay_type, String bank_card_no) {
        return call("applyExtend", ExtendApply.class, "bill_no", bill_no, "repay_type", repay_type, "bank_card_no", bank_card_no);
    }

    /**
     * status 2: extended, 0 or 1: pending, otherwise failed.
     */
    public Observable<ExtendResult> checkExtendResult(String payno) {
        return call("checkExtendResult", ExtendResult.class, "payno", payno);
    }

    public Observable<String> repayConfirmCode(String repayment_no, String code, int pay_type) {
        return call("repayConfirmCode", String.class, "repayment_no", repayment_no, "code", code, "pay_type", pay_type);
    }

    public Observable<String> repayResendCode(String repayment_no, int pay_type) {
        return call("repayResendCode", String.class, "repayment_no", repayment_no, "pay_type", pay_type);
    }

    /**
     * used and expired: -1 any, 0 no, 1 yes.
     */
    public Observable<ListDataWrap<AccountDetailInfo>> getCouponList(int start, int rows, int used, int expired, String bill_no) {
        return call("getCouponList", wrapOf(AccountDetailInfo.class), "start", start, "rows", rows, "used", used, "expired", expired, "bill_no", bill_no);
    }

    public Observable<List<BankCardInfo>> getBankList(int start, int rows) {
        return call("getBankList", listOf(BankCardInfo.class), "start", start, "rows", rows);
    }

    public Observable<BindCardInfo> bindCard(String bank_card_no) {
        return call("bindCard", BindCardInfo.class, "bank_card_no", bank_card_no);
    }

    /**
     * Binds the first card together with the identity; a refused user reaches onOtherError.
     */
    public Observable<BindCardInfo> bindCard(String name, String id_number, String bank_card_no, String address) {
        // Same endpoint as the one-argument overload; the two differ only in the fields they send.
        return call("bindCard", BindCardInfo.class, "name", name, "id_number", id_number, "bank_card_no", bank_card_no, "address", address);
    }

    /**
     * bind_status 2: bound, 0, 1 or 4: pending, otherwise failed.
     */
    public Observable<BindCardStatusInfo> checkBankBindStatus(String bank_order_no) {
        return call("checkBankBindStatus", BindCardStatusInfo.class, "bank_order_no", bank_order_no);
    }

    public Observable<String> bindCardConfirmCode(String bank_order_no, String validate_code) {
        return call("bindCardConfirmCode", String.class, "bank_order_no", bank_order_no, "validate_code", validate_code);
    }

    public Observable<String> bindCardResendCode(String bank_order_no) {
        return call("bindCardResendCode", String.class, "bank_order_no", bank_order_no);
    }

    public Observable<ListDataWrap<Bill>> unRepayBillList(int start, int rows) {
        return call("unRepayBillList", wrapOf(Bill.class), "start", start, "rows", rows);
    }

    public Observable<PreExtend> preExtend(String billNo) {
        return call("preExtend", PreExtend.class, "billNo", billNo);
    }

    /**
     * voucher_id -1: no coupon.
     */
    public Observable<RepaymentApply> repayment(String bill_no, int bankId, int voucher_id) {
        // voucher_id is an int, so -1 is sent as a field rather than left out.
        return call("repayment", RepaymentApply.class, "bill_no", bill_no, "bankId", bankId, "voucher_id", voucher_id);
    }

    public Observable<RepaymentApply> repaymentByAlipay(String bill_no, int voucher_id) {
        return call("repaymentByAlipay", RepaymentApply.class, "bill_no", bill_no, "voucher_id", voucher_id);
    }

    /**
     * pay_status 2: paid, 0 or 1: pending, otherwise failed.
     */
    public Observable<RepayResult> checkRepayResult(String repayment_no) {
        return call("checkRepayResult", RepayResult.class, "repayment_no", repayment_no);
    }

    public Observable<CouponCountInfo> getVoucherCount(int used, int expired, String bill_no) {
        return call("getVoucherCount", CouponCountInfo.class, "used", used, "expired", expired, "bill_no", bill_no);
    }

    /**
     * idCardInfo is the JSON of the scanned CardInfo.
     */
    public Observable<String> saveIdCard(byte[] frontImage, byte[] backImage, String idCardInfo) {
        // Two file parts, frontImage.jpg and backImage.jpg, plus idCardInfo as a text part.
        return upload("saveIdCard", String.class, "frontImage", frontImage, "backImage", backImage, "idCardInfo", idCardInfo);
    }

    /**
     * Each item: 1 done, 3 in progress.
     */
    public Observable<CreditAuthStatus> searchAuthInfo() {
        return call("searchAuthInfo", CreditAuthStatus.class);
    }

    public Observable<CreditApplyInfo> checkCreditApply(String credit_order_no) {
        return call("checkCreditApply", CreditApplyInfo.class, "credit_order_no", credit_order_no);
    }
}
