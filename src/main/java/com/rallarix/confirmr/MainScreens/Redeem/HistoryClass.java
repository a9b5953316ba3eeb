/*
 * Keeps one redeem log entry as nine strings. Every field has a setter, but only method_id,
 * created_at, status and points have getters. Rows are filled one setter at a time and then stored
 * as part of the cached, serialized list.
 */
package com.rallarix.confirmr.MainScreens.Redeem;

import java.io.Serializable;

/**
 * One row of the redeem log (getRedeemLog). The list of rows is cached in a file, so it is
 * Serializable.
 */
public class HistoryClass implements Serializable {

    /**
     * Fixed so a cached list written earlier still reads back after compatible class changes; a
     * different value makes that cached file fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields are package-private, so classes in this package can read them without getters. All
     * are strings, so points and the quantities must be parsed before any arithmetic.
     */
    String id = "";
    String user_id = "";
    String method_id = "";
    String hundred_qty = "";
    String fivehundred_qty = "";
    String created_at = "";
    String paid_datetime = "";
    String status = "";
    String points = "";

    public HistoryClass() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMethod_id() {
        return method_id;
    }

    public void setMethod_id(String method_id) {
        this.method_id = method_id;
    }

    public void setHundred_qty(String hundred_qty) {
        this.hundred_qty = hundred_qty;
    }

    public void setFivehundred_qty(String fivehundred_qty) {
        this.fivehundred_qty = fivehundred_qty;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setPaid_datetime(String paid_datetime) {
        this.paid_datetime = paid_datetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
