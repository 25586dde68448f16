/*
 * Exercises helper libraries under Robolectric, each test aimed at one area: time formatting,
 * hashing, app signatures, gradient buttons, the bootloader check, OSS upload, HTTP clients,
 * shared preferences and MAC reading. The application context is set through ContextUtils before
 * every test. Network tests talk either to a local StubServer or to a closed port. Asynchronous
 * results are awaited by idling the main Looper in a loop with a deadline, because the callbacks
 * posted there run only when the test idles it.
 */
package com.nornefen.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.library.BootLoaderUtils;
import com.example.library.bean.ResultBean;
import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.model.Result;
import com.nornefen.lib.utils.AppUtils;
import com.nornefen.lib.utils.OssManager;
import com.nornefen.lib.utils.ContextUtils;
import com.nornefen.lib.utils.StringUtils;
import com.nornefen.lib.utils.TimeUtil;
import com.nornefen.lib.utils.ViewUtils;
import com.nornefen.lib.utils.cache.SharedPref;
import com.nornefen.lib.utils.http.HttpUtils;
import com.nornefen.lib.utils.http.SimpleHttpUtils;
import com.selsalio.autoapp.api.ApiService;
import com.selsalio.autoapp.model.LoginParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Before
    public void initContext() {
        // The helpers read the application through ContextUtils, so it must be set before each
        // test.
        ContextUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void timeUtilFormatsAndFallsBackOnBadInput() {
        // A full date-time is reduced to month/day plus time, and unparsable input gives an empty
        // string.
        assertEquals("03/04 05:06:07", TimeUtil.formatTime("2024-03-04 05:06:07"));
        assertEquals("", TimeUtil.formatTime("not a time"));
        // 13:59 minus 10:00 is 3 h 59 min, and the expected 3 shows that partial hours are
        // dropped; unparsable input gives 0.
        assertEquals(3, TimeUtil.getHours("2024-01-01 13:59:00", "2024-01-01 10:00:00"));
        assertEquals(0, TimeUtil.getHours("bad", "2024-01-01 10:00:00"));
        // 90061 seconds = 86400 + 3600 + 60 + 1, so one day, one hour and one minute, each
        // followed by its Chinese unit.
        assertEquals("1 天 1 小时 1 分钟", TimeUtil.formatTime(90061));
    }

    @Test
    public void appUtilsHashesAndDrawsFromTheCharacterSet() {
        // The MD5 of "hello" must come back as lowercase hex.
        assertEquals("5d41402abc4b2a76b9719d911017c592", AppUtils.md5("hello"));
        // Eight characters drawn only from lowercase letters and digits.
        assertTrue(AppUtils.randStr(8).matches("[a-z0-9]{8}"));
    }

    @Test
    public void appSignatureHashesTheFirstSignatureInUpperCase() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.signed";
        // Robolectric's package manager gets a package whose single signature is the bytes 1, 2,
        // 3.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The expected value is the MD5 of those bytes as 32 uppercase hex digits, zero-padded by
        // %032X.
        String expected = String.format("%032X", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(new byte[]{1, 2, 3})));
        assertEquals(expected, AppUtils.getAppSignature("com.example.signed", "MD5"));
        // An unknown package yields an empty string instead of an exception.
        assertEquals("", AppUtils.getAppSignature("com.example.missing", "MD5"));
    }

    @Test
    public void gradientButtonTakesItsDirectionFromTheOrientationCode() {
        AlertDialogAttrsBean.ConfirButtonBean bean = new AlertDialogAttrsBean.ConfirButtonBean();
        bean.setBtnNormalGradients(new String[]{"#ff0000", "#0000ff"});
        bean.setBtnPressGradients(new String[]{"#880000", "#000088"});
        // Codes and expected orientations line up by index: 2 gives TOP_BOTTOM, 8 gives BR_TL, and
        // 42 gives LEFT_RIGHT.
        int[] codes = {2, 8, 42};
        GradientDrawable.Orientation[] expected = {GradientDrawable.Orientation.TOP_BOTTOM,
                GradientDrawable.Orientation.BR_TL, GradientDrawable.Orientation.LEFT_RIGHT};
        for (int i = 0; i < codes.length; i++) {
            bean.setBtnOrientation(codes[i]);
            // A new view each round, so no background carries over from the previous code.
            View button = new View(RuntimeEnvironment.getApplication());
            ViewUtils.setAlertDialogConfirmButtonGradient(button, bean);
            // getCurrent returns the drawable for the view's present, unpressed state, which the
            // test casts to the normal gradient.
            GradientDrawable normal = (GradientDrawable) button.getBackground().getCurrent();
            assertEquals(expected[i], normal.getOrientation());
        }
    }

    @Test
    public void bootLoaderFailsWithoutAKeystoreAndAsksForOneRecheck() throws Exception {
        // Each entry records one callback as the bean and the recheck flag.
        List<Object[]> heard = new ArrayList<>();
        BootLoaderUtils utils = new BootLoaderUtils();
        // As BaseModule answers: true asks for one more check.
        utils.getBootLoader(RuntimeEnvironment.getApplication().getPackageManager(), (bean, againCheck) -> {
            heard.add(new Object[]{bean, againCheck});
            if (againCheck) {
                // Answering true calls againCheckBootloader, which must produce exactly one more
                // callback.
                utils.againCheckBootloader();
            }
        });
        // After both callbacks arrive, the test sleeps and idles again, so a stray third callback
        // would be counted.
        awaitMain(() -> heard.size() == 2);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        ResultBean bean = (ResultBean) heard.get(0)[0];
        // Under Robolectric there is no keystore, so the check reports IDENTITY_FAIL with a
        // non-empty message.
        assertEquals(BootLoaderUtils.IDENTITY_FAIL, bean.getIdentityStatus());
        assertFalse(bean.getErrorMsg().isEmpty());
        // The first callback asks for a recheck and the second does not, which ends the cycle.
        assertEquals(true, heard.get(0)[1]);
        assertEquals(false, heard.get(1)[1]);
    }

    @Test
    public void ossPushPutsTheBytesOnTheEndpoint() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            // The endpoint points at the stub server, and localFilePath takes the bytes to upload
            // directly.
            OssManager oss = new OssManager.Builder(RuntimeEnvironment.getApplication()).bucketName("bucket")
                    .accessKeyId("id").accessKeySecret("secret").endPoint(server.baseUrl())
                    .objectKey("logs/a.txt").localFilePath("log line".getBytes()).build();
            // A one-element array, so the anonymous listener can set the flag.
            boolean[] done = new boolean[1];
            oss.setPushStateListener(new OssManager.OnPushStateListener() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    done[0] = true;
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException client, ServiceException service) {
                }
            });
            // push completes asynchronously; awaitMain keeps idling the main Looper until
            // onSuccess has set the flag.
            oss.push();
            awaitMain(() -> done[0]);
            // The stub keeps uploaded objects, and its single stored object must hold exactly the
            // pushed bytes.
            assertEquals("log line", new String(server.objects().values().iterator().next()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void simpleHttpUtilsReadsTheBodyAndSendsHeaders() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            // The stub answers the mask-check URL with this flag as the body.
            server.setMaskFlag("7");
            assertEquals("7", SimpleHttpUtils.getInstance().getResponse(server.maskCheckUrl()).body().string());
            // The overload that takes headers must also reach the stub and get status 200.
            assertEquals(200, SimpleHttpUtils.getInstance()
                    .getResponse(server.maskCheckUrl(), Collections.singletonMap("device-header", "x")).code());
        } finally {
            server.stop();
        }
    }

    private static void awaitMain(java.util.function.BooleanSupplier condition) {
        // A 15-second deadline, so a callback that never comes fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs everything posted to the main Looper before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void stringUtilsConcatKeepsOrder() {
        // Elements of the first array come before those of the second, each in its own order.
        assertArrayEquals(new String[]{"a", "b", "c"}, StringUtils.concat(new String[]{"a"}, new String[]{"b", "c"}));
    }

    @Test
    public void sharedPrefStoresAndRemovesValues() {
        SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        // init selects the preferences file named "test" before any put.
        pref.init("test");
        pref.putString("name", "value");
        pref.putInt("count", 3);
        assertEquals("value", pref.getString("name", ""));
        assertEquals(3, pref.getInt("count", 0));
        assertTrue(pref.contains("name"));
        pref.remove("name");
        assertFalse(pref.contains("name"));
        // clear also drops the remaining int entry.
        pref.clear();
        assertFalse(pref.contains("count"));
    }

    @Test
    public void httpUtilsReportsANetworkFailure() throws Exception {
        int port;
        // Binds a free port and closes it at once, so the port is most likely unused and
        // connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String[] failure = new String[1];
        HttpUtils http = HttpUtils.getInstance().init("http://127.0.0.1:" + port + "/", "", false);
        http.destory(); // a later request still reports
        // A login request with empty params; the test only cares that the call fails.
        http.exec(HttpUtils.getInstance().createApi(ApiService.class).requestLoginApp(new LoginParams()),
                        new HttpUtils.IHttpCallBackListener<Result<Object>>() {
                            @Override
                            public void onSuccess(Result<Object> data) {
                            }

                            @Override
                            public void onFailure(String code, String errorMsg) {
                                failure[0] = code;
                            }
                        });
        // This loop waits without asserting, and the equality check below reports a timeout.
        long end = System.currentTimeMillis() + 15_000;
        while (failure[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A refused connection is reported with the HTTP_STATUS_NETWORK_FAIL type as its code.
        assertEquals(Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getType(), failure[0]);
        // The finished request no longer holds a place in the composite.
        Field composite = HttpUtils.class.getDeclaredField("compositeSubscription");
        composite.setAccessible(true);
        assertFalse(((CompositeSubscription) composite.get(http)).hasSubscriptions());
    }

    @Test
    public void macBelowMarshmallowNeedsTheLocationPermission() {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:00:5E:10:00:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 so getMac takes its pre-Marshmallow path; the finally block
        // restores it for other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            // Without the fine location permission, the MAC comes back as an empty string.
            assertEquals("", AppUtils.getMac(app));
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // Once the permission is granted, the MAC set on the shadow WifiInfo is returned.
            assertEquals("02:00:5E:10:00:01", AppUtils.getMac(app));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
