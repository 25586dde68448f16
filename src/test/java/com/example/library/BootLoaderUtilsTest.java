/*
 * Checks BootLoaderUtils.readAttestation against certificates built by hand with Bouncy Castle,
 * one that carries a KeyDescription extension and one that does not. The helper assembles the
 * to-be-signed part, appends the algorithm and placeholder signature bits, and parses the DER with
 * the platform X.509 factory, so readAttestation receives a real X509Certificate. Robolectric
 * supplies android.util.Base64, which the test uses to build the expected strings.
 */
package com.example.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.example.library.bean.ResultBean;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BootLoaderUtilsTest {

    @Test
    public void readsTheAttestationRecordOfTheLeafAndLeavesACertificateWithoutOne() throws Exception {
        // RootOfTrust in Android key attestation field order: a 32-byte boot key of zeros,
        // deviceLocked false, and verified boot state 2. The test expects this to map to
        // BOOT_LOADER_UNLOCKED.
        DERSequence rootOfTrust = new DERSequence(new ASN1Encodable[]{
                new DEROctetString(new byte[32]), ASN1Boolean.FALSE, new ASN1Enumerated(2)});
        // The software list holds one explicitly tagged integer, and its exact DER must come back,
        // Base64 without line breaks, as softwareEnforced.
        DERSequence software = new DERSequence(new DERTaggedObject(true, 701, new ASN1Integer(1)));
        // Tag 704 is the rootOfTrust field of an attestation AuthorizationList, so the boot state
        // is read from the TEE list.
        DERSequence tee = new DERSequence(new DERTaggedObject(true, 704, rootOfTrust));
        // KeyDescription in schema order: attestation version 3, security level 1, keymaster
        // version 4, security level 1, a 16-byte challenge, an empty unique id, then the software
        // and TEE lists.
        DERSequence description = new DERSequence(new ASN1Encodable[]{new ASN1Integer(3), new ASN1Enumerated(1),
                new ASN1Integer(4), new ASN1Enumerated(1), new DEROctetString(new byte[16]),
                new DEROctetString(new byte[0]), software, tee});

        ResultBean bean = new ResultBean();
        BootLoaderUtils.readAttestation(certificate(description), bean);
        assertEquals(BootLoaderUtils.BOOT_LOADER_UNLOCKED, bean.getBootLoaderStatus());
        assertEquals(Base64.encodeToString(software.getEncoded(), Base64.NO_WRAP), bean.getSoftwareEnforced());
        assertEquals(Base64.encodeToString(tee.getEncoded(), Base64.NO_WRAP), bean.getTeeEnforced());

        ResultBean without = new ResultBean();
        // Without the extension nothing is filled in: the status stays at its default 0 and both
        // lists stay null.
        BootLoaderUtils.readAttestation(certificate(null), without);
        assertEquals(0, without.getBootLoaderStatus());
        assertNull(without.getSoftwareEnforced());
        assertNull(without.getTeeEnforced());
    }

    /** A self-issued certificate, with the KeyDescription extension when one is given. */
    private static X509Certificate certificate(ASN1Encodable keyDescription) throws Exception {
        // The same algorithm is named inside the TBS part and after it, as the X.509 structure
        // requires.
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(1));
        tbs.setSignature(algorithm);
        tbs.setIssuer(new X500Name("CN=leaf"));
        tbs.setSubject(new X500Name("CN=leaf"));
        // The validity runs from the epoch to the moment the test runs.
        tbs.setStartDate(new Time(new Date(0)));
        tbs.setEndDate(new Time(new Date()));
        // A freshly generated EC public key fills the subject key field; its private half is never
        // used.
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(
                KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic().getEncoded()));
        if (keyDescription != null) {
            ExtensionsGenerator extensions = new ExtensionsGenerator();
            // Added as a non-critical extension under the OID that BootLoaderUtils reads.
            extensions.addExtension(new ASN1ObjectIdentifier(BootLoaderUtils.KEY_DESCRIPTION_OID), false, keyDescription);
            tbs.setExtensions(extensions.generate());
        }
        // Parsing does not check the signature, so any bits will do.
        byte[] der = new DERSequence(new ASN1Encodable[]{
                tbs.generateTBSCertificate(), algorithm, new DERBitString(new byte[8])}).getEncoded();
        // The factory parses the hand-built DER into the certificate that readAttestation
        // receives.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }
}
