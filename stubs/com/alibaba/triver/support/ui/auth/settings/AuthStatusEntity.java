// Stand-in for the Triver support module's AuthStatusEntity: one permission of an app in the settings page
// (its kind, key, name, whether it is granted and changed, and for a subscription its resources).
package com.alibaba.triver.support.ui.auth.settings;

import java.util.List;

public class AuthStatusEntity {
    public enum AuthType {
        Device, UserInfo, Subscribe
    }

    private AuthType type;
    private String key;
    private String name;
    private String title;
    private boolean authed;
    private boolean changed;
    private List<AuthStatusEntity> subAuthStatusList;

    public AuthStatusEntity(AuthType type, String key, String name, boolean authed) {
        this.type = type;
        this.key = key;
        this.name = name;
        this.authed = authed;
    }

    public AuthType getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public List<AuthStatusEntity> getSubAuthStatusList() {
        return subAuthStatusList;
    }

    public void setSubAuthStatusList(List<AuthStatusEntity> list) {
        subAuthStatusList = list;
    }
}
