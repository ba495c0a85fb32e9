package com.alrerix.clogic.in.helper.room;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * 账号表，列与 SWDataBase_Impl 中的 SWUserTable 一致
 */
@Entity(tableName = "SWUserTable")
public class SWUserEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public int autoLogin;

    public String password;

    public String userName;

    public String token;

    public int loginType;

    public long updateTime;
}
