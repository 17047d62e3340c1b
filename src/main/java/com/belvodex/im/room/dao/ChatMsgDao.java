/*
 * Declares a Room DAO interface that has no methods.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;

@Dao
public interface ChatMsgDao {
}
