package com.example.library;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.example.library.bean.ResultBean;
import com.selsalio.tools.utils.ThreadPoolManager;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

import java.io.IOException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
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
    /** BootLoaderStatus when the attestation's RootOfTrust says the device is locked. */
    public static final int BOOT_LOADER_LOCKED = 1;
    /** BootLoaderStatus when the attestation's RootOfTrust says the device is unlocked. */
    public static final int BOOT_LOADER_UNLOCKED = 2;

    /** The key attestation extension (KeyDescription) of the leaf certificate. */
    static final String KEY_DESCRIPTION_OID = "1.3.6.1.4.1.11129.2.1.17";
    /** The RootOfTrust tag of an authorization list. */
    private static final int ROOT_OF_TRUST_TAG = 704;

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "boot_loader_attest_key";

    public interface BootLoaderListener {
        /**
         * @param bean       the attestation result
         * @param againCheck true when getBootLoader's check failed: the caller may check once more
         *                   with againCheckBootloader. Always false from againCheckBootloader, whose
         *                   answer is final.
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
        check(true);
    }

    /**
     * Runs the check again with the listener given to getBootLoader; nothing happens before that.
     */
    public void againCheckBootloader() {
        if (listener != null) {
            check(false);
        }
    }

    private void check(boolean recheckOnFail) {
        final BootLoaderListener target = listener;
        ThreadPoolManager.getInstance().addTask(() -> {
            ResultBean bean = attest();
            mainHandler.post(() -> target.onResult(bean, recheckOnFail && bean.getIdentityStatus() == IDENTITY_FAIL));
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
            readAttestation((X509Certificate) chain[0], bean);
            bean.setIdentityStatus(IDENTITY_SUCCESS);
            bean.setX509Certificates(sb.toString());
        } catch (Throwable e) {
            bean.setIdentityStatus(IDENTITY_FAIL);
            bean.setErrorMsg(e.getClass().getSimpleName() + ": " + e.getMessage()
                    + (hardwareKeystore ? "" : " (no hardware keystore declared)"));
        }
        return bean;
    }

    /**
     * Fills softwareEnforced and teeEnforced (Base64 DER of each authorization list) and
     * BootLoaderStatus (from the teeEnforced RootOfTrust) from the leaf's KeyDescription. A
     * certificate without the extension leaves them unset, as does a list without RootOfTrust.
     */
    static void readAttestation(X509Certificate leaf, ResultBean bean) throws IOException {
        byte[] extension = leaf.getExtensionValue(KEY_DESCRIPTION_OID);
        if (extension == null) {
            return;
        }
        ASN1Sequence description = ASN1Sequence.getInstance(ASN1OctetString.getInstance(extension).getOctets());
        ASN1Sequence softwareEnforced = ASN1Sequence.getInstance(description.getObjectAt(6));
        ASN1Sequence teeEnforced = ASN1Sequence.getInstance(description.getObjectAt(7));
        bean.setSoftwareEnforced(Base64.encodeToString(softwareEnforced.getEncoded(ASN1Encoding.DER), Base64.NO_WRAP));
        bean.setTeeEnforced(Base64.encodeToString(teeEnforced.getEncoded(ASN1Encoding.DER), Base64.NO_WRAP));
        for (ASN1Encodable element : teeEnforced) {
            ASN1TaggedObject tagged = ASN1TaggedObject.getInstance(element);
            if (tagged.getTagNo() == ROOT_OF_TRUST_TAG) {
                // RootOfTrust: verifiedBootKey, deviceLocked, verifiedBootState, ...
                ASN1Sequence rootOfTrust = ASN1Sequence.getInstance(tagged.getExplicitBaseObject());
                boolean deviceLocked = ASN1Boolean.getInstance(rootOfTrust.getObjectAt(1)).isTrue();
                bean.setBootLoaderStatus(deviceLocked ? BOOT_LOADER_LOCKED : BOOT_LOADER_UNLOCKED);
            }
        }
    }
}
