/*
 * Holds the server addresses and three shared thread pools.
 */
package com.belvodex.im.configure;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ServerConfig {
    /**
     * baseUrl and the other URLs below are built from apiHost once at class initialization, so
     * assigning a new apiHost later does not change them.
     */
    public static String apiHost = "https://api.chatapp.example";
    public static String fileHost = "https://file.chatapp.example";



    // 项目后台服务的基地址
    public static final String baseUrl = apiHost + "/rainbowchat_pro/";
    public static final String binaryDownloadUrl = apiHost + "/rainbowchat_pro/BinaryDownloader";
    public static final String clauseUrl = apiHost + "/rainbowchat_pro/clause/qna.html";
    public static final String clauseCnUrl = apiHost + "/rainbowchat_pro/clause/qna_cn.html";



    // 自定义线程池
    public static final ThreadPoolExecutor shortTaskExecutor = new ThreadPoolExecutor(1, 2, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));
    /**
     * With an unbounded queue a ThreadPoolExecutor starts threads beyond the core size only when
     * the queue is full, so each pool here runs its tasks on one thread in submission order.
     */
    public static final ThreadPoolExecutor taskExecutor = new ThreadPoolExecutor(1, 3, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));
    public static final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(1, 3, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));
}
