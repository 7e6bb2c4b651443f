/*
 * Builds request signatures. A list of key-value parameters is joined into a key=value&key=value
 * string, then joined to an extra string and a fixed suffix with '+' separators. That text is
 * hashed with MD5 into 32 lowercase hex characters. The join helpers accept null collections and
 * null elements. The digest helpers go from an algorithm name to a MessageDigest, then to raw
 * bytes, then to hex text.
 */
package com.belvalin.hs.fdm.doctor.util;

import net.rentarex.SimpleKeyValue;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SignUtil {

    private static String joinCollection(Collection coll, String delim) {
        return coll == null ? null : joinIterator(coll.iterator(), delim);
    }

    /**
     * Returns null for a null iterator, an empty string when there are no elements, and otherwise
     * the toString values joined by delim. Null elements add nothing, but their separators still
     * appear, so [a, null, b] with "&" gives "a&&b". A null delim joins the elements with no
     * separator.
     */
    private static String joinIterator(Iterator iterator, String delim) {
        if (iterator == null) {
            return null;
        } else if (!iterator.hasNext()) {
            return "";
        } else {
            Object first = iterator.next();
            // A single element is returned directly, without allocating a builder.
            if (!iterator.hasNext()) {
                return first != null ? first.toString() : "";
            } else {
                StringBuilder buf = new StringBuilder(256);
                if (first != null) {
                    buf.append(first);
                }

                while(iterator.hasNext()) {
                    if (delim != null) {
                        buf.append(delim);
                    }

                    Object obj = iterator.next();
                    if (obj != null) {
                        buf.append(obj);
                    }
                }

                return buf.toString();
            }
        }
    }

    private static String buildQueryString(List<SimpleKeyValue> params) {
        final List<String> list = new ArrayList();
        for (SimpleKeyValue param : params) {
            // Keys and values are inserted without URL encoding, and a null key or value prints as
            // "null". The order follows the list, so the same parameters in a different order
            // produce a different signature.
            list.add(String.format("%s=%s", new Object[]{param.getKey(), param.getValue()}));
        }
        return joinCollection(list, "&");
    }
    public static String md5(byte[] toHash2) {
        byte[] toHash=toHash2;
        return digestToString("MD5", toHash);
    }
    public static String signParams(List<SimpleKeyValue> parameters, String paramString) {
        String str1 = buildQueryString(parameters);
        // For parameters [a=1, b=2] and paramString "x", the hashed text is "a=1&b=2+x+" followed
        // by the fixed suffix. getBytes() uses the platform default charset, so non-ASCII text
        // hashes according to that encoding.
        String str2 = str1 + "+" + paramString +"+#SIGN_SALT_PLACEHOLDER;";
        str1 = md5(str2.getBytes());
        return  str1;
    }
    /**
     * Gives exactly the same result as signParams for the same inputs.
     */
    public static String sign(List<SimpleKeyValue> parameters, String paramString) {
        String str1 = buildQueryString(parameters);
        String str2 = str1 + "+" + paramString + "+#SIGN_SALT_PLACEHOLDER;";
        str1 = md5(str2.getBytes());
        return  str1;
    }
    private static MessageDigest getMessageDigest(String alg) {
        try {
            return MessageDigest.getInstance(alg);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this unchecked wrapper matters
            // only for other algorithm names.
            throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + alg + "\"", e);
        }
    }
    private static byte[] digest2(String alg, byte[] input) {
        MessageDigest messageDigest = getMessageDigest(alg);
        return messageDigest.digest(input);
    }
    private static char[] toHexChars(byte[] bytes) {
        // The output length is fixed at 32 characters, two per byte, and the loop stops on the
        // output length rather than the input length, so this fits 16-byte digests such as MD5.
        char[] chars = new char[32];
        int i = 0;

        for(int j = 0; i < chars.length; ++j) {
            int k = bytes[j];
            // The high nibble comes first. For byte 0xA7, k is -89; k >>> 4 & 15 gives 10 ('a')
            // and k & 15 gives 7, producing "a7". The mask drops the sign-extended bits.
            chars[i] = HEX_DIGITS[k >>> 4 & 15];
            chars[i + 1] = HEX_DIGITS[k & 15];
            i += 2;
        }

        return chars;
    }
    private static char[] digestToHexChars(String alg, byte[] input) {
        byte[] bytes = digest2(alg, input);
        return toHexChars(bytes);
    }
    private static String digestToString(String alg, byte[] input) {
        char[] chars = digestToHexChars(alg, input);
        return new String(chars);
    }
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

}
