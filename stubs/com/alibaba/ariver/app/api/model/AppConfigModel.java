// Stand-in for the Ariver app API's AppConfigModel: the app.json of a mini app.
package com.alibaba.ariver.app.api.model;

import java.util.List;

public class AppConfigModel {
    private List<String> pages;

    public List<String> getPages() {
        return pages;
    }
}
