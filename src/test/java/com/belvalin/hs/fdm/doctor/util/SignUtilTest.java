/*
 * Checks SignUtil against a reference MD5 built in the test, where the signed text is the headers
 * as key=value pairs joined by "&", then "+", the body, "+" and the salt, in that order.
 */
package com.belvalin.hs.fdm.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import net.rentarex.SimpleKeyValue;
import org.junit.Test;

public class SignUtilTest {

    private static String md5Hex(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 makes the digest a positive number and %032x pads it to 32 hex digits, so high
        // bytes never produce a minus sign and leading zero bytes are kept.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signIsMd5OfQueryBodyAndSalt() throws Exception {
        List<SimpleKeyValue> headers = Arrays.asList(new SimpleKeyValue("a", "1"), new SimpleKeyValue("b", "2"));
        String expected = md5Hex("a=1&b=2+{\"x\":1}+#SIGN_SALT_PLACEHOLDER;");
        assertEquals(expected, SignUtil.sign(headers, "{\"x\":1}"));
        // sign and signParams must give the same digest for the same headers and body.
        assertEquals(expected, SignUtil.signParams(headers, "{\"x\":1}"));
        // the header order is part of what is signed
        List<SimpleKeyValue> swapped = Arrays.asList(headers.get(1), headers.get(0));
        assertNotEquals(expected, SignUtil.sign(swapped, "{\"x\":1}"));
    }

    @Test
    public void md5HexKeepsLeadingZerosAndHighBytes() {
        // Empty input must still give a full 32-digit digest, and the digest of "a" starts with a
        // zero that an unpadded conversion would drop, leaving 31 characters.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SignUtil.md5(new byte[0]));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", SignUtil.md5("a".getBytes()));
    }
}
