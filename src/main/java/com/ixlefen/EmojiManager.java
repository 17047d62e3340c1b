/*
 * Loads the bundled emoji set once, when the class is first used, and serves their bitmaps. The
 * first static block reads emoji/emoji.json from assets and builds one DefaultEmoJiBean per entry
 * with an asset path under emoji/default/. It stores the beans both in emojiList, in file order,
 * and in beanByTag, keyed by tag; emojiData receives the cover picture and the same list.
 * loadBitmap maps a tag to its bean through beanByTag, decodes the bean's asset and caches the
 * result in bitmapCache, keyed by asset path. EmojiConfig.context must be set before any member of
 * this class is touched, because the static block reads it.
 */
package com.ixlefen;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ixlefen.bean.DefaultEmoJiBean;
import com.ixlefen.bean.DefaultEmojiData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmojiManager {
    
    public static final ArrayList emojiList = new ArrayList();
    public static final DefaultEmojiData emojiData = new DefaultEmojiData();
    public static final HashMap beanByTag = new HashMap();
    
    static {
        Context context = EmojiConfig.context;
        StringBuilder builder = new StringBuilder();
        
        // 从默认表情文件 emoji.json 加载数据到 emojiList
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(assetManager.open("emoji/emoji.json")));
            
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        String result = builder.toString();
        // If the file could not be read, builder stays empty and both collections remain empty.
        if (!TextUtils.isEmpty(result)) {
            try {
                DefaultEmoJiBean emoji;
                JSONObject resultJson = new JSONObject(result);
                boolean key = resultJson.has("coverPic");
                if (key) {
                    String coverPic = resultJson.getString("coverPic");
                    emojiData.setCoverPic(coverPic);
                    emojiData.setAssetPath("emoji/" + "default" + "/" + coverPic);
                }
                
                key = resultJson.has("emoticons");
                if (key) {
                    JSONArray emoticons = resultJson.getJSONArray("emoticons");
                    for (int i = 0; i < emoticons.length(); i++) {
                        JSONObject emojiJson = emoticons.getJSONObject(i);
                        emoji = new DefaultEmoJiBean();
                        // A tag is required: getString throws JSONException when it is missing,
                        // which ends the loop and keeps only the entries already added.
                        emoji.setTag(emojiJson.getString("tag"));
                        if (emojiJson.has("desc")) {
                            emoji.setDesc(emojiJson.getString("desc"));
                        }
                        
                        if (emojiJson.has("image")) {
                            String image = emojiJson.getString("image");
                            emoji.setImage(image);
                            emoji.setAssetPath("emoji/" + "default" + "/" + image);
                        }
                        
                        // A repeated tag replaces the earlier bean in beanByTag, but both beans
                        // stay in emojiList, so list position and map lookup can then disagree.
                        beanByTag.put("" + emoji.getTag(), emoji);
                        emojiList.add(emoji);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        String expressionRegex = "\\[[^\\[]{1,10}\\]";
        Pattern.compile(expressionRegex);
        emojiData.setEmoticons(emojiList);
    }
    
    public static final android.util.LruCache<String, Bitmap> bitmapCache;
    
    static {
        // With the default sizeOf, each bitmap counts as one unit, so the cache holds up to 1024
        // bitmaps before evicting the least recently used.
        bitmapCache = new android.util.LruCache<String, Bitmap>(1024) {
            @Override
            public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Evicted or replaced bitmaps are recycled; putting the same instance again under
                // its key is skipped, so a bitmap that is still in the cache is not recycled.
                if (oldValue != newValue) {
                    oldValue.recycle();
                }
            }
        };
    }
    
    public static final Bitmap loadBitmap(Context context, String tag) {
        DefaultEmoJiBean mBean = (DefaultEmoJiBean) beanByTag.get(tag);
        // Unknown tags, or beans with an empty tag, yield null without touching the cache.
        if (mBean != null && !TextUtils.isEmpty(mBean.getTag())) {
            Bitmap bitmap = bitmapCache.get(mBean.getAssetPath());
            InputStream is = null;
            
            if (bitmap == null) {
                bitmap = null;
                try {
                    String picPath = mBean.getAssetPath();
                    Resources resources = context.getResources();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Assets are treated as 240 dpi and scaled to the screen density; on a 480 dpi
                    // screen a 64 px image decodes to 128 px.
                    opts.inDensity = 240;
                    opts.inScreenDensity = resources.getDisplayMetrics().densityDpi;
                    opts.inTargetDensity = resources.getDisplayMetrics().densityDpi;
                    is = context.getAssets().open(picPath);
                    bitmap = BitmapFactory.decodeStream(is, new Rect(), opts);
                    // Failed decodes are not cached, so the next call tries the asset again; an
                    // IOException likewise leads to a null return.
                    if (bitmap != null) {
                        bitmapCache.put(picPath, bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    
                }
                return bitmap;
            } else {
                return bitmap;
            }
        } else {
            return null;
        }
    }
}
