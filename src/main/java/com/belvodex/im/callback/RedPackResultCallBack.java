/*
 * Callback through which a RedPacketResult is handed to sendRedPack.
 */
package com.belvodex.im.callback;

import com.belvodex.im.bean.account.redpacket.RedPacketResult;

public interface RedPackResultCallBack {
    void sendRedPack(RedPacketResult packResult);
}
