/*
 * Holds the server's answer to a version check: version names and codes, upgrade text, a force
 * flag, a target address and an error code. Each field is set on its own, so setting force_update
 * does not change isMustUpdate, and setting isMustUpdate does not change force_update.
 */
package com.brabevio.net.bean;

import java.io.Serializable;

public class AppVersionResponseBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class; change it only when older streams must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private String version_name;//服务器上的版本名
    private int publish_version_code;//有新的版本时的versionCode
    private String upgrade_rule;//升级细则
    /**
     * Stored as an int rather than a boolean, and nothing here checks its range, so any int value
     * is kept as given.
     */
    private int force_update;//是否强制升级
    private String update_version;//升级(最新版本)的版本
    private String dealine;//最新版本的截止日期
    private int error_code;
    private String description;//软件描述
    private String target_url;
    /**
     * Because the field is named isMustUpdate, the accessors are isMustUpdate and setMustUpdate,
     * which by bean convention form a property called mustUpdate, not one named after the field.
     */
    private boolean isMustUpdate;//是否是必须更新
    public boolean isMustUpdate() {
        return isMustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        isMustUpdate = mustUpdate;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public int getPublish_version_code() {
        return publish_version_code;
    }

    public void setPublish_version_code(int publish_version_code) {
        this.publish_version_code = publish_version_code;
    }

    public String getUpgrade_rule() {
        return upgrade_rule;
    }

    public void setUpgrade_rule(String upgrade_rule) {
        this.upgrade_rule = upgrade_rule;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(String update_version) {
        this.update_version = update_version;
    }

    public String getDealine() {
        return dealine;
    }

    public void setDealine(String dealine) {
        this.dealine = dealine;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
