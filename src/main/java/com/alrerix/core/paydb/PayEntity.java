package com.alrerix.core.paydb;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "SWPayTable")
public class PayEntity {
    public int getId() {
        return id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Left at 0 on a new entity so that the insert's nullif lets SQLite generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String getOrderId() {
        return orderId;
    }

    @ColumnInfo(name = "orderId")
    public String orderId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Labels the text SWPayEntity and prints null fields as the word null inside quotes.
        return "SWPayEntity{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", price='" + price + '\'' +
                ", payType='" + payType + '\'' +
                '}';
    }

    public String getUserId() {
        return userId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @ColumnInfo(name = "userId")
    public String userId;

    public String getPrice() {
        return price;
    }

    @ColumnInfo(name = "price")
    public String price;

    @ColumnInfo(name = "payType")
    public String payType;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


}
