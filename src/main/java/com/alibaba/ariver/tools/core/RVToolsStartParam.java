/*
 * Launch settings for a debug session, assembled through Builder: role, launch bundle, start mode,
 * app id and app model. The outer class exposes only getters. The app id is taken from the bundle,
 * and the app name from the model's info.
 */
package com.alibaba.ariver.tools.core;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.permission.Role;

/**
 * 调试启动参数类
 */
@Keep
public class RVToolsStartParam {
    private Role mRole;
    private StartClientBundle mTinyAppStartClientBundle;
    private RVToolsStartMode mStartMode;
    private String mCurrentAppId;
    private AppModel mAppModel;
    private String mAppName = "";

    @Keep
    public static class Builder {
        /**
         * Defaults to THIRD_PART_USER when role() is never called; the other builder fields stay
         * null until set.
         */
        private Role mRole = Role.THIRD_PART_USER;
        private StartClientBundle mTinyAppStartClientBundle;
        private RVToolsStartMode mStartMode;
        private String mCurrentAppId;
        private AppModel mAppModel;

        public Builder role(Role role) {
            mRole = role;
            return this;
        }

        public Builder startClientBundle(StartClientBundle tinyAppStartClientBundle) {
            mTinyAppStartClientBundle = tinyAppStartClientBundle;
            // Setting the bundle also sets the current app id from its appId field; there is no
            // separate app id setter.
            mCurrentAppId = tinyAppStartClientBundle.appId;
            return this;
        }

        public Builder startMode(RVToolsStartMode startMode) {
            mStartMode = startMode;
            return this;
        }

        public Builder appModel(AppModel appModel) {
            mAppModel = appModel;
            return this;
        }

        public RVToolsStartParam build() {
            RVToolsStartParam rvToolsStartParam = new RVToolsStartParam(this);
            return rvToolsStartParam;
        }
    }

    /**
     * Reads the builder's fields directly, so the same builder always yields the same values.
     */
    public RVToolsStartParam(Builder builder) {
        mRole = builder.mRole;
        mTinyAppStartClientBundle = builder.mTinyAppStartClientBundle;
        mStartMode = builder.mStartMode;
        mCurrentAppId = builder.mCurrentAppId;
        mAppModel = builder.mAppModel;
        // mAppName stays "" when there is no model or no info model. If the info model's getName
        // returns null, the field becomes null.
        if (this.mAppModel !=null){
            AppInfoModel appInfoModel = this.mAppModel.getAppInfoModel();
            if (appInfoModel != null){
                this.mAppName = appInfoModel.getName();
            }
        }
    }

    public AppModel getAppModel() {
        return mAppModel;
    }

    public String getAppName() {
        return mAppName;
    }

    public Role getRole() {
        return mRole;
    }

    public StartClientBundle getTinyAppStartClientBundle() {
        return mTinyAppStartClientBundle;
    }

    public RVToolsStartMode getStartMode() {
        return mStartMode;
    }

    public String getCurrentAppId() {
        return mCurrentAppId;
    }
}
