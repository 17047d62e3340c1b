/*
 * Fills in missing image dimensions on Message.Media without any network access.
 * fillSizeFromUrlIfMissing tries four sources in order: the bitmap header of the local path, the
 * header of the url when it names a local file, a "_W*H_" token in the file name, and finally the
 * 200 by 200 defaults. resolveWidth and resolveHeight run that chain and then read the result.
 * Each step only writes a dimension that is zero or negative, so a width or height that is already
 * known is kept.
 */
package com.belvodex.im.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.belvodex.im.room.entity.Message;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片地址尺寸解析：优先读取本地文件头，其次从 URL 文件名占位信息解析。
 * <p>不做任何网络请求。
 */
public final class ImageUrlSizeUtil {

    public static final int DEFAULT_WIDTH = 200;
    public static final int DEFAULT_HEIGHT = 200;

    /** 约定格式：路径/文件名内含 _宽*高_ 模式，例如 xxx_120*160_.jpg */
    private static final Pattern SIZE_IN_FILENAME = Pattern.compile("_(\\d+)\\*(\\d+)_");

    private ImageUrlSizeUtil() {
    }

    /**
     * 若 media 的宽或高缺失，则写入默认值 200×200。
     */
    public static void applyDefaultSizeIfMissing(Message.Media media) {
        if (media == null) {
            return;
        }
        if (media.getWidth() <= 0) {
            media.setWidth(DEFAULT_WIDTH);
        }
        if (media.getHeight() <= 0) {
            media.setHeight(DEFAULT_HEIGHT);
        }
    }

    public static void fillSizeFromUrlIfMissing(List<Message.Media> medias) {
        if (medias == null || medias.isEmpty()) {
            return;
        }
        for (Message.Media media : medias) {
            fillSizeFromUrlIfMissing(media);
        }
    }

    public static void fillSizeFromUrlIfMissing(Message.Media media) {
        if (media == null) {
            return;
        }
        // Both dimensions are already known, so nothing is read and no file is touched.
        if (media.getWidth() > 0 && media.getHeight() > 0) {
            return;
        }

        // 1) 优先：本地文件头（最快，不走网络）
        int[] size = decodeBoundsFromFile(media.getLocalPath());
        if (size == null) {
            // url 为本地路径时读取其文件头；不发起网络请求
            size = decodeBoundsFromFile(media.getUrl());
        }
        // A successful header decode returns two positive values, so after this block both
        // dimensions are set and the defaults are not needed.
        if (size != null) {
            if (media.getWidth() <= 0) {
                media.setWidth(size[0]);
            }
            if (media.getHeight() <= 0) {
                media.setHeight(size[1]);
            }
            return;
        }

        // 2) 兜底：从 URL 文件名占位符解析（不做网络请求）
        size = parseSizeFromUrl(!TextUtils.isEmpty(media.getUrl()) ? media.getUrl() : media.getLocalPath());
        if (size != null) {
            if (media.getWidth() <= 0) {
                media.setWidth(size[0]);
            }
            if (media.getHeight() <= 0) {
                media.setHeight(size[1]);
            }
        }

        // Whatever the earlier steps left at zero or below becomes 200 here, so after this call
        // both dimensions are positive.
        applyDefaultSizeIfMissing(media);
    }

    /**
     * Fills the media as a side effect before reading the width. A null media returns the default
     * without any lookup.
     */
    public static int resolveWidth(Message.Media media) {
        if (media == null) {
            return DEFAULT_WIDTH;
        }
        fillSizeFromUrlIfMissing(media);
        return Math.max(1, media.getWidth());
    }

    public static int resolveHeight(Message.Media media) {
        if (media == null) {
            return DEFAULT_HEIGHT;
        }
        fillSizeFromUrlIfMissing(media);
        return Math.max(1, media.getHeight());
    }

    /**
     * 仅读取本地图片头解析宽高；不发起网络请求。
     */
    public static int[] decodeBoundsFromFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String trim = path.trim();
        // Remote addresses are rejected so the header read stays on the device. The prefix test is
        // case-sensitive.
        if (trim.startsWith("http://") || trim.startsWith("https://")) {
            return null;
        }
        String filePath = trim.startsWith("file://") ? trim.substring(7) : trim;
        try {
            File file = new File(filePath);
            if (!file.isFile()) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is parsed and no pixel memory is allocated. When decoding fails,
            // outWidth and outHeight are not positive, so null is returned.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return new int[]{options.outWidth, options.outHeight};
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 从 URL 或路径中解析约定尺寸占位，例如 a_160*120_.jpg
     */
    public static int[] parseSizeFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String trim = url.trim();
            int query = trim.indexOf('?');
            if (query >= 0) {
                trim = trim.substring(0, query);
            }
            int slash = trim.lastIndexOf('/');
            String fileName = slash >= 0 ? trim.substring(slash + 1) : trim;
            Matcher matcher = SIZE_IN_FILENAME.matcher(fileName);
            // Only the first token is examined. Digits too long for an int throw and are caught,
            // and a zero side gives null.
            if (matcher.find()) {
                int w = Integer.parseInt(matcher.group(1));
                int h = Integer.parseInt(matcher.group(2));
                if (w > 0 && h > 0) {
                    return new int[]{w, h};
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
