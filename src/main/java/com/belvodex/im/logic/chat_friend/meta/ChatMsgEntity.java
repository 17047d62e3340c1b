/*
 * Models one chat message for display: sender name, text payload, timestamp in milliseconds, a
 * MsgType code, and send, secondary-send and download states. The static factories build every
 * kind of message. Incoming factories take the sender uid and nickname, and use the current time
 * when the given timestamp is zero or negative. Outgoing factories use the localized "me" string
 * and a time derived from the fingerprint. Each factory ends by setting the protocol fingerprint,
 * which is the only field equals and hashCode look at. File and short-video messages keep a
 * FileMeta serialized as JSON in text, and getTextObject parses it back according to the type
 * code.
 */
package com.belvodex.im.logic.chat_friend.meta;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.github.promeg.pinyinhelper.ThemeAndFingerprint;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.http.logic.dto.OfflineMsgDTO;
import com.belvodex.im.logic.chat_friend.sendfile.ReceivedFileHelper;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.util.MDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天数据实体
 * 
 */
public class ChatMsgEntity
{
	/**
	 * Sender display name: the nickname for incoming messages, the localized "me" string for
	 * outgoing ones, and an empty string for system messages.
	 */
	private String name;
	/**
	 * Raw payload: plain text for most types, FileMeta JSON for file and short-video types, and
	 * red-packet data that getTextObject hands to RedPacketResult.fromJSON.
	 */
	private String text;
	/**
	 * Milliseconds since the epoch; getTimeHour and getDateHuman both derive from it.
	 */
	private long date;
	/**
	 * Lazily filled cache of the two-digit hour; once set it is kept, and setDate does not clear
	 * it.
	 */
	private String timeHour;
	
	/**
	 * Display flag written only through setShowtime; no factory sets it, so it starts false.
	 */
	private boolean showtime;
	/**
	 * Holds the MsgType code and is exposed as getMsgType and setMsgType; the default 0 equals
	 * MsgType.toText.
	 */
	private int isComMeg = 0;
	/** 消息指纹码（唯一标识），equals比较时使用. */
	private String fingerPrintOfProtocal = null;
	
	/**
	 * Sender uid, filled by the five-argument constructor that every incoming factory and
	 * createSystemMsgEntity_TEXT use; outgoing factories leave it null.
	 */
	private String uidForBBSCome = null;
	
	/**
	 * 圈子评论聊天的头像文件名.
	 * @see ChatMsgEntity#setUserAvatarFileNameForBBSCome(String)
	 */
	private String userAvatarFileNameForBBSCome = null;
	

    /**
     * 发送状态（发送中、已触达、已送达与否.
     * <p>
     * 目前仅限自己发的消息含义有效，int类型，有效取值有：0正在发送、1触达、2失败。
     *
     * @see SendStatus
     */
    private int sendStatus = SendStatus.sending;

    /**
     * 二次发送状态（上传失败处理情况）.
     * <p>
     * int类型，有效取值有：0初始化、1等待、2处理中、3处理成功、4处理失败。
     *
     * @see SendStatusSecondary
     */
    private int sendStatusSecondary = SendStatusSecondary.none;
    /**
     * 二次发送中的处理进度.
     */
	private int sendStatusSecondaryProgress = 0;
	

    /**
     * 图片及文件的下载状态对象.
     */
    private DownloadStatus downloadStatus = new DownloadStatus();
    
    /**
     * 分页标识.
     * 本字段暂时不参与任何equals、hash计算.
     */
    private int page;
    
    /**
     * 群聊功能中用于标识其属于哪个群的唯一id（比如：根据此gid来区分开本聊天消息属于哪个群）.
     * 本字段暂时不参与任何equals、hash计算.
     */
    private String gid;

	/** 从记录所生成的对应的key简要标识. */
	private String birefId;
    
    /**
     * 消息类型.
     *
     * @see MsgType
     */
    public static class MsgType
    {
		/**
		 * 自己发出的普通文本消息
		 */
		public static final int toText = 0;
		/**
		 * 接收到的普通文本消息
		 */
		public static final int comeText = 2;
		
		/**
		 * 自己发出的语音
		 * */
		public static final int toVoice = toText + 6;
		/**
		 * 接收到的语音
		 * */
		public static final int comeVoice = 7;
		
		
		/**
		 * 自己发出的图片，type = 4
		 */
		public static final int toImage = 4;
		/**
		 * 接收到的图片，type = 5
		 */
		public static final int comeImage = 5;

		/**
		 * Gift codes in send and get variants; the to forms count as outgoing in isOutgoing, and
		 * getTextObject returns their raw text.
		 */
		public static final int toGiftForSend = 8;
		public static final int comeGiftForSend = 9;
		public static final int toGiftForGet = 10;
		public static final int comeGiftForGet = 11;
		
		/**
		 * For both file codes, text holds FileMeta JSON built by the file factories.
		 */
		public static final int toFile = 12;
		public static final int comeFile = 13;

		/** 系统消息*/
		public static final int systemText = 14;
		
		/**
		 * 自己发出的短视频，类似于toFile
		 */
		public static final int toShortVideo = 15;
		/**
		 * 接收到的短视频，类似于comeFile
		 */
		public static final int comeShortVideo = 16;

		/**
		 * Red-packet codes; getTextObject parses their text with RedPacketResult.fromJSON and
		 * isOutgoing counts toRedPacket as outgoing.
		 */
		public static final int toRedPacket = 17;
		public static final int comeRedPacket = 18;
		

    } 
    
    /**
     * 发送状态.
     * 
     * @see SendStatus
     */
    @SuppressWarnings("AlibabaConstantFieldShouldBeUpperCase")
    public interface SendStatus {
    	/** 正在发送. */  
        int sending = 0;
        /** 已被接收. */
        int beReceived = sending + 1;
        /** 发送失败. */
        int sendFaild = beReceived + 1;
    }
    
    /**
     * 二次发送处理结果回调.
     * 
     * @see SendStatusSecondaryResult
     */
    public interface SendStatusSecondaryResult {
    	/**
    	 * 处理中.
    	 */
    	public void processing();
    	/**
    	 * 处理成功.
    	 * data包含对应的上传结果信息。
    	 */
    	public void processOk(UploadResult data);
    	/**
    	 * 处理失败后的回调.
    	 */
    	public void processFaild();
    }
    
    /**
     * 二次发送状态.
     * <p>
     * int类型，有效取值有：0未处理、1等待、2处理中、3处理成功、4处理失败。
     */
    public interface SendStatusSecondary
    {
    	/**
    	 * 未处理.
    	 */
        int none = 0;
        /** 等待（二次）处理. */
        int pending = none + 1;
        /** （二次）处理中. */
        int processing = none + 2;
        /** （二次）处理成功. */
        int processOk = none + 3;
        /** （二次）处理失败. */
        int processFaild = none + 4;

    }

	/**
	 * Identity rests on the fingerprint alone, compared with TextUtils.equals, so two entries that
	 * both have a null fingerprint are equal; null or any other type gives false.
	 */
	@Override
	public boolean equals(Object o)
	{
		if(o instanceof ChatMsgEntity)
		{
			ChatMsgEntity c = (ChatMsgEntity)o;
			if(TextUtils.equals(getFingerPrintOfProtocal(), c.getFingerPrintOfProtocal()))
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Kept consistent with equals: a null fingerprint hashes to 0, otherwise the string's own
		// hash is used.
		return fingerPrintOfProtocal == null ? 0 : fingerPrintOfProtocal.hashCode();
	}
	
	/**
     * 创建一条接收到的文本消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_COME_TEXT(String fromuid, String nickName
			, String textContent, long timestamp, String ctoMsgFigerPring) {
    	// A timestamp of 0 or below is swapped for MDateUtils.currentTimMillis(); fromuid lands in
    	// uidForBBSCome and the secondary status starts as none.
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(fromuid, nickName
    			, timestamp<=0?MDateUtils.currentTimMillis():timestamp, textContent, MsgType.comeText);
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
    }
	/**
     * 创建一条接收到的红包消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_COME_REDPACKET(String fromuid, String nickName
			, String textContent, long timestamp, String ctoMsgFigerPring) {
    	// The text is kept as received so that getTextObject can later parse it as red-packet
    	// data.
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(fromuid, nickName
    			, timestamp<=0?MDateUtils.currentTimMillis():timestamp, textContent, MsgType.comeRedPacket);
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
    }
    /**
     * 创建一条接收到的图片消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_COME_IMAGE(String fromuid, String nickName
			, String textContent, long timestamp, String ctoMsgFigerPring) {
    	// Incoming images start with secondary status none; download progress is tracked
    	// separately in downloadStatus.
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(fromuid, nickName
    			, timestamp<=0?MDateUtils.currentTimMillis():timestamp, textContent, MsgType.comeImage);
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
	}
    /**
     * 创建一条接收到的语音消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_COME_VOICE(String fromuid, String nickName
			, String textContent, long timestamp, String ctoMsgFigerPring) {
    	// MsgType.comeVoice has no case in getTextObject, so the default branch returns the raw
    	// text.
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(fromuid, nickName
    			, timestamp<=0?MDateUtils.currentTimMillis():timestamp, textContent, MsgType.comeVoice);
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
	}
    /**
     * 创建一条接收到的文件消息.
     *
     * @return ChatMsgEntity对象
     */
	public static ChatMsgEntity createChatMsgEntity_COME_FILE(String fromuid, String nickName
			, String filename, String filemd5, String fileurl, long filelength, long timestamp, String ctoMsgFigerPring){
    	// fileMeta文件路径直接用接收回来的默认父目录基本路径即可，文件真实完整路径就是它
    	String localFilePath = ReceivedFileHelper.getReceivedFileSavedDirHasSlash()+baseFileName(filename);
    	// Uses the (name, md5, path, length, url) constructor. For example, a filename "a/b/c.pdf"
    	// yields the received-files directory plus "c.pdf".
    	FileMeta fm = new FileMeta(filename, filemd5, localFilePath, filelength, fileurl);
    	// 用JSON序列化起来存入text字段以便存取
    	String jsonOfFileMeta = JSON.toJSONString(fm);
    	
    	// getTextObject turns this JSON back into a FileMeta because the type is comeFile.
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(fromuid, nickName
    			, timestamp<=0?MDateUtils.currentTimMillis():timestamp, jsonOfFileMeta
    			, MsgType.comeFile);
    	
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
	}
    
    /**
     * 创建一条接收到的短视频消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_COME_SHORTVIDEO(String fromuid, String nickName
			, String filename, String picurl, String filemd5, long filelength, long timestamp, String ctoMsgFigerPring){
    	RingLog.i("picUrl----" + picurl);
    	// The (name, md5, length, filePath, thumbnail) constructor is used here, so filePath is
    	// null, picurl becomes the thumbnail, and no fileUrl is stored.
    	FileMeta fm = new FileMeta(filename, filemd5, filelength, null, picurl);
    	// 用JSON序列化起来存入text字段以便存取
    	String jsonOfFileMeta = JSON.toJSONString(fm);
    	
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(fromuid, nickName
    			, timestamp<=0?MDateUtils.currentTimMillis():timestamp, jsonOfFileMeta
    			, MsgType.comeShortVideo);
    	
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
	}
    
    /**
     * 创建一条接收到的礼物（送）消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_COME_GIFT$FOR$SEND(String fromuid, String nickName
			, String textContent, long timestamp, String ctoMsgFigerPring) {
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(fromuid, nickName
    			, timestamp<=0?MDateUtils.currentTimMillis():timestamp, textContent, MsgType.comeGiftForSend);
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
	}
	/**
	 * 创建一条系统文本消息.
	 *
	 * @return ChatMsgEntity对象
	 */
	public static ChatMsgEntity createSystemMsgEntity_TEXT(String fromuid, String textContent, long timestamp, String whenNew) {
		// A system message gets an empty name and type systemText, which is not an outgoing type,
		// and getTextObject returns its raw text through the default branch.
		ChatMsgEntity chatMsgEntity = new ChatMsgEntity(fromuid, "", timestamp<=0?MDateUtils.currentTimMillis():timestamp, textContent, MsgType.systemText);
		return chatMsgEntity.setFingerPrintOfProtocal(whenNew);
	}

	/**
     * 创建一条接收到的礼物（索取）消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_COME_GIFT$FOR$GET(String friendUid, String nickName
			, String textContent, long timestamp, String ctoMsgFigerPring) {
    	// The gift-get code goes through the same construction path as the other incoming
    	// factories.
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(friendUid, nickName
    			, timestamp<=0?MDateUtils.currentTimMillis():timestamp, textContent, MsgType.comeGiftForGet);
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
	}
	
	/**
     * 创建一条自己发出的文本消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_TO_TEXT(String toContent, String ctoMsgFigerPring) {
    	// 这里暂不封装名字哦，要不还要重新get，很没必要，在界面上时直接用自己的user的名字即可
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
        		, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), toContent
        		, MsgType.toText);
    	// The name is the localized "me" string. The date is whatever ThemeAndFingerprint.timeOfFingerprint returns for the
    	// fingerprint, and that result is unboxed, so a null would throw here. The same applies to
    	// every outgoing factory.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
    }
    /**
     * 创建一条自己发出的红包消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_TO_REDPACKET(String toContent, String ctoMsgFigerPring) {
    	// 这里暂不封装名字哦，要不还要重新get，很没必要，在界面上时直接用自己的user的名字即可
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
    			, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), toContent
    			, MsgType.toRedPacket);
    	// Outgoing red packets keep secondary status none because this factory uses the
    	// four-argument constructor.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);
    }
    /**
     * 创建一条自己发出的图片消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_TO_IMAGE(String toContent, String ctoMsgFigerPring) {
    	// 这里暂不封装名字哦，要不还要重新get，很没必要，在界面上时直接用自己的user的名字即可
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
        		, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), toContent
        		, MsgType.toImage, ChatMsgEntity.SendStatusSecondary.pending);
    	// Outgoing images start at secondary status pending, which marks content still awaiting
    	// its second-stage processing.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);

    }
    /**
     * 创建一条自己发出的语音消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_TO_VOICE(String toContent, String ctoMsgFigerPring) {
    	// 这里暂不封装名字哦，要不还要重新get，很没必要，在界面上时直接用自己的user的名字即可
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
        		, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), toContent
        		, MsgType.toVoice, ChatMsgEntity.SendStatusSecondary.pending);
    	// Voice messages also start pending; MsgType.toVoice is toText + 6, which is 6.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);

    }
    /**
     * 创建一条自己发出的表情图片消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_To_EMOJI_IMAGE(String emojiFileName, String ctoMsgFigerPring) {
    	// 这里暂不封装名字哦，要不还要重新get，很没必要，在界面上时直接用自己的user的名字即可
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
        		, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), emojiFileName
        		, MsgType.toImage, ChatMsgEntity.SendStatusSecondary.processOk);
    	// Emoji images start at processOk instead of pending, so they never enter the pending
    	// second stage; the text is the emoji file name.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);

    }
    /**
     * 创建一条自己发出的表情图片消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_TO_Emoji_IMAGE(String emojiFileName, String ctoMsgFigerPring) {
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
        		, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), emojiFileName
        		, MsgType.toImage, ChatMsgEntity.SendStatusSecondary.processOk);
    	// Builds the same entity as createChatMsgEntity_To_EMOJI_IMAGE: type toImage with
    	// secondary status processOk.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);

    }
    /**
     * 自己发出的短视频.
     *
     * @return ChatMsgEntity对象
     */
	public static ChatMsgEntity createChatMsgEntity_TO_SHORTVIDEO(String thumburl, String filename, String filemd5, long filelength, String toContent, String ctoMsgFigerPring) {
		// toContent is stored as the FileMeta filePath and thumburl as its thumbnail; no fileUrl
		// is set.
		FileMeta fm = new FileMeta(filename, filemd5, filelength, toContent, thumburl);
		// 用JSON序列化起来存入text字段以便存取
		String jsonOfFileMeta = JSON.toJSONString(fm);
		
		// 这里暂不封装名字哦，要不还要重新get，很没必要，在界面上时直接用自己的user的名字即可
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
        		, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), jsonOfFileMeta
        		, MsgType.toShortVideo, ChatMsgEntity.SendStatusSecondary.pending);
    	// The short video starts pending, with its FileMeta JSON as text.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);

	}
    
    /**
     * 自己发出的普通文件消息
     *
     * @return ChatMsgEntity对象
     */
	public static ChatMsgEntity createChatMsgEntity_TO_FILE(String filename, String filemd5, long filelength, String localFileUri, String ctoMsgFigerPring, String fileUrl) {
		// 未给出本地路径时，使用接收文件的默认父目录加文件名
		String localFilePath = TextUtils.isEmpty(localFileUri)?(ReceivedFileHelper.getReceivedFileSavedDirHasSlash()+baseFileName(filename)):localFileUri;
		// A non-empty localFileUri is kept as given. An empty or null one falls back to the
		// received-files directory plus the base name, as on the incoming side.
		FileMeta fm = new FileMeta(filename, filemd5, localFilePath, filelength, fileUrl);
		// 用JSON序列化起来存入text字段以便存取
		String jsonOfFileMeta = JSON.toJSONString(fm);
		
		// 这里暂不封装名字哦，要不还要重新get，很没必要，在界面上时直接用自己的user的名字即可
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
        		, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), jsonOfFileMeta
        		, MsgType.toFile, ChatMsgEntity.SendStatusSecondary.pending);
    	// Outgoing files start pending, like images, voice and short video.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);

	}
	
	/**
     * 创建一条自己发出的礼物（送）消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_TO_GIFT$FOR$SEND(String toContent, String ctoMsgFigerPring) {
    	// 这里暂不封装名字哦，要不还要重新get，很没必要，在界面上时直接用自己的user的名字即可
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
        		, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), toContent
        		, MsgType.toGiftForSend);
    	// Gift messages use the four-argument constructor, so their secondary status stays none.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);

    }

    /**
     * 创建一条自己发出的礼物（索取）消息.
     *
     * @return ChatMsgEntity对象
     */
    public static ChatMsgEntity createChatMsgEntity_TO_GIFT$FOR$GET(String toContent, String ctoMsgFigerPring) {
    	// 这里暂不封装名字哦，要不还要重新get，很没必要，在界面上时直接用自己的user的名字即可
    	ChatMsgEntity chatMsgEntity = new ChatMsgEntity(MyApplication.getInstance().getString(R.string.me)
        		, ThemeAndFingerprint.timeOfFingerprint(ctoMsgFigerPring).longValue(), toContent
        		, MsgType.toGiftForGet);
    	// The gift-get variant matches the gift-send one except for its toGiftForGet code.
    	return chatMsgEntity.setFingerPrintOfProtocal(ctoMsgFigerPring);

    }
    
	/**
	 * 取文件名中最后一个路径分隔符之后的部分，保证文件落在默认父目录中.
	 */
	private static String baseFileName(String filename)
	{
		// A null filename returns null.
		if(filename == null)
			return null;
		// Takes the later of the last '/' and the last '\\'. When neither is present, idx is -1
		// and substring(0) keeps the whole name; for "x\\y/z.txt" the indexes are 1 and 3, so the
		// result is "z.txt".
		int idx = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		String name = filename.substring(idx + 1);
		// A bare "." or ".." would refer to the directory itself or its parent, so it becomes "_".
		// A name ending in a separator, such as "dir/", yields an empty string.
		if(".".equals(name) || "..".equals(name))
			return "_";
		return name;
	}
	
	/**
	 * Leaves every field at its declared default: type 0 (toText), sendStatus sending, secondary
	 * none, a fresh DownloadStatus and a null fingerprint.
	 */
	public ChatMsgEntity()
	{
	}
	
	public ChatMsgEntity(String name, long date, String text, int isComMeg)
	{
		// Delegates with secondary status none; uidForBBSCome stays null on this path.
		this(name, date, text, isComMeg, ChatMsgEntity.SendStatusSecondary.none);
	}
	
    public ChatMsgEntity(String uidForBBSCome, String name, long date
			, String text, int isComMeg)
	{
    	// The delegating this(...) call has to come first, so the uid can only be assigned after
    	// it.
    	this(name, date, text, isComMeg, SendStatusSecondary.none);
		this.uidForBBSCome = uidForBBSCome;
    }
    
    /**
     * sendStatus is not a parameter and stays at its sending default; page, gid and birefId stay
     * unset until their setters run.
     */
    public ChatMsgEntity(String name, long date, String text, int isComMeg, int sendStatusSecondary)
	{
		super();
		this.name = name;
		this.date = date;
		this.text = text;
		this.isComMeg = isComMeg;
		this.sendStatusSecondary = sendStatusSecondary;
	}

	public String getBirefId()
	{
		return birefId;
	}

	public long getDate()
	{
		return date;
	}
	
	public String getDateHuman() {
		// Converts date through OfflineMsgDTO.getDateTime and formats it with
		// getTimeStringAutoShort2.
		return OfflineMsgDTO.getTimeStringAutoShort2(OfflineMsgDTO.getDateTime(date), true);
	}

	public DownloadStatus getDownloadStatus()
	{
		// Returns the entity's own mutable DownloadStatus, so callers change status and progress
		// in place.
		return this.downloadStatus;
	}

	public String getFingerPrintOfProtocal()
	{
		return fingerPrintOfProtocal;
	}
	
	public String getGid()
	{
		return gid;
	}
	
	public int getMsgType()
	{
		return isComMeg;
	}
	
	public String getName()
	{
		return name;
	}

	public int getPage()
	{
		return page;
	}

	public int getSendStatus()
	{
		return sendStatus;
	}

	public int getSendStatusSecondary()
	{
		return sendStatusSecondary;
	}

	public int getSendStatusSecondaryProgress()
	{
		return sendStatusSecondaryProgress;
	}

	public String getText()
	{
		return text;
	}
	
	public Object getTextObject()
	{
    	// Dispatches on the type code. File and short-video codes return FileMeta.fromJSON, which
    	// is null when parsing fails. Red-packet codes return RedPacketResult data. Every other
    	// code, including toVoice, comeVoice, systemText and unknown values, reaches default and
    	// returns the raw String. The listed text, image and gift labels only fall through to
    	// default, so callers must cast according to getMsgType.
    	switch (isComMeg)
    	{
	    	case MsgType.comeFile:
	    	case MsgType.toFile:
			case ChatMsgEntity.MsgType.toShortVideo:
			case ChatMsgEntity.MsgType.comeShortVideo:
	    		return FileMeta.fromJSON(getText());
			case MsgType.toRedPacket:
			case MsgType.comeRedPacket:
				return RedPacketResult.fromJSON(getText());
	    	case MsgType.toText:
	    	case MsgType.toImage:
	    	case MsgType.toGiftForSend:
	    	case MsgType.toGiftForGet:
	    		
	    	case MsgType.comeText:
	    	case MsgType.comeImage:
	    	case MsgType.comeGiftForSend:
	    	case MsgType.comeGiftForGet:
	    	default:
	    		return getText();
    	}
	}
	
	public String getTimeHour()
	{
		// Formatted only on the first call, as a 24-hour "HH" value in the default time zone; for
		// example, a date at 14:05 local time gives "14".
		if(this.timeHour == null)
		{
			SimpleDateFormat format = new SimpleDateFormat("HH");
			Date date2 = new Date(this.date);
			this.timeHour = format.format(date2);
		}
		
		return this.timeHour;
	}
	
	public String getUidForBBSCome()
	{
		return uidForBBSCome;
	}
	
	/**
	 * 获取圈子聊天的用户头像文件名.
	 */
	public String getUserAvatarFileNameForBBSCome()
	{
		return userAvatarFileNameForBBSCome;
	}

	public boolean isOutgoing()
	{
        // Only the eight to codes return true; every come code, systemText and any unknown code
        // returns false.
        switch(isComMeg) {
            case MsgType.toText:
            case MsgType.toFile:
            case MsgType.toGiftForGet:
            case MsgType.toGiftForSend:
            case MsgType.toImage:
            case MsgType.toVoice:
			case MsgType.toShortVideo:
			case ChatMsgEntity.MsgType.toRedPacket:
            	return true;
            default:
            	return false;
        }

	}
	
	public boolean isShowtime()
	{
		return showtime;
	}
	
	public void setBirefId(String birefId)
	{
		this.birefId = birefId;
	}
	
	public void setDate(long date)
	{
		this.date = date;
	}
	
	/**
	 * Returns this so that the factories can chain it. Because equals and hashCode read the
	 * fingerprint, changing it while the entity sits in a hash-based collection leaves it under
	 * its old hash.
	 */
	public ChatMsgEntity setFingerPrintOfProtocal(String whenNew)
	{
		fingerPrintOfProtocal = whenNew;
		return this;
	}
	
	public void setGid(String gid)
	{
		this.gid = gid;
	}
	
	public void setMsgType(int isComMeg)
	{
		// Changing the code also changes how getTextObject reads text and what isOutgoing returns.
		this.isComMeg = isComMeg;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setPage(int page)
	{
		this.page = page;
	}
	
	public void setSendStatus(int sendStatus)
	{
		this.sendStatus = sendStatus;
	}
	
	public void setSendStatusSecondary(int sendStatusSecondary)
	{
		this.sendStatusSecondary = sendStatusSecondary;
	}

	public void setSendStatusSecondaryProgress(int sendStatusSecondaryProgress)
	{
		this.sendStatusSecondaryProgress = sendStatusSecondaryProgress;
	}

	public void setShowtime(boolean showtime)
	{
		this.showtime = showtime;
	}
	
	public void setText(String text)
	{
		// For file, short-video and red-packet types the new text must still parse as their JSON,
		// or getTextObject returns null or fails for them.
		this.text = text;
	}
	
	public void setUidForBBSCome(String uidForBBSCome)
	{
		this.uidForBBSCome = uidForBBSCome;
	}
	
	/**
	 * 设置圈子聊天的用户头像文件名.
	 */
	public void setUserAvatarFileNameForBBSCome(String userAvatarFileNameForBBSCome)
	{
		this.userAvatarFileNameForBBSCome = userAvatarFileNameForBBSCome;
	}

	/**
	 * Download state for images and files, kept apart from the send states: one of NONE,
	 * PROCESSING, PROCESS_OK or PROCESS_FAILD (0 to 3), plus a progress value.
	 */
	public static class DownloadStatus
	{
		/** 状态：空闲等待下载（什么都还没开始）.*/
    	public static final int NONE = 0;
    	/** 状态：下载处理中（ing）.*/
    	public static final int PROCESSING = NONE + 1;
    	/** 状态：下载处理完成（已成功）.*/
    	public static final int PROCESS_OK = NONE + 2;
    	/** 状态：下载处理失败.*/
    	public static final int PROCESS_FAILD = NONE + 3;
    	
    	/**
    	 * Each entity owns its own instance, which starts at NONE with progress 0; neither setter
    	 * checks its range.
    	 */
    	private int status = NONE;
    	/**
    	 * 如果是下载文件的话可关联进度.
    	 */
    	private int progress = 0;
    	
    	public int getProgress()
		{
			return progress;
		}

		public int getStatus()
    	{
			return status;
		}

		public void setProgress(int progress)
		{
			this.progress = progress;
		}

		public void setStatus(int status)
    	{
			this.status = status;
		}
    }
}
