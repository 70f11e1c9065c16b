/*
 * Builds request signatures. signParams and signRequest each add fixed fields plus a millisecond
 * timestamp to the caller's map; buildQueryString then sorts the keys, URL-encodes the values and
 * joins them as key=value pairs with &. The result is hashed with Md5Utils.md5Upper and both the
 * plain and the hashed string are logged. The map is changed in place, so it still holds the same
 * time value that was signed.
 */
package app.common;

import android.util.Log;

import com.qb.adsdk.util.DeviceUtils;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于网络请求参数加密
 */
public class RequestSigner {

    public static  String  signParams(Map<String, String> parms,int fragment) {
        long now = System.currentTimeMillis();
        long time = now + 0;

        parms.put("", "");
        parms.put("device_id", DeviceUtils.getModel());
        // user_id is only added when fragment is 1; any other value leaves an existing user_id in
        // the map as it was.
        if (fragment==1){
            parms.put("user_id", "");
        }
        parms.put("time", time + "");

        String strBusiness = "";

        try {
            //原字符串生成
            strBusiness = buildQueryString(parms);
            Log.e("TAG", "TAG_strBusiness1=" + strBusiness);
            Log.e("TAG", (strBusiness  + ""));
            //密文生成
            strBusiness = Md5Utils.md5Upper(strBusiness + "");
            Log.e("TAG", "TAG_strBusiness2=" + strBusiness);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("参数加密出错");
        }
        return strBusiness;
    }

    /**
     * 对请求参数进行签名
     *
     * @param parms 请求参数
     * @return 签名结果
     */
    public static String signRequest(Map<String, String> parms) {
        long now = System.currentTimeMillis();
        long time = now + 0;
        parms.put("", "api");
        // Here device_id comes from DeviceUtils.getOsVer(), whereas signParams uses getModel().
        parms.put("device_id", DeviceUtils.getOsVer());
        parms.put("time", time + "");

        String strBusiness = "";

        try {
            //原字符串生成
            strBusiness = buildQueryString(parms);
            Log.e("TAG", "TAG_strBusiness1=" + strBusiness);
            Log.e("TAG", (strBusiness  + ""));
            //密文生成
            strBusiness = Md5Utils.md5Upper(strBusiness + "");
            Log.e("TAG", "TAG_strBusiness2=" + strBusiness);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("参数加密出错");
        }
        return strBusiness;
    }

    /**
     * 将请求参数按照请求方法规则进行排序后，生成带参数的URL
     *
     * @param parms 请求参数
     * @return 生成后的URL
     */
    private static String buildQueryString(Map<String, String> parms) {
        String strBusiness = "";
        try {

            Object[] key = parms.keySet().toArray();
            // Natural String ordering makes the signature independent of map order, e.g. {time=5,
            // device_id=X} always yields device_id=X&time=5 before hashing.
            Arrays.sort(key);
            Map<String, String> outTemp = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < key.length; i++) {
                Log.e("TAG", "size+i=" + i + "    key=" + key[i]);
                outTemp.put((String) key[i], parms.get(key[i]));
                if (sb.length() > 0)
                    sb.append("&");
                // sign string
                if (!"".equals(key[i]) && !"".equals(key[i])){
                    sb.append(key[i]);
                    sb.append("=");
                    // Values are encoded as UTF-8, so a space becomes + and & becomes %26, keeping
                    // separators unambiguous; a null value throws here, and the catch then makes
                    // the method return an empty string.
                    sb.append(URLEncoder.encode(outTemp.get(key[i]), "UTF-8"));
                }

            }
            strBusiness = sb.toString();
            if (strBusiness.contains("&&")) {
                strBusiness = strBusiness.replace("&&", "&");
            }
            Logger.error("TAG_strBusiness3=" + strBusiness);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "error=" + e.getMessage());
        }
        return strBusiness;
    }
}
