/*
 * Holds a single shared instance, created with double-checked locking, that lazily parses a
 * bank-name JSON object from assets and looks up entries by key. getString consults only the
 * object already loaded, so getBankNameList must have run first; until then getString returns
 * null.
 */
package com.belvodex.im.utils;

import com.belvodex.im.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**描述：银行卡号工具类
 *
 */
public class BankCardUtil {
    private static volatile BankCardUtil bankCardUtil;
    private JSONObject jsonObject=null;

    public static BankCardUtil getInstance(){
        if(bankCardUtil==null){
            synchronized (BankCardUtil.class) {
                if (bankCardUtil == null) {
                    bankCardUtil = new BankCardUtil();
                }
            }
        }
        return bankCardUtil;
    }

    private static final String BANK_NAME_PATH="bank/bankname.json";

    /**
     * 获取银行名称json
     */
    public JSONObject getBankNameList(){
        // Reloads while the object is null or has no keys, so a failed parse or an empty file is
        // retried on the next call.
        if(jsonObject==null || jsonObject.length() <=0){
        String json=AssetsUtil.getJsonFromAsset(BANK_NAME_PATH, MyApplication.getInstance());
        try {
            jsonObject=new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }}
        return jsonObject;
    }

    /**
     * 根据卡号返回银行名称String
     */
    public String getString(String cardId){
        if(jsonObject!=null && jsonObject.length() > 0){
              try {
                 // JSONObject.getString throws for a missing key; that exception is caught below
                 // and the method returns null.
                 return jsonObject.getString(cardId);
              } catch (JSONException e) {
                  e.printStackTrace();
              }
        }
        return null;
    }

}
