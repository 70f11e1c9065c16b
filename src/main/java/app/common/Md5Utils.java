/*
 * MD5 helpers over java.security.MessageDigest that turn the 16-byte digest into 32 hex
 * characters, padding single-digit bytes with a leading zero. md5Upper does the work: it hashes
 * the UTF-8 bytes of its input and returns upper case, and md5Lower and md5 lower-case its result.
 * digestWithSalt and md5Hex encode with the platform default charset and return lower case.
 */
package app.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5相关工具类
 */
public class Md5Utils {
    public static String md5Lower(String string){
        return md5Upper(string).toLowerCase();
    }

    public static String md5(String string) {
        return md5Lower(string);
    }

    public static String md5Upper(String string) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(string.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException nsae) {
            System.out.println("NoSuchAlgorithmException caught!");
            // A missing MD5 algorithm ends the whole process with exit code -1 rather than
            // throwing.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = md5.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // E.g. byte 0x0A gives hex a, padded to 0a; the 0xFF mask turns a negative byte such
            // as -1 into 255, written as ff.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString().toUpperCase();
    }

    /**
     * 加密参数
     */
    public static String digestWithSalt(String requestStr, String salt)  {

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            if (salt != null)
                md.update(salt.getBytes());
        } catch (NoSuchAlgorithmException e) {

        }
        byte[] btInput = null;
        if (salt==null) {
            btInput = md.digest();

        } else {
            // The digest covers the salt bytes followed by requestStr's bytes; with a null salt
            // nothing is fed in and requestStr is ignored, giving the digest of empty input.
            btInput = md.digest(requestStr.getBytes());
        }
        // 将得到的字节数组变成字符串返回
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < btInput.length; i++) {
            if(Integer.toHexString(0xFF & btInput[i]).length()==1)
                sb.append("0").append(
                        Integer.toHexString(0xFF & btInput[i]));
            else
                sb.append(Integer.toHexString(0xFF & btInput[i]));
        }
        return sb.toString();
    }

    public static String  md5Hex(String pw){
        String  md5Str = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(pw.getBytes());
            byte[] byteArray = md.digest();
            StringBuffer md5StrBuff = new StringBuffer("");
            for (int i = 0; i < byteArray.length; i++) {
                int v = byteArray[i];
                if (v < 0) {
                    // Adding 256 maps a negative byte back into 0 to 255, the same result as the
                    // 0xFF mask in the other methods.
                    v += 256;
                }
                if (v < 16) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(v));

            }
            md5Str = md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable the empty string is returned.
            e.printStackTrace();
        }
        return md5Str;

    }
    public static void printTestHash(String[] args) {
        String testPw = "admin";
        String md5ed2 = md5Lower(testPw);
        System.out.println(md5ed2);
    }
}
