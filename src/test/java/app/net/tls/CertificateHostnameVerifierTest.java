/*
 * Checks CertificateHostnameVerifier.matches against self-signed certificates built in the test.
 * Exact DNS names are matched regardless of case or a trailing dot, and IP addresses are matched
 * too. Wildcards cover a single label. The common name is used only when the certificate has no
 * DNS names and the host is not an IP literal.
 */
package app.net.tls;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;

public class CertificateHostnameVerifierTest {
    private final CertificateHostnameVerifier verifier = CertificateHostnameVerifier.instance;

    @Test
    public void acceptsTheCertificatesHostAndIpAndRefusesOthers() throws Exception {
        X509Certificate certificate = certificate("CN=cn.example.com",
                new GeneralName(GeneralName.dNSName, "www.example.com"),
                new GeneralName(GeneralName.iPAddress, "192.168.1.20"));
        assertTrue(verifier.matches("www.example.com", certificate));
        // Case and a trailing dot make no difference to DNS matching.
        assertTrue(verifier.matches("WWW.Example.com.", certificate));
        assertTrue(verifier.matches("192.168.1.20", certificate));
        // Neither a sibling host nor a neighbouring address (.21 against .20) matches.
        assertFalse(verifier.matches("mail.example.com", certificate));
        assertFalse(verifier.matches("192.168.1.21", certificate));
        // with DNS names present the common name is not looked at
        assertFalse(verifier.matches("cn.example.com", certificate));
    }

    @Test
    public void aWildcardCoversOneLabelAndTheCommonNameCountsOnlyWithoutDnsNames() throws Exception {
        X509Certificate wildcard = certificate("CN=other.example.org",
                new GeneralName(GeneralName.dNSName, "*.example.com"));
        assertTrue(verifier.matches("a.example.com", wildcard));
        // The wildcard stands for exactly one label: a.b.example.com would need two and the bare
        // example.com none, so both fail.
        assertFalse(verifier.matches("a.b.example.com", wildcard));
        assertFalse(verifier.matches("example.com", wildcard));

        // With no subject alternative names the wildcard in the CN is used, and an O attribute
        // beside it does not interfere.
        X509Certificate commonName = certificate("CN=*.example.org, O=Test");
        assertTrue(verifier.matches("a.example.org", commonName));
        assertFalse(verifier.matches("a.example.com", commonName));
        // an IP literal is matched against IP names only, never the common name
        assertFalse(verifier.matches("10.0.0.1", certificate("CN=10.0.0.1")));
    }

    /**
     * Builds a self-signed certificate whose issuer and subject are both the given name, valid
     * from a minute ago to an hour ahead so the test's clock falls inside. The
     * subject-alternative-name extension is added only when names are passed, which is how the
     * common-name cases get a certificate without DNS names.
     */
    private static X509Certificate certificate(String subject, GeneralName... names) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        X509V3CertificateGenerator builder = new X509V3CertificateGenerator();
        builder.setSerialNumber(BigInteger.ONE);
        builder.setIssuerDN(new X500Principal(subject));
        builder.setSubjectDN(new X500Principal(subject));
        builder.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        builder.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
        builder.setPublicKey(keys.getPublic());
        builder.setSignatureAlgorithm("SHA256withRSA");
        if (names.length > 0) {
            builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names));
        }
        return builder.generate(keys.getPrivate());
    }
}
