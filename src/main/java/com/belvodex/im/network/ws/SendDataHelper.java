/*
 * Logs the message as JSON, sends it through the LocalUDPDataSender obtained for the context, and
 * returns the sender's result code.
 */
package com.belvodex.im.network.ws;

import android.content.Context;

import com.belvodex.im.room.entity.Message;
import com.jalletia.devring.other.RingLog;

import net.ralvolio.mobileimsdk.android.core.LocalUDPDataSender;

public class SendDataHelper {
    private static final String TAG = "SendDataHelper";

    /**
     * 信息类发送方法
     *
     * @param context
     * @param msg
     * @return 发送结果码，发送器不可用时为0
     */
    public static int sendMessageImpl(Context context, Message msg) {
        RingLog.i("最后发送服务器消息message--" + msg.toJSONString());
        int code = 0;
        // 发送出去
        LocalUDPDataSender udpSender =  LocalUDPDataSender.getInstance(context);
        // With no sender instance, nothing is sent and the code stays 0.
        if (udpSender != null) {
            code = udpSender.sendMessage(msg);
        }

        RingLog.i("发送结果===" + code);
        return code;
    }


}
