/*
 * Declares the Room queries on the SWPayTable payment table: read all rows, look one up by order
 * id, insert or overwrite, and delete.
 */
package com.alrerix.core.paydb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;
import java.util.TimerTask;

@Dao
public interface PayDao {
    @Query("select * from SWPayTable")
    List<PayEntity> getAll();

    @Query("select * from SWPayTable where orderId = :orderId")
    PayEntity findByOrderId(String orderId);
    /**
     * A row with the same primary key is replaced instead of causing a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PayEntity payEntity);
    @Delete
    void delete(PayEntity payEntity);
    class PayTimerTask extends TimerTask {
        @Override
        public void run() {

        }
    }
}
