/*
 * STAND-IN, not the real backend: the endpoints of StandInServer (the local stand-in of the app's
 * API), one per ApiClient service method. Each builds its answer from the request and Backend's state.
 */
package com.quavitec.ag.a03.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.quavitec.ag.a03.standin.Backend.Account;
import com.quavitec.ag.a03.standin.Backend.Card;
import com.quavitec.ag.a03.standin.Backend.Game;
import com.quavitec.ag.a03.standin.Backend.Notice;
import com.quavitec.ag.a03.standin.Backend.Promo;
import com.quavitec.ag.a03.standin.Backend.Record;
import com.quavitec.ag.a03.standin.Backend.Sms;
import com.quavitec.ag.a03.standin.StandInServer.Reply;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Hands each API path to `s.on` with a lambda that reads the request JSON through `str`, `num` and
 * `amount` and changes the accounts, records, SMS codes and tickets kept in `Backend`. Each
 * handler answers with a value built by `o`, or throws `Reply` with an error code and message.
 * Handlers registered with `true` use the session account `me` without a null check, while those
 * registered with `false` allow it to be null. `register` sets the static `server` that `avatar`,
 * `banks`, `bankIcon`, `game` and `visit` read, so it must run before any of them.
 */
final class Endpoints {

    private Endpoints() {}

    static final String VAULT_RATE = "0.0001"; // daily interest of the vault
    static final String MIN_TRANSFER = "1.00"; // the least a transfer moves

    /** Banks: code, name, and the platform's receiving account there (city, branch); none: online payment only. */
    static final String[][] BANKS = {
            {"ICBC", "工商银行", "6212260200012345678", "上海", "上海分行"},
            {"CCB", "建设银行", "6217000010098765432", "北京", "北京分行"},
            {"ABC", "农业银行", null, null, null},
            {"CMB", "招商银行", null, null, null}};

    /** The quick-charge pay types (a coin merchant), offered from VIP level 3. */
    static final String[][] QUICK_WAYS = {{"100", "VIP快充"}, {"101", "币商快充"}, {"102", "专属快充"}};

    private static StandInServer server;

    static void register(StandInServer s) {
        server = s;
        Backend b = s.backend;

        // ---- before login (common/) ----
        s.on("common/welcome", false, (req, me) -> o(
                "info", "a03-info-" + str(req, "deviceType"),
                "webInfo", "{\"device\":\"" + str(req, "deviceModel") + "\"}",
                "addrServiceUrl", s.url(),
                "publicKey", s.publicKey(),
                "newAdUrl", s.url() + "img/splash.png", "adLink", s.served("promo/splash")));
        s.on("common/upgrade", false, (req, me) -> {
            // flag 2: a forced version is published, 1: a newer one is offered, 0: none
            String version = b.forcedVersion != null ? b.forcedVersion : b.latestVersion;
            boolean newerH5 = s.files.containsKey("download/web.zip") && num(req, "h5V").intValue() < b.h5Version;
            return o("flag", b.forcedVersion != null ? 2 : version != null ? 1 : 0, "versionCode", version,
                    "appDownUrl", s.url() + "download/a03.apk", "upgradeDesc", o("des", ""),
                    "h5DownUrl", newerH5 ? s.url() + "download/web.zip" : "",
                    "h5VersionId", String.valueOf(b.h5Version), "h5Md5", b.h5Md5);
        });
        s.on("common/createTryAccount", false, (req, me) -> {
            Account a = b.create("try" + b.next(), null, null);
            a.trial = true;
            a.balance = new BigDecimal("2000.00");
            return o("loginName", a.loginName, "token", b.login(a), "customerId", a.customerId);
        });
        s.on("addr/changeUrl", false, (req, me) -> {
            List<String> out = new ArrayList<>();
            for (String d : b.domains) if (!d.equals(str(req, "url"))) out.add(d);
            if (out.isEmpty() && !s.url().equals(str(req, "url"))) out.add(s.url());
            return StandInServer.array(out);
        });
        s.on("point/coverPoint", false, (req, me) -> {
            b.coverPoints.add(str(req, "tag_id") + " " + str(req, "data"));
            return JsonNull.INSTANCE;
        });
        s.on("dynamic/getDynamicParams", false, (req, me) -> {
            JsonObject body = new JsonObject();
            for (String key : StandInServer.strings(req, "keys")) {
                body.add(key, o("imgLink", b.params.get(key)));
            }
            return body;
        });

        // ---- login and registration ----
        s.on("api/generateCode", false, (req, me) -> {
            String text = String.format("%04d", b.random.nextInt(10000));
            String id = "C" + b.next();
            b.captchas.put(id, text);
            return o("captchaId", id, "image", captchaImage(text));
        });
        s.on("api/userNameLogin", false, (req, me) -> {
            Account a = b.accounts.get(str(req, "loginName"));
            if (a == null) throw new Reply("WS_202006", "账号不存在");
            if (a.failedLogins >= 3) {
                String expected = b.captchas.remove(str(req, "captchaId"));
                if (expected == null || !expected.equals(str(req, "captcha"))) {
                    throw new Reply("GW_800408", "请输入正确的验证码");
                }
            }
            String pwd = s.decrypt(str(req, "password"));
            if (pwd == null || !pwd.equals(a.password)) {
                a.failedLogins++;
                throw new Reply("GW_800101", "账号或密码错误");
            }
            if (a.cancelled) throw new Reply("WS_202015", "账号已注销");
            if (a.passwordExpired) {
                b.expiredLogin = a;
                throw new Reply("GW_800404", "密码已过期");
            }
            return loginBody(b, a);
        });
        s.on("api/sendSms", false, (req, me) -> {
            String mobile = s.decrypt(str(req, "mobileNo"));
            if (mobile == null) mobile = str(req, "mobileNo"); // the callback form sends it in plain text
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Reply("GW_800500", "手机号码格式错误");
            String use = str(req, "use");
            if ("1".equals(use) && !b.byMobile(mobile).isEmpty()) throw new Reply("WS_201714", "该手机号已注册");
            if ("2".equals(use) && b.byMobile(mobile).isEmpty()) throw new Reply("WS_202006", "该手机号未注册");
            Sms sms = b.issueSms(mobile, use, str(req, "loginName"));
            return o("messageId", sms.messageId, "expire", 60);
        });
        s.on("api/sendCodeByLoginName", true, (req, me) -> {
            if (me.mobileNo.isEmpty()) throw new Reply("WS_202030", "未绑定手机");
            Sms sms = b.issueSms(me.mobileNo, str(req, "use"), me.loginName);
            return o("messageId", sms.messageId, "expire", 60);
        });
        s.on("api/smsCodeLogin", false, (req, me) -> {
            Sms sms = b.checkSms(str(req, "messageId"), str(req, "smsCode"));
            List<Account> list = b.byMobile(sms.mobile);
            list.removeIf(a -> !a.phoneLogin);
            if (list.isEmpty()) throw new Reply("WS_202006", "该手机号未注册");
            return checked(sms, list);
        });
        s.on("api/checkSmsCode", false, (req, me) -> {
            Sms sms = b.checkSms(str(req, "messageId"), str(req, "smsCode"));
            List<Account> list = b.byMobile(sms.mobile);
            // a code sent for one account (the forgotten-password page may name it) stands for that account only
            list.removeIf(a -> sms.loginName != null && !sms.loginName.equalsIgnoreCase(a.loginName));
            return checked(sms, list);
        });
        s.on("api/bindMobileNo", true, (req, me) -> {
            Sms sms = validated(b, str(req, "messageId"), str(req, "validateId"));
            if (!me.loginName.equals(sms.loginName) || !("3".equals(sms.use) || "5".equals(sms.use))) throw new Reply("GW_800302", "验证码错误");
            if (!me.mobileNo.isEmpty() && !me.mobileNo.equals(sms.mobile)) {
                // a change: the old phone's code (use 5) was checked first
                Sms old = null;
                for (Sms x : b.sms.values()) if (x.mobile.equals(me.mobileNo) && "5".equals(x.use) && x.validateId != null && me.loginName.equals(x.loginName)) old = x;
                if (old == null) throw new Reply("GW_800301", "请先验证原手机号");
                old.validateId = null;
            }
            sms.validateId = null;
            me.mobileNo = sms.mobile;
            me.phoneLogin = true;
            return profile(me);
        });
        s.on("api/mobileLogin", false, (req, me) -> {
            Sms sms = validated(b, str(req, "messageId"), str(req, "validateId"));
            Account a = b.accounts.get(str(req, "loginName"));
            if (a == null || !sms.mobile.equals(a.mobileNo)) throw new Reply("WS_202006", "账号不存在");
            return loginBody(b, a);
        });
        s.on("api/autoLogin", true, (req, me) -> o("loginName", me.loginName, "customerId", me.customerId,
                "token", b.login(me)));
        s.on("api/loginOut", true, (req, me) -> {
            b.logout(me.loginName);
            return JsonNull.INSTANCE;
        });
        s.on("api/register", false, (req, me) -> {
            Sms sms = b.checkSms(str(req, "messageId"), str(req, "smsCode"));
            if (!"1".equals(sms.use)) throw new Reply("GW_800302", "验证码错误");
            String name = str(req, "loginName");
            if (name == null || name.isEmpty()) name = "m" + sms.mobile.substring(7) + b.next();
            if (b.accounts.containsKey(name)) throw new Reply("WS_201713", "用户名已存在");
            String pwd = s.decrypt(str(req, "password"));
            Account a = b.create(name, pwd, sms.mobile);
            return loginBody(b, a);
        });
        s.on("api/registerUsername", false, (req, me) -> {
            String name = str(req, "loginName");
            if (name == null || !name.matches("[A-Za-z0-9_]{4,16}")) throw new Reply("GW_800500", "用户名格式错误");
            if (b.accounts.containsKey(name)) throw new Reply("WS_201713", "用户名已存在");
            String pwd = s.decrypt(str(req, "password"));
            if (pwd == null || pwd.length() < 6) throw new Reply("GW_800500", "密码格式错误");
            return loginBody(b, b.create(name, pwd, null));
        });
        s.on("api/quickRegister", false, (req, me) -> {
            // the username page's account: the name and password are made here, behind the captcha
            String expected = b.captchas.remove(String.valueOf(str(req, "captchaId")));
            if (expected == null || !expected.equals(str(req, "captcha"))) throw new Reply("GW_800408", "请输入正确的验证码");
            Account a = b.create("u" + b.next(), "pw" + (10000000 + b.random.nextInt(90000000)), null);
            JsonObject body = loginBody(b, a);
            body.addProperty("password", a.password);
            return body;
        });
        s.on("api/checkLoginName", false, (req, me) ->
                o("flag", b.accounts.containsKey(str(req, "loginName")) ? 1 : 0));
        s.on("api/modifyLoginName", true, (req, me) -> {
            // type 1: the new name is userAccount (loginName is the name shown); type 2: only the password
            String name = "1".equals(str(req, "type")) ? str(req, "userAccount") : me.loginName;
            if (name == null || !name.matches("[A-Za-z0-9_]{4,16}")) throw new Reply("GW_800500", "用户名格式错误");
            if (!name.equals(me.loginName) && b.accounts.containsKey(name)) throw new Reply("WS_201713", "用户名已存在");
            String pwd = s.decrypt(str(req, "password"));
            if (pwd == null || pwd.length() < 6) throw new Reply("GW_800500", "密码格式错误");
            b.accounts.remove(me.loginName);
            b.logout(me.loginName);
            me.loginName = name;
            me.password = pwd;
            me.trial = false;
            b.accounts.put(name, me);
            return loginBody(b, me);
        });

        // ---- account ----
        s.on("api/modifyPassword", false, (req, me) -> {
            if (me == null) me = b.expiredLogin; // no session yet: the login just refused for an expired password
            if (me == null) throw new Reply("GW_800401", "请先登录");
            boolean pt = "2".equals(str(req, "type")); // type 2: the PT game password
            String old = s.decrypt(str(req, "oldPassword"));
            if (old == null) old = str(req, "oldPassword");
            if (old == null || !old.equals(pt && me.ptPassword != null ? me.ptPassword : me.password)) throw new Reply("WS_202018", "原密码错误");
            String pwd = s.decrypt(str(req, "newPassword"));
            if (pwd == null || pwd.length() < 6) throw new Reply("GW_800500", "新密码格式错误");
            if (pt) {
                me.ptPassword = pwd;
            } else {
                me.password = pwd;
                me.passwordExpired = false;
                if (me == b.expiredLogin) b.expiredLogin = null;
            }
            return JsonNull.INSTANCE;
        });
        s.on("api/modifyPwdBySmsCode", false, (req, me) -> {
            Sms sms = req.has("validateId") && str(req, "validateId") != null
                    ? validated(b, str(req, "messageId"), str(req, "validateId"))
                    : b.checkSms(str(req, "messageId"), str(req, "smsCode"));
            // without a login name (closing the phone login) it is the caller's own account
            Account a = str(req, "loginName") == null ? me : b.accounts.get(str(req, "loginName"));
            if (a == null || !sms.mobile.equals(a.mobileNo)) throw new Reply("WS_202006", "账号不存在");
            String pwd = s.decrypt(str(req, "newPassword"));
            if (pwd == null || pwd.length() < 6) throw new Reply("GW_800500", "新密码格式错误");
            a.password = pwd;
            a.passwordExpired = false;
            return JsonNull.INSTANCE;
        });
        s.on("api/unActivityPhone", false, (req, me) -> {
            Account a = me != null ? me : b.accounts.get(str(req, "loginName"));
            if (a == null) throw new Reply("GW_800500", "缺少登录名");
            a.phoneLogin = false; // the phone stays bound
            return JsonNull.INSTANCE;
        });
        s.on("api/getByLoginName", true, (req, me) -> profile(me));
        s.on("api/getByLoginNameEx", true, (req, me) -> profile(me));
        s.on("api/modifyUserInfo", true, (req, me) -> {
            if (req.has("realName") && str(req, "realName") != null) me.realName = str(req, "realName");
            if (req.has("gender") && str(req, "gender") != null) me.gender = str(req, "gender");
            if (req.has("birth") && str(req, "birth") != null) me.birthday = str(req, "birth");
            if (req.has("address") && str(req, "address") != null) me.address = str(req, "address");
            if (req.has("avatar") && str(req, "avatar") != null) me.avatar = str(req, "avatar");
            return profile(me);
        });
        s.on("front/queryAvatar", false, (req, me) -> {
            JsonArray list = new JsonArray();
            for (int i = 1; i <= 6; i++) {
                s.served("avatar/avatar" + i + ".png");
                list.add("avatar" + i + ".png");
            }
            return o("baseUrl", s.url() + "avatar", "types", o("default", "默认"), "avatars", o("default", list),
                    "default", "avatar1.png");
        });
        s.on("api/getBalance", true, (req, me) -> balance(me));
        s.on("api/getYebInterestStatis", true, (req, me) -> {
            // the interest booked in the day asked ("d", yyyy-MM-dd: each booking), in each day of
            // the month asked ("m", yyyy-MM) or in each month of the year asked ("y", yyyy)
            String time = String.valueOf(str(req, "time"));
            String type = String.valueOf(str(req, "timeType"));
            List<String> pieces = new ArrayList<>();
            if ("m".equals(type)) {
                int days = YearMonth.parse(time).lengthOfMonth();
                for (int d = 1; d <= days; d++) pieces.add(time + String.format("-%02d", d));
            } else if ("y".equals(type)) {
                for (int m = 1; m <= 12; m++) pieces.add(time + String.format("-%02d", m));
            } else {
                for (Record r : me.records) {
                    if ("interest".equals(r.type) && r.createDate.startsWith(time) && !pieces.contains(r.createDate)) pieces.add(0, r.createDate);
                }
            }
            JsonArray out = new JsonArray();
            for (String piece : pieces) {
                BigDecimal sum = BigDecimal.ZERO;
                for (Record r : me.records) if ("interest".equals(r.type) && r.createDate.startsWith(piece)) sum = sum.add(r.amount);
                out.add(o("interestAmt", money(sum), "time", piece, "timePiece",
                        piece.length() > 10 ? piece.substring(11, 16) : piece.substring(piece.length() - 2)));
            }
            return out;
        });
        s.on("api/minAmount", true, (req, me) -> MIN_TRANSFER);
        s.on("api/transfer", true, (req, me) -> {
            BigDecimal amount = amount(req, "amount");
            if (amount.compareTo(new BigDecimal(MIN_TRANSFER)) < 0) throw new Reply("WS_201802", "最少不低于" + MIN_TRANSFER + "元");
            String from = str(req, "from"), to = str(req, "to");
            move(b, me, from == null ? "local" : from, to == null ? "yeb" : to, amount);
            return o("flag", 1, "amount", money(amount));
        });
        s.on("api/transferAll", true, (req, me) -> {
            BigDecimal amount = me.yebAmount.add(me.yebInterest);
            if (amount.signum() > 0) move(b, me, "yeb", "local", amount);
            return o("flag", 1, "amount", money(amount));
        });
        s.on("api/balance", true, (req, me) -> {
            JsonObject o = balance(me);
            o.addProperty("platformTotalBalance", money(me.gameBalance));
            JsonArray platforms = new JsonArray();
            platforms.add(o("platformCode", "003", "platformName", "AG", "balance", money(me.gameBalance)));
            o.add("platformBalances", platforms);
            return o;
        });
        s.on("api/bqBanks", true, (req, me) -> {
            // the account's deposits, newest first
            List<Record> deposits = new ArrayList<>();
            for (Record r : me.records) if ("deposit".equals(r.type)) deposits.add(r);
            deposits.sort((x, y) -> y.createDate.compareTo(x.createDate));
            JsonArray data = new JsonArray();
            for (Record r : deposits) data.add(o("amount", money(r.amount), "title", r.title));
            return o("data", data);
        });
        s.on("api/toGame", true, (req, me) -> {
            BigDecimal amount = req.has("amount") ? amount(req, "amount") : me.balance;
            if (amount.signum() > 0) move(b, me, "local", "game", amount);
            return o("amount", money(amount), "gameCode", str(req, "gameCode"));
        });
        s.on("api/toLocal", true, (req, me) -> {
            BigDecimal amount = me.gameBalance;
            if (amount.signum() > 0) move(b, me, "game", "local", amount);
            return o("amount", money(amount));
        });

        // ---- recharge and cards ----
        s.on("api/queryPayWays", true, (req, me) -> {
            JsonArray list = new JsonArray();
            String[][] ways = {{"90", "银行卡转账"}, {"91", "微信支付"}, {"92", "支付宝"}, {"1", "网银支付"}};
            for (String[] w : QUICK_WAYS) list.add(o("payType", Integer.parseInt(w[0]), "payTypeName", w[1], "itemType", 1));
            for (String[] w : ways) list.add(o("payType", Integer.parseInt(w[0]), "payTypeName", w[1], "itemType", 1));
            String last = null;
            for (Record r : me.records) if ("deposit".equals(r.type)) { last = r.payType; break; }
            return o("payTypeList", list, "lastPayType", last);
        });
        s.on("api/getRechargePromo", true, (req, me) -> o("DEPOSIT_BANNER_1", "存款即享<font color='#E94E4E'>1%</font>红利",
                "DEPOSIT_BANNER_2", "首存再送<font color='#E94E4E'>100%</font>，点击领取", "DEPOSIT_BANNER_2_LINK", "/promo/deposit"));
        s.on("api/queryPay", true, (req, me) -> o("bankList", banks(true)));
        s.on("api/queryOnlineBanks", true, (req, me) -> o("bankList", banks(false)));
        s.on("api/queryAmountList", true, (req, me) -> {
            JsonArray depositors = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (Record r : me.records) {
                if (r.depositor != null && !seen.contains(r.depositor)) {
                    seen.add(r.depositor);
                    depositors.add(o("id", r.referenceId, "depositor", r.depositor));
                }
            }
            int[] range = amountRange(num(req, "payType").intValue());
            return o("amountList", new String[] {"100", "300", "500", "1000", "3000", "5000"}, "depositors", depositors,
                    "minAmount", range[0], "maxAmount", range[1]);
        });
        s.on("api/createPayOrder", true, (req, me) -> {
            BigDecimal amount = amount(req, "amount");
            int[] range = amountRange(num(req, "payType").intValue());
            if (amount.compareTo(new BigDecimal(range[0])) < 0 || amount.compareTo(new BigDecimal(range[1])) > 0) {
                throw new Reply("WS_301001", "单笔限额" + range[0] + "元~" + range[1] + "元");
            }
            String[] bank = null;
            for (String[] x : BANKS) if (x[0].equals(str(req, "bankCode"))) bank = x;
            if (str(req, "bankCode") != null && bank == null) throw new Reply("WS_301002", "该银行暂不可用");
            String depositor = str(req, "depositor");
            if (num(req, "depositorType").intValue() == 1) { // a saved depositor's id: the name it stands for
                for (Record x : me.records) if (x.referenceId.equals(depositor)) depositor = x.depositor;
            }
            Record r = b.record(me, "deposit", "D", amount, "存款");
            r.payType = str(req, "payType");
            r.depositor = depositor;
            r.flag = "0";
            // the stand-in confirms the deposit at once
            me.balance = me.balance.add(amount);
            me.points += amount.intValue() / 100;
            r.flag = "2";
            boolean toBank = bank != null && bank[2] != null; // bank transfer to the chosen receiving bank
            // the order's pay page (online banking) and QR code image (wallets)
            s.files.put("pay/" + r.referenceId, ("<html><body><h1>" + (bank == null ? "支付" : bank[1]) + "</h1><p>" + r.referenceId + " "
                    + money(amount) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            s.files.put("qr/" + r.referenceId, image(200, 200, 0xFFFFFF, r.referenceId));
            return o("accountNo", toBank ? bank[2] : "6222000011112222", "accountName", "示例收款户", "bankCity", toBank ? bank[3] : "上海",
                    "bankBranchName", toBank ? bank[4] : "上海分行", "amount", money(amount), "payLimitTime", 30,
                    "qrCode", s.url() + "qr/" + r.referenceId, "referenceId", r.referenceId,
                    "payUrl", s.url() + "pay/" + r.referenceId + (bank == null ? "" : "?bank=" + bank[0]));
        });
        s.on("api/createHandDeposit", true, (req, me) -> {
            BigDecimal amount = amount(req, "amount");
            Record r = b.record(me, "deposit", "H", amount, "手工存款 " + str(req, "depositor"));
            r.flag = "0"; // waits for the back office
            return o("referenceId", r.referenceId);
        });
        s.on("api/queryQuickChargeStatus", true, (req, me) -> {
            JsonArray cfg = new JsonArray();
            for (String[] w : QUICK_WAYS) cfg.add(o("exclusiveLine", w[0], "status", me.starLevel >= 3 ? 1 : 0));
            return o("exclusiveConfig800", cfg);
        });
        s.on("api/queryScopeOfCoin", true, (req, me) -> {
            JsonArray data = new JsonArray();
            for (String[] w : QUICK_WAYS) {
                data.add(o("level", "{\"starLevel\":\"3,4,5,6\",\"depositLevel\":\"1,2,3\",\"configId\":8" + w[0] + ",\"skillId\":" + w[0] + "}",
                        "type", w[0], "remarks", str(req, "bizCode")));
            }
            return o("data", data);
        });
        s.on("api/getLive800Address", false, (req, me) -> {
            JsonArray addr = new JsonArray();
            // the chat's base address: both callers open its chat page under it, never the address itself
            s.served("live800/chat/chatClient/chatbox.jsp");
            addr.add(o("imgUrl", s.url() + "live800"));
            return o("imageGroups", o("GROUP_A03_800Addr", addr));
        });
        s.on("api/getImageList", false, (req, me) -> {
            JsonObject groups = new JsonObject();
            for (String g : String.valueOf(str(req, "imageGroups")).split(",")) {
                JsonArray imgs = new JsonArray();
                imgs.add(o("imgUrl", s.served("img/" + g + ".png"), "linkParam", o("first", "", "second", ""), "imgExUrl", ""));
                groups.add(g, imgs);
            }
            return o("imageGroups", groups, "domainName", s.url());
        });
        s.on("api/getByCardBin", false, (req, me) -> {
            String no = str(req, "bankCardNo");
            if (no == null || no.length() < 6) throw new Reply("GW_800500", "卡号错误");
            return o("bankIcon", bankIcon(no), "bankName", bankName(no), "cardTypeDesc", "借记卡");
        });
        s.on("api/createBank", true, (req, me) -> {
            String no = str(req, "accountNo");
            boolean wallet = "BTC".equals(str(req, "accountType")); // a bit wallet: its address
            if (no == null || !no.matches(wallet ? "[A-Za-z0-9]{26,62}" : "\\d{12,19}")) throw new Reply("GW_800500", wallet ? "钱包地址错误" : "卡号错误");
            for (Card c : me.cards) if (c.accountNo.equals(no)) throw new Reply("WS_401002", "该卡已绑定");
            String validateId = str(req, "validateId");
            if (validateId != null && !validateId.isEmpty()) validated(b, str(req, "messageId"), validateId); // the SMS check the page made
            if (me.realName.isEmpty()) me.realName = String.valueOf(str(req, "accountName"));
            else if (!me.realName.equals(str(req, "accountName"))) throw new Reply("WS_401003", "持卡人须与真实姓名一致");
            Card c = new Card();
            c.accountId = String.valueOf(b.next());
            c.accountNo = no;
            c.accountName = str(req, "accountName");
            c.accountType = str(req, "accountType");
            c.bankName = str(req, "bankName");
            c.bankBranchName = str(req, "bankBranchName");
            c.province = str(req, "province");
            c.city = str(req, "city");
            me.cards.add(c);
            return o("realName", me.realName);
        });
        s.on("api/queryBankCards", true, (req, me) -> {
            JsonArray list = new JsonArray();
            for (Card c : me.cards) {
                list.add(o("accountId", c.accountId, "accountNo", c.accountNo, "accountType", c.accountType,
                        "bankName", c.bankName, "bankIcon", bankIcon(c.accountNo), "flag", "1",
                        "backgroundColor", c.accountNo.startsWith("622") ? "C8332B" : c.accountNo.startsWith("621") ? "B8232E" : "1F5AA6"));
            }
            return o("accounts", list);
        });
        s.on("api/deleteBankCard", true, (req, me) -> {
            boolean removed = me.cards.removeIf(c -> c.accountId.equals(str(req, "accountId")));
            if (!removed) throw new Reply("WS_401004", "银行卡不存在");
            return JsonNull.INSTANCE;
        });
        s.on("api/withdraw", true, (req, me) -> {
            BigDecimal amount = amount(req, "amount");
            Card card = null;
            for (Card c : me.cards) if (c.accountId.equals(str(req, "accountId"))) card = c;
            if (card == null) throw new Reply("WS_401004", "银行卡不存在");
            if (me.balance.compareTo(amount) < 0) throw new Reply("WS_201801", "余额不足");
            me.balance = me.balance.subtract(amount);
            Record r = b.record(me, "withdraw", "W", amount, "提现");
            r.card = card;
            r.flag = "0"; // waits for the back office
            return o("referenceId", r.referenceId);
        });
        s.on("api/redLimited", true, (req, me) -> o("limitRedValue", me.limitRedValue));
        s.on("api/modifyLimitRed", true, (req, me) -> {
            String v = str(req, "content");
            if (v == null || v.isEmpty()) throw new Reply("GW_800500", "请选择限红");
            me.limitRedValue = v.endsWith("万") ? v.substring(0, v.length() - 1) + "0000" : v;
            return "1";
        });

        // ---- records ----
        // `type` of a row is the screens' record kind: 1 deposit, 2 withdrawal, 3 rebate, 4 bonus,
        // 5 account change, 6 points, 7 bet (OderListFragment, NewOrderDetailActivity)
        s.on("api/queryOrderRecords", true, (req, me) -> page(req, me.records,
                r -> !"bet".equals(r.type) && (str(req, "type") == null || String.valueOf(typeCode(r.type)).equals(str(req, "type"))),
                r -> row(r, typeCode(r.type))));
        s.on("api/queryAccountChanges", true, (req, me) -> {
            List<String> codes = StandInServer.strings(req, "transCode");
            return page(req, me.records, r -> !"points".equals(r.type) && (codes.isEmpty() || codes.contains(r.transCode)), r -> {
                JsonObject o = row(r, 5);
                if (r.changeType != null) o.addProperty("createdTime", r.createDate); // a vault record's time, as queryVaultRecords gives it
                return o;
            });
        });
        s.on("api/queryBets", true, (req, me) -> {
            // one row per platform: its bets over the days asked, summed, with the range's begin and end
            List<String> codes = StandInServer.strings(req, "platformCodes");
            String from = Backend.daysAgo(Math.max(1, num(req, "lastDays").intValue()));
            String to = Backend.now();
            Map<String, Record> platforms = new LinkedHashMap<>();
            for (Record r : me.records) {
                if (!"bet".equals(r.type) || (!codes.isEmpty() && !codes.contains(r.platformCode)) || r.createDate.compareTo(from) < 0) continue;
                Record sum = platforms.get(r.platformCode);
                if (sum == null) {
                    sum = new Record();
                    sum.platformCode = r.platformCode;
                    sum.createDate = to;
                    sum.amount = BigDecimal.ZERO;
                    platforms.put(r.platformCode, sum);
                }
                sum.amount = sum.amount.add(r.amount);
            }
            return page(req, new ArrayList<>(platforms.values()), r -> true, r -> o("platformCode", r.platformCode,
                    "validBet", money(r.amount), "beginDate", from, "endDate", to, "type", 7, "flag", 2, "flagDesc", "已完成"));
        });
        s.on("api/queryVaultRecords", true, (req, me) -> page(req, me.records,
                r -> r.changeType != null && r.changeType.equals(str(req, "changeType")), r -> {
                    JsonObject o = row(r, typeCode(r.type));
                    o.addProperty("changeType", r.changeType);
                    o.addProperty("createdTime", r.createDate);
                    return o;
                }));
        s.on("api/findBetDetails", true, (req, me) -> {
            List<String> codes = StandInServer.strings(req, "platformCodes");
            return page(req, me.records, r -> "bet".equals(r.type) && (codes.isEmpty() || codes.contains(r.platformCode)), r -> {
                Game g = null;
                for (Game x : b.games) if (x.platformCode.equals(r.platformCode)) g = x;
                return o("gameType", g == null ? r.title : g.gameName, "validAccount", money(r.amount),
                        "payoutAmount", money(r.payout), "billNo", r.referenceId, "billTime", r.createDate);
            });
        });
        s.on("api/remainOrder", true, (req, me) -> {
            for (Record r : me.records) {
                if (r.referenceId.equals(str(req, "referenceId"))) {
                    r.flag = "1"; // reminded
                    return o("referenceId", r.referenceId, "flag", r.flag);
                }
            }
            throw new Reply("WS_501001", "订单不存在");
        });

        // ---- notices, letters, help ----
        s.on("api/getNotice", false, (req, me) -> {
            List<Notice> shown = new ArrayList<>(b.notices);
            if (me != null) shown.removeIf(x -> me.noticesDeleted.contains(x.id));
            return notices(req, shown);
        });
        s.on("api/noticeList", true, (req, me) -> notices(req, me.letters));
        s.on("api/delNotice", true, (req, me) -> {
            List<String> ids = StandInServer.strings(req, "ids");
            if (ids.isEmpty() && str(req, "ids") != null) for (String id : str(req, "ids").split(",")) ids.add(id);
            int letters = me.letters.size(), notices = me.noticesDeleted.size();
            me.letters.removeIf(x -> ids.contains(x.id));
            for (Notice x : b.notices) if (ids.contains(x.id) && !me.noticesDeleted.contains(x.id)) me.noticesDeleted.add(x.id);
            return o("count", letters - me.letters.size() + me.noticesDeleted.size() - notices);
        });
        s.on("api/markLetterRead", true, (req, me) -> {
            for (Notice x : me.letters) if (x.id.equals(str(req, "id"))) x.flag = 1;
            return notices(new JsonObject(), me.letters);
        });
        s.on("api/getAssistant", false, (req, me) -> {
            JsonArray faqs = new JsonArray();
            faqs.add(o("title", "如何存款？", "content", "在“存款”页选择支付方式。"));
            faqs.add(o("title", "提款多久到账？", "content", "一般 15 分钟内。"));
            JsonObject capital = new JsonObject();
            Account a = me != null ? me : b.accounts.get(str(req, "loginName"));
            if (a != null) for (Record r : a.records) {
                if (("deposit".equals(r.type) || "withdraw".equals(r.type)) && !"2".equals(r.flag)) {
                    capital = o("referenceId", r.referenceId, "type", typeCode(r.type));
                    break;
                }
            }
            return o("faqs", faqs, "capital", capital);
        });
        s.on("api/assistant", false, (req, me) -> JsonNull.INSTANCE);
        s.on("api/callBack", false, (req, me) -> {
            // type 0: a typed number confirmed by an SMS code; type 1: the bound number;
            // no type: the number typed in the customer-service form
            String mobile;
            String type = str(req, "type");
            if ("0".equals(type)) {
                if (str(req, "messageId") == null) throw new Reply("GW_800205", "请先获取验证码");
                Sms sms = b.checkSms(str(req, "messageId"), str(req, "smsCode"));
                mobile = sms.mobile;
            } else if (type == null && str(req, "mobileNo") != null) {
                mobile = str(req, "mobileNo");
                if (!mobile.matches("1\\d{10}")) throw new Reply("GW_800500", "手机号码格式错误");
            } else {
                Account a = me != null ? me : b.accounts.get(str(req, "loginName"));
                if (a == null || a.mobileNo.isEmpty()) throw new Reply("WS_202030", "未绑定手机，请输入回拨号码");
                mobile = a.mobileNo;
            }
            System.out.println("[stand-in] call back " + mobile);
            return true;
        });
        s.on("api/suggest", true, (req, me) -> {
            String text = str(req, "content");
            if (text == null || text.trim().isEmpty()) throw new Reply("GW_800500", "请输入内容");
            b.suggestions.add(me.loginName + ": " + text);
            return "1";
        });

        // ---- home and games ----
        s.on("home/getHomeBest", false, (req, me) -> {
            JsonArray banners = new JsonArray();
            banners.add(o("imgType", 0, "image", s.served("img/banner1.png"), "link", s.served("promo/banner1")));
            banners.add(o("imgType", 0, "image", s.served("img/banner2.png"), "link", "app/mybonus")); // the member's own bonuses
            JsonArray hot = new JsonArray();
            for (Game g : b.games) hot.add(game(g, me));
            JsonArray top = new JsonArray();
            for (Account a : b.accounts.values()) {
                if (!a.trial) top.add(o("loginName", mask(a.loginName), "gameName", "AG旗舰厅", "amount", money(a.balance)));
            }
            int withdrawals = 0;
            for (Account a : b.accounts.values()) for (Record r : a.records) if ("withdraw".equals(r.type)) withdrawals++;
            return o("banners", banners, "hotGames", hot, "topPlayers", top, "withdrawTime", "15分钟",
                    "withdrawNumber", String.valueOf(withdrawals));
        });
        s.on("home/getPromoData", false, (req, me) -> {
            BigDecimal total = BigDecimal.ZERO;
            for (Account a : b.accounts.values()) for (Record r : a.records) if ("bonus".equals(r.type)) total = total.add(r.amount);
            return o("promoMoney", money(total));
        });
        s.on("api/getOnlineNum", false, (req, me) -> o("onlineNum", b.tokens.size()));
        s.on("api/inGame", true, (req, me) -> {
            Game g = findGame(b, str(req, "gameCode"), str(req, "gameId"));
            if (g == null) throw new Reply("WS_601001", "游戏不存在");
            if (me.trial && g.tryFlag == 0) throw new Reply("WS_601002", "试玩账号不能进入该游戏");
            String ticket = "T" + b.next();
            b.tickets.put(ticket, me.loginName);
            return o("url", s.served("game/" + g.gameCode) + "?ticket=" + ticket,
                    "postMap", o("gameType", g.gameType, "gameCode", g.gameCode));
        });
        s.on("api/query", false, (req, me) -> {
            JsonObject body = new JsonObject();
            for (Game g : b.games) body.add(g.gameCode, o("flag", "1", "maintainBeginDate", "", "maintainEndDate", ""));
            return body;
        });
        s.on("api/queryGameList", false, (req, me) -> {
            String name = str(req, "gameName");
            String type = str(req, "gameType");
            List<String> lines = StandInServer.strings(req, "lines");
            JsonArray data = new JsonArray();
            for (Game g : b.games) {
                if ((name == null || g.gameName.contains(name)) && (type == null || type.equals(g.gameType))
                        && (lines.isEmpty() || hasLines(g, lines))) data.add(game(g, me));
            }
            return o("data", data, "pageNo", 1, "totalPage", 1);
        });
        s.on("api/queryArticles", false, (req, me) -> {
            JsonArray data = new JsonArray();
            for (Backend.Article a : b.articles) {
                data.add(o("title", a.title, "picUrl", s.url() + a.picUrl, "nickName", a.nickName, "readNum", a.readNum,
                        "publishDate", a.publishDate, "url", s.url() + a.url, "videoUrl", a.videoUrl == null ? null : s.url() + a.videoUrl));
            }
            return o("data", data);
        });
        s.on("api/queryRecGame", false, (req, me) -> {
            JsonArray data = new JsonArray();
            for (Game g : b.games) if (me != null && me.favorites.contains(g.gameId)) data.add(game(g, me));
            if (data.size() == 0 && !b.games.isEmpty()) data.add(game(b.games.get(0), me));
            return data;
        });
        s.on("api/updateFavorite", true, (req, me) -> {
            String id = str(req, "gameId");
            if (findGame(b, null, id) == null) throw new Reply("WS_601001", "游戏不存在");
            if (num(req, "flag").intValue() > 0) { if (!me.favorites.contains(id)) me.favorites.add(id); }
            else me.favorites.remove(id);
            return true;
        });
        s.on("api/getLotteryGameUrl", true, (req, me) -> {
            String ticket = "T" + b.next();
            b.tickets.put(ticket, me.loginName);
            return o("url", s.served("lottery/" + str(req, "gameCode")) + "?ticket=" + ticket
                    + "&gameId=" + str(req, "gameId") + "&callback=" + str(req, "callbackPath"));
        });
        s.on("api/getQGggl", false, (req, me) -> {
            JsonArray data = new JsonArray();
            for (Game g : b.games) {
                if ("LOTTERY".equals(g.gameType)) {
                    JsonObject o = game(g, me);
                    o.addProperty("iconUrl", s.served("img/game/" + g.gameCode + ".png"));
                    data.add(o);
                }
            }
            return o("data", data);
        });
        s.on("api/getH5Ticket", true, (req, me) -> {
            String ticket = "T" + b.next();
            b.tickets.put(ticket, me.loginName);
            return o("ticket", ticket);
        });
        s.on("api/queryChannelList", false, (req, me) -> {
            JsonArray data = new JsonArray();
            data.add(o("channelNo", "A03DS01", "isTrue", "1"));
            return o("data", data);
        });
        s.on("api/getRegistSuccessAdvImgInfo", false, (req, me) -> {
            JsonArray data = new JsonArray();
            data.add(o("imgAddress", s.served("img/regist.png"), "imgLink", s.served("promo/regist")));
            return o("data", data);
        });
        s.on("api/queryLimitChannel", false, (req, me) -> o("data", new JsonArray()));
        s.on("api/newActive", false, (req, me) -> {
            JsonArray data = new JsonArray();
            Promo latest = null;
            for (Promo p : b.promos) if (p.end != null) latest = p;
            if (latest != null) data.add(o("id", latest.id,
                    "activityEndDate", Backend.time(latest.end)));
            return o("data", data);
        });
        s.on("api/queryAreaLimit", false, (req, me) -> {
            // the app reads a success as "this area is limited" (MainPresenter): an allowed area is refused
            if (me != null && me.areaLimited) throw new Reply(StandInServer.OK, "您所在的地区暂不提供服务");
            throw new Reply("WS_202101", "该地区未受限");
        });
        s.on("api/queryDynamic", false, (req, me) -> {
            JsonArray data = new JsonArray();
            data.add(o("bizCode", str(req, "bizCode"), "value", "1"));
            return o("data", data);
        });

        // ---- promotions, red packages, points ----
        s.on("front/myPromo", true, (req, me) -> {
            JsonArray list = new JsonArray();
            SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日");
            for (Promo p : b.promos) {
                list.add(o("promoKind", p.kind, "isTop", p.top ? "1" : "0", "title", p.title, "abstractText", p.abstractText,
                        "imgUrl", s.served("img/promo/" + p.code + ".png"), "imgTip", p.imgTip, "linkUrl", s.served("promo/" + p.code),
                        "promoFlag", p.end == null ? "1" : "2", "beginDate", day.format(p.begin),
                        "endDate", p.end == null ? null : day.format(p.end)));
            }
            return o("myPromoList", list);
        });
        s.on("front/queryRedPackageStatus", false, (req, me) -> o("saishiDate", Backend.time(b.redRain),
                "baijialeRedSystemDate", Backend.now(), "baijialeRedDateStatus", "1"));
        s.on("front/resolveRedPackage", true, (req, me) -> {
            long ahead = (b.redRain.getTime() - System.currentTimeMillis()) / 1000;
            if (ahead < 0) throw new Reply("WS_701004", "活动已经结束");
            if (ahead < 600 || ahead > 1800) throw new Reply("WS_701005", "活动暂未开始，敬请期待");
            String code = str(req, "promoCode");
            if (me.promosTaken.contains(code + Backend.today())) {
                return o("redWeekLow100Flag", "0", "redNumberFlag", "0", "amount", "0");
            }
            BigDecimal amount = new BigDecimal(1 + b.random.nextInt(88)).setScale(2, RoundingMode.DOWN);
            me.promosTaken.add(code + Backend.today());
            me.balance = me.balance.add(amount);
            b.record(me, "bonus", "P", amount, "红包");
            return o("redWeekLow100Flag", "1", "redNumberFlag", "1", "amount", money(amount));
        });
        s.on("front/queryInfo", true, (req, me) -> o("integralCount", me.points));
        s.on("front/exchangePoint", true, (req, me) -> {
            int points = num(req, "redidueIntegral").intValue(); // the points to exchange, 1000 a yuan
            if (points <= 0 || points > me.points) throw new Reply("WS_701001", "积分不足");
            me.points -= points;
            BigDecimal cash = new BigDecimal(points).divide(new BigDecimal(1000), 2, RoundingMode.DOWN);
            me.balance = me.balance.add(cash);
            b.record(me, "points", "I", cash, "积分兑换").integral = "-" + points;
            return o("integralCount", me.points, "amount", money(cash));
        });

        // ---- VIP ----
        s.on("api/vipPremiums", true, (req, me) -> {
            BigDecimal bet = BigDecimal.ZERO;
            for (Record r : me.records) if ("bet".equals(r.type)) bet = bet.add(r.amount);
            int next = me.starLevel + 1;
            return o("currentLevelId", me.starLevel, "currentLevelName", "VIP" + me.starLevel + " 会员",
                    "nextLevelName", "VIP" + next, "nextLevelDesc", "累计投注 " + next * 10000,
                    "completed", bet.compareTo(new BigDecimal(next * 10000)) >= 0 ? "已完成" : "未完成",
                    "currentBet", bet.setScale(0, RoundingMode.DOWN).toPlainString(), "betCount", String.valueOf(next * 10000), "currentBetName", "当前投注");
        });
        s.on("api/xmRate", false, (req, me) -> {
            int lv = me == null ? 1 : me.starLevel;
            String rate = xmRate(lv) + "%";
            return o("ZRXmRate", rate, "TYXmRate", rate, "DYXmRate", rate, "CPXmRate", rate,
                    "BonusJJLJ", String.valueOf(lv * 88), "RevateYLFL", String.valueOf(lv * 18), "TravelFLBY", "豪华旅游," + (lv >= 5 ? "可报名" : "VIP5及以上可报名"));
        });
        // wash code: per game type, the bets not yet washed at the level's rate
        s.on("api/queryXmCodes", true, (req, me) -> {
            JsonArray list = new JsonArray();
            for (String[] t : XM_TYPES) {
                BigDecimal bet = sum(unwashed(b, me, t));
                if (bet.signum() > 0) {
                    if (list.size() == 0) list.add(o("xmType", "ALL", "xmName", "全部"));
                    list.add(o("xmType", t[0], "xmName", t[1], "xmRate", xmRate(me.starLevel) + "%", "xmAmount", money(wash(me, bet))));
                }
            }
            return list;
        });
        s.on("api/createCodeProposal", true, (req, me) -> {
            List<String> types = StandInServer.strings(req, "xmTypes");
            if (types.isEmpty()) throw new Reply("GW_800500", "请选择洗码类型");
            JsonArray results = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (String[] t : XM_TYPES) {
                if (!types.contains(t[0])) continue;
                List<Record> bets = unwashed(b, me, t);
                BigDecimal amount = wash(me, sum(bets));
                if (amount.signum() > 0) {
                    for (Record bet : bets) bet.washed = true;
                    me.balance = me.balance.add(amount);
                    b.record(me, "rebate", "X", amount, t[1] + "洗码");
                    total = total.add(amount);
                }
                results.add(o("flag", amount.signum() > 0 ? "1" : "0", "xmTypeName", t[1], "xmAmount", money(amount)));
            }
            return o("xmAmount", money(total), "xmResult", results);
        });
        s.on("api/promotionsStatus", true, (req, me) -> o(
                "GetVIPZYLYH", me.promosTaken.contains("VIPZYLYH") ? "1" : "0",
                "GetVIPJJYH", me.promosTaken.contains("VIPJJYH") ? "1" : "0",
                "GetVisit", me.visits.contains("travel") ? "1" : "0")); // the travel sign-up (the clubs' visits are apart)
        s.on("api/promotions", true, (req, me) -> {
            String code = str(req, "promoCode");
            if (me.promosTaken.contains(code)) throw new Reply("WS_701002", "已领取");
            me.promosTaken.add(code);
            BigDecimal amount = new BigDecimal(me.starLevel * 10);
            me.balance = me.balance.add(amount);
            b.record(me, "bonus", "V", amount, code);
            return o("amount", money(amount));
        });
        s.on("api/travel", true, (req, me) -> visit(req, me, "travel"));
        s.on("api/vipVisit", true, (req, me) -> visit(req, me, "visit" + str(req, "codeType")));

        // ---- referrals ----
        s.on("api/shareList", true, (req, me) -> {
            JsonArray data = new JsonArray();
            for (Account a : b.accounts.values()) if (me.loginName.equals(a.referrer)) data.add(o("loginName", mask(a.loginName), "createDate", a.registDate));
            return o("data", data);
        });
        s.on("api/queryInitResult", true, (req, me) -> {
            int all = 0, online = 0;
            for (Account a : b.accounts.values()) {
                if (me.loginName.equals(a.referrer)) {
                    all++;
                    if (b.tokens.containsValue(a.loginName)) online++;
                }
            }
            // the gift stays open (unfinished) until it is received
            return o("unfinishedCount", me.giftReceived ? 0 : all, "onlineCount", online, "giftReceived", me.giftReceived ? 1 : 0);
        });
        s.on("api/receiveGifts", true, (req, me) -> {
            if (me.giftReceived) throw new Reply("WS_801001", "已领取");
            boolean any = false;
            for (Account a : b.accounts.values()) any |= me.loginName.equals(a.referrer);
            if (!any) throw new Reply("WS_801002", "尚无好友达成条件");
            me.giftReceived = true;
            me.balance = me.balance.add(new BigDecimal("18"));
            b.record(me, "bonus", "F", new BigDecimal("18"), "好友礼金");
            return 1;
        });
        s.on("api/registerFriends", true, (req, me) -> friends(req, b, me, false));
        s.on("api/conditionFriends", true, (req, me) -> friends(req, b, me, true));
        s.on("api/fetchIncome", true, (req, me) -> {
            BigDecimal total = BigDecimal.ZERO;
            for (Record r : me.records) if ("F".equals(r.transCode)) total = total.add(r.amount);
            return o("amount", money(total));
        });
    }

    // ---- helpers ----

    /** The wash-code types: code, name, and the game type of their bets' platforms. */
    private static final String[][] XM_TYPES = {{"ZR", "真人", "LIVE"}, {"DY", "电游", "SLOT"}, {"TY", "体育", "SPORT"}, {"CP", "彩票", "LOTTERY"}};

    /** The wash-code rate of a level, in percent. */
    private static BigDecimal xmRate(int level) {
        return new BigDecimal(level).multiply(new BigDecimal("0.1")).add(new BigDecimal("0.4"));
    }

    private static BigDecimal wash(Account a, BigDecimal bet) {
        return bet.multiply(xmRate(a.starLevel)).divide(new BigDecimal(100), 2, RoundingMode.DOWN);
    }

    /** The account's bets of a wash-code type since its last claim (a bet's type is its platform's game type). */
    private static List<Record> unwashed(Backend b, Account a, String[] type) {
        List<Record> out = new ArrayList<>();
        for (Record r : a.records) {
            String gameType = "SLOT";
            for (Game g : b.games) if (g.platformCode.equals(r.platformCode)) gameType = g.gameType;
            if ("bet".equals(r.type) && !r.washed && type[2].equals(gameType)) out.add(r);
        }
        return out;
    }

    private static BigDecimal sum(List<Record> records) {
        BigDecimal total = BigDecimal.ZERO;
        for (Record r : records) total = total.add(r.amount);
        return total;
    }

    /** A travel sign-up or visit request; the forms with a date (travel, the clubs' visits) must give one. */
    private static Object visit(JsonObject req, Account me, String kind) throws Reply {
        String mobile = server.decrypt(str(req, "mobileNo"));
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Reply("GW_800500", "手机号码格式错误");
        boolean dated = "travel".equals(kind) || str(req, "codeType") != null;
        if (dated && (str(req, "visitDate") == null || str(req, "visitDate").isEmpty())) throw new Reply("GW_800500", "请选择日期");
        if (me.visits.contains(kind)) throw new Reply("WS_701003", "已报名");
        me.visits.add(kind);
        return 1;
    }

    private static JsonObject friends(JsonObject req, Backend b, Account me, boolean conditionMet) {
        List<Account> list = new ArrayList<>();
        for (Account a : b.accounts.values()) {
            if (me.loginName.equals(a.referrer) && (!conditionMet || a.balance.signum() > 0 || !a.records.isEmpty())) list.add(a);
        }
        int pageNo = Math.max(1, num(req, "pageNo").intValue());
        int size = num(req, "pageSize").intValue() > 0 ? num(req, "pageSize").intValue() : 10;
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(list.size(), pageNo * size); i++) {
            data.add(o("loginName", list.get(i).loginName, "createDate", list.get(i).registDate));
        }
        int pages = Math.max(1, (list.size() + size - 1) / size);
        return o("personNum", list.size(), "aentCustomerRsp", o("data", data, "totalPage", pages, "pageNo", pageNo));
    }

    private static Sms validated(Backend b, String messageId, String validateId) throws Reply {
        Sms sms = messageId == null ? null : b.sms.get(messageId);
        if (sms == null) {
            for (Sms x : b.sms.values()) if (validateId != null && validateId.equals(x.validateId)) sms = x;
        }
        if (sms == null || sms.validateId == null || !sms.validateId.equals(validateId)) {
            throw new Reply("GW_800301", "验证已失效，请重新获取验证码");
        }
        return sms;
    }

    /** The answer of a checked code: its validateId and the accounts it stands for. */
    private static JsonObject checked(Sms sms, List<Account> list) {
        JsonArray names = new JsonArray();
        for (Account a : list) names.add(o("loginName", a.loginName, "lastLoginDate", a.loginDate == null ? a.registDate : a.loginDate));
        return o("samePhoneLoginNames", names, "validateId", sms.validateId, "messageId", sms.messageId);
    }

    private static JsonObject loginBody(Backend b, Account a) {
        return o("token", b.login(a), "loginName", a.loginName, "customerId", a.customerId,
                "avatar", avatar(a), "mobileNo", mask(a.mobileNo), "realName", a.realName, "starLevel", a.starLevel);
    }

    /** The avatar as a URL; the picker sends a path under the avatar base URL ("avatar3.png"). */
    private static String avatar(Account a) {
        return a.avatar.startsWith("http") ? a.avatar : server.served("avatar/" + (a.avatar.isEmpty() ? "avatar1.png" : a.avatar));
    }

    /** The banks as the recharge forms list them: those holding a receiving account, or all (online banking). */
    private static JsonArray banks(boolean receiving) {
        JsonArray out = new JsonArray();
        for (String[] bank : BANKS) {
            if (!receiving || bank[2] != null) out.add(o("bankCode", bank[0], "bankName", bank[1], "bankIcon", server.served("bank/" + bank[0] + ".png")));
        }
        return out;
    }

    static String bankName(String cardNo) {
        return cardNo.startsWith("622") ? "中国银行" : cardNo.startsWith("621") ? "工商银行" : "建设银行";
    }

    static String bankIcon(String cardNo) {
        return server.served("bank/" + cardNo.substring(0, 6) + ".png");
    }

    /** The amounts a pay type takes, {least, most}: online banking (1) 50 to 20000, the others 10 to 1000000. */
    private static int[] amountRange(int payType) {
        return payType == 1 ? new int[] {50, 20000} : new int[] {10, 1000000};
    }

    private static JsonObject profile(Account a) {
        BigDecimal promo = BigDecimal.ZERO, rebated = BigDecimal.ZERO;
        String month = Backend.today().substring(0, 7);
        for (Record r : a.records) { // this month's bonuses and wash-code claims
            if (!r.createDate.startsWith(month)) continue;
            if ("bonus".equals(r.type)) promo = promo.add(r.amount);
            if ("rebate".equals(r.type)) rebated = rebated.add(r.amount);
        }
        int wallets = 0;
        for (Card c : a.cards) if ("BTC".equals(c.accountType)) wallets++;
        return o("loginName", a.loginName, "realName", a.realName, "gender", a.gender, "birthday", a.birthday,
                "address", a.address, "avatar", avatar(a), "registDate", a.registDate, "lastLoginDate", a.lastLoginDate,
                "loginDate", a.loginDate, "mobileNo", mask(a.mobileNo),
                "mobileNoBind", a.mobileNo.isEmpty() ? 0 : 1, "starLevel", a.starLevel,
                "starLevelName", "VIP" + a.starLevel, "depositLevel", 1, "bankCardNum", a.cards.size() - wallets,
                "btcNum", wallets, "verifyCode", a.customerId, "promoAmountByMonth", money(promo),
                "rebatedAmountByMonth", money(rebated), "phoneActivityFlag", a.mobileNo.isEmpty() || !a.phoneLogin ? 0 : 1,
                "customerId", a.customerId);
    }

    private static JsonObject balance(Account a) {
        return o("balance", money(a.balance.add(a.gameBalance)), "localBalance", money(a.balance),
                "yebAmount", money(a.yebAmount), "yebInterest", money(a.yebInterest));
    }

    /** Moves money between the local wallet, the vault ("yeb") and the game wallet. */
    private static void move(Backend b, Account a, String from, String to, BigDecimal amount) throws Reply {
        if (amount.signum() <= 0) throw new Reply("GW_800500", "请输入正确的金额");
        if (from.equals(to)) throw new Reply("GW_800500", "转出与转入不能相同");
        BigDecimal have = wallet(a, from);
        if (have.compareTo(amount) < 0) throw new Reply("WS_201801", "余额不足");
        set(a, from, have.subtract(amount));
        set(a, to, wallet(a, to).add(amount));
        b.record(a, "transfer", "yeb".equals(to) ? "111601" : "yeb".equals(from) ? "111602" : "111514", amount,
                walletName(from) + "→" + walletName(to));
    }

    private static String walletName(String w) {
        return "yeb".equals(w) ? "小金库" : "game".equals(w) ? "游戏余额" : "本地余额";
    }

    private static BigDecimal wallet(Account a, String w) throws Reply {
        switch (w) {
            case "local": return a.balance;
            case "yeb": return a.yebAmount.add(a.yebInterest);
            case "game": return a.gameBalance;
            default: throw new Reply("GW_800500", "未知钱包 " + w);
        }
    }

    private static void set(Account a, String w, BigDecimal v) {
        if ("local".equals(w)) a.balance = v;
        else if ("yeb".equals(w)) {
            a.yebAmount = v; // the interest paid joins the vault's own amount
            a.yebInterest = BigDecimal.ZERO;
        }
        else a.gameBalance = v;
    }

    interface Filter { boolean keep(Record r); }

    interface Row { JsonObject of(Record r); }

    /** One page of the records kept by f (and by the request's date window), each as `row` makes it. */
    private static JsonObject page(JsonObject req, List<Record> all, Filter f, Row row) {
        String from = str(req, "beginTime") != null ? str(req, "beginTime") : str(req, "beginDate");
        String to = str(req, "endTime") != null ? str(req, "endTime") : str(req, "endDate");
        int days = num(req, "lastDays").intValue();
        if (from == null && days > 0) {
            from = Backend.daysAgo(days);
        }
        List<Record> list = new ArrayList<>();
        for (Record r : all) {
            if (f.keep(r) && (from == null || r.createDate.compareTo(from) >= 0) && (to == null || r.createDate.compareTo(to) <= 0)) list.add(r);
        }
        int pageNo = Math.max(1, num(req, "pageNo").intValue());
        int size = num(req, "pageSize").intValue() > 0 ? num(req, "pageSize").intValue() : 10;
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(list.size(), pageNo * size); i++) data.add(row.of(list.get(i)));
        return o("data", data, "pageNo", pageNo, "totalPage", Math.max(1, (list.size() + size - 1) / size));
    }

    /** A record as the record lists and detail pages read it (OderObject). */
    private static JsonObject row(Record r, int type) {
        JsonObject o = o("referenceId", r.referenceId, "title", r.title, "amount", money(r.amount), "createDate", r.createDate,
                "flag", Integer.parseInt(r.flag), "flagDesc", "2".equals(r.flag) ? "已完成" : "处理中", "type", type);
        if (type == 4) o.addProperty("titleName", r.title);
        if ("points".equals(r.type)) {
            o.addProperty("integral", r.integral);
            o.addProperty("typeIntegral", r.title);
        }
        if (r.card != null) {
            o.addProperty("bankName", r.card.bankName);
            o.addProperty("accountNo", r.card.accountNo);
            o.addProperty("itemIcon", bankIcon(r.card.accountNo));
        }
        if ("bet".equals(r.type)) {
            o.addProperty("platformCode", r.platformCode);
            o.addProperty("validBet", money(r.amount));
            o.addProperty("beginDate", r.createDate);
            o.addProperty("endDate", r.createDate);
        }
        return o;
    }

    /** Record kinds as the app's order rows number them. */
    static int typeCode(String kind) {
        switch (kind) {
            case "deposit": return 1;
            case "withdraw": return 2;
            case "rebate": return 3;
            case "bonus": return 4;
            case "points": return 6;
            case "bet": return 7;
            default: return 5; // transfers and other account changes
        }
    }

    private static JsonObject notices(JsonObject req, List<Notice> all) {
        int pageNo = Math.max(1, num(req, "pageNo").intValue());
        int size = num(req, "pageSize").intValue() > 0 ? num(req, "pageSize").intValue() : 10;
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            Notice n = all.get(i);
            data.add(o("id", n.id, "title", n.title, "content", n.content, "publishDate", n.publishDate,
                    "createDate", n.publishDate, "flag", n.flag));
        }
        return o("data", data, "pageNo", pageNo, "totalPage", Math.max(1, (all.size() + size - 1) / size));
    }

    private static Game findGame(Backend b, String code, String id) {
        for (Game g : b.games) if (g.gameCode.equals(code) || g.gameId.equals(id)) return g;
        return null;
    }

    private static JsonObject game(Game g, Account me) {
        JsonObject o = o("gameId", g.gameId, "gameCode", g.gameCode, "gameName", g.gameName, "gameType", g.gameType,
                "platformCode", g.platformCode, "tryFlag", g.tryFlag,
                "favoriteFlag", me != null && me.favorites.contains(g.gameId) ? 1 : 0);
        if (g.downloadUrl != null) o.addProperty("downloadUrl", server.url() + g.downloadUrl);
        return o;
    }

    /** Whether the game's pay lines fall in one of the filter's labels ("1-9线", "242线"). */
    private static boolean hasLines(Game g, List<String> labels) {
        for (String label : labels) {
            String[] range = label.replace("线", "").split("-");
            int low = Integer.parseInt(range[0].trim());
            int high = Integer.parseInt(range[range.length - 1].trim());
            if (g.lines >= low && g.lines <= high) return true;
        }
        return false;
    }

    private static String captchaImage(String text) {
        return Base64.getEncoder().encodeToString(image(80, 30, 0xFFFFFF, text));
    }

    /** A plain solid-colour PNG (the splash ad's image). */
    static byte[] png(int rgb) {
        return image(90, 160, rgb, null);
    }

    /** A PNG of the given size and colour, with text drawn on it when given. */
    static byte[] image(int width, int height, int rgb, String text) {
        try {
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.DARK_GRAY);
            if (text != null) g.drawString(text, 20, 20);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Throwable e) {
            return new byte[0];
        }
    }

    static String mask(String s) {
        if (s == null || s.length() < 7) return s;
        return s.substring(0, 3) + "****" + s.substring(s.length() - 3);
    }

    static String money(BigDecimal v) {
        return v == null ? "0.00" : v.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static BigDecimal num(JsonObject req, String key) {
        try {
            String v = str(req, key);
            return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static BigDecimal amount(JsonObject req, String key) throws Reply {
        BigDecimal v = num(req, key);
        if (v.signum() <= 0) throw new Reply("GW_800500", "请输入正确的金额");
        return v.setScale(2, RoundingMode.DOWN);
    }

    /** A JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }
}
