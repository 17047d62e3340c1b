/*
 * Measures latency to a list of domains by running the system ping command for each one on a
 * thread pool, writing the result back into each bean. setPingList with a callback copies the
 * list, stores the callback and calls executeTask, which submits one TaskRunnable per entry and
 * then shuts the pool down. When every accepted task has finished, the pool's terminated hook
 * calls the callback, and getPingList then holds the updated beans. Because the pool is shut down
 * after one batch, a later executeTask call on the same instance is rejected. onRelease stops
 * running pings and drops the pool, callback and list.
 */
package com.belvodex.im.utils;

import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.bean.IpSelectListBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PingUtil {

    /**
     * 可用CPU数量
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 核心线程池数量,size的范围从2-4
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * 最大线程数
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;


    /**
     * Tasks beyond the core threads wait in a queue of 50. When that is full, extra threads up to
     * MAXIMUM_POOL_SIZE (17 on 8 CPUs) are added, and anything beyond that goes to the handler
     * below. Idle extra threads end after 3 seconds.
     */
    MonitorThreadPoolExecutor threadPoolExecutor = new MonitorThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            3L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(50),
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(final Runnable runnable, final ThreadPoolExecutor executor) {
                    // A rejected task never runs, so its bean keeps its original domain and time.
                    // The cast relies on only TaskRunnable being submitted.
                    TaskRunnable r = (TaskRunnable) runnable;
                    System.out.println(runnable.toString() + "执行了拒绝策略,做好失败日志 fail index=" + r.getIndex());
                    //如果赶上拒绝策略  可以做个日志  或者干啥
                }
            });

    private List<IpSelectListBean> pingList = new ArrayList<>();

    public List<IpSelectListBean> getPingList() {
        return pingList;
    }

    private EndCallBack endCallBack;

    /**
     * 添加https
     */
    private static String addHttpString(String sourUrl) {
        if (!sourUrl.startsWith("http") && !sourUrl.startsWith("https")) {
            sourUrl = "https://" + sourUrl;
        }
        return sourUrl;
    }

    /**
     * 获取请求的ping值
     */
    private static String getTime(String pingOutput) {
        String t=null;
        String[] split = pingOutput.split("\n");
        for (String s : split) {
            if (s.contains("time=")) {
                t = s.substring(s.indexOf("time=") + 5);
            }
        }
        return t;
    }

    /**
     * 去掉url前的http://或https://
     */
    private static String removeHttpString(String sourUrl) {
        if (sourUrl.startsWith("http://")) {
            sourUrl = sourUrl.substring(7);
        } else if (sourUrl.startsWith("https://")) {
            sourUrl = sourUrl.substring(8);
        }
        return sourUrl;
    }

    public class MonitorThreadPoolExecutor extends ThreadPoolExecutor {

        public MonitorThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                         long keepAliveTime, TimeUnit unit,
                                         BlockingQueue<Runnable> workQueue,
                                         RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        }
        /**
         * 任务执行之前
         */
        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
        }
        /**
         * 任务执行之后
         */
        @Override
        public void afterExecute(Runnable r, Throwable t) {
            // Runs on the worker thread after each task. run catches every Exception itself, so t
            // is non-null only for throwables that are not Exceptions.
            super.afterExecute(r, t);
            TaskRunnable taskRunnable = (TaskRunnable) r;
            IpSelectListBean bean = taskRunnable.getBean();
            String domain = bean.getDomain();
            String time = bean.getTime();
            if (t != null) {
                System.out.println("work_task after worker index=" + taskRunnable.getIndex()
                        + ">>>" + domain
                        + ">>" + time
                        + "ping失败."+ "t" + t);
                Log.e("afterExecute", taskRunnable.getIndex() + "ping失败"+" domain is "+domain+" time is "+time);
            } else {
                System.out.println("work_task after worker index=" + taskRunnable.getIndex()
                        + ">" + domain
                        + ">>" + time
                        + "ping完成");
                Log.e("afterExecute", taskRunnable.getIndex() + "ping完成"+" domain is "+domain+" time is "+time);
            }
        }
        /**
         * 任务执行完成之后
         */
        @Override
        public void terminated() {
            // Called once, after shutdown and after every accepted task has ended. It runs on a
            // pool thread, or on the thread calling shutdown when the list was empty, so the
            // callback may not be on the UI thread. A callback cleared by onRelease is skipped.
            super.terminated();
            if (endCallBack != null) {
                endCallBack.onEnd();
            }
        }
    }

    public static class TaskRunnable implements Runnable {

        private int index;
        private IpSelectListBean bean;

        public IpSelectListBean getBean() {
            return bean;
        }

        public TaskRunnable(int index, IpSelectListBean bean) {
            this.index = index;
            this.bean = bean;
        }

        public void setBean(IpSelectListBean bean) {
            this.bean = bean;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            BufferedReader buf = null;
            Process p = null;
            String domain = "";
            try {
                domain = bean.getDomain();
                // -w 1 limits the ping to about one second, and the host is passed without a
                // scheme.
                p = Runtime.getRuntime().exec(new String[]{"ping", "-w", "1", removeHttpString(domain)});
                buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line = null;
                // 10000 is kept when no output line contains time=, for example when the host does
                // not reply.
                String defaultTime = "10000";
                String time = "10000";
                // 读到第一条带有time=的结果为止
                while ((line = buf.readLine()) != null) {
                    time = getTime(line);
                    if (time != null) {
                        break;
                    }
                }
                // Removing "ms" from "12.3 ms" leaves "12.3 " with a trailing space, and that
                // string is stored as the time.
                String maxTime = !TextUtils.isEmpty(time) ? time.replace("ms", "") : defaultTime;
                // Successful beans come back with a scheme even if they were given a bare host; if
                // an exception is thrown first, the bean keeps its old values.
                domain = addHttpString(domain);

                bean.setDomain(domain);
                bean.setTime(maxTime);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Destroying the process stops a ping that is still running after the first time
                // line was read.
                if (p != null) {
                    p.destroy();
                }
                if (buf != null) {
                    try {
                        buf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * shutdown still lets queued tasks run. It is what lets terminated fire, and with it the end
     * callback.
     */
    public void executeTask() {
        int size = pingList.size();
        for (int i = 0; i < size; i++) {
            IpSelectListBean bean = pingList.get(i);
            threadPoolExecutor.execute(new TaskRunnable(i, bean));
        }
        //最后关闭线程池
        threadPoolExecutor.shutdown();
    }

    /**
     * shutdownNow interrupts running pings and drops queued ones. The pool is set to null, so this
     * instance cannot run another batch.
     */
    public void onRelease() {
        threadPoolExecutor.shutdownNow();
        threadPoolExecutor = null;
        endCallBack = null;
        pingList.clear();
    }

    /**
     * Copies the entries into the internal list; the beans themselves are shared, and the pings
     * overwrite their fields.
     */
    public void setPingList(List<IpSelectListBean> pingList) {
        this.pingList.clear();
        this.pingList.addAll(pingList);
    }

    public void setEndCallBack(EndCallBack endCallBack) {
        this.endCallBack = endCallBack;
    }

    /**
     * Stores the list and callback and starts the pings at once.
     */
    public void setPingList(List<IpSelectListBean> pingList, EndCallBack endCallBack) {
        this.pingList.clear();
        this.pingList.addAll(pingList);
        this.endCallBack = endCallBack;
        executeTask();
    }

    public interface EndCallBack {
        void onEnd();
    }
}
