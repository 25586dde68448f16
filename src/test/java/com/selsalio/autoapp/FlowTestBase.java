/*
 * Sets up a shared Robolectric harness for flow tests. One StubServer serves the whole test class,
 * and each test gets a freshly resumed Activity that ContextUtils is pointed at. start points
 * every URL at that server, runs init and then invoke on a new AutoAppProxy, and records each
 * listener call in calls. installGame makes a package launchable through a VIEW intent, and await
 * turns the main looper while background threads reply. startServer and openActivity must both run
 * before start or installGame.
 */
package com.selsalio.autoapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.nornefen.lib.utils.ContextUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Runs the plug-in as the host does: AutoAppProxy on a Robolectric Activity against the stub back end.
 */
public abstract class FlowTestBase {
    /**
     * Static, so every test in the class shares it. Tests that count received requests read a
     * baseline before they start.
     */
    protected static StubServer server;
    protected Activity activity;
    /**
     * Copy-on-write, so the listener can append from whichever thread delivers a result while the
     * test thread checks isEmpty or iterates.
     */
    protected final List<String[]> calls = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openActivity() {
        // setup() takes the activity through create, start and resume, so the proxy gets a live,
        // resumed Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextUtils.init(activity);
    }

    protected AutoAppProxy start(PluginConstants.JSModule module, String pwd) {
        JSONObject params = new JSONObject();
        // The pwd string travels as taskId; the tests pick each server scenario by this value.
        params.put("taskId", pwd);
        params.put("intercept", false);
        // All three URLs point at the local server, so no request leaves the test process.
        params.put("baseUrl", server.baseUrl());
        params.put("baseUploadUrl", server.baseUrl());
        params.put("maskCheckUrl", server.maskCheckUrl());
        params.put("env", 0);
        AutoAppProxy proxy = new AutoAppProxy();
        // Each callback becomes three strings; String.valueOf turns a null data into "null"
        // instead of failing.
        proxy.init(activity, params, (id, method, data) -> calls.add(new String[]{id, method, String.valueOf(data)}), module);
        // invoke relies on the state set by init, so the order of these calls matters.
        proxy.invoke();
        return proxy;
    }

    /** Installs a game that answers its enter code as a VIEW intent. */
    protected void installGame(String packageName, String enterCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the package makes it appear installed to PackageManager queries.
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".LoginActivity";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(enterCode)).setPackage(packageName);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, resolve);
    }

    /** Drives the main looper (and its clock) while the network and worker threads answer. */
    protected static void await(BooleanSupplier condition) {
        // A 40-second wall-clock limit, checked before each round, fails the test with "timed
        // out".
        long end = System.currentTimeMillis() + 40_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the main looper's clock forward 100 ms and runs the tasks that fall
            // due, so delayed posts such as poll retries fire. The 20 ms real sleep gives the real
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last reply posted at the current time, so main-thread follow-up work
        // ends before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
