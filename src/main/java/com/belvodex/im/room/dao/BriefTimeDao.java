/*
 * Declares Room operations on brief_time: single-row insert, update and delete, and a query that
 * returns every row whose account_uid matches, with no other filter.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.BriefTime;

import java.util.List;

@Dao
public interface BriefTimeDao {
    /**
     * 新增
     */
    @Insert
    void insert(BriefTime briefTime);

    /**
     * 查询失败的数据
     */
    @Query("select * from brief_time where account_uid = :accountUid")
    List<BriefTime> queryFailedBrief(String accountUid);

    @Update
    void update(BriefTime data);

    @Delete
    void delete(BriefTime data);
}
