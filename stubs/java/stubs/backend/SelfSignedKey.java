// Stand-in for a door unit's TLS identity: a self-signed RSA certificate for 127.0.0.1, made at start (no keytool, no files).
package stubs.backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Key pair plus an X.509 v3 certificate (CN and IP SAN 127.0.0.1), DER-encoded by hand. */
final class SelfSignedKey {

    private static final char[] PASS = "door-unit".toCharArray();
    private static final byte[] SHA256_RSA = {0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B};
    private static final byte[] OID_CN = {0x06, 0x03, 0x55, 0x04, 0x03};
    private static final byte[] OID_SAN = {0x06, 0x03, 0x55, 0x1D, 0x11};

    final KeyPair keyPair;
    final X509Certificate certificate;

    SelfSignedKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keyPair = gen.generateKeyPair();

        byte[] algId = tlv(0x30, SHA256_RSA, new byte[]{0x05, 0x00});
        byte[] name = tlv(0x30, tlv(0x31, tlv(0x30, OID_CN, tlv(0x0C, "127.0.0.1".getBytes("UTF-8")))));
        long now = System.currentTimeMillis();
        // The certificate is valid from one day before now to 3,650 days after; UTCTime stores
        // only a two-digit year.
        byte[] validity = tlv(0x30, utcTime(new Date(now - 86_400_000L)), utcTime(new Date(now + 3_650L * 86_400_000L)));
        byte[] san = tlv(0x30, tlv(0x87, new byte[]{127, 0, 0, 1}));
        byte[] extensions = tlv(0xA3, tlv(0x30, tlv(0x30, OID_SAN, tlv(0x04, san))));
        byte[] tbs = tlv(0x30,
                tlv(0xA0, tlv(0x02, new byte[]{2})),
                tlv(0x02, new BigInteger(63, new SecureRandom()).add(BigInteger.ONE).toByteArray()),
                algId, name, validity, name,
                keyPair.getPublic().getEncoded(),
                extensions);

        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keyPair.getPrivate());
        signer.update(tbs);
        byte[] sig = signer.sign();
        // A DER BIT STRING begins with a count of unused bits, so a zero byte is put ahead of the
        // signature bytes.
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);

        byte[] der = tlv(0x30, tbs, algId, tlv(0x03, bits));
        certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
    }

    /** Server side: presents this key and certificate. */
    SSLContext serverContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("door", keyPair.getPrivate(), PASS, new X509Certificate[]{certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Client side: trusts this certificate only. */
    SSLContext clientContext() throws Exception {
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("door", certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }

    private static byte[] utcTime(Date date) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tlv(0x17, f.format(date).getBytes("US-ASCII"));
    }

    /** One DER element: tag, definite length, then the parts in order. */
    private static byte[] tlv(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p, 0, p.length);
        }
        int len = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        // The length is written in one byte below 128 (for example 0x30 0x05), or as 0x81 or 0x82
        // followed by one or two length bytes, so bodies must stay under 65,536 bytes.
        if (len < 0x80) {
            out.write(len);
        } else if (len < 0x100) {
            out.write(0x81);
            out.write(len);
        } else {
            out.write(0x82);
            out.write(len >> 8);
            out.write(len & 0xFF);
        }
        byte[] b = body.toByteArray();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
