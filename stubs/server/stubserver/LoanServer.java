/*
 * Stand-in for the app's server (see StubServer): its state and the work of each endpoint, kept
 * in memory. One public method per HttpRequest method of the app, of the same name.
 */
package stubserver;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class LoanServer {

    static final long DAY = 24L * 60 * 60 * 1000;
    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();

    public final String baseUrl;
    /**
     * The release the server offers; the app updates when it is above its own version code.
     */
    public int versionCode = 1;
    public boolean versionForced;
    /**
     * The bank holds the payouts: signed orders stay paying out.
     */
    public volatile boolean payoutsHeld;
    /**
     * The connection drops half way through each file download.
     */
    public volatile boolean downloadsCut;
    /**
     * How far the server's clock runs behind (negative) or ahead of this machine's, in
     * milliseconds; a test that needs a loan made days ago sets it back, then to 0.
     */
    public volatile long clockOffset;

    private final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, Bank> banks = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> inbox = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, BindOrder> bindOrders = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();
    private final Map<String, CreditOrder> creditOrders = new HashMap<>();
    private final Map<String, Integer> zhimaGrants = new HashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Banner> banners = new ArrayList<>();
    private final List<Shop> shops = new ArrayList<>();
    private final List<HelpCenter> helps = new ArrayList<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;

    LoanServer(String baseUrl) {
        this.baseUrl = baseUrl;
        String[][] settings = {{"TotalAmount", "5000"}, {"TotalPeriod", "30"}, {"DayRate", "0.001"},
                {"TechnicalServiceFee", "0.002"}, {"OverdueRate", "0.01"}, {"OverdueManageFee", "0.005"},
                {"MinBorrowAmount", "500"}, {"MinBorrowPeriod", "7"}, {"MaxBankCount", "3"},
                {"DefaultFaceVerifyType", "1"}, {"ContactsLimit", "30"}, {"BorrowCycle", "7,14,21"},
                {"PostLoanPhone", "400-000-0002"}, {"ServicePhone", "400-000-0001"}, {"FirstLoanDeposit", "0.05"},
                {"ExtendFeeRate", "0.1"}, {"ServiceQQ", "800000001"}, {"ServiceWeChat", "wxb_service"},
                {"disableYZPay", "false"}, {"RecommendChannel", baseUrl + "/pages/recommend"}};
        for (String[] setting : settings) {
            config.put(setting[0], setting[1]);
        }
        String[][] bankTable = {{"ICBC", "工商银行", "622202"}, {"CCB", "建设银行", "621700"}, {"ABC", "农业银行", "622848"},
                {"BOC", "中国银行", "621661"}, {"CMB", "招商银行", "622588"}};
        for (String[] row : bankTable) {
            Bank bank = new Bank();
            bank.bankCode = row[0];
            bank.bankName = row[1];
            bank.bankIcon = "/files/bank/" + row[0] + ".png";
            banks.put(row[2], bank);
            files.put("bank/" + row[0] + ".png", png(new Color(0xC0392B)));
        }
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 2; i++) {
            Banner banner = new Banner();
            banner.id = i;
            banner.img = baseUrl + "/files/banner/" + i + ".png";
            banner.url = baseUrl + "/pages/recommend?banner=" + i;
            banner.type = "1";
            banner.ord = i;
            banner.userstate = i - 1;
            banners.add(banner);
            files.put("banner/" + i + ".png", png(i == 1 ? new Color(0x2D7CF6) : new Color(0x27AE60)));
        }
        Banner failBanner = new Banner();
        failBanner.id = 3;
        failBanner.img = baseUrl + "/files/banner/3.png";
        failBanner.url = baseUrl + "/pages/recommend?banner=3";
        failBanner.type = "2";
        banners.add(failBanner);
        files.put("banner/3.png", png(new Color(0xE67E22)));
        addMessage("平台公告", "周末正常放款，还款请留意到期日。", now - 3 * DAY);
        addMessage("还款提醒", "按时还款可获得抵用券。", now - 2 * DAY);
        addMessage("新功能上线", "支持支付宝还款。", now - DAY);
        String[][] shopTable = {{"速贷宝", "1", "18", "600", "6"}, {"闪电借", "2", "22", "-1", "12"},
                {"周转金", "1", "20", "650", "-1"}, {"小额通", "2", "18", "-1", "-1"}, {"信用花", "2", "25", "700", "24"},
                {"月月还", "1", "18", "-1", "3"}, {"应急钱包", "2", "18", "550", "-1"}, {"安心借", "2", "30", "-1", "-1"},
                {"快易贷", "1", "18", "-1", "6"}, {"好借", "2", "21", "600", "12"}, {"贷款王", "2", "18", "-1", "-1"},
                {"借点钱", "1", "23", "-1", "-1"}};
        for (String[] row : shopTable) {
            Shop shop = new Shop();
            shop.id = nextId++;
            shop.title = row[0];
            shop.type = Integer.parseInt(row[1]);
            shop.minAge = Integer.parseInt(row[2]);
            shop.minZmscore = Integer.parseInt(row[3]);
            shop.minMobileOnline = Integer.parseInt(row[4]);
            shop.content = "最高借" + (shop.id * 1000) + "元，" + shop.minAge + "岁以上可申请";
            shop.regcount = 1000 + shop.id * 137;
            shop.icon = baseUrl + "/files/banner/1.png";
            shop.url = baseUrl + "/pages/recommend?shop=" + shop.id;
            shops.add(shop);
        }
        String[][] helpTable = {{"如何借款？", "完成实名认证、基本信息和运营商认证后提交审核，审核通过即可借款。"},
                {"如何还款？", "在还款页选择银行卡或支付宝，输入短信验证码即可。"},
                {"可以延期吗？", "到期前三天内可申请延期一次，需支付延期费。"},
                {"逾期会怎样？", "逾期将按日收取逾期利息和管理费，并影响信用。"}};
        for (String[] row : helpTable) {
            HelpCenter help = new HelpCenter();
            help.id = helps.size() + 1;
            help.title = row[0];
            help.content = row[1];
            help.isShow = true;
            help.createTime = now;
            helps.add(help);
        }
        files.put("wxb.apk", "WXB update package".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The last SMS the gateway sent to this mobile, as the phone shows it.
     */
    public synchronized String lastSms(String mobile) {
        return inbox.get(mobile);
    }

    /**
     * The password and the push registration id the server keeps for this mobile, as the
     * operator reads them; null when it has none.
     */
    public synchronized String password(String mobile) {
        return findUser(mobile) == null ? null : findUser(mobile).password;
    }

    public synchronized String pushRegId(String mobile) {
        return findUser(mobile) == null ? null : findUser(mobile).pushRegId;
    }

    // ---------------------------------------------------------------- accounts

    public String verifyCode(Req r) {
        String mobile = r.str("mobile");
        int type = r.integer("sms_template_type");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new Refused("手机号码格式不正确");
        }
        if (type != 1 && type != 2 && type != 11) {
            throw new Refused("短信类型不正确");
        }
        if (type == 2 && findUser(mobile) == null) {
            throw new Refused("该手机号未注册");
        }
        sendCode(mobile, mobile + "/" + type);
        return "验证码已发送";
    }

    /**
     * A code of template 1 registers a new mobile; one of template 11 logs an existing user in.
     */
    public User login(Req r) {
        String mobile = r.str("mobile");
        User user = findUser(mobile);
        if (takeCode(mobile + "/1", r.str("verify_code"))) {
            if (user != null) {
                throw new Refused("该手机号已注册，请直接登录");
            }
            user = new User();
            user.id = nextId++;
            user.mobile = mobile;
            users.add(user);
            addCoupon(user, 10, "新用户注册", "注册礼券");
        } else if (takeCode(mobile + "/11", r.str("verify_code"))) {
            if (user == null) {
                throw new Refused("该手机号未注册，请先注册");
            }
        } else {
            throw new Refused("验证码错误");
        }
        return signIn(r, user);
    }

    /**
     * Logs an existing user in with the password that findPwd or resetPwd set.
     */
    public User loginByPwd(Req r) {
        User user = findUser(r.str("mobile"));
        if (user == null) {
            throw new Refused("该手机号未注册，请先注册");
        }
        if (user.password == null || !user.password.equals(r.str("passwd"))) {
            throw new Refused("手机号或密码错误");
        }
        return signIn(r, user);
    }

    /**
     * Keeps where the user logs in from and opens a 30-day session, sent back as the login's token.
     */
    private User signIn(Req r, User user) {
        user.longitude = r.dbl("longitude");
        user.latitude = r.dbl("latitude");
        r.newToken = UUID.randomUUID().toString();
        r.newTokenExpiry = now() + 30 * DAY;
        sessions.put(r.newToken, new Session(user.id, r.newTokenExpiry));
        return user;
    }

    public String logout(Req r) {
        r.user();
        sessions.remove(r.token);
        return "已退出";
    }

    public String bindPushRegId(Req r) {
        r.user().pushRegId = r.str("registration_id");
        return "ok";
    }

    public String findPwd(Req r) {
        String mobile = r.str("mobile");
        User user = findUser(mobile);
        if (user == null) {
            throw new Refused("该手机号未注册");
        }
        return setPassword(user, mobile, r.str("new_passwd"), r.str("verify_code"));
    }

    public String resetPwd(Req r) {
        User user = r.user();
        return setPassword(user, user.mobile, r.str("new_passwd"), r.str("verify_code"));
    }

    private String setPassword(User user, String mobile, String password, String code) {
        if (password == null || password.length() < 6) {
            throw new Refused("密码至少6位");
        }
        if (!takeCode(mobile + "/2", code)) {
            throw new Refused("验证码错误");
        }
        user.password = password;
        return "密码已重置";
    }

    public User getUserInfo(Req r) {
        return r.user();
    }

    /**
     * The family and social contacts and the company of the user; both contacts' phones are mobiles.
     */
    public String saveBaseInfo(Req r) {
        User user = r.user();
        String[] names = {"companyName", "companyAddress1", "companyAddress2", "familyName", "familyPhone", "socialName", "socialPhone"};
        for (String name : names) {
            if (r.str(name) == null || r.str(name).trim().isEmpty()) {
                throw new Refused("请填写完整的基本信息");
            }
        }
        if (!r.str("familyPhone").matches("1\\d{10}") || !r.str("socialPhone").matches("1\\d{10}")) {
            throw new Refused("请选择联系人的手机号码");
        }
        user.companyName = r.str("companyName");
        user.companyAddress1 = r.str("companyAddress1");
        user.companyAddress2 = r.str("companyAddress2");
        user.familyType = r.integer("familyType");
        user.familyName = r.str("familyName");
        user.familyPhone = r.str("familyPhone");
        user.socialName = r.str("socialName");
        user.socialPhone = r.str("socialPhone");
        user.basicInfoAuth = true;
        return "保存成功";
    }

    public Map<String, Object> getVersion(Req r) {
        Map<String, Object> version = new HashMap<>();
        version.put("app_code", versionCode);
        version.put("app_version", "1." + versionCode + ".0");
        version.put("download_url", baseUrl + "/files/wxb.apk");
        version.put("forced", versionForced);
        version.put("version_desc", "修复已知问题");
        // The download is a short text, not an installable package, so an update fetched from here
        // cannot be installed.
        version.put("version_size", files.get("wxb.apk").length);
        return version;
    }

    public List<Map<String, String>> getGlobalConfig(Req r) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : config.entrySet()) {
            Map<String, String> item = new HashMap<>();
            item.put("key", entry.getKey());
            item.put("value", entry.getValue());
            list.add(item);
        }
        return list;
    }

    public Map<String, String> getSupportBanks(Req r) {
        List<String> names = new ArrayList<>();
        for (Bank bank : banks.values()) {
            names.add(bank.bankName);
        }
        Map<String, String> info = new HashMap<>();
        info.put("support_banks", String.join("、", names));
        return info;
    }

    public Map<String, Object> getStatistics(Req r) {
        User user = r.user();
        boolean hasOverdue = false;
        boolean hasToBeOverdue = false;
        boolean hasBills = false;
        double remain = 0;
        for (Bill bill : bills(user)) {
            hasBills = true;
            if (bill.status != 5) {
                refresh(bill);
                remain += bill.totalRepayAmount;
                long days = ChronoUnit.DAYS.between(today(), day(bill.endTime));
                hasOverdue |= days < 0;
                hasToBeOverdue |= days >= 0 && days <= 3;
            }
        }
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("hasOverdue", hasOverdue);
        statistics.put("hasToBeOverdue", hasToBeOverdue);
        statistics.put("remainRepayAmount", round(remain));
        statistics.put("canRaiseQuota", hasBills && remain == 0);
        return statistics;
    }

    // ---------------------------------------------------------------- home, shops, messages

    public List<Banner> getBanner(Req r) {
        List<Banner> list = new ArrayList<>();
        for (Banner banner : banners) {
            if (banner.type.equals(String.valueOf(r.integer("type")))) {
                list.add(banner);
            }
        }
        return list;
    }

    /**
     * Where a user whom the review refused is sent instead of a loan.
     */
    public Map<String, String> getDistribute(Req r) {
        if (r.user().grayandblack != 1) {
            throw new Refused("暂无推荐");
        }
        Map<String, String> distribute = new HashMap<>();
        distribute.put("message", "您暂时无法在本平台借款，为您推荐贷款超市中的其他产品");
        distribute.put("url", baseUrl + "/pages/recommend");
        return distribute;
    }

    public Map<String, Object> getTopMessage(Req r) {
        return messagePage(0, 3);
    }

    public Map<String, Object> getMessage(Req r) {
        return messagePage(r.integer("start"), r.integer("rows"));
    }

    private Map<String, Object> messagePage(int start, int rows) {
        List<Message> newestFirst = new ArrayList<>(messages);
        java.util.Collections.reverse(newestFirst);
        Map<String, Object> page = new HashMap<>();
        page.put("list", page(newestFirst, start, rows));
        return page;
    }

    public List<HelpCenter> getHelpCenterList(Req r) {
        return helps;
    }

    /**
     * The shops whose requirements the filters meet; -1 leaves a filter unset.
     */
    public Map<String, Object> getShopList(Req r) {
        List<Shop> matching = shops(r);
        int rows = r.integer("rows");
        Map<String, Object> info = new HashMap<>();
        info.put("list", page(matching, r.integer("pageNum") * rows, rows));
        return info;
    }

    public Map<String, Object> getMarketList(Req r) {
        List<Shop> matching = shops(r);
        return wrap(matching.size(), page(matching, r.integer("start"), r.integer("rows")));
    }

    private List<Shop> shops(Req r) {
        int age = r.integer("age");
        int zmscore = r.integer("zmscore");
        int online = r.integer("mobileonline");
        List<Shop> matching = new ArrayList<>();
        for (Shop shop : shops) {
            if ((age < 0 || age >= shop.minAge) && (zmscore < 0 || zmscore >= shop.minZmscore)
                    && (online < 0 || online >= shop.minMobileOnline)) {
                matching.add(shop);
            }
        }
        return matching;
    }

    public String feedback(Req r) {
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refused("请填写反馈内容");
        }
        Map<String, Object> feedback = new HashMap<>();
        feedback.put("content", content);
        feedback.put("userId", r.optionalUser() == null ? 0 : r.optionalUser().id);
        int images = 0;
        for (String name : new String[]{"img1", "img2", "img3"}) {
            if (r.bytes(name) != null) {
                files.put("feedback/" + feedbacks.size() + "-" + name + ".jpg", r.bytes(name));
                images++;
            }
        }
        feedback.put("images", images);
        feedbacks.add(feedback);
        return "提交成功";
    }

    /**
     * The feedback received so far, as the operator reads it.
     */
    public synchronized List<Map<String, Object>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    // ---------------------------------------------------------------- identity, cards, credit

    /**
     * Takes the scanned ID card, which needs a real name and a valid ID number; the card binding of
     * the real-name step then verifies the user.
     */
    public String saveIdCard(Req r) {
        User user = r.user();
        Map<?, ?> card = gson.fromJson(r.str("idCardInfo"), Map.class);
        String name = card == null ? null : (String) card.get("idCardName");
        String idNumber = card == null ? null : (String) card.get("idCardId");
        byte[] front = r.bytes("frontImage");
        if (front != null) {
            if (name == null || name.isEmpty() || !validId(idNumber)) {
                throw new Refused("身份证信息识别失败，请重新扫描");
            }
            if (user.idVerified == 1 && !idNumber.equalsIgnoreCase(user.idNumber)) {
                throw new Refused("与已认证的身份证不一致");
            }
            user.idCardPhotoPath = user.id + "-front.jpg";
            files.put("idCard/" + user.idCardPhotoPath, front);
            user.name = name;
            user.idNumber = idNumber.toUpperCase();
        }
        if (r.bytes("backImage") != null) {
            if (user.idCardPhotoPath == null) {
                throw new Refused("请先扫描身份证正面");
            }
            user.idCardBackPath = user.id + "-back.jpg";
            files.put("idCard/" + user.idCardBackPath, r.bytes("backImage"));
        }
        if (front == null && r.bytes("backImage") == null) {
            throw new Refused("请上传身份证照片");
        }
        return "保存成功";
    }

    /**
     * Starts binding a card with an SMS code to the user's mobile. With a name, it is the first
     * card of the real-name step, which also checks the identity: a user under 18 is refused with
     * code 1001 and marked gray; its code verifies the user.
     */
    public Map<String, String> bindCard(Req r) {
        User user = r.user();
        String cardNo = r.str("bank_card_no") == null ? "" : r.str("bank_card_no").replace(" ", "");
        if (r.str("name") != null) {
            if (!r.str("name").equals(user.name) || !String.valueOf(r.str("id_number")).equalsIgnoreCase(user.idNumber)) {
                throw new Refused("姓名或身份证号与认证信息不一致");
            }
            if (age(user.idNumber) < 18) {
                user.grayandblack = 1;
                throw new Refused(1001, "审核未通过");
            }
            user.address = r.str("address");
        }
        if (!cardNo.matches("\\d{16,19}")) {
            throw new Refused("银行卡号格式不正确");
        }
        if (bank(cardNo) == null) {
            throw new Refused("暂不支持该银行卡");
        }
        for (Card card : user.bank_list) {
            if (card.bankCardNo.equals(cardNo)) {
                throw new Refused("该银行卡已绑定");
            }
        }
        if (user.bank_list.size() >= Integer.parseInt(config.get("MaxBankCount"))) {
            throw new Refused("最多可绑定" + config.get("MaxBankCount") + "张银行卡");
        }
        BindOrder order = new BindOrder();
        order.no = "B" + (nextId++);
        order.userId = user.id;
        order.cardNo = cardNo;
        order.realName = r.str("name") != null;
        bindOrders.put(order.no, order);
        sendCode(user.mobile, "bind/" + order.no);
        Map<String, String> info = new HashMap<>();
        info.put("bank_order_no", order.no);
        info.put("bind_card_url", baseUrl + "/pages/llbind?bank_order_no=" + order.no);
        return info;
    }

    public String bindCardConfirmCode(Req r) {
        BindOrder order = bindOrder(r);
        if (!takeCode("bind/" + order.no, r.str("validate_code"))) {
            throw new Refused("验证码错误");
        }
        bind(order);
        if (order.realName) {
            userById(order.userId).idVerified = 1;
        }
        return "绑卡成功";
    }

    public String bindCardResendCode(Req r) {
        BindOrder order = bindOrder(r);
        if (order.bound) {
            throw new Refused("该银行卡已绑定");
        }
        sendCode(r.user().mobile, "bind/" + order.no);
        return "验证码已发送";
    }

    public Map<String, Integer> checkBankBindStatus(Req r) {
        Map<String, Integer> status = new HashMap<>();
        status.put("bind_status", bindOrder(r).bound ? 2 : 1);
        return status;
    }

    private BindOrder bindOrder(Req r) {
        BindOrder order = bindOrders.get(r.str("bank_order_no"));
        if (order == null || order.userId != r.user().id) {
            throw new Refused("绑卡订单不存在");
        }
        return order;
    }

    private void bind(BindOrder order) {
        if (order.bound) {
            return;
        }
        User user = userById(order.userId);
        Card card = new Card();
        card.id = nextId++;
        card.userId = user.id;
        card.name = user.name;
        card.idNumber = user.idNumber;
        card.bankCardNo = order.cardNo;
        card.mobile = user.mobile;
        card.bank_base_info = bank(order.cardNo);
        card.bankName = card.bank_base_info.bankName;
        card.bindTime = now();
        card.bindStatus = 2;
        card.isDefault = user.bank_list.isEmpty();
        user.bank_list.add(card);
        order.bound = true;
    }

    public List<Card> getBankList(Req r) {
        return page(r.user().bank_list, r.integer("start"), r.integer("rows"));
    }

    /**
     * Starts a third-party check: 0 carrier, 1 JD, 2 Taobao. It is done at the next status query.
     */
    public String authStart(Req r) {
        User user = r.user();
        int type = r.integer("authType");
        if (type < 0 || type > 2) {
            throw new Refused("认证类型不正确");
        }
        int state = type == 0 ? user.hasMobileVerify : type == 1 ? user.jingdongCheck : user.taobaoCheck;
        if (state == 3) {
            throw new Refused("认证进行中，请稍候");
        }
        if (type == 0) {
            user.hasMobileVerify = 3;
        } else if (type == 1) {
            user.jingdongCheck = 3;
        } else {
            user.taobaoCheck = 3;
        }
        return "认证已提交";
    }

    /**
     * No carrier, JD or Taobao data is fetched: any check in progress (3) passes (1) at the first
     * query after authStart. A carrier check that passes this way is then valid for 30 days.
     */
    public Map<String, Integer> searchAuthInfo(Req r) {
        User user = r.user();
        if (user.hasMobileVerify == 3) {
            user.hasMobileVerify = 1;
            user.mobileCheckTime = now();
            user.mobileVerifyExpiredTime = user.mobileCheckTime + 30 * DAY;
        }
        if (user.jingdongCheck == 3) {
            user.jingdongCheck = 1;
        }
        if (user.taobaoCheck == 3) {
            user.taobaoCheck = 1;
        }
        Map<String, Integer> status = new HashMap<>();
        status.put("hasMobileVerify", user.hasMobileVerify);
        status.put("jingdongCheck", user.jingdongCheck);
        status.put("taobaoCheck", user.taobaoCheck);
        status.put("pbankCreditCheck", user.pbankCreditCheck);
        return status;
    }

    public Map<String, String> getZhimaEmpower(Req r) {
        return zhima(r.user(), "zhima");
    }

    public Map<String, String> getZhimaAuth(Req r) {
        return zhima(r.user(), "zhimaface");
    }

    private Map<String, String> zhima(User user, String page) {
        String bizNo = "Z" + (nextId++);
        zhimaGrants.put(bizNo, -user.id);
        Map<String, String> info = new HashMap<>();
        info.put("bizNo", bizNo);
        info.put("authInfoUrl", baseUrl + "/pages/" + page + "?biz_no=" + bizNo);
        return info;
    }

    public Map<String, Boolean> searchZhimaEmpowerResult(Req r) {
        return passed(r.user().zhimaCreditCheck == 1);
    }

    public Map<String, Boolean> getZhimaAuthSearch(Req r) {
        Order order = order(r, "borrow_order_no");
        Integer grant = zhimaGrants.get(r.str("bizNo"));
        boolean passed = grant != null && grant == order.userId;
        if (passed) {
            order.isFaceCheck = 1;
        }
        return passed(passed);
    }

    /**
     * Reviews the user's data: identity, base information and carrier check are required; under
     * 18, over 55 or gray is refused and marked gray; with Taobao or JD it is approved at once,
     * otherwise after the review that the next status query finds done.
     */
    public CreditOrder creditApply(Req r) {
        User user = r.user();
        if (user.idVerified != 1 || !user.basicInfoAuth || user.hasMobileVerify != 1) {
            throw new Refused("请先完成必填认证");
        }
        // The device fingerprints are only checked for presence; no risk service evaluates them.
        if (isEmpty(r.str("blackBoxFinger")) && isEmpty(r.str("tongdunFingner"))) {
            throw new Refused("设备信息获取失败");
        }
        CreditOrder order = new CreditOrder();
        order.credit_order_no = "C" + (nextId++);
        order.userId = user.id;
        creditOrders.put(order.credit_order_no, order);
        int age = age(user.idNumber);
        if (age < 18 || age > 55 || user.grayandblack == 1) {
            user.grayandblack = 1;
            order.status = 3;
        } else if (user.taobaoCheck == 1 || user.jingdongCheck == 1) {
            approve(user, order, 2);
        } else {
            order.status = 6;
        }
        return order;
    }

    public CreditOrder checkCreditApply(Req r) {
        CreditOrder order = creditOrders.get(r.str("credit_order_no"));
        User user = r.user();
        if (order == null || order.userId != user.id) {
            throw new Refused("审核订单不存在");
        }
        // No one reviews the data. A pending order (6) is approved with status 4 at its second
        // query.
        if (order.status == 6 && ++order.checks > 1) {
            approve(user, order, 4);
        }
        return order;
    }

    private void approve(User user, CreditOrder order, int status) {
        order.status = status;
        order.final_credit_amount = Double.parseDouble(config.get("TotalAmount"));
        user.hasCredit = true;
        user.creditTotalAmount = order.final_credit_amount;
        user.creditRemainAmount = order.final_credit_amount - owedPrincipal(user);
        user.lastCreditExpiredTime = now() + 90 * DAY;
    }

    // ---------------------------------------------------------------- borrowing

    /**
     * Places an order. Without fresh carrier data the order is kept and the answer is the
     * error "borrow_order_no=" with its number, so the app runs the check and then reborrow.
     */
    public Map<String, String> borrow(Req r) {
        User user = r.user();
        double money = r.dbl("money");
        int period = r.integer("period");
        if (!user.hasCredit) {
            throw new Refused("您还没有借款额度");
        }
        if (money < Double.parseDouble(config.get("MinBorrowAmount")) || money > user.creditRemainAmount) {
            throw new Refused("借款金额超出可用额度");
        }
        if (period < Integer.parseInt(config.get("MinBorrowPeriod")) || period > Integer.parseInt(config.get("TotalPeriod"))) {
            throw new Refused("借款期限不正确");
        }
        Card card = null;
        for (Card c : user.bank_list) {
            if (c.id == r.integer("bank_id")) {
                card = c;
            }
        }
        if (card == null) {
            throw new Refused("请选择收款银行卡");
        }
        Order order = new Order();
        order.borrowOrderNo = "L" + (nextId++);
        order.userId = user.id;
        order.bankId = card.id;
        order.bankName = card.bankName;
        order.bankCardNo = card.bankCardNo;
        order.money = money;
        order.period = period;
        order.interestRate = Double.parseDouble(config.get("DayRate"));
        order.interestFee = round(money * order.interestRate * period);
        order.serviceFeeRate = Double.parseDouble(config.get("TechnicalServiceFee"));
        order.serviceFee = round(money * order.serviceFeeRate * period);
        order.depositRate = bills(user).isEmpty() ? Double.parseDouble(config.get("FirstLoanDeposit")) : 0;
        order.deposit = round(money * order.depositRate);
        order.applyTime = now();
        order.repayTime = order.applyTime + period * DAY;
        orders.put(order.borrowOrderNo, order);
        if (!carrierFresh(user)) {
            throw new Refused("borrow_order_no=" + order.borrowOrderNo);
        }
        order.isMobileVerify = 1;
        Map<String, String> info = new HashMap<>();
        info.put("borrow_order_no", order.borrowOrderNo);
        return info;
    }

    /**
     * Each loan needs carrier data that has not expired and is newer than the last payout.
     */
    private boolean carrierFresh(User user) {
        long lastPayout = 0;
        for (Bill bill : bills(user)) {
            lastPayout = Math.max(lastPayout, bill.beginTime);
        }
        return user.mobileVerifyExpiredTime >= now() && user.mobileCheckTime > lastPayout;
    }

    /**
     * Submits again an order that waited for the carrier check.
     */
    public String reborrow(Req r) {
        Order order = order(r, "borrow_id");
        if (!carrierFresh(userById(order.userId))) {
            throw new Refused("请先完成运营商认证");
        }
        order.isMobileVerify = 1;
        order.isReborrow = 1;
        return "已重新提交";
    }

    public Map<String, String> getContract(Req r) {
        Order order = order(r, "borrow_order_no");
        User user = userById(order.userId);
        String path = "contract/" + order.borrowOrderNo;
        files.put(path + "-borrow.pdf", pdf("Loan contract " + order.borrowOrderNo,
                "Borrower id: " + user.id + ", ID number: " + user.idNumber,
                "Amount: " + order.money + ", period: " + order.period + " days",
                "Interest: " + order.interestFee + ", due: " + LocalDate.now().plusDays(order.period)));
        files.put(path + "-service.pdf", pdf("Service agreement " + order.borrowOrderNo,
                "Service fee: " + order.serviceFee, "Deposit: " + order.deposit));
        order.borrowPath = baseUrl + "/files/" + path + "-borrow.pdf";
        order.servicePath = baseUrl + "/files/" + path + "-service.pdf";
        Map<String, String> contract = new HashMap<>();
        contract.put("borrowPath", order.borrowPath);
        contract.put("servicePath", order.servicePath);
        return contract;
    }

    public String faceVerifyBySesentime(Req r) {
        Order order = order(r, "borrow_order_no");
        byte[] image = r.bytes("image");
        // Nothing is checked with the liveness vendor's service: any non-empty image together with
        // any livenessId passes.
        if (image == null || image.length == 0 || isEmpty(r.str("livenessId"))) {
            throw new Refused("人脸识别失败，请重试");
        }
        files.put("face/" + order.borrowOrderNo + ".jpg", image);
        order.isFaceCheck = 1;
        return "识别成功";
    }

    public String eSign(Req r) {
        Order order = order(r, "borrow_order_no");
        if (order.isFaceCheck != 1) {
            throw new Refused("请先完成人脸识别");
        }
        if (order.isMobileVerify != 1 || order.borrowPath == null) {
            throw new Refused("订单未完成");
        }
        order.isContractSign = 1;
        order.contractSignTime = now();
        order.status = 1;
        return "签约成功";
    }

    /**
     * A signed order pays out at the second query, unless the bank holds payouts: 3 paid, with its
     * bill made, or 4 when the credit no longer covers it; 1 while paying out.
     */
    public Map<String, Integer> checkBorrowResult(Req r) {
        Order order = order(r, "borrow_order_no");
        // No bank transfer takes place: the payout only changes the state kept here.
        if (order.status == 1 && !payoutsHeld && ++order.checks > 1) {
            User user = userById(order.userId);
            if (order.money > user.creditRemainAmount) {
                order.status = 4;
            } else {
                order.status = 3;
                user.creditRemainAmount = round(user.creditRemainAmount - order.money);
                Bill bill = new Bill();
                bill.billNo = "D" + (nextId++);
                bill.loanId = nextId++;
                bill.borrowId = nextId++;
                bill.userId = user.id;
                bill.payPrincipal = order.money;
                bill.payInterest = order.interestFee;
                bill.repayAmount = round(order.money + order.interestFee);
                bill.beginTime = now();
                bill.endTime = bill.beginTime + order.period * DAY;
                bill.orderNo = order.borrowOrderNo;
                order.bill = bill;
                order.repayTime = bill.endTime;
            }
        }
        Map<String, Integer> result = new HashMap<>();
        result.put("status", order.status);
        return result;
    }

    public Order getBorrowOrder(Req r) {
        Order order = order(r, "borrow_order_id");
        if (order.bill != null) {
            refresh(order.bill);
        }
        return order;
    }

    public Map<String, Object> extendList(Req r) {
        Order order = order(r, "borrow_order_id");
        List<Extend> list = order.bill == null ? new ArrayList<>() : order.bill.extendList;
        return wrap(list.size(), list);
    }

    /**
     * type 2: every order, 1: the orders paid out and not repaid.
     */
    public Map<String, Object> getBorrowOrderList(Req r) {
        User user = r.user();
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId == user.id && (r.integer("type") == 2 || order.status == 3)) {
                if (order.bill != null) {
                    refresh(order.bill);
                }
                list.add(0, order);
            }
        }
        return wrap(list.size(), page(list, r.integer("start"), r.integer("rows")));
    }

    public Map<String, Integer> getBillCount(Req r) {
        Map<String, Integer> count = new HashMap<>();
        count.put("count", bills(r.user()).size());
        return count;
    }

    // ---------------------------------------------------------------- repaying and extending

    public Map<String, Object> unRepayBillList(Req r) {
        List<Bill> open = new ArrayList<>();
        for (Bill bill : bills(r.user())) {
            if (bill.status != 5) {
                refresh(bill);
                open.add(bill);
            }
        }
        return wrap(open.size(), page(open, r.integer("start"), r.integer("rows")));
    }

    /**
     * An extension moves the due date by the loan's period for a fee of ExtendFeeRate of the
     * principal; it is offered once, within three days before the due date.
     */
    public Map<String, Object> preExtend(Req r) {
        Bill bill = openBill(r.user(), r.str("billNo"));
        checkExtendable(bill);
        Order order = orders.get(bill.orderNo);
        Map<String, Object> info = new HashMap<>();
        info.put("period", order.period);
        info.put("amount", bill.totalRepayAmount);
        info.put("extendfee", extendFee(bill));
        info.put("repaytime", bill.endTime + order.period * DAY);
        return info;
    }

    /**
     * repay_type 0 pays by bank card with an SMS code, and url carries the pay type; 1 pays with
     * Alipay, and url is the Alipay address after its "alipays" scheme, as repayment_url.
     */
    public Map<String, String> applyExtend(Req r) {
        User user = r.user();
        Bill bill = openBill(user, r.str("bill_no"));
        checkExtendable(bill);
        int type = r.integer("repay_type");
        if (type == 0 && findCard(user, r.str("bank_card_no")) == null) {
            throw new Refused("请选择银行卡");
        }
        if (type != 0 && type != 1) {
            throw new Refused("请选择支付方式");
        }
        Payment payment = newPayment(user, bill, extendFee(bill), type == 0 ? 1 : 2, true);
        Map<String, String> apply = new HashMap<>();
        apply.put("payno", payment.no);
        apply.put("url", type == 0 ? "1" : alipayUrl(payment).substring("alipays".length()));
        return apply;
    }

    public Map<String, Integer> checkExtendResult(Req r) {
        Payment payment = payment(r, "payno");
        Map<String, Integer> result = new HashMap<>();
        result.put("status", payment.paid ? 2 : 1);
        return result;
    }

    public Map<String, Object> repayment(Req r) {
        User user = r.user();
        Bill bill = openBill(user, r.str("bill_no"));
        Card card = null;
        for (Card c : user.bank_list) {
            if (c.id == r.integer("bankId")) {
                card = c;
            }
        }
        if (card == null) {
            throw new Refused("请选择银行卡");
        }
        return repaymentApply(newPayment(user, bill, repayAmount(user, bill, r), 1, false), r);
    }

    public Map<String, Object> repaymentByAlipay(Req r) {
        User user = r.user();
        Bill bill = openBill(user, r.str("bill_no"));
        return repaymentApply(newPayment(user, bill, repayAmount(user, bill, r), 2, false), r);
    }

    private double repayAmount(User user, Bill bill, Req r) {
        refresh(bill);
        double amount = bill.totalRepayAmount;
        int voucher = r.integer("voucher_id");
        if (voucher > 0) {
            Coupon coupon = null;
            for (Coupon c : coupons) {
                if (c.id == voucher && c.userId == user.id && usable(c)) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new Refused("抵用券不可用");
            }
            amount = Math.max(0, amount - coupon.amount);
        }
        return round(amount);
    }

    private Map<String, Object> repaymentApply(Payment payment, Req r) {
        payment.couponId = Math.max(0, r.integer("voucher_id"));
        Map<String, Object> apply = new HashMap<>();
        apply.put("repayment_no", payment.no);
        apply.put("pay_type", payment.payType);
        if (payment.payType == 2) {
            apply.put("repayment_url", alipayUrl(payment).substring("alipays".length()));
        }
        return apply;
    }

    public String repayConfirmCode(Req r) {
        Payment payment = payment(r, "repayment_no");
        if (!takeCode("pay/" + payment.no, r.str("code"))) {
            throw new Refused("验证码错误");
        }
        pay(payment);
        return "支付成功";
    }

    public String repayResendCode(Req r) {
        Payment payment = payment(r, "repayment_no");
        if (payment.paid) {
            throw new Refused("该订单已支付");
        }
        sendCode(r.user().mobile, "pay/" + payment.no);
        return "验证码已发送";
    }

    public Map<String, Integer> checkRepayResult(Req r) {
        Map<String, Integer> result = new HashMap<>();
        result.put("pay_status", payment(r, "repayment_no").paid ? 2 : 1);
        return result;
    }

    /**
     * The coupons that a repayment granted.
     */
    public Map<String, Object> getRepayCoupons(Req r) {
        User user = r.user();
        List<Coupon> granted = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.userId == user.id && r.str("repayNo") != null && r.str("repayNo").equals(coupon.repaymentNo)) {
                granted.add(coupon);
            }
        }
        return wrap(granted.size(), granted);
    }

    /**
     * used and expired: -1 any, 0 no, 1 yes.
     */
    public Map<String, Object> getCouponList(Req r) {
        List<Coupon> list = coupons(r);
        return wrap(list.size(), page(list, r.integer("start"), r.integer("rows")));
    }

    public Map<String, Integer> getVoucherCount(Req r) {
        Map<String, Integer> count = new HashMap<>();
        count.put("count", coupons(r).size());
        return count;
    }

    private List<Coupon> coupons(Req r) {
        User user = r.user();
        int used = r.integer("used");
        int expired = r.integer("expired");
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.userId == user.id) {
                coupon.expiredState = coupon.usedState == 0 && coupon.expiredTime < now() ? 1 : 0;
                if ((used < 0 || used == coupon.usedState) && (expired < 0 || expired == coupon.expiredState)) {
                    list.add(0, coupon);
                }
            }
        }
        return list;
    }

    private void pay(Payment payment) {
        if (payment.paid) {
            return;
        }
        payment.paid = true;
        Bill bill = payment.bill;
        User user = userById(payment.userId);
        long now = now();
        if (payment.extension) {
            Order order = orders.get(bill.orderNo);
            Extend extend = new Extend();
            extend.id = nextId++;
            extend.orderno = "Y" + extend.id;
            extend.payno = payment.no;
            extend.uid = user.id;
            extend.period = order.period;
            extend.servicefee = payment.amount;
            extend.repayamount = bill.repayAmount;
            extend.paytime = now;
            extend.createtime = now;
            extend.extime = bill.extendList.size() + 1;
            extend.repaytime = bill.endTime + order.period * DAY;
            extend.paytype = payment.payType;
            extend.status = 2;
            bill.extendList.add(extend);
            bill.endTime = extend.repaytime;
            bill.isExtend = 1;
            order.isExtend = 1;
            order.repayTime = bill.endTime;
        } else {
            refresh(bill);
            boolean onTime = bill.overdueDays == 0;
            bill.hasRepayAmount = payment.amount;
            bill.actualPayTime = now;
            bill.status = 5;
            bill.remainRepayAmount = 0;
            orders.get(bill.orderNo).status = 5;
            user.creditRemainAmount = round(Math.min(user.creditTotalAmount, user.creditRemainAmount + bill.payPrincipal));
            for (Coupon coupon : coupons) {
                if (coupon.id == payment.couponId) {
                    coupon.usedState = 1;
                    coupon.usedTime = now;
                }
            }
            if (onTime) {
                addCoupon(user, 20, "按时还款奖励", "还款礼券").repaymentNo = payment.no;
            }
        }
    }

    private Payment newPayment(User user, Bill bill, double amount, int payType, boolean extension) {
        Payment payment = new Payment();
        payment.no = (extension ? "E" : "R") + (nextId++);
        payment.userId = user.id;
        payment.bill = bill;
        payment.amount = amount;
        payment.payType = payType;
        payment.extension = extension;
        payments.put(payment.no, payment);
        if (payType == 1) {
            sendCode(user.mobile, "pay/" + payment.no);
        }
        return payment;
    }

    private String alipayUrl(Payment payment) {
        return "alipays://platformapi/startapp?appId=20000067&url=" + baseUrl + "/pages/alipay?no=" + payment.no;
    }

    private Payment payment(Req r, String field) {
        Payment payment = payments.get(r.str(field));
        if (payment == null || payment.userId != r.user().id) {
            throw new Refused("支付订单不存在");
        }
        return payment;
    }

    private void checkExtendable(Bill bill) {
        long days = ChronoUnit.DAYS.between(today(), day(bill.endTime));
        if (bill.isExtend != 0 || days < 0 || days >= 3) {
            throw new Refused("该账单暂不能延期");
        }
    }

    private double extendFee(Bill bill) {
        return round(bill.payPrincipal * Double.parseDouble(config.get("ExtendFeeRate")));
    }

    // ---------------------------------------------------------------- pages and files

    /**
     * A third-party page opened in the app's web view: it records the user's consent and sends
     * the browser on to the address the app watches for. Returns that address, or null.
     */
    synchronized String page(String name, Map<String, Object> query) {
        // Each page settles at once what the real third party would have the user do: Zhima
        // consent is granted, the card is bound without its SMS code, or the payment is marked
        // paid with no money moved through Alipay.
        switch (name) {
            case "zhima":
            case "zhimaface": {
                Integer grant = zhimaGrants.get(String.valueOf(query.get("biz_no")));
                if (grant == null) {
                    return null;
                }
                int userId = Math.abs(grant);
                zhimaGrants.put(String.valueOf(query.get("biz_no")), userId);
                userById(userId).zhimaCreditCheck = 1;
                return name.equals("zhimaface") ? "backtopaydayloan://sollalia.com?passed=true&bizNo=" + query.get("biz_no")
                        : baseUrl + "/pages/zhima_EmpowerCallBack?biz_no=" + query.get("biz_no") + "&passed=true";
            }
            case "llbind": {
                BindOrder order = bindOrders.get(String.valueOf(query.get("bank_order_no")));
                if (order == null) {
                    return null;
                }
                bind(order);
                return baseUrl + "/bankcard-service/success.html?status=0000&result=succ";
            }
            case "alipay": {
                Payment payment = payments.get(String.valueOf(query.get("no")));
                if (payment == null) {
                    return null;
                }
                pay(payment);
                return baseUrl + "/fund-service/success.html";
            }
            case "recommend":
                return baseUrl + "/files/banner/1.png";
            default:
                return null;
        }
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---------------------------------------------------------------- helpers

    private void sendCode(String mobile, String key) {
        // No SMS is sent, whereas an SMS gateway would deliver the code to the phone. The code is
        // kept under its key, put in the mobile's inbox for lastSms, and printed to standard
        // output.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        inbox.put(mobile, code);
        System.out.println("[SMS] to " + mobile + ": your code is " + code + " (" + key + ")");
    }

    private boolean takeCode(String key, String code) {
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    private User findUser(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User userById(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        throw new Refused("用户不存在");
    }

    private Order order(Req r, String field) {
        Order order = orders.get(r.str(field));
        if (order == null || order.userId != r.user().id) {
            throw new Refused("借款订单不存在");
        }
        return order;
    }

    private List<Bill> bills(User user) {
        List<Bill> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId == user.id && order.bill != null) {
                list.add(order.bill);
            }
        }
        return list;
    }

    private Bill openBill(User user, String billNo) {
        for (Bill bill : bills(user)) {
            if (bill.billNo.equals(billNo) && bill.status != 5) {
                refresh(bill);
                return bill;
            }
        }
        throw new Refused("账单不存在或已还清");
    }

    private double owedPrincipal(User user) {
        double owed = 0;
        for (Bill bill : bills(user)) {
            if (bill.status != 5) {
                owed += bill.payPrincipal;
            }
        }
        return owed;
    }

    private Card findCard(User user, String cardNo) {
        for (Card card : user.bank_list) {
            if (card.bankCardNo.equals(cardNo)) {
                return card;
            }
        }
        return null;
    }

    /**
     * Brings an open bill's overdue days and fees up to today.
     */
    private void refresh(Bill bill) {
        if (bill.status == 5) {
            return;
        }
        long late = ChronoUnit.DAYS.between(day(bill.endTime), today());
        bill.overdueDays = (int) Math.max(0, late);
        bill.overdueInterests = round(bill.payPrincipal * Double.parseDouble(config.get("OverdueRate")) * bill.overdueDays);
        bill.overdueManFee = round(bill.payPrincipal * Double.parseDouble(config.get("OverdueManageFee")) * bill.overdueDays);
        bill.totalRepayAmount = round(bill.repayAmount + bill.overdueInterests + bill.overdueManFee);
        bill.remainRepayAmount = bill.totalRepayAmount;
        bill.status = bill.overdueDays > 0 ? 4 : 0;
    }

    private Bank bank(String cardNo) {
        // No bank checks the card: only its first six digits are looked up among the five prefixes
        // of the table built in the constructor.
        return cardNo.length() < 6 ? null : banks.get(cardNo.substring(0, 6));
    }

    private boolean usable(Coupon coupon) {
        return coupon.usedState == 0 && coupon.expiredTime >= now();
    }

    private Coupon addCoupon(User user, int amount, String source, String title) {
        Coupon coupon = new Coupon();
        coupon.id = nextId++;
        coupon.userId = user.id;
        coupon.mobile = user.mobile;
        coupon.amount = amount;
        coupon.source = source;
        coupon.desc1 = title;
        coupon.desc2 = "还款时抵扣" + amount + "元";
        coupon.createdTime = now();
        coupon.expiredTime = coupon.createdTime + 30 * DAY;
        coupons.add(coupon);
        return coupon;
    }

    /**
     * Publishes an announcement, as the operator does.
     */
    public synchronized void addMessage(String title, String content, long time) {
        Message message = new Message();
        message.title = title;
        message.content = content;
        message.type = "1";
        message.createtime = time;
        messages.add(message);
    }

    private static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
    }

    private int age(String idNumber) {
        LocalDate birth = LocalDate.of(Integer.parseInt(idNumber.substring(6, 10)),
                Integer.parseInt(idNumber.substring(10, 12)), Integer.parseInt(idNumber.substring(12, 14)));
        return (int) ChronoUnit.YEARS.between(birth, today());
    }

    private LocalDate today() {
        return day(now());
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static Map<String, Boolean> passed(boolean passed) {
        Map<String, Boolean> result = new HashMap<>();
        result.put("passed", passed);
        return result;
    }

    private static Map<String, Object> wrap(int count, List<?> list) {
        Map<String, Object> wrap = new HashMap<>();
        wrap.put("count", count);
        wrap.put("list", list);
        return wrap;
    }

    private static <T> List<T> page(List<T> list, int start, int rows) {
        return new ArrayList<>(list.subList(Math.min(start, list.size()), Math.min(start + rows, list.size())));
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * A one-page PDF with the lines in Helvetica.
     */
    private static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- request and records

    /**
     * A request: its parameters and the session it carries.
     */
    public class Req {
        final Map<String, Object> params;
        final String token;
        String newToken;
        long newTokenExpiry;

        Req(Map<String, Object> params, String token) {
            this.params = params;
            this.token = token;
        }

        String str(String name) {
            Object value = params.get(name);
            return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : (String) value;
        }

        int integer(String name) {
            String value = str(name);
            if (value == null) {
                throw new Refused("缺少参数 " + name);
            }
            return Integer.parseInt(value.trim());
        }

        double dbl(String name) {
            String value = str(name);
            return value == null ? 0 : Double.parseDouble(value.trim());
        }

        byte[] bytes(String name) {
            Object value = params.get(name);
            return value instanceof byte[] ? (byte[]) value : null;
        }

        User optionalUser() {
            Session session = token == null ? null : sessions.get(token);
            return session == null || session.expiry < now() ? null : userById(session.userId);
        }

        /**
         * The session's user; without a valid session the call is refused.
         */
        User user() {
            User user = optionalUser();
            if (user == null) {
                throw new Refused(401, "请先登录");
            }
            return user;
        }
    }

    static class Refused extends RuntimeException {
        final int code;

        Refused(String msg) {
            this(1, msg);
        }

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Session {
        final int userId;
        final long expiry;

        Session(int userId, long expiry) {
            this.userId = userId;
            this.expiry = expiry;
        }
    }

    static class User {
        int id;
        String mobile, name, idNumber, idCardPhotoPath, idCardBackPath;
        int idVerified, hasMobileVerify, zhimaCreditCheck, taobaoCheck, jingdongCheck, pbankCreditCheck, grayandblack;
        long mobileVerifyExpiredTime, lastCreditExpiredTime;
        boolean basicInfoAuth, hasCredit;
        double creditTotalAmount, creditRemainAmount;
        List<Card> bank_list = new ArrayList<>();
        String companyName, companyAddress1, companyAddress2, familyName, familyPhone, socialName, socialPhone;
        int familyType;
        transient String password, pushRegId, address;
        transient long mobileCheckTime;
        transient double longitude, latitude;
    }

    static class Bank {
        String bankCode, bankName, bankIcon;
        int cardType, bankStatus;
    }

    static class Card {
        int id, userId, bindStatus;
        String name, idNumber, bankCardNo, mobile, bankName;
        long bindTime;
        boolean isDefault;
        Bank bank_base_info;
    }

    static class BindOrder {
        String no, cardNo;
        int userId;
        boolean bound, realName;
    }

    static class CreditOrder {
        String credit_order_no;
        double final_credit_amount;
        int status;
        transient int userId, checks;
    }

    static class Order {
        int userId, bankId, isMobileVerify, period, isFaceCheck, isContractSign, status, isExtend, isReborrow;
        double money, serviceFeeRate, serviceFee, depositRate, deposit, interestFee, interestRate;
        long repayTime, contractSignTime, applyTime;
        String borrowOrderNo, borrowPath, servicePath, bankName, bankCardNo, remark;
        Bill bill;
        transient int checks;
    }

    static class Bill {
        String billNo, remark;
        int loanId, borrowId, userId, status, overdueDays, isExtend, isReborrow;
        double hasRepayAmount, overdueInterests, overdueManFee, payPrincipal, payInterest, remainRepayAmount, totalRepayAmount, repayAmount;
        long actualPayTime, beginTime, endTime;
        transient String orderNo;
        transient List<Extend> extendList = new ArrayList<>();
    }

    static class Extend {
        String orderno, payno, remark;
        int uid, period, extime, paytype, status, id;
        double interestfee, servicefee, repayamount;
        long paytime, repaytime, createtime;
    }

    static class Payment {
        String no;
        int userId, payType, couponId;
        double amount;
        boolean extension, paid;
        Bill bill;
    }

    static class Coupon {
        int id, userId, usedState, expiredState, amount;
        String mobile, desc1, desc2, repaymentNo, source;
        long expiredTime, createdTime, usedTime;
    }

    static class Message {
        String title, content, type;
        long createtime;
    }

    static class Banner {
        int id, state, ord, userstate;
        String img, url, type, icon;
        long createtime, expiretime;
    }

    static class Shop {
        int id, regcount, type;
        String title, icon, content, url;
        transient int minAge, minZmscore, minMobileOnline;
    }

    static class HelpCenter {
        int id;
        long createTime;
        boolean isShow;
        String title, content;
    }
}
