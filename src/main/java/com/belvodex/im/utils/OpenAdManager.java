/*
 * Keeps a server-supplied list of launch-screen ads in one shared-preferences cache, along with a
 * per-ad count of remaining shows and the index of the ad shown last. Ad images are downloaded to
 * a cache directory under MD5-based file names. getOpenAdNet posts the user token and passes the
 * reply to saveOpenAd, which stores the list as JSON, resets the counts only when that JSON
 * changed, and starts the image downloads. At launch, getOpenAdNow parses the stored JSON and lets
 * getCurrentOpenAdBean pick the next ad that still has shows left and is inside its time window,
 * recording its index and using up one show. loadOpenAdImg then shows a picture from the local
 * file if it exists, otherwise from the network.
 */
package com.belvodex.im.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.google.gson.reflect.TypeToken;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.OpenAdBean;
import com.belvodex.im.bean.OpenAdBeanList;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.chat_friend.utils.Md5Util;
import com.belvodex.im.manager.UserInforManager;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.image.support.ImageListener;
import com.jalletia.devring.image.support.LoadOption;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenAdManager {

    //存储的数据 唯一地址
    public static final String OPENAD_ADD="openad_address";
    //存储的数据内容
    public static final String OPENAD_INFO="openad_info";
    //上次展示的位置
    public static final String OPENAD_POS="openad_pos";
    //每个内容可以展示次数
    public static final String OPENAD_COUNT="openad_count";

    /**
     * Shared by getInstance's double-checked locking; volatile ensures a thread that sees it
     * non-null also sees a fully constructed object.
     */
    private static volatile OpenAdManager instance;

    public static OpenAdManager getInstance() {
        if (instance == null) {
            synchronized (OpenAdManager.class) {
                if (instance == null) {
                    instance = new OpenAdManager();
                }
            }
        }
        return instance;
    }

    private OpenAdManager() {
    }

    /**
     * A null list leaves the cache untouched, and so does a list whose serialization throws or
     * comes out empty.
     */
    public void saveOpenAd(OpenAdBeanList openAdBeanList){
        if(openAdBeanList==null){
            return;
        }
        String json=null;
        if (openAdBeanList == null) {
            json = "";
        } else {
            try {
                json = JSON.toJSONString(openAdBeanList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
        }
        RingLog.i("登录后存本地---"+json);
        String oldjson= DevRing.cacheManager().spCache(OPENAD_ADD).getString(OPENAD_INFO,"");
        // Counts are rebuilt only when the JSON differs, so fetching an identical list again keeps
        // the counts already used up. An ad with three shows that has been shown twice still has
        // one left.
        if(!TextUtils.equals(oldjson,json)){
            DevRing.cacheManager().spCache(OPENAD_ADD).put(OPENAD_INFO,json);
            initCounts(openAdBeanList);//请求服务器更新了 这时候就需要重新刷新次数
        }
        //下载图片
        saveOpenAdImg(openAdBeanList);

    }

    /**
     * Reading has side effects: it writes OPENAD_POS and takes one show from the chosen ad.
     * Example with three ads and stored pos 0: index 1 is tried first; if it has shows left and is
     * in its window, pos becomes 1 and it is returned. With stored pos 2, 2+1 is not below 3, so
     * the scan starts from index 0.
     */
    public OpenAdBean getCurrentOpenAdBean(OpenAdBeanList openAdBeanLists){

        if(openAdBeanLists==null||openAdBeanLists.getData()==null||openAdBeanLists.getData().size()==0){
            return null;
        }
        int oldAdPos=getOldOpenAdPos();
        if(oldAdPos!=-1&&oldAdPos+1<openAdBeanLists.getData().size()){//有效值
            OpenAdBean openAdBean=openAdBeanLists.getData().get(oldAdPos+1);
            if(hasCount(openAdBean)&&isValid(openAdBean)){
                DevRing.cacheManager().spCache(OPENAD_ADD).put(OPENAD_POS,oldAdPos+1);
                subCount(openAdBean);//展示后减少次数
                return openAdBean;
            }
        }
        //不是最新的那么重置一下
        for(int i=0;i<openAdBeanLists.getData().size();i++){
            OpenAdBean openAdBean=openAdBeanLists.getData().get(i);
            if(hasCount(openAdBean)&&isValid(openAdBean)){
                DevRing.cacheManager().spCache(OPENAD_ADD).put(OPENAD_POS,i);
                subCount(openAdBean);//展示后减少次数
                return openAdBean;
            }
        }
        //以上都没有找到相应的启动页 那么缓存置为空
        DevRing.cacheManager().spCache(OPENAD_ADD).put(OPENAD_POS,-1);
        DevRing.cacheManager().spCache(OPENAD_ADD).put(OPENAD_INFO,"");
        return null;
    }

    /**
     * Each call that returns an ad uses up one of its shows. JSON that fails to parse leaves the
     * list null, so the result is null.
     */
    public OpenAdBean getOpenAdNow(){
        String dataJson=DevRing.cacheManager().spCache(OPENAD_ADD).getString(OPENAD_INFO,"");
        if(TextUtils.isEmpty(dataJson)){
            return null;
        }

        RingLog.i("本地json---"+dataJson);
        OpenAdBeanList openAdBeanLists = null;
        if (!TextUtils.isEmpty(dataJson)) {
            Type typeAdatas = new TypeToken<OpenAdBeanList>() {
            }.getType();
            try {
                openAdBeanLists = JSON.parseObject(dataJson,typeAdatas);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return getCurrentOpenAdBean(openAdBeanLists);
    }

    //获取上次展示的pos
    public int getOldOpenAdPos(){
        // -1 is both the default and the reset value, meaning no ad index is recorded.
        return DevRing.cacheManager().spCache(OPENAD_ADD).getInt(OPENAD_POS,-1);
    }

    //获取文件名
    public String getKey(String url){
        // The name depends only on the URL, with a fixed .jpg suffix, so the download and
        // loadOpenAdImg always agree on the file.
        return Md5Util.toMD5(url)+".jpg";
    }
    /**
     * The urls field holds comma-separated addresses, so one ad can carry several images; two
     * addresses joined by a comma give a two-element array.
     */
    public String[] getOpenAdUrls(OpenAdBean openAdBean){
        if(openAdBean==null){
            return null;
        }
        String urls=openAdBean.getUrls();
        String[] urlss=urls.split(",");//url地址是逗号分隔开的
        return urlss;
    }
    /**
     * Builds the path from the application context, so the result does not depend on which screen
     * asks.
     */
    public File getOpenAdFile(String url){
        File file=new File(getDiskCacheDir(MyApplication.getInstance()),getKey(url));
        return file;
    }

    //存本地图片开屏广告
    public void saveOpenAdImg(OpenAdBeanList openAdBeanLists){
        if(openAdBeanLists==null||openAdBeanLists.getData()==null||openAdBeanLists.getData().size()==0){
            return;
        }
        List<OpenAdBean> openAdBeans=openAdBeanLists.getData();
        for(int i=0;i<openAdBeanLists.getData().size();i++){
            OpenAdBean openAdBean=openAdBeans.get(i);
            if(!isValid(openAdBean)){
                continue;
            }
            String[] urls=getOpenAdUrls(openAdBean);
            if(urls==null||urls.length<=0){
                continue;
            }
            for(int j=0;j<urls.length;j++){
                String url=urls[j];
                File file=getOpenAdFile(url);
                DevRing.imageManager().downLoadImage(MyApplication.getInstance(), url, file, new ImageListener<File>() {
                    @Override
                    public void onFail(Throwable throwable) {
                        Log.e("DevRing","onFail");
                    }
                    @Override
                    public void onSuccess(File file) {
                        Log.e("DevRing","onSuccess "+file.getAbsolutePath());
                    }
                });
            }
        }
    }
    /**
     * Same download steps as saveOpenAdImg, for a single ad.
     */
    public void DownloadItem(OpenAdBean openAdBean){

        if(!isValid(openAdBean)){
            return;
        }
        String[] urls=getOpenAdUrls(openAdBean);
        if(urls==null||urls.length<=0){
            return;
        }
        for(int i=0;i<urls.length;i++){
            String url=urls[i];
            File file=getOpenAdFile(url);
            DevRing.imageManager().downLoadImage(MyApplication.getInstance(), url, file, new ImageListener<File>() {
                @Override
                public void onFail(Throwable throwable) {
                    Log.e("DevRing","onFail");
                }
                @Override
                public void onSuccess(File file) {
                    Log.e("DevRing","onSuccess "+file.getAbsolutePath());
                }
            });
        }
    }
    //根据广告实体判断本地是否有效
    public boolean isValid(OpenAdBean openAdBean){
        if(openAdBean==null){
            return false;
        }
        String startTime=openAdBean.getStartTime();
        String endTime=openAdBean.getEndTime();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = df.parse(startTime);
            Date endDate =df.parse(endTime);
            Date date=new Date();
            if (date.after(startDate) && date.before(endDate)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    //请求网络最新开屏广告并保存
    public void getOpenAdNet(){
        Log.e("DevRing","getOpenAdNet");
        ParamMap paramMap = new ParamMap();
        paramMap.put("accessToken", UserInforManager.getInstance().getToken());
        HttpUtil.addPostRequest(ApiUrls.OPEN_AD_URL, paramMap, new DataCallBack<List<OpenAdBean>>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onResponse(List<OpenAdBean> openAdBeans) {
                OpenAdBeanList openAdBeanList=new OpenAdBeanList(openAdBeans);
                saveOpenAd(openAdBeanList);

            }
            @Override
            public void onErrors(String errMsg, boolean isHttpCode) {
                Log.e("DevRing","onErrors ");
            }
        }, null);
    }

    /**
     * Replaces the whole count map, so ids no longer in the list are dropped. If two ads share an
     * id, the later ad's showCount wins.
     */
    public void initCounts(OpenAdBeanList openAdBeanLists){
        if(openAdBeanLists==null||openAdBeanLists.getData()==null||openAdBeanLists.getData().size()==0){
            return;
        }

        Map<String, Integer> map =new HashMap<>();

        List<OpenAdBean> openAdBeans=openAdBeanLists.getData();
        for(int i=0;i<openAdBeanLists.getData().size();i++){
            OpenAdBean openAdBean=openAdBeans.get(i);
            String id=openAdBean.getId();
            map.put(id,openAdBean.getShowCount());
        }
        String newjson = JSON.toJSONString(map);
        DevRing.cacheManager().spCache(OPENAD_ADD).put(OPENAD_COUNT,newjson);
    }
    /**
     * Returns false only when the stored map has this id with a count of zero or less. A missing
     * map, a missing id or a parse failure all count as available. With {"7":0}, ad 7 gives false
     * and ad 8 gives true.
     */
    public boolean hasCount(OpenAdBean openAdBean){
        String dataJson=DevRing.cacheManager().spCache(OPENAD_ADD).getString(OPENAD_COUNT,"");
        Map<String, Integer> map = null;
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                map = JSON.parseObject(dataJson, HashMap.class);
                if(map.containsKey(openAdBean.getId())){
                    Integer count=map.get(openAdBean.getId());
                    if(count<=0){
                        Log.e("dataJson","不用展示了");
                        return false;
                    }else{
                        Log.e("dataJson","hasCount "+count);
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Log.e("dataJson","map is null");
        }
        return true;
    }
    /**
     * Takes one show off this ad's count and writes the whole map back, so {"7":2} becomes
     * {"7":1}. A count already at zero or less, a missing id, or a missing map leaves storage
     * unchanged.
     */
    public void subCount(OpenAdBean openAdBean){
        String dataJson=DevRing.cacheManager().spCache(OPENAD_ADD).getString(OPENAD_COUNT,"");
        Map<String, Integer> map = null;
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                map = JSON.parseObject(dataJson, HashMap.class);
                if(map.containsKey(openAdBean.getId())){
                    Integer count=map.get(openAdBean.getId());
                    if(count<=0){
                        Log.e("dataJson","subCount 不用展示了");
                        return ;
                    }else{
                        count=count-1;
                        Log.e("dataJson","subCount is "+count);
                        map.put(openAdBean.getId(),count);
                        String newjson = JSON.toJSONString(map);
                        DevRing.cacheManager().spCache(OPENAD_ADD).put(OPENAD_COUNT,newjson);
                        return ;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            Log.e("dataJson","subCount is null");
        }
        return ;
    }
    /**
     * A zero-length file is treated as absent and loaded from the network instead. Transparent
     * placeholders mean a failed load shows nothing.
     */
    public void loadOpenAdImg(String url, final ImageView target){
        File imgfile=getOpenAdFile(url);
        LoadOption options=new LoadOption();
        options.setErrorResId(R.color.transparent);
        options.setLoadingResId(R.color.transparent);
        if(imgfile.exists()&&imgfile.length()>0) {//本地图片文件是否存在
            DevRing.imageManager().loadFile(imgfile,target, options);
        }else{
            DevRing.imageManager().loadNet(url,target, options);
        }
    }
    /**
     * Uses the external cache directory when storage is mounted or built in, and the internal
     * cache directory otherwise.
     */
    public String getDiskCacheDir(Context context){
        String cachePath;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())||!Environment.isExternalStorageRemovable()){
            cachePath=context.getExternalCacheDir().getPath();
        }else{
            cachePath=context.getCacheDir().getPath();
        }
        return cachePath;
    }

}
