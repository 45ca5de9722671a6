/*
 * Holds the logged-in user's ORMLoginUser record, a last-login timestamp and the isHaveValue
 * marker, with plain accessors and no logic.
 */
package com.brabevio.bean;

import com.brabevio.db.ormbean.ORMLoginUser;

import java.io.Serializable;

public class LoginUserBean implements Serializable { //全局变量，这里先尝试使用序列化。
    /**
     * Created at construction, so getOrmLoginUser returns non-null until setOrmLoginUser is passed
     * null.
     */
    private ORMLoginUser ormLoginUser = new ORMLoginUser();

    public LoginUserBean() {
        // Both zeros equal the Java default; 0 in isHaveValue is the state a fresh instance
        // reports.
        isHaveValue = 0;
        lastLognTimestamp = 0;
    }

    public long getLastLognTimestamp() {
        return lastLognTimestamp;
    }

    public void setLastLognTimestamp(long lastLognTimestamp) {
        this.lastLognTimestamp = lastLognTimestamp;
    }

    private long lastLognTimestamp;


    public ORMLoginUser getOrmLoginUser() {
        return ormLoginUser;
    }

    public void setOrmLoginUser(ORMLoginUser ormLoginUser) {
        this.ormLoginUser = ormLoginUser;
    }

    public int getIsHaveValue() {
        return isHaveValue;
    }

    public void setIsHaveValue(int isHaveValue) {
        this.isHaveValue = isHaveValue;
    }

    private int isHaveValue; //是否有输入值，防止程序崩溃重新启动时赋付了全局变量。



}
