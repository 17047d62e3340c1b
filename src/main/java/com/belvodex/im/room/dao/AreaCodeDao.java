/*
 * Declares Room operations on the area_code table: bulk and single insert, listing all rows, a
 * keyword search and an update by primary key. insertAll replaces rows whose key already exists,
 * while insert uses Room's default abort strategy. The keyword search is a substring match against
 * interval_code, english_name or country.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.AreaCode;

import java.util.List;

@Dao
public interface AreaCodeDao {
    /**
     * 插入集合
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AreaCode> list);


    /**
     * 插入
     */
    @Insert
    void insert(AreaCode area);

    /**
     * 查询所有
     */
    @Query("select * from area_code")
    List<AreaCode> queryList();

    /**
     * 按关键字模糊查询
     */
    @Query("select * from area_code where (interval_code like '%' || :keyWord || '%' or english_name like '%' || :keyWord || '%' or country like '%' || :keyWord || '%')")
    List<AreaCode> queryList(String keyWord);


    /**
     * 根据id更新
     */
    @Update
    void update(AreaCode area);
}
