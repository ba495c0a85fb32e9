/*
 * Keeps one process-wide holder for the Room database file. initDatabase must open it before
 * getPayDao is called.
 */
package com.alrerix.core.paydb;

import android.arch.persistence.room.Room;
import android.content.Context;

import com.alrerix.clogic.in.helper.room.SWDataBase;

public class DatabaseHolder {
    public SWDataBase mDataBase;
    public static DatabaseHolder instance;

    public static DatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (DatabaseHolder.class) {
                if (instance == null) {
                    instance = new DatabaseHolder();
                }
            }
        }
        return instance;
    }

    public void initDatabase(Context context) {
        // Main-thread queries are allowed, so the DAO calls can run on the UI thread.
        mDataBase = Room.databaseBuilder(context, SWDataBase.class, "bok_sdk_data_base")
                .allowMainThreadQueries()
                .build();
    }

    public PayDao getPayDao() {
        // Throws NullPointerException if initDatabase has not run yet.
        return mDataBase.getPayUserDao();
    }
}
