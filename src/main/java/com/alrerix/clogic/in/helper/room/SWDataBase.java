package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.alrerix.core.paydb.PayDao;
import com.alrerix.core.paydb.PayEntity;

/**
 *
 *  连接数据和数据操作声明
 *
 *
 */
@Database(entities = {SWUserEntity.class,PayEntity.class}, version = 1, exportSchema = false)
public abstract class SWDataBase extends RoomDatabase {
    //获取操作数据库表的dao 接口
    public abstract PayDao getPayUserDao();
}
