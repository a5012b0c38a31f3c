package com.quavitec.ag.a03.util;



import com.quavitec.ag.a03.account.UserSession;
import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavitec.ag.a03.MyApplication;
import com.quavitec.ag.a03.activity.MessageCenterActivity;
import com.quavitec.ag.a03.activity.NewMainActivity;
import com.quavitec.ag.a03.activity.PointExchangeActivity;
import com.quavitec.ag.a03.activity.SmallTreasuryActivity;
import com.quavitec.ag.a03.activity.TradingRecordActivity;
import com.quavitec.ag.a03.activity.WashingCodeActivity;
import com.quavitec.ag.a03.data.GeTuiPushMsgBean;
import com.quavitec.ag.a03.event.CodeHolder;
import com.quavitec.ag.a03.event.NameHolder;
import com.quavitec.ag.a03.event.QuantityHolder;
import com.quavitec.ag.a03.event.RankHolder;
import com.quavitec.ag.a03.event.ScoreHolder;
import com.quavitec.ag.a03.event.SlotHolder;
import com.quavitec.ag.a03.hybride.BrowserActivity;
import com.selsaren.library.util.SPUtils;
import com.selsaren.library.util.StringUtils;

public class GeTuiPushHandler {

    /**
     * Gap in milliseconds between the first action of each open* helper and its delayed event.
     */
    private final int delayMillis = 500;
    private Context context;
    private GeTuiPushMsgBean pushMessage;

    public GeTuiPushHandler(GeTuiPushMsgBean pushMessage) {
        // The application instance, not a caller's activity, so starts from it run outside any
        // activity.
        this.context = MyApplication.getInstance();
        this.pushMessage = pushMessage;
    }

    public void openPushUrl() {
        if (pushMessage == null) {
            return;
        }

        if (StringUtils.isEmpty(UserSession.getLoginName())) {
            return;
        }

        SPUtils.putString("KEY_GETUI_PUSH_URL", pushMessage.getJumpUrl(), context);
        ActivityNavigator.from(context).startActivity(NewMainActivity.class, false);
    }

    private void openGameCategory(String dstCategoryName) {
        // Posts ScoreHolder(0) at once and a NameHolder with the category text after delayMillis;
        // openVipPage and openDiscoverPage follow the same pattern with 1 and 2.
        EventBus.getDefault().post(new ScoreHolder(0));
        UiUtils.postDelayed(() -> {
            EventBus.getDefault().post(new NameHolder(dstCategoryName));
        }, delayMillis);
    }

    private void openVipPage(int dstTabIndex) {
        EventBus.getDefault().post(new ScoreHolder(1));
        UiUtils.postDelayed(() -> {
            EventBus.getDefault().post(new CodeHolder(dstTabIndex));
        }, delayMillis);
    }

    private void openDiscoverPage(int dstTabIndex) {
        EventBus.getDefault().post(new ScoreHolder(2));
        UiUtils.postDelayed(() -> {
            EventBus.getDefault().post(new RankHolder(dstTabIndex));
        }, delayMillis);
    }

    private void openMessageCenter(int tabIndex) {
        // The activity is started before the SlotHolder event; a plain EventBus post only reaches
        // subscribers already registered, so the event counts only if MessageCenterActivity
        // registers within the delay.
        ActivityNavigator.from(context).start(MessageCenterActivity.class);
        UiUtils.postDelayed(() -> {
            EventBus.getDefault().post(new SlotHolder(tabIndex));
        }, delayMillis);
    }

    private void openRecordPage(int tabIndex) {
        // The "index" extra is always 5 whatever tabIndex is; the tab index travels only in the
        // delayed QuantityHolder event.
        ActivityNavigator.from(context)
                .putExtra("index", 5)
                .startWithoutFlags(TradingRecordActivity.class);
        UiUtils.postDelayed(() -> {
            EventBus.getDefault().post(new QuantityHolder(tabIndex));
        }, delayMillis);
    }

    /**
     * target must not be null, since contains throws first. Clearing the stored URL happens for
     * every target, including ones that match no route below.
     */
    public void handleTarget(String target) {
        SPUtils.putString("KEY_GETUI_PUSH_URL", "", context);

        // Matches the scheme anywhere in the string, not only as a prefix.
        if (target.contains("http://") || target.contains("https://")) {
            LogUtils.log("GTIntentService", "跳转h5页面:" + target);

            String url = target;
            // Uses "?" when the target has no query yet, otherwise "&". For example, ".../page"
            // becomes ".../page?appid=A03DS01&token=<t>&name=<n>", and ".../page?a=1" becomes
            // ".../page?a=1&appid=A03DS01&...".
            url = url + (url.contains("?") ? "&" : "?") + "appid=" + "A03DS01";
            url = url + "&" + "token=" + Uri.encode(UserSession.getToken());
            url = url + "&" + "name=" + Uri.encode(UserSession.getLoginName());

            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("param_url", url);
            // Starting an activity from a non-activity context such as the application requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("show_action_bar", true);
            context.startActivity(intent);
        } else {
            LogUtils.log("GTIntentService", "跳转原生页 " + target);

            // Exact string match only; any unlisted hyzh target opens nothing.
            switch (target) {
                case "hyzh://home":
                    ActivityNavigator.from(context).startWithoutFlags(NewMainActivity.class);
                    break;
                case "hyzh://game/choiceness":
                    openGameCategory("精选推荐");
                    break;
                case "hyzh://game/live":
                    openGameCategory("真人娱乐");
                    break;
                case "hyzh://game/electronic":
                    openGameCategory("电子游戏");
                    break;
                case "hyzh://game/sport":
                    openGameCategory("体育竞猜");
                    break;
                case "hyzh://game/otherapp":
                    openGameCategory("其他APP");
                    break;
                case "hyzh://vip/privilege":
                    openVipPage(0);
                    break;
                case "hyzh://vip/activity":
                    openVipPage(1);
                    break;
                case "hyzh://discover/topic":
                    openDiscoverPage(0);
                    break;
                case "hyzh://discover/strength":
                    openDiscoverPage(1);
                    break;
                case "hyzh://xima":
                    ActivityNavigator.from(context).startWithoutFlags(WashingCodeActivity.class);
                    break;
                case "hyzh://gold":
                    ActivityNavigator.from(context).startWithoutFlags(SmallTreasuryActivity.class);
                    break;
                case "hyzh://creditsExchange":
                    ActivityNavigator.from(context).startWithoutFlags(PointExchangeActivity.class);
                    break;
                case "hyzh://msg/sys":
                    openMessageCenter(0);
                    break;
                case "hyzh://msg/boxReciver":
                    openMessageCenter(1);
                    break;
                case "hyzh://record/charge":
                    openRecordPage(0);
                    break;
                case "hyzh://record/deposit":
                    openRecordPage(1);
                    break;
            }
        }
    }
}
