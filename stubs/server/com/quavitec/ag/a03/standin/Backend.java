/*
 * STAND-IN, not the real backend: the in-memory state of StandInServer (the local stand-in of the
 * app's API). Accounts, sessions, SMS codes and captchas it issued, balances, bank cards, orders,
 * notices and letters, records, games and apps, favourites, promotions, VIP data, referrals and
 * articles.
 */
package com.quavitec.ag.a03.standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

class Backend {

    static class Account {
        String loginName;
        String password;
        String ptPassword; // the PT game password; null: still the login password
        String customerId;
        String realName = "";
        String gender = "";
        String birthday = "";
        String address = "";
        String avatar = "";
        String mobileNo = "";
        boolean phoneLogin = true; // the bound phone logs in (closed on the phone page, the phone stays bound)
        boolean trial;
        String registDate, lastLoginDate, loginDate;
        int starLevel = 1;
        int points = 0;
        String limitRedValue = "20-50000";
        BigDecimal balance = BigDecimal.ZERO;      // local wallet
        BigDecimal gameBalance = BigDecimal.ZERO;  // game platform wallet
        BigDecimal yebAmount = BigDecimal.ZERO;    // vault (small treasury)
        BigDecimal yebInterest = BigDecimal.ZERO;
        String referrer;
        boolean giftReceived;
        final List<Card> cards = new ArrayList<>();
        final List<Record> records = new ArrayList<>();
        final List<Notice> letters = new ArrayList<>();
        final List<String> noticesDeleted = new ArrayList<>(); // ids of the system notices this account deleted
        final List<String> favorites = new ArrayList<>();
        final List<String> promosTaken = new ArrayList<>();
        final List<String> visits = new ArrayList<>();
        int failedLogins;
        boolean areaLimited;     // its area is barred from the service (queryAreaLimit)
        boolean passwordExpired; // its login asks for a new password first (GW_800404)
        boolean cancelled;       // the account was closed (WS_202015)
    }

    static class Card {
        String accountId, accountNo, accountName, bankName, bankBranchName, province, city, accountType;
    }

    /** An order or account change: deposits, withdrawals, transfers, bets, vault changes. */
    static class Record {
        String referenceId, type, transCode, changeType, title, createDate, platformCode, flag;
        BigDecimal amount, payout;
        String payType, integral, depositor;
        Card card;      // a withdrawal's card
        boolean washed; // a bet already washed
    }

    /** A promotion on offer: kind 1 deposit, 2 rebate, 3 member, 4 limited-time gift. */
    static class Promo {
        int id;
        String kind, code, title, abstractText, imgTip;
        boolean top;
        Date begin, end; // end null: no end date
    }

    static class Notice {
        String id, title, content, publishDate;
        int flag; // 0 unread, 1 read
    }

    static class Sms {
        String messageId, mobile, code, use, loginName, validateId;
        boolean used;
    }

    static class Game {
        String gameId, gameCode, gameName, gameType, platformCode;
        int tryFlag;
        int lines;          // an electronic game's pay lines (0: none)
        String downloadUrl; // an app's download link (a path on the server)
    }

    /** An article of the topic page (picUrl, url and videoUrl are paths on the server); videoUrl set: a video article. */
    static class Article {
        String title, picUrl, nickName, publishDate, url, videoUrl;
        int readNum;
    }

    private final StandInServer server;
    final Map<String, Account> accounts = new TreeMap<>(String.CASE_INSENSITIVE_ORDER); // login names match in any case
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Sms> sms = new LinkedHashMap<>();
    final Map<String, String> captchas = new LinkedHashMap<>();
    final Map<String, String> tickets = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Game> games = new ArrayList<>();
    final List<Article> articles = new ArrayList<>();
    final List<Promo> promos = new ArrayList<>();
    final List<String> suggestions = new ArrayList<>();
    final List<String> coverPoints = new ArrayList<>();
    final List<String> domains = new ArrayList<>();
    final Map<String, String> params = new LinkedHashMap<>();
    Account expiredLogin;                  // the last login refused for an expired password
    String latestVersion, forcedVersion;   // published app versions (null: none newer)
    int h5Version = 32;                    // the H5 bundle on offer (32: the one the app carries)
    String h5Md5 = "";
    /** The red-packet rain's event time (today 20:00); packets are claimed 30 to 10 minutes before it. */
    Date redRain;
    final Random random = new Random();
    private int seq = 1000;

    Backend(StandInServer server) {
        this.server = server;
        String[][] g = {
            {"A03003", "AG旗舰厅", "LIVE", "003"}, {"A03026", "AG国际厅", "LIVE", "026"},
            {"A03035", "捕鱼王", "SLOT", "035"}, {"A03039", "水果拉霸", "SLOT", "039"},
            {"A03051", "快乐彩", "LOTTERY", "051"}, {"A03065", "体育投注", "SPORT", "065"},
            {"A03064", "AG电玩城", "LIVE", "064"}, {"A03027", "PT老虎机", "PT", "027"}};
        for (String[] r : g) game(r).tryFlag = "LIVE".equals(r[2]) ? 1 : 0;
        // more electronic games (with their pay lines), a sports game and the other apps
        String[][] more = {
            {"A03041", "金龙献瑞", "SLOT", "041", "25"}, {"A03042", "财神到", "SLOT", "042", "1024"},
            {"A03066", "足球竞猜", "SPORT", "066", "0"},
            {"A03071", "AG彩票APP", "APP", "071", "0"}, {"A03072", "AG体育APP", "APP", "072", "0"}};
        for (String[] r : more) {
            Game game = game(r);
            game.lines = Integer.parseInt(r[4]);
            if ("APP".equals(r[2])) {
                game.downloadUrl = "download/" + r[0] + ".apk";
                server.files.put(game.downloadUrl, StandInServer.zip("AndroidManifest.xml", "<manifest package=\"" + r[0] + "\"/>", "classes.dex", "dex\n035"));
            }
        }
        article("百家乐入门：庄闲和怎么下注", "小A", 1280, null);
        article("一分钟看懂AG旗舰厅", "AG官方", 5320, "video/ag-lobby.mp4");
        promo("1", "FIRSTDEP", "首存优惠", "首次存款即享红利", true, 0);
        promo("1", "DAILYDEP", "每日存款红利", "每日首笔存款加赠", false, 0);
        promo("2", "XMREBATE", "洗码返水", "投注即返，无上限", false, 0);
        promo("3", "VIPJJYH", "VIP晋级礼金", "晋级即可领取", true, 0);
        promo("3", "VIPZYLYH", "VIP专属优惠", "每月一次", false, 0);
        promo("4", "REDRAIN", "百家乐红包雨", "每日20:00开抢", true, 30);
        notice("系统维护通知", "本周三 02:00-04:00 系统维护。");
        notice("存款优惠", "首存即享优惠，详情见活动页。");
        params.put("appDownLoad", "https://m.example/download");
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 20);
        eight.set(Calendar.MINUTE, 0);
        eight.set(Calendar.SECOND, 0);
        redRain = eight.getTime();
    }

    /** Adds a promotion that starts today and runs for `days` days (0: no end). */
    private void promo(String kind, String code, String title, String abstractText, boolean top, int days) {
        Promo p = new Promo();
        p.id = next();
        p.kind = kind;
        p.code = code;
        p.title = title;
        p.abstractText = abstractText;
        p.top = top;
        p.imgTip = top ? "热门" : "";
        p.begin = new Date();
        p.end = days > 0 ? new Date(p.begin.getTime() + days * 86400000L) : null;
        promos.add(p);
    }

    /** Adds the game {code, name, type, platform code}. */
    private Game game(String[] r) {
        Game game = new Game();
        game.gameId = String.valueOf(next());
        game.gameCode = r[0];
        game.gameName = r[1];
        game.gameType = r[2];
        game.platformCode = r[3];
        games.add(game);
        return game;
    }

    private void article(String title, String nickName, int readNum, String video) {
        Article a = new Article();
        int id = next();
        a.title = title;
        a.nickName = nickName;
        a.readNum = readNum;
        a.publishDate = today();
        a.picUrl = "img/topic/" + id + ".png";
        a.url = "topic/" + id + ".html";
        a.videoUrl = video;
        // the article's page and picture, and its video (the app's own one-second clip)
        server.files.put(a.picUrl, Endpoints.png(0x3A7BD5));
        server.files.put(a.url, ("<html><body><h1>" + title + "</h1><p>" + nickName + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        if (video != null) {
            try {
                server.files.put(video, Files.readAllBytes(Paths.get("src/main/assets/play.mp4")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        articles.add(0, a);
    }

    private void notice(String title, String content) {
        Notice n = new Notice();
        n.id = String.valueOf(next());
        n.title = title;
        n.content = content;
        n.publishDate = now();
        notices.add(n);
    }

    synchronized int next() { return ++seq; }

    static String now() {
        return time(new Date());
    }

    /** A time in the "yyyy-MM-dd HH:mm:ss" form the app's records and events carry. */
    static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    static String daysAgo(long days) {
        return time(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    Account byToken(String token) {
        if (token == null) return null;
        String name = tokens.get(token);
        return name == null ? null : accounts.get(name);
    }

    Account create(String loginName, String password, String mobile) {
        Account a = new Account();
        a.loginName = loginName;
        a.password = password;
        a.mobileNo = mobile == null ? "" : mobile;
        a.customerId = String.valueOf(next());
        a.registDate = now();
        accounts.put(loginName, a);
        Notice welcome = new Notice();
        welcome.id = String.valueOf(next());
        welcome.title = "欢迎";
        welcome.content = "欢迎加入，" + loginName;
        welcome.publishDate = now();
        a.letters.add(welcome);
        return a;
    }

    String login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.loginName);
        a.failedLogins = 0;
        a.lastLoginDate = a.loginDate == null ? a.registDate : a.loginDate;
        a.loginDate = now();
        return token;
    }

    void logout(String loginName) {
        tokens.values().removeIf(loginName::equals);
    }

    Sms issueSms(String mobile, String use, String loginName) {
        Sms s = new Sms();
        s.messageId = "M" + next();
        s.mobile = mobile;
        s.use = use;
        s.loginName = loginName;
        s.code = String.format("%06d", random.nextInt(1000000));
        sms.put(s.messageId, s);
        System.out.println("[stand-in SMS] to " + mobile + " (use " + use + "): " + s.code);
        return s;
    }

    Sms lastSmsTo(String mobile) {
        Sms last = null;
        for (Sms s : sms.values()) if (s.mobile.equals(mobile)) last = s;
        return last;
    }

    /** Checks a code the user typed against the SMS issued under messageId; it can be used once. */
    Sms checkSms(String messageId, String code) throws StandInServer.Reply {
        Sms s = messageId == null ? null : sms.get(messageId);
        if (s == null || s.used) throw new StandInServer.Reply("GW_800301", "验证码已失效，请重新获取");
        if (code == null || !code.equals(s.code)) throw new StandInServer.Reply("GW_800302", "验证码错误");
        s.used = true;
        s.validateId = "V" + next();
        return s;
    }

    List<Account> byMobile(String mobile) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts.values()) if (mobile != null && mobile.equals(a.mobileNo)) out.add(a);
        return out;
    }

    Record record(Account a, String type, String transCode, BigDecimal amount, String title) {
        Record r = new Record();
        r.referenceId = "R" + next();
        r.type = type;
        r.transCode = transCode;
        r.amount = amount;
        r.title = title;
        r.createDate = now();
        r.flag = "2";
        a.records.add(0, r);
        return r;
    }
}
