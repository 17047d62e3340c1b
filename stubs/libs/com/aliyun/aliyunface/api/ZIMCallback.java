// Stand-in for the identity-verification SDK (com.aliyun.aliyunface).
package com.aliyun.aliyunface.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
