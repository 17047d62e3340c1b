/*
 * A HashMap of string request parameters. Its ParmsMapMD5 helper adds a timestamp and then an MD5
 * verifyMsg built from all entries. The other static helpers do nothing or return an empty string.
 */
package com.belvodex.im.custom.components.net;

import com.jalletia.devring.util.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ParamMap extends HashMap<String,String> {

    public static void parmsCommon(Map map){
    }

    public String putEncode(String key, String value) {
        return super.put(key, value);
    }

    @Deprecated
    public static String getParmsEncrypt(String value){
        return "";
    }

    public static void ParmsMapMD5(Map map){
        if(map==null){
            return;
        }
        // The timestamp is added before signing, so it is part of the signed string.
        String timestamp=""+ System.currentTimeMillis();
        if(map instanceof ParamMap){
            ((ParamMap)map).putEncode("timestamp",  timestamp);
        }else {
            map.put("timestamp", timestamp);
        }
        Object []array=map.keySet().toArray();
        if(array==null||array.length==0){
            return;
        }
        // Keys are sorted first and then read backwards. For example, a=1 and timestamp=T give
        // "timestamp=T&a=1&", trailing "&" included. Keys must be mutually Comparable, or the sort
        // throws a ClassCastException.
        Arrays.sort(array);//排序
        // 按键倒序拼接 key=value&，取MD5作为签名
        StringBuffer sb = new StringBuffer();
        for(int i=array.length-1;i>=0;i--){
            sb.append(array[i]+"="+map.get(array[i])+"&");
        }
        // verifyMsg is added after the string is built, so it is not signed itself. A second call
        // on the same map would include the old verifyMsg in the new signature.
        map.put("verifyMsg", StringUtils.md5(sb.toString()));
    }
}
