/*
 * A factory that hands out HTTP service objects through a lazily created shared instance. Only the
 * "default_service" id is built on demand, as an HttpServiceJASONImpl bound to
 * ServerConfig.baseUrl with the "rest_post" mode.
 */
package com.belvodex.im.network.http;

import com.selsatec.android.HttpService4A;
import com.selsatec.android.HttpServiceFactory4A;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.configure.ServerConfig;

/**
 * HTTP网络请求服务工厂类。
 *
 */
public class HttpServiceFactory4AJASONImpl extends HttpServiceFactory4A {
    private static HttpServiceFactory4AJASONImpl instance;

    public HttpServiceFactory4AJASONImpl() {

    }

    /**
     * The first call sets the factory-wide default failure tip from a string resource before
     * creating the instance.
     */
    public static HttpServiceFactory4AJASONImpl getInstance() {
        if (instance == null){
            HttpServiceFactory4A.defaultTipMsgIfFail = MyApplication.getInstance().getString(R.string.general_network_faild);

            instance = new HttpServiceFactory4AJASONImpl();
        }
        return instance;
    }


    @Override
    public HttpService4A getService(String serviceId) {
        // Returns a cached service for the id when one exists. On a miss only "default_service" is
        // created and registered with ServerConfig.baseUrl as its key. Any other missing id
        // returns null.
        HttpService4A service4A = (HttpService4A) this.getServiceInstances().get(serviceId);

        if(service4A==null) {
            if ("default_service".equals(serviceId)) {
                //RESTFul风格实现
                service4A = new HttpServiceJASONImpl(serviceId, ServerConfig.baseUrl, "rest_post");
                this.addServices(ServerConfig.baseUrl, service4A);
            }
        }

        return service4A;

    }
}
