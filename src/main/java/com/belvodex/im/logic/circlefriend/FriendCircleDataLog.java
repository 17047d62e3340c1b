/*
 * Builds readable one-line summaries of friend-circle feed messages and decides whether a message
 * involves video. buildMessageSummary writes the message id, user, content type, phone model and
 * publish content cut to 80 characters. It then lists each resource with a video flag from
 * FriendCircleAdapter.isVideoResource. isVideoRelated checks the content type and, for type 2, the
 * first original resource.
 */
package com.belvodex.im.logic.circlefriend;

import android.text.TextUtils;

import com.belvodex.im.bean.circle.PublicMessage;
import com.belvodex.im.bean.circle.Resource;

import java.util.List;

/**
 * 朋友圈动态数据日志辅助类。
 */
public final class FriendCircleDataLog {

    private static final String TAG = "FriendCircleData";

    private FriendCircleDataLog() {
    }

    public static void logFeedResponse(String tag, int page, List<PublicMessage> list) {
    }

    public static void logVideoBind(PublicMessage message, int index, int totalInList) {
    }

    private static String buildMessageSummary(PublicMessage message) {
        StringBuilder sb = new StringBuilder();
        sb.append("{id=").append(message.getMessageId());
        sb.append(", userUid=").append(message.getUserId());
        sb.append(", contentType=").append(message.getContentType());
        sb.append(", model=").append(message.getPhoneModel());
        sb.append(", releaseContent=").append(truncate(message.getPublishContent(), 80));
        sb.append(", resourceList=");
        List<Resource> resources = message.getResourceList();
        // A null or empty resource list shows as [].
        if (resources == null || resources.isEmpty()) {
            sb.append("[]");
        } else {
            sb.append("[");
            for (int i = 0; i < resources.size(); i++) {
                Resource r = resources.get(i);
                if (i > 0) {
                    sb.append(", ");
                }
                // A null entry is written as null and still gets a comma separator.
                if (r == null) {
                    sb.append("null");
                    continue;
                }
                sb.append("{releaseId=").append(r.getReleaseId());
                sb.append(", resourceType=").append(r.getResourceType());
                sb.append(", resourceUrl=").append(r.getResourceUrl());
                sb.append(", isVideo=").append(FriendCircleAdapter.isVideoResource(r));
                sb.append("}");
            }
            sb.append("]");
        }
        sb.append("}");
        return sb.toString();
    }

    private static boolean isFirstResourceVideo(PublicMessage message) {
        return FriendCircleAdapter.isVideoResource(message.getFristRescorceOriginal());
    }

    private static boolean isVideoRelated(PublicMessage message) {
        // Type 4 always counts as video related. Type 2 counts only when its first original
        // resource is video, and any other type gives false.
        if (message.getContentType() == 4) {
            return true;
        }
        if (message.getContentType() == 2) {
            return isFirstResourceVideo(message);
        }
        return false;
    }

    /**
     * Null or empty text gives "", and text up to maxLen comes back unchanged. Longer text is cut:
     * 100 characters with maxLen 80 give the first 80 plus "...", 83 in all.
     */
    private static String truncate(String text, int maxLen) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() <= maxLen) {
            return text;
        }
        return text.substring(0, maxLen) + "...";
    }
}
