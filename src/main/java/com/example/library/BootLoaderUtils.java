package com.example.library;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.example.library.bean.ResultBean;
import com.selsalio.tools.utils.ThreadPoolManager;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;

/**
 * Checks the device's key attestation: an EC key is made in the AndroidKeyStore with an
 * attestation challenge and its certificate chain is read back. The work runs on a pool thread
 * and the result is delivered on the main thread.
 */
public class BootLoaderUtils {

    /** identityStatus when the chain was read. */
    public static final int IDENTITY_SUCCESS = 1;
    /** identityStatus when attestation failed; errorMsg tells why. */
    public static final int IDENTITY_FAIL = -1;

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "boot_loader_attest_key";

    public interface BootLoaderListener {
        /**
         * @param bean       the attestation result
         * @param againCheck false for getBootLoader, true for againCheckBootloader
         */
        void onResult(ResultBean bean, boolean againCheck);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean hardwareKeystore;
    private BootLoaderListener listener;

    /**
     * Runs the check; the listener is kept for againCheckBootloader.
     */
    public void getBootLoader(PackageManager pm, BootLoaderListener listener) {
        this.hardwareKeystore = pm != null && pm.hasSystemFeature(PackageManager.FEATURE_HARDWARE_KEYSTORE);
        this.listener = listener;
        check(false);
    }

    /**
     * Runs the check again with the listener given to getBootLoader; nothing happens before that.
     */
    public void againCheckBootloader() {
        if (listener != null) {
            check(true);
        }
    }

    private void check(boolean againCheck) {
        final BootLoaderListener target = listener;
        ThreadPoolManager.getInstance().addTask(() -> {
            ResultBean bean = attest();
            mainHandler.post(() -> target.onResult(bean, againCheck));
        });
    }

    private ResultBean attest() {
        ResultBean bean = new ResultBean();
        try {
            byte[] challenge = new byte[16];
            new SecureRandom().nextBytes(challenge);
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEY_STORE);
            generator.initialize(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(challenge)
                    .build());
            generator.generateKeyPair();

            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            Certificate[] chain = keyStore.getCertificateChain(KEY_ALIAS);
            keyStore.deleteEntry(KEY_ALIAS);
            if (chain == null || chain.length == 0) {
                throw new IllegalStateException("no attestation certificate chain");
            }
            // Each certificate as Base64 DER, leaf first, joined by commas.
            StringBuilder sb = new StringBuilder();
            for (Certificate cert : chain) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(Base64.encodeToString(cert.getEncoded(), Base64.NO_WRAP));
            }
            bean.setIdentityStatus(IDENTITY_SUCCESS);
            bean.setX509Certificates(sb.toString());
        } catch (Throwable e) {
            bean.setIdentityStatus(IDENTITY_FAIL);
            bean.setErrorMsg(e.getClass().getSimpleName() + ": " + e.getMessage()
                    + (hardwareKeystore ? "" : " (no hardware keystore declared)"));
        }
        return bean;
    }
}
