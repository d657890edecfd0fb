package org.cocos2dx.javascript.view;

/**
 * One wallet record: what it was for, when, and the amount in yuan.
 */
public class BigFarmRecordInfo {
    private String title;
    private String time;
    private String money;

    public BigFarmRecordInfo(String title, String time, String money) {
        this.title = title;
        this.time = time;
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }
}
