// Stand-in for the Ariver file ability proxy (local ids of temporary files).
package com.alibaba.ariver.commonability.file.proxy;

public interface RVFileAbilityProxy {
    boolean saveIdWithPath(String tempFilePath, String localId);

    String queryPathByLocalId(String localId);

    String queryLocalIdByPath(String tempFilePath);

    String getUserId();

    boolean hasFolderPermission(String path);
}
