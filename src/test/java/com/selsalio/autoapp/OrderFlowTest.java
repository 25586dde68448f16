package com.selsalio.autoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nornefen.lib.Constants;
import com.selsalio.autoapp.module.base.BaseFactory;
import com.selsalio.autoapp.ui.ByteGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends FlowTestBase {
    private static final String UPLOAD = "/api/shouyou/file/upload";

    @Test
    public void riskModulePassesWhenTheReplyEchoesTheRandomString() {
        int uploads = server.received(UPLOAD).size();
        start(PluginConstants.JSModule.MODULE_RISK, "focus_ready");
        await(() -> !calls.isEmpty());
        assertEquals(Constants.HttpStatus.HTTP_STATUS_OK.getType(), calls.get(0)[0]);
        assertEquals(uploads + 1, server.received(UPLOAD).size());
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
        assertEquals("501", calls.get(0)[0]);
        assertEquals(uploads, server.received(UPLOAD).size());
    }

    @Test
    public void orderModuleStartsTheInstalledGameWithTheEnterCode() {
        installGame("com.example.gameone", "gameone://login?ticket=T1001");
        start(PluginConstants.JSModule.MODULE_ORDER, "focus_ready");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("gameone://login?ticket=T1001", intent.getDataString());
        assertEquals("com.example.gameone", intent.getPackage());
    }

    @Test
    public void uninstalledGameShowsAnAlert() {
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

    @Test(expected = RuntimeException.class)
    public void unknownModuleNameThrows() {
        BaseFactory.newInstance("NoSuchModule");
    }
}
