/*
 * Drives the cloud-game screens through Robolectric, using the activity, server and await members
 * inherited from FlowTestBase. open starts ByteGameActivity from that activity with a login bean
 * whose payload carries the given password, then builds the recorded intent into a live screen.
 * The tests then call the screen's engine callbacks directly or advance the main Looper. They
 * check dialogs, toasts, the float view, messages the engine's channel has sent, and log uploads
 * that reached the server. The last two tests cover the slider web page's JavaScript bridge and
 * MiddleMsgManager's messages that show and hide dialogs.
 */
package com.selsalio.autoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsalio.autoapp.model.CloudGameLoginBean;
import com.selsalio.autoapp.module.cloud.MiddleMsgManager;
import com.selsalio.autoapp.model.WxResultBean;
import com.selsalio.autoapp.ui.ByteGameActivity;
import com.selsalio.autoapp.ui.WXSlideWebActivity;
import com.volcengine.androidcloud.common.model.StreamStats;
import com.volcengine.cloudgame.GameMessageChannel;
import com.volcengine.cloudgame.VeGameEngine;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudScreenTest extends FlowTestBase {

    /**
     * closed[0] becomes true when the screen reports its result to the close callback.
     */
    private ActivityController<ByteGameActivity> open(String payloadPassword, boolean[] closed) {
        // Points plugin requests at the stub server, so log uploads land there and can be counted.
        PluginConstants.Url.setBaseUrl(server.baseUrl());
        // The payload is a JSON string inside the bean, so its quotes are escaped twice; it
        // carries the password, checkType 2 and autoInput 1.
        CloudGameLoginBean bean = JSON.parseObject("{\"userId\":\"u1\",\"reservedId\":\"r1\",\"remainingDuration\":100,"
                + "\"payload\":\"{\\\"loginPassword\\\":\\\"" + payloadPassword + "\\\",\\\"checkType\\\":2,\\\"autoInput\\\":1}\"}",
                CloudGameLoginBean.class);
        ByteGameActivity.start(activity, payloadPassword, bean, false, "", null, result -> closed[0] = true);
        // start only records an intent on the base activity; building the screen from that intent
        // and calling setup runs it through create, start and resume.
        return Robolectric.buildActivity(ByteGameActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void byteGameScreenPlaysAndSendsThePayloadOnceTheRemoteIsOnline() {
        // Counts earlier uploads first, so the later wait sees only uploads made by this screen.
        int logs = server.received("/api/order/loginClient/cloudGameUploadLogs").size();
        ByteGameActivity screen = open("yg_user", new boolean[1]).get();
        GameMessageChannel channel = (GameMessageChannel) VeGameEngine.getInstance().getMessageChannel();
        await(() -> !channel.getSentMessages().isEmpty());
        // The background cover is hidden once the game is playing.
        assertEquals(View.GONE, screen.findViewById(R.id.llBg).getVisibility());
        // The first message sent over the channel carries messageType 1.
        assertTrue(channel.getSentMessages().get(0).contains("\"messageType\":1"));
        await(() -> server.received("/api/order/loginClient/cloudGameUploadLogs").size() > logs);
    }

    @Test
    public void plainPasswordPayloadDropsCheckTypeAndAutoInput() {
        open("plain_user", new boolean[1]);
        GameMessageChannel channel = (GameMessageChannel) VeGameEngine.getInstance().getMessageChannel();
        await(() -> !channel.getSentMessages().isEmpty());
        // The last sent message is checked, because it holds the payload for a plain password.
        String sent = channel.getSentMessages().get(channel.getSentMessages().size() - 1);
        assertFalse(sent.contains("checkType"));
        assertFalse(sent.contains("autoInput"));
    }

    @Test
    public void podExitCode40005FinishesAndTellsTheListener() {
        boolean[] closed = new boolean[1];
        ByteGameActivity screen = open("plain_user", closed).get();
        // Exit code 40005 must finish the screen and fire the close callback.
        screen.onPodExit(40005, "");
        assertTrue(screen.isFinishing());
        assertTrue(closed[0]);
    }

    @Test
    public void errorCodeGroupsShowExitDialogsOrOnlyAToast() {
        int logs = server.received("/api/order/loginClient/cloudGameUploadLogs").size();
        // Each code must leave a dialog showing; it is dismissed so the next run's dialog is the
        // latest one.
        for (int code : new int[]{10003, 40001}) {
            ByteGameActivity screen = open("plain_user", new boolean[1]).get();
            screen.onError(code, "lost");
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Waits until at least four more uploads than before have reached the server.
        await(() -> server.received("/api/order/loginClient/cloudGameUploadLogs").size() >= logs + 4);
        ByteGameActivity screen = open("plain_user", new boolean[1]).get();
        // A code outside those groups only shows a toast that ends with the code, and the screen
        // keeps running.
        screen.onError(12345, "odd");
        assertEquals("状态异常：12345", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void errorCode10007ShowsTheExitDialog() {
        ByteGameActivity screen = open("plain_user", new boolean[1]).get();
        // 10007 shows a dialog but, unlike 40005, does not finish the screen by itself.
        screen.onError(10007, "lost");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void orderCheckTypeOneShowsTheTipInTheScreen() {
        ByteGameActivity screen = open("yg_goods_zj", new boolean[1]).get();
        // Advancing the main Looper by 61 seconds lets the timed order check run; for this
        // password the tip appears inside the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> screen.findViewById(R.id.gameDescTv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void orderCheckOtherTypeShowsADialogThatEndsTheGame() {
        ByteGameActivity screen = open("goods_hm", new boolean[1]).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog ends the game by finishing the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * The float view is taken to be the last child added to the decor view.
     */
    private static View floatView(ByteGameActivity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void slowStreamStatsTurnTheFloatViewToTheWarnLevel() {
        ByteGameActivity screen = open("plain_user", new boolean[1]).get();
        await(() -> screen.findViewById(R.id.llBg).getVisibility() == View.GONE);
        // Four samples at 65 ms; 65 lies between 51 and 70, so the float view's background must
        // turn delay_warn.
        for (int i = 0; i < 4; i++) {
            screen.onStreamStats(new StreamStats(65));
        }
        assertEquals(screen.getResources().getColor(R.color.delay_warn),
                ((GradientDrawable) floatView(screen).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void floatViewTapOpensTheSpeedDialogWhoseClaritySwitchesTheProfile() {
        ByteGameActivity screen = open("plain_user", new boolean[1]).get();
        await(() -> screen.findViewById(R.id.llBg).getVisibility() == View.GONE);
        // Tapping the float view opens the speed-check dialog.
        floatView(screen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(R.id.speed_clarity_list)).getChildAt(1).performClick();
        assertEquals(14, VeGameEngine.getInstance().getClarityService().getCurrentProfileId());
    }

    @Test
    public void wxSlidePageGetsTheResultBeanAndItsAnswerReachesTheCallback() {
        WxResultBean wx = new WxResultBean();
        wx.setUuid("uuid-1");
        int[] answer = new int[1];
        // The result bean and the callback travel with the slider page's start call.
        WXSlideWebActivity.startWxSlide(activity, "http://127.0.0.1/slider.html", 0, "pwd", wx, (code, data) -> answer[0] = code);
        WXSlideWebActivity screen = Robolectric.buildActivity(WXSlideWebActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The WebView is the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The page's bridge is registered under the name "android".
        WXSlideWebActivity.JsBridge bridge = (WXSlideWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("android");
        assertTrue(bridge.getData().contains("uuid-1"));
        // A result sent through the bridge reaches the callback once the main Looper is idled, and
        // it finishes the page.
        bridge.result(200, "done");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, answer[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void middleMessagesToggleTheLoadingDialog() {
        // Type 1111 shows the loading dialog with the content as its text.
        MiddleMsgManager.getInstance().receiveMessage(activity, null, "{\"type\":\"1111\",\"content\":\"wait\"}");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Type 2222 with empty content leaves the loading dialog showing.
        MiddleMsgManager.getInstance().receiveMessage(activity, null, "{\"type\":\"2222\",\"content\":\"\"}");
        assertTrue(loading.isShowing());
        // Text that is not JSON hides the loading dialog.
        MiddleMsgManager.getInstance().receiveMessage(activity, null, "not json");
        assertFalse(loading.isShowing());
        // Any other type shows an alert whose message is the content.
        MiddleMsgManager.getInstance().receiveMessage(activity, null, "{\"type\":\"9\",\"content\":\"hello\"}");
        assertEquals("hello", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString());
    }
}
