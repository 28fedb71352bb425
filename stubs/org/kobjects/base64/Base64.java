package org.kobjects.base64;

/**
 * Stand-in for kobjects' Base64, which no registry serves: hands on to the JDK's decoder.
 */
public class Base64 {

    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
