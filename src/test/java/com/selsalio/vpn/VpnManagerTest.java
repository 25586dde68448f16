/*
 * Checks the order of statuses VpnManager reports while running on the in-process shadowsocks
 * Core. configure inits and configures the singleton with an IP host and records every status.
 * Core posts state changes to the main handler, so each step idles the looper before statuses is
 * read. destroy after each test resets the singleton for the next test.
 */
package com.selsalio.vpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VpnManagerTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own resumed activity and an
     * empty status list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<VpnManager.VPNStatus> statuses = new ArrayList<>();

    @After
    public void destroy() {
        VpnManager.getInstance().destroy();
    }

    private void configure(String host) {
        Configs configs = new Configs();
        configs.setHost(host);
        configs.setMethod("aes-256-gcm");
        configs.setDns("127.0.0.1");
        VpnManager.getInstance().init(activity.getApplication(), Activity.class);
        VpnManager.getInstance().config(activity, configs, (status, msg) -> statuses.add(status));
        // Idling delivers the posted Inited status before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ipHostInitsThenStartsAfterConsentAndStops() {
        configure("127.0.0.1");
        VpnManager.getInstance().start();
        // start asks for consent through startActivityForResult with VPN_REQUEST_CODE; the test
        // answers by calling onActivityResult itself.
        assertEquals(VpnManager.VPN_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        VpnManager.getInstance().onActivityResult(VpnManager.VPN_REQUEST_CODE, Activity.RESULT_OK, null);
        // Core posts Connecting and Connected to the main handler, so they reach statuses only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        VpnManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(VpnManager.VPNStatus.Inited, VpnManager.VPNStatus.Connecting,
                VpnManager.VPNStatus.Connected, VpnManager.VPNStatus.Stopping, VpnManager.VPNStatus.Stopped), statuses);
    }

    @Test
    public void refusedConsentReportsNoPermission() {
        configure("127.0.0.1");
        VpnManager.getInstance().onActivityResult(VpnManager.VPN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // Checked without idling the looper, so NoPermission is expected to arrive directly rather
        // than through a main-thread post.
        assertEquals(VpnManager.VPNStatus.NoPermission, statuses.get(statuses.size() - 1));
    }
}
