/*
 * Checks each module flow end to end against the shared server. Every test starts one module with
 * a password string that selects a server scenario. It then awaits a visible effect: a listener
 * call, a started activity, a showing dialog, a request reaching a path, or a log line. Request
 * counts are compared to baselines read before the start, because earlier tests in the class leave
 * their requests on the server.
 */
package com.selsalio.autoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.nornefen.lib.Constants;
import com.selsalio.autoapp.module.base.BaseFactory;
import com.selsalio.autoapp.ui.ByteGameActivity;
import com.selsalio.autoapp.utils.log.RemoteLogManager;
import com.selsalio.autoapp.ui.CloudGameActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends FlowTestBase {
    private static final String UPLOAD = "/api/shouyou/file/upload";
    private static final String ENV_CHECK = "/api/order/loginClient/envCheck";

    @Test
    public void riskModulePassesWhenTheReplyEchoesTheRandomString() {
        // Baseline read before start, so only this test's upload counts.
        int uploads = server.received(UPLOAD).size();
        start(PluginConstants.JSModule.MODULE_RISK, "focus_ready");
        await(() -> !calls.isEmpty());
        // The first listener call's id carries the status type.
        assertEquals(Constants.HttpStatus.HTTP_STATUS_OK.getType(), calls.get(0)[0]);
        assertEquals(uploads + 1, server.received(UPLOAD).size());
        // String bodies go out as the Base64 text itself, which decrypts as it is.
        List<String> envChecks = server.received(ENV_CHECK);
        // Takes the most recent envCheck body, the one this run sent, and expects the quoted
        // taskId after decrypting with mode 0.
        assertTrue(KSModule.decrypt(envChecks.get(envChecks.size() - 1), 0).contains("\"focus_ready\""));
        // Index uploads is the first upload after the baseline, so it is this test's body.
        assertTrue(KSModule.decrypt(server.received(UPLOAD).get(uploads), 0).contains("\"focus_ready\""));
    }

    @Test
    public void wrongVerifyCodeFailsTheRiskCheck() {
        start(PluginConstants.JSModule.MODULE_RISK, "focus_bad_verify");
        await(() -> !calls.isEmpty());
        assertEquals(Constants.HttpStatus.HTTP_STATUS_FAIL.getType(), calls.get(0)[0]);
    }

    @Test
    public void envCheckFailureStopsBeforeTheUpload() {
        int uploads = server.received(UPLOAD).size();
        start(PluginConstants.JSModule.MODULE_RISK, "focus_env_fail");
        await(() -> !calls.isEmpty());
        // The literal id "501" marks the env-check failure, and the unchanged upload count shows
        // the flow stopped before uploading.
        assertEquals("501", calls.get(0)[0]);
        assertEquals(uploads, server.received(UPLOAD).size());
    }

    @Test
    public void orderModuleStartsTheInstalledGameWithTheEnterCode() {
        installGame("com.example.gameone", "gameone://login?ticket=T1001");
        start(PluginConstants.JSModule.MODULE_ORDER, "focus_ready");
        // peek leaves the intent in place; get on the next line consumes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("gameone://login?ticket=T1001", intent.getDataString());
        // Data and package match what installGame registered, so the launch resolved to the fake
        // game.
        assertEquals("com.example.gameone", intent.getPackage());
    }

    @Test
    public void uninstalledGameShowsAnAlert() {
        // No installGame here, so the enter-code intent resolves to nothing.
        start(PluginConstants.JSModule.MODULE_ORDER, "focus_ready");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void goodsModuleOpensTheByteGameScreen() {
        start(PluginConstants.JSModule.MODULE_GOODS, "yg_goods_zj");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ByteGameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void focusOrderPollsTheLoginUntilStatusTwo() {
        installGame("com.example.gameone", "gameone://login?ticket=T1002");
        start(PluginConstants.JSModule.MODULE_ORDER, "focus_poll");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Filtering on this test's taskId ignores loginApp bodies left by other tests; three of
        // them arrive before the game starts.
        assertEquals(3, server.received("/api/order/loginClient/loginApp").stream()
                .filter(body -> body.contains("\"focus_poll\"")).count());
        assertEquals("gameone://login?ticket=T1002", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pollingThatRunsOutShowsTheNoAnswerMessage() {
        start(PluginConstants.JSModule.MODULE_ORDER, "focus_runs_out");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg) != null);
        // The message must equal the AUTO_STATUS_00 text exactly.
        assertEquals(PluginConstants.AutoStatus.AUTO_STATUS_00.getMsg(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString());
    }

    @Test
    public void releaseEndsTheFocusPollingWorker() throws Exception {
        AutoAppProxy proxy = start(PluginConstants.JSModule.MODULE_ORDER, "focus_release");
        // The order's own request, then the worker's first poll.
        await(() -> server.received("/api/order/loginClient/loginApp").stream()
                .filter(body -> body.contains("\"focus_release\"")).count() >= 2);
        // Reflection reaches mChild, then mOrderModule, then mExecutor; renaming any of them makes
        // this test throw NoSuchFieldException.
        ExecutorService worker = (ExecutorService) field(field(field(proxy, "mChild"), "mOrderModule"), "mExecutor");
        proxy.release();
        // awaitTermination returns true only if release shut the executor down and its running
        // poll finished within 15 seconds.
        assertTrue(worker.awaitTermination(15, TimeUnit.SECONDS));
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void statusFourAsksAndConfirmSendsRetryAuth() {
        start(PluginConstants.JSModule.MODULE_ORDER, "focus_retry");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn) != null);
        // Baseline taken before the click, so the next await sees only the request the click
        // caused.
        int retries = server.received("/api/order/loginClient/retryAuth").size();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        await(() -> server.received("/api/order/loginClient/retryAuth").size() > retries);
    }

    @Test
    public void sliderWithAnEmptyA16ShowsTheDataAlert() {
        start(PluginConstants.JSModule.MODULE_ORDER, "focus_slider_empty");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg) != null);
        // The text must match the data alert message exactly.
        assertEquals("数据异常，请重试",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString());
        // The count is absolute, so it holds only while no test sharing the server posts to this
        // path.
        assertEquals(0, server.received("/api/wxAuth/wxProtoEncryption").size());
    }

    @Test
    public void neteaseOrderStartsTheGameAndReportsIt() {
        installGame("com.example.gamethree", "gamethree://scanlogin?code=N2001");
        start(PluginConstants.JSModule.MODULE_ORDER, "netease_order");
        await(() -> !server.received("/api/order/loginClient/recordMobileLoginResult").isEmpty());
        // The first recorded login result reports true.
        assertTrue(server.received("/api/order/loginClient/recordMobileLoginResult").get(0).contains("true"));
        assertEquals("gamethree://scanlogin?code=N2001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void cloudOrderOpensTheByteGameScreen() {
        start(PluginConstants.JSModule.MODULE_ORDER, "cloud_order");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ByteGameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsModuleWithAnotherCloudSourceOpensTheCloudGameScreen() {
        start(PluginConstants.JSModule.MODULE_GOODS, "goods_hm");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CloudGameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanOrderPollsUntilTheTaskIsReadyThenStartsTheGame() {
        installGame("com.example.gamefive", "gamefive://qrlogin?task=Q4001");
        start(PluginConstants.JSModule.MODULE_ORDER, "scan_order");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The login request took the first status step; the polls take the rest.
        assertEquals(2, server.received("/api/order/loginClient/pollQrCode2CloudTask").size());
        assertEquals("gamefive://qrlogin?task=Q4001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void committedRemoteLogReachesTheTraceLog() {
        // Collects a line under "main", then commits it with a taskId.
        RemoteLogManager.collectLogInfo("main", "order step one");
        RemoteLogManager.commitLogInfo("focus_ready");
        // ShadowLog captures android.util.Log output, so the committed text must show up under the
        // TraceApi tag within await's limit.
        await(() -> ShadowLog.getLogsForTag("TraceApi").stream().anyMatch(l -> l.msg.contains("order step one")));
    }

    @Test(expected = RuntimeException.class)
    public void unknownModuleNameThrows() {
        // The test passes only if this call throws a RuntimeException or a subclass.
        BaseFactory.newInstance("NoSuchModule");
    }
}
