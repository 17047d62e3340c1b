/*
 * Builds the Intents that start the app's screens and reads their extras back. Each create method
 * stores values under fixed string keys, and its parse partner reads the same keys into an untyped
 * ArrayList whose index order is the contract the receiving Activity relies on. A key or position
 * changed on one side must therefore be changed on the other. Several chat and profile intents set
 * FLAG_ACTIVITY_CLEAR_TOP, and the private and group chat intents share one optional extra that
 * names a message to scroll to.
 */
package com.belvodex.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import com.selsatec.android.shortvideo.ShortVideoRecordActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.logic.chat_friend.sendfile.BigFileViewerActivity;
import com.belvodex.im.logic.chat_friend.sendimg.PreviewAndSendActivity;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.logic.chat_group.GroupChatActivity;
import com.belvodex.im.logic.group.GroupAddMemberActivity;
import com.belvodex.im.logic.group.GroupCreateStepOneActivity;
import com.belvodex.im.logic.group.GroupInfoActivity;
import com.belvodex.im.logic.launch.LoginByPhoneActivity;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.logic.more.CommonWebActivity;
import com.belvodex.im.logic.more.HelpActivity;
import com.belvodex.im.logic.profile.photo.PhotosViewActivity;
import com.belvodex.im.logic.profile.voice.PVoiceViewActivity;
import com.belvodex.im.logic.sns.FindFriendResultActivity2;
import com.belvodex.im.logic.sns.FriendAddRequestActivity;
import com.belvodex.im.logic.sns.FriendInfoActivity;
import com.belvodex.im.logic.sns.FriendReqProcessActivity;
import com.belvodex.im.logic.sns.SearchFriendActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;

import java.util.ArrayList;

/**
 * 意图工厂：由各模块的Activity创建意图时提供统一的参数构造，
 * 以便对意图进行统一的管理。
 */
public class IntentFactory {

	/**
	 * Extra key shared by the private and group chat intents. It is only put when the fp is
	 * non-empty, so a receiver that reads it gets null otherwise.
	 */
	public static final String EXTRA_SCROLL_TO_MESSAGE_FP = "__scroll_to_message_fp__";

	/**
	 * 跳转到登陆界面
	 * 
	 * @param context
	 * @return
	 */
	public static Intent createLoginIntent(Context context) {
		// Building this intent calls reset() on the application's IM client manager before the
		// login screen intent is returned, so this is not a side-effect-free factory call.
		MyApplication
				.getInstance()
				.getIMClientManager()
				.reset();
		Intent intent = new Intent(context, LoginByPhoneActivity.class);
		return intent;
	}

	public static Intent createLoginIntent(Activity context, String loginUidOrEmail, String loginPassword) {
		Intent intent = new Intent(context, LoginByPhoneActivity.class);
		// 此键值对要跟parseLoginFormIntent()方法内的保持一致
		intent.putExtra("__loginUidOrEmail__", loginUidOrEmail);
		intent.putExtra("__loginPassword__", loginPassword);
		return intent;
	}

	public static ArrayList parseLoginFormIntent(Intent intent) {
		// Index 0 is the uid or email and index 1 the password; either is null when the intent
		// lacks that extra.
		ArrayList paramsList = new ArrayList();
		paramsList.add(intent.getSerializableExtra("__loginUidOrEmail__"));
		paramsList.add(intent.getSerializableExtra("__loginPassword__"));
		return paramsList;
	}

	public static Intent createChatIntent(Context context, String gid, String gname) {
		// Delegates to the four-argument createChatIntent with a null fp, which in turn passes
		// false and 0 for the voice-call values. Here gid and gname land in the
		// "__selected$friend__" and "__selected$gid__" extras of PrivateChatActivity.
		return createChatIntent(context, gid, gname, null);
	}

    /**
     * 跳转到主界面意图
     * <p>Intent
     * @param c
     * @return
     */
    public static Intent createPortalIntent(Context c)
    {
        Intent intent = new Intent(c, MainActivity.class);
        // setFlags replaces any existing flags. CLEAR_TOP means that if MainActivity is already in
        // the task, the activities above it are finished and it comes forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** 跳转到单聊界面创建意图，可指定是否由实时语音来电启动。 */
    public static Intent createChatIntent(Context c, String selfUid, String toUidOrGid, boolean startupRealTimeVoiceBeCallingForInit, long startupRealTimeVoiceBeCallingTimeForInit) {
        Intent intent = new Intent(c, PrivateChatActivity.class);
        // 此键值对要跟parseChatIntent()方法内的保持一致
        intent.putExtra("__selected$friend__", selfUid);
        intent.putExtra("__selected$gid__", toUidOrGid);
        intent.putExtra("__startupRealTimeVoiceBeCallingForInit__", startupRealTimeVoiceBeCallingForInit);
        intent.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", startupRealTimeVoiceBeCallingTimeForInit);
        // Same CLEAR_TOP behaviour: an existing PrivateChatActivity in the task is brought forward
        // and the screens above it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** 场景：从列表进入聊天页，滚动到指定消息的 fp。 */
    public static Intent createChatIntent(Context c, String selfUid, String toUidOrGid, String scrollToMessageFp) {
        // Starts from a non-call chat intent (flag false, time 0) and adds the scroll extra only
        // for a non-empty fp.
        Intent intent = createChatIntent(c,selfUid,toUidOrGid,false,0);
        if (scrollToMessageFp != null && !scrollToMessageFp.isEmpty()) {
            intent.putExtra(EXTRA_SCROLL_TO_MESSAGE_FP, scrollToMessageFp);
        }
        return intent;
    }

    /**
     * 由ChatActivity解析出intent中的数据
     * <p>
     * 注意：此方法内的参数顺序及内容要跟createChatIntent()中的对应
     * <p>Intent
     * @param intent
     * @return
     */
    public static ArrayList parseChatIntent(Intent intent)
    {
        // Elements come back as Object: index 0 is read as Serializable, index 2 is a Boolean
        // defaulting to false, and index 3 is a Long defaulting to 0, so callers must cast each
        // one.
        ArrayList paramsList = new ArrayList();
        //	0
        paramsList.add(intent.getSerializableExtra("__selected$friend__"));
        //	1
        paramsList.add(intent.getStringExtra("__selected$gid__"));
        // 2
        paramsList.add(intent.getBooleanExtra("__startupRealTimeVoiceBeCallingForInit__",false));
        // 3
        paramsList.add(intent.getLongExtra("__startupRealTimeVoiceBeCallingTimeForInit__",0));
        return paramsList;
    }

	/**
	 * 跳转到群聊界面创建意图。
	 *
	 * @param c     the c
	 * @param gid   the gid
	 * @param gname the gname
	 * @return Intent intent
	 */
	public static Intent createGroupChatIntent(Context c, String gid, String gname) {
		// A null scrollToFp means no scroll extra is added.
		return createGroupChatIntent(c, gid, gname, null);
	}

	/**
	 * 跳转到聊天界面创建意图（群聊方式且用于讨论区模块）。
	 *
	 * @param c            the c
	 * @param gid          the gid
	 * @param gname        the gname
	 * @param scrollToFp   点击通知时要滚动到的消息 fp，可为 null
	 * @return Intent intent
	 */
	public static Intent createGroupChatIntent(Context c, String gid, String gname, String scrollToFp) {
		Intent i = new Intent(c, GroupChatActivity.class);
		// 此键值对要跟parseBBSChatIntent()方法内的保持一致
		i.putExtra("__gid__", gid);
		i.putExtra("__gname__", gname);
		if (scrollToFp != null && !scrollToFp.isEmpty()) {
			i.putExtra(EXTRA_SCROLL_TO_MESSAGE_FP, scrollToFp);
		}
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	/**
	 * 由ChatActivity解析出intent中的数据
	 * <p>
	 * 注意：此方法内的参数顺序及内容要跟createGroupChatIntent()中的对应
	 *
	 * @param intent the intent
	 * @return ArrayList array list
	 */
	public static ArrayList parseBBSChatIntent(Intent intent) {
		// Both gid and gname are read as Serializable, so a caller casts them back to String.
		ArrayList paramsList = new ArrayList();
		// 0
		paramsList.add(intent.getSerializableExtra("__gid__"));
		// 1
		paramsList.add(intent.getSerializableExtra("__gname__"));
		return paramsList;
	}

	/**
	 * 由ChatActivity解析出intent中的数据（临时聊天）
	 * 
	 * @param intent
	 * @return
	 */
	public static ArrayList parseTempChatIntent(Intent intent)	{
		// Index 2 is an Integer that defaults to 0 when "__maxFriend__" is absent; indices 0 and 1
		// are null when their extras are missing.
		ArrayList paramsList = new ArrayList();
		// 0
		paramsList.add(intent.getSerializableExtra("__fromUserUid__"));
		// 1
		paramsList.add(intent.getSerializableExtra("__fromUserNickName__"));
		// 2
		paramsList.add(intent.getIntExtra("__maxFriend__", 0));
		return paramsList;
	}

	/**
	 * 跳转到查询好友界面创建意图
	 * 
	 * @param c
	 * @return
	 */
	public static Intent createFindFriendIntent(Activity c)	{
		return new Intent(c, SearchFriendActivity.class);
	}

	/**
	 * 跳转到查询结果处理界面创建意图
	 * 
	 * @param c
	 * @return
	 */
	public static Intent createFriendInfoListIntent(Activity c, String selfUid, String nickNameWildcard)	{
		// The keys "__onlineStatus__" and "__male__" carry selfUid and nickNameWildcard
		// respectively, and parseFriendInfoListIntent returns them as the first and second
		// elements in that order.
		Intent i =  new Intent(c, FindFriendResultActivity2.class);
		// 此键值对要跟parseFriendInfoListIntent()方法内的保持一致
		i.putExtra("__onlineStatus__", selfUid);
		i.putExtra("__male__", nickNameWildcard);
		return i;
	}

	/**
	 * 由FindFriendResultActivity解析出intent中的数据
	 * <p>
	 * 注意：此方法内的参数顺序及内容要跟createFriendInfoListIntent()中的对应
	 * 
	 * @param intent
	 * @return
	 */
	public static ArrayList parseFriendInfoListIntent(Intent intent)	{
		ArrayList paramsList = new ArrayList();
		//	1
		paramsList.add(intent.getSerializableExtra("__onlineStatus__"));
		//	2
		paramsList.add(intent.getSerializableExtra("__male__"));
		return paramsList;
	}

	/**
	 * 跳转到添加好友详细信息界面界面创建意图
	 * 
	 * @param c
	 * @return
	 */
	public static Intent createFriendInfoIntent(Context c, Friend friend, boolean ifGroup) {
		Intent i = new Intent(c, FriendInfoActivity.class);
		// 此键值对要跟parseFriendInfoIntent()方法内的保持一致
		i.putExtra("__friendInfo__", friend);
		// "ifGroup" and, in the four-argument form, "isScanCode" are not part of the list returned
		// by parseFriendInfoIntent.
		i.putExtra("ifGroup",ifGroup);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	/**
	 * Uses the same keys as the three-argument form, and isScanCode is added on top.
	 */
	public static Intent createFriendInfoIntent(Context context, Friend friend, boolean ifGroup, boolean isScanCode) {
		// The friend is read back with getSerializableExtra under "__friendInfo__", the same key
		// as the three-argument form.
		Intent i = new Intent(context, FriendInfoActivity.class);
		// 此键值对要跟parseFriendInfoIntent()方法内的保持一致
		i.putExtra("__friendInfo__", friend);
		i.putExtra("ifGroup",ifGroup);
		i.putExtra("isScanCode", isScanCode);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	/**
	 * 由AddFriendInfoActivity解析出intent中的数据
	 * <p>
	 * 注意：此方法内的参数顺序及内容要跟createFriendInfoIntent()中的对应
	 *
	 * @param intent the intent
	 * @return ArrayList array list
	 */
	public static ArrayList parseFriendInfoIntent(Intent intent) {
		ArrayList paramsList = new ArrayList();
		// 0
		paramsList.add(intent.getSerializableExtra("__friendInfo__"));
		return paramsList;
	}

	/**
	 * 跳转到创建发现界面界面创建意图
	 * @param c
	 * @return
	 */
	public static Intent createVerificationRemindersActivityIntent(Context c)	{
		return new Intent(c, FriendAddRequestActivity.class);
	}

	/**
	 * 跳转到好友请求处理界面创建意图（由已有会话）。
	 */
	public static Intent createFriendReqProcessIntent(Context context, ChatSession chatSession) {
		// Both overloads store a ChatSession under "__friendInfo__", so
		// parseFriendReqProcessIntent returns a ChatSession at index 0 whichever one built the
		// intent.
		Intent i = new Intent(context, FriendReqProcessActivity.class);
		// 此键值对要跟parseFriendReqProcessIntent()方法内的保持一致
		i.putExtra("__friendInfo__", chatSession);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	/**
	 * 跳转到好友请求处理界面创建意图（由好友信息构造会话）。
	 */
	public static Intent createFriendReqProcessIntent(Context context, Friend friend) {
		// friend must not be null, because its uid and chat id are read directly. fid is the
		// current user and tid is the friend.
		ChatSession chatSession = new ChatSession();
		chatSession.setSingleChatInfo(friend);
		chatSession.setFid(UserInforManager.getInstance().getUserUid());
		chatSession.setTid(friend.getUserUid());
		// The chat id is copied from the friend as is, so the session refers to the same chat the
		// friend record names.
		chatSession.setChatId(friend.getChatId());
		// 此键值对要跟parseFriendReqProcessIntent()方法内的保持一致
		Intent i = new Intent(context, FriendReqProcessActivity.class);
		i.putExtra("__friendInfo__", chatSession);

		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	/**
	 * 由FriendReqProcessActivity解析出intent中的数据
	 * <p>
	 * 注意：此方法内的参数顺序及内容要跟createFriendReqProcessIntent()中的对应
	 * 
	 * @param intent
	 * @return
	 */
	public static ArrayList parseFriendReqProcessIntent(Intent intent)	{
		ArrayList paramsList = new ArrayList();
		//	0
		paramsList.add(intent.getSerializableExtra("__friendInfo__"));
		return paramsList;
	}
	/**
	 * Uses the same three keys as createGroupMemberActivityIntent, and sets no flags.
	 */
	public static Intent createGroupStepOneActivityIntent(Context context, int usedFor, String gid, boolean isGroupOwner)
	{
		Intent intent = new Intent(context,  GroupCreateStepOneActivity.class);
		intent.putExtra("__usedFor__", usedFor);
		intent.putExtra("__gid__", gid);
		intent.putExtra("__isGroupOwner__", isGroupOwner);
		return intent;
	}

	public static Intent createGroupMemberActivityIntent(Context context, int usedFor, String gid, boolean isGroupOwner)
	{

		Intent intent = new Intent(context,  GroupAddMemberActivity.class);
		intent.putExtra("__usedFor__", usedFor);
		intent.putExtra("__gid__", gid);
		intent.putExtra("__isGroupOwner__", isGroupOwner);
		return intent;
	}

	public static Intent createGroupInfoIntent(Context context, Group selectdGroupData)	{
		Intent i = new Intent(context, GroupInfoActivity.class);
		// 此键值对要跟parseGroupInfoIntent()方法内的保持一致
		i.putExtra("__groupInfo__", selectdGroupData);
		return i;
	}

	public static ArrayList parseGroupMemberActivityIntent(Intent intent)	{
		ArrayList paramsList = new ArrayList();
		// Layout: 0 is usedFor as an Integer (-1 when absent), 1 is gid, 2 is isGroupOwner (false
		// when absent), and 3 is "__viewUserinfo__", defaulting to true. Neither group create
		// method here sets that last key, so intents built by them yield true at index 3.
		paramsList.add(intent.getIntExtra("__usedFor__", -1));
		paramsList.add(intent.getStringExtra("__gid__"));

		paramsList.add(intent.getBooleanExtra("__isGroupOwner__", false));

		paramsList.add(intent.getBooleanExtra("__viewUserinfo__", true));
		return paramsList;
	}

	/**
	 * 由GroupInfoActivity解析出intent中的数据
	 * <p>
	 * 注意：此方法内的参数顺序及内容要跟createGroupInfoIntent()中的对应
	 * 
	 * @param intent
	 * @return
	 */
	public static ArrayList parseGroupInfoIntent(Intent intent)	{
		ArrayList paramsList = new ArrayList();
		// 0
		paramsList.add(intent.getSerializableExtra("__groupInfo__"));
		return paramsList;
	}

	/**
	 * 跳转到帮助界面创建意图
	 */
	public static Intent createHelpActivityIntent(Context context, int finishAction, boolean isJiaocheng) {
		Intent i = new Intent(context, HelpActivity.class);
		// 此键值对要跟parseHelpActivityIntent()方法内的保持一致
		i.putExtra("finish_action", finishAction);
		i.putExtra("isJiaocheng", isJiaocheng);
		return i;
	}

	/**
	 * 由HelpActivity解析出intent中的数据
	 * <p>
	 * 注意：此方法内的参数顺序及内容要跟createHelpActivityIntent()中的对应
	 */
	public static ArrayList parseHelpActivityIntent(Intent intent) {
		ArrayList paramsList = new ArrayList();
		// 0
		paramsList.add(intent.getIntExtra("finish_action", -1));
		// 1
		paramsList.add(intent.getBooleanExtra("isJiaocheng", false));
		return paramsList;
	}

	public static Intent createBigFileViewerIntent(Context context,
			String title, String downloadDir, String fileMd5, String fileUrl, long fileLength
			, boolean canDownload) {
		Intent intent = new Intent(context, BigFileViewerActivity.class);
		// 此键值对要跟parseBigFileViewerIntent()方法内的保持一致
		intent.putExtra("__fileName__", title);
		intent.putExtra("__fileDir__", downloadDir);
		intent.putExtra("__fileMd5__", fileMd5);
		intent.putExtra("__fileLength__", fileLength);
		intent.putExtra("__canDownload__", canDownload);
		// String concatenation always stores a String here, so a null fileUrl is stored as the
		// text "null".
		intent.putExtra("__fileUrl__", ""+fileUrl);
		return intent;
	}

	public static ArrayList parseBigFileViewerIntent(Intent intent) {
		ArrayList paramsList = new ArrayList();
		// The index order differs from the putExtra order above: 0 name, 1 dir, 2 md5, 3 length as
		// a Long (0 when absent), 4 canDownload as a Boolean, 5 url.
		paramsList.add(intent.getSerializableExtra("__fileName__"));
		paramsList.add(intent.getSerializableExtra("__fileDir__"));
		paramsList.add(intent.getSerializableExtra("__fileMd5__"));
		paramsList.add(intent.getLongExtra("__fileLength__", 0));
		paramsList.add(intent.getBooleanExtra("__canDownload__", false));
		paramsList.add(intent.getSerializableExtra("__fileUrl__"));

		return paramsList;
	}

	public static Intent createShortVideoRecordActivityIntent(Context context)
	{
		Intent intent = new Intent(context, ShortVideoRecordActivity.class);
		// The save directory is taken from ReceivedShortVideoHelper at the moment the intent is
		// built.
		intent.putExtra("__saveDir__"
				, ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash());
		return intent;
	}

	public static String parseVideoCallOutIntent(Intent i)	{
		// Both video-call parsers read the same "__friendUIDForInit__" key and return null when it
		// is absent.
		return i.getStringExtra("__friendUIDForInit__");
	}

	public static String parseVideoCallComeIntent(Intent i)	{
		return i.getStringExtra("__friendUIDForInit__");
	}

	public static Intent createCommonWebActivityIntent(Activity c, String url) {
		Intent i = new Intent(c, CommonWebActivity.class);
		// parseCommonWebIntent reads the url back under the same "__url__" key.
		i.putExtra("__url__", url);
		return i;
	}
	/**
	 * 由CommonWebActivity解析出intent中的数据
	 * <p>
	 * @param intent
	 * @return
	 */
	public static String parseCommonWebIntent(Intent intent)
	{
		return intent.getStringExtra("__url__");
	}

	public static Intent createPreviewAndSendActivityIntent(Context context
			, int completeScreenAlbum, String extra, String imageLocalPath, String rawType, String escape) {
        // Delegates to the library IntentFactory, fully qualified because it shares this class's
        // name, with PreviewAndSendActivity as the target and null for two of its arguments.
        return com.selsatec.android.IntentFactory.createImageViewActivityIntent(context, completeScreenAlbum, extra, PreviewAndSendActivity.class, imageLocalPath, rawType, null, null, escape);
	}

	/**
	 * 从照片详细列表那里跳转过，可以对相册里的所有照片进行MM
	 * @param photoOfUid photoOfUid
	 * @param isManager isManager
	 * @return Intent
	 */
	public static Intent createPhotosViewActivityIntent(Context context,
														String photoOfUid, boolean isManager) {
		Intent i = new Intent(context, PhotosViewActivity.class);
		// 此键值对要跟parsePhotosViewActivityIntent()方法内的保持一致
		i.putExtra("__photoOfUid__", photoOfUid);
		i.putExtra("__canMgr__", isManager);
		return i;
	}

	/**
	 * 由PhotosViewActivityparse出intent中的数据(从照片详细列表那里跳转过
	 * ，可以对相册里的所有照片进行MM）
	 * <p>
	 * 注意：此方法内的参数顺序及内容要跟createPhotosViewActivityIntent()中的对应
	 * 
	 * @param intent
	 * @return
	 */
	public static ArrayList parsePhotosViewActivityIntent(Intent intent)	{
		ArrayList paramsList = new ArrayList();
		// 0
		paramsList.add(intent.getStringExtra("__photoOfUid__"));
		// 1
		paramsList.add(intent.getBooleanExtra("__canMgr__", false));
		return paramsList;
	}

	/**
	 * 创建声聊详细显示意图（包含所有声聊的动画效果）
	 * 
	 * @param c
	 * @param photoOfUid
	 * @return Intent Intent
	 */
	public static Intent createPVoiceViewActivityIntent(Context c, String photoOfUid, boolean isManager) {
		Intent i = new Intent(c, PVoiceViewActivity.class);
		// 此键值对要跟parsePVoiceViewActivityIntent()方法内的保持一致
		i.putExtra("__photoOfUid__", photoOfUid);
		i.putExtra("__canMgr__", isManager);
		return i;
	}

	/**
	 * 由PVoiceViewActivity解析出intent中的数据
	 * <p>
	 * 注意：此方法内的参数顺序及内容要跟createPVoiceViewActivityIntent()中的对应
	 * 
	 * @param intent
	 * @return
	 */
	public static ArrayList parsePVoiceViewActivityIntent(Intent intent)	{
		ArrayList paramsList = new ArrayList();
		// 0
		paramsList.add(intent.getStringExtra("__photoOfUid__"));
		// 1
		paramsList.add(intent.getBooleanExtra("__canMgr__", false));
		return paramsList;
	}
}
