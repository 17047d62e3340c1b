/*
 * Declares the Room database: eleven entity classes at schema version 12, with Converters
 * registered for field types Room cannot store directly. Room generates the concrete subclass,
 * including each abstract DAO getter, so this class has no code of its own. The DAO getters are
 * what the DataBaseUtli helpers reach through DbSingleton to read and write messages, briefs,
 * friends and groups. Changing any entity's columns or indexes requires raising this version. When
 * Room opens an older file, it then needs either a migration path to the new version or a
 * destructive fallback configured.
 */
package com.belvodex.im.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.belvodex.im.room.dao.AreaCodeDao;
import com.belvodex.im.room.dao.ChatSessionDao;
import com.belvodex.im.room.dao.FloatInfoDao;
import com.belvodex.im.room.dao.FriendsDao;
import com.belvodex.im.room.dao.GroupAvatarDao;
import com.belvodex.im.room.dao.GroupDao;
import com.belvodex.im.room.dao.MessageDao;
import com.belvodex.im.room.dao.NotReceiveMsgReqDao;
import com.belvodex.im.room.dao.OfflineMessageBriefDao;
import com.belvodex.im.room.dao.TimeBriefDao;
import com.belvodex.im.room.dao.UserAvatarVersionDao;
import com.belvodex.im.room.entity.AreaCode;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.FloatInfo;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.GroupAvatar;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.entity.NotReceiveMsgReq;
import com.belvodex.im.room.entity.OfflineMessageBrief;
import com.belvodex.im.room.entity.TimeBrief;
import com.belvodex.im.room.entity.UserAvatarVersion;
import com.belvodex.im.room.utils.Converters;

/**
 * exportSchema false means Room writes no schema JSON at build time. The upgrade history therefore
 * lives only in the Migration objects, which here run from 2 to 12.
 */
@Database(entities = {Message.class, ChatSession.class, OfflineMessageBrief.class, GroupAvatar.class, TimeBrief.class, NotReceiveMsgReq.class, Friend.class, Group.class, UserAvatarVersion.class, FloatInfo.class, AreaCode.class}, version = 12, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class IMDataBase extends RoomDatabase {

    public abstract MessageDao getMessageDao();

    public abstract ChatSessionDao getChatSessionDao();

    public abstract OfflineMessageBriefDao getOfflineMessageBriefDao();

    public abstract GroupAvatarDao getGroupAvatarDao();

    public abstract TimeBriefDao getTimeBriefDao();

    public abstract NotReceiveMsgReqDao getNotReceiveMsgReqDao();

    public abstract FriendsDao getFriendsDao();

    public abstract GroupDao getGroupsDao();

    public abstract UserAvatarVersionDao getUserAvatarVersionDao();

    public abstract FloatInfoDao getFloatInfoDao();

    public abstract AreaCodeDao getAreaCodeDao();
}
