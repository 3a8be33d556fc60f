/*
 * Keeps cached mini-app info, plugin info and plugin-to-app subscription records in an on-device
 * database. The constructor opens the database file under the app's files directory and creates
 * three tables. If any step throws, it falls back to a DefDBProxy and registers that as the
 * TriverDBProxy instead. Every interface method then checks dbProxy first: when set, the call is
 * handed to the fallback; otherwise it runs against mDb. Writes are raw SQL strings, and each
 * query maps result-set rows back into DAO objects, with the stored JSON turned back into models.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.ali.alidatabasees.CallableStatement;
import com.ali.alidatabasees.DBConfig;
import com.ali.alidatabasees.Database;
import com.ali.alidatabasees.PreparedStatement;
import com.ali.alidatabasees.Property;
import com.ali.alidatabasees.ResultSet;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.inside.impl.DefDBProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TBDBProxyImpl implements TriverDBProxy {
    /**
     * File name of the database, created inside the DIR folder of the app's files directory.
     */
    private static final String NAME = "appinfodatabase.db";
    private static final String DIR = "triver";

    /**
     * Open handle. Left null if openDatabase returned null, in which case isReady tries to open it
     * again.
     */
    private Database mDb;
    /**
     * Kept so that isReady can reopen the same file with the same settings later.
     */
    private DBConfig mDBConfig;
    /**
     * Non-null only after the constructor failed. Once set, every method delegates to it and mDb
     * is not touched.
     */
    private TriverDBProxy dbProxy;

    public TBDBProxyImpl() {
       try {
           // Needs the environment service to be registered with RVProxy before this class is
           // built; otherwise this line throws and the fallback path below is taken.
           Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
           File dbFile = new File(context.getFilesDir() + File.separator + DIR);
           // mkdirs creates any missing parent folders too. If the folder already exists, nothing
           // changes.
           if (!dbFile.exists()) {
               dbFile.mkdirs();
           }
           mDBConfig = new DBConfig(dbFile.getAbsolutePath() + File.separator + NAME);
           // Configures Property.Key on the database config before it is opened.
           mDBConfig.setProperty(Property.Key, "DB_KEY_PLACEHOLDER");
           mDb = Database.openDatabase(mDBConfig);
           if (null != mDb) {
               // IF NOT EXISTS makes the table creation idempotent, so building this class on each
               // start keeps existing cached rows. appId is the primary key, so each app has at
               // most one row here.
               CallableStatement sOpJoinMate = mDb.createStatement("CREATE TABLE IF NOT EXISTS cached_app_info2(appId TEXT PRIMARY KEY,appInfo TEXT,lastUsedTimeStamp INTEGER,lastRequestTimeStamp INTEGER,version TEXT, type TEXT, extra TEXT)");
               if (null != sOpJoinMate) {
                   sOpJoinMate.executeUpdate();
               }
               // Uses an autoincrement id rather than pluginId as the key, so the same pluginId
               // can appear in several rows.
               sOpJoinMate = mDb.createStatement("CREATE TABLE IF NOT EXISTS cached_plugin_info(id INTEGER PRIMARY KEY AUTOINCREMENT,pluginId TEXT,pluginInfo TEXT,lastUsedTimeStamp INTEGER,lastRequestTimeStamp INTEGER,version TEXT, type TEXT, extra TEXT)");
               if (null != sOpJoinMate) {
                   sOpJoinMate.executeUpdate();
               }
               // Each row links one pluginId to one appId. Nothing here stops the same pair from
               // being stored twice.
               sOpJoinMate = mDb.createStatement("CREATE TABLE IF NOT EXISTS cached_plugin_subscription(id INTEGER PRIMARY KEY AUTOINCREMENT,pluginId TEXT,appId TEXT,lastRequestTimeStamp INTEGER,extra TEXT)");
               if (null != sOpJoinMate) {
                   sOpJoinMate.executeUpdate();
               }
           }
       } catch (Throwable throwable) {
           RVLogger.e("AriverTriver:AppInfoCenter", "TBDBProxyImpl init() error", throwable);
           // fall back to the default database implementation
           dbProxy = new DefDBProxy();
           // Registers the fallback globally, so later RVProxy lookups of TriverDBProxy get
           // DefDBProxy rather than this object.
           RVProxy.set(TriverDBProxy.class, dbProxy);
       }
    }

    @Override
    public boolean isReady() {
        if (dbProxy != null) {
            return dbProxy.isReady();
        } else {
            // Lazy retry: a null handle from the constructor is not treated as final, so each
            // isReady call tries to open the file again until it succeeds.
            if (mDb == null) {
                mDb = Database.openDatabase(mDBConfig);
                if (mDb == null) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean execSQL(String execSQL) {
        if (dbProxy != null) {
            return dbProxy.execSQL(execSQL);
        } else {
            if (mDb != null) {
                CallableStatement sOpJoinMate = mDb.createStatement(execSQL);
                // Reports success only when a statement could be created and executeUpdate
                // returned a non-null value. A null result from either step falls through to
                // false.
                if (null != sOpJoinMate && null != sOpJoinMate.executeUpdate()) {
                    return true;
                }
            }
        }
        return false;
    }

    // doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // For example, it's becomes it''s. A null input stays null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public boolean insertOrUpdate(AppInfoDao dao) {
        // A null appId becomes the four-character text null inside quotes, because concatenating a
        // null String yields "null".
        String appId = "'" + escapeSql(dao.appId) + "'";
        long lastUsedTimeStamp = dao.lastUsedTimeStamp;
        long lastRequestTimeStamp = dao.lastRequestTimeStamp;
        // Null version, type and extra are stored as empty strings, not SQL NULL, so reads return
        // "" for them.
        String version = dao.version == null ? "": escapeSql(dao.version);
        String type = dao.type == null ? "" : escapeSql(dao.type);
        String extra = dao.extra == null ? "" : escapeSql(dao.extra);
        // The model is stored as a JSON string and parsed back into an AppModel by querySQL.
        String appInfo = "'" + escapeSql(JSON.toJSONString(dao.appInfo)) + "'";
        StringBuffer sb = new StringBuffer();
        // REPLACE INTO on the appId primary key turns a second insert for the same app into an
        // overwrite of the old row. Example: dao with appId a1 and version 2 replaces an earlier
        // a1 row with version 1.
        sb.append("REPLACE INTO cached_app_info2");
        sb.append("(");
        sb.append("appId, ");
        sb.append("lastUsedTimeStamp, ");
        sb.append("lastRequestTimeStamp, ");
        sb.append("version, ");
        sb.append("appInfo, ");
        sb.append("type, ");
        sb.append("extra");
        sb.append(")");
        sb.append(" VALUES");
        sb.append("(");
        sb.append(appId).append(", ");
        sb.append(lastUsedTimeStamp).append(", ");
        sb.append(lastRequestTimeStamp).append(", ");
        sb.append("'").append(version).append("', ");
        sb.append(appInfo).append(", ");
        sb.append("'").append(type).append("', ");
        sb.append("'").append(extra).append("'");
        sb.append(")");
        // Goes through execSQL, so the fallback proxy is used automatically when it is set.
        return execSQL(sb.toString());
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String querySql) {
        if (dbProxy != null) {
            return dbProxy.querySQL(querySql);
        } else {
            if (mDb != null) {
                PreparedStatement statement = mDb.prepareStatement(querySql);
                if (statement != null) {
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet != null) {
                        // Returns null when no database, statement or result set is available, but
                        // an empty map when the query simply matches no rows.
                        Map<String, AppInfoDao> daoMap = new HashMap<>();
                        while (resultSet.next()) {
                            AppInfoDao resultInfo = new AppInfoDao();
                            String appId = resultSet.getString("appId");
                            long lastUsedTimeStamp = resultSet.getLong("lastUsedTimeStamp");
                            long lastRequestTimeStamp = resultSet.getLong("lastRequestTimeStamp");
                            String version = resultSet.getString("version");
                            String appInfo = resultSet.getString("appInfo");
                            String type = resultSet.getString("type");
                            String extra = resultSet.getString("extra");
                            resultInfo.appId = appId;
                            resultInfo.version = version;
                            resultInfo.lastRequestTimeStamp = lastRequestTimeStamp;
                            resultInfo.lastUsedTimeStamp = lastUsedTimeStamp;
                            resultInfo.extra = extra;
                            resultInfo.type = type;
                            // An empty or null appInfo column leaves resultInfo.appInfo unset
                            // instead of attempting to parse it.
                            if (!TextUtils.isEmpty(appInfo)) {
                                resultInfo.appInfo = JSONObject.parseObject(appInfo, AppModel.class);
                            }
                            // Keyed by appId. If the query returns two rows with the same appId,
                            // the later row replaces the earlier one in the map.
                            daoMap.put(resultInfo.appId, resultInfo);
                        }
                        return daoMap;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String querySql) {
        if (dbProxy != null) {
            return dbProxy.queryPluginSQL(querySql);
        } else {
            if (mDb != null) {
                PreparedStatement statement = mDb.prepareStatement(querySql);
                if (statement != null) {
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet !=null) {
                        // A list, not a map, because pluginId is not unique in cached_plugin_info.
                        // Rows keep the order the result set gives, and duplicates are kept.
                        List<PluginInfoDao> pluginInfoList = new ArrayList<>();
                        while (resultSet.next()) {
                            PluginInfoDao resultInfo = new PluginInfoDao();
                            // The autoincrement row id is copied into the DAO so a caller can tell
                            // apart rows that share a pluginId.
                            long id = resultSet.getLong("id");
                            String pluginId = resultSet.getString("pluginId");
                            long lastUsedTimeStamp = resultSet.getLong("lastUsedTimeStamp");
                            long lastRequestTimeStamp = resultSet.getLong("lastRequestTimeStamp");
                            String version = resultSet.getString("version");
                            String pluginInfo = resultSet.getString("pluginInfo");
                            String type = resultSet.getString("type");
                            String extra = resultSet.getString("extra");
                            resultInfo.id = id;
                            resultInfo.pluginId = pluginId;
                            resultInfo.version = version;
                            resultInfo.lastRequestTimeStamp = lastRequestTimeStamp;
                            resultInfo.lastUsedTimeStamp = lastUsedTimeStamp;
                            resultInfo.extra = extra;
                            resultInfo.type = type;
                            if (!TextUtils.isEmpty(pluginInfo)) {
                                resultInfo.pluginInfo = JSONObject.parseObject(pluginInfo, PluginModel.class);
                            }
                            pluginInfoList.add(resultInfo);
                        }
                        return pluginInfoList;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String querySql) {
        if (dbProxy != null) {
            return dbProxy.queryPluginSubscriptionSQL(querySql);
        } else {
            if (mDb != null) {
                PreparedStatement statement = mDb.prepareStatement(querySql);
                if (statement !=null) {
                    ResultSet resultSet = statement.executeQuery();
                    if (resultSet !=null) {
                        // The query must select an appId column. Duplicate appIds across rows
                        // collapse into one entry, and an empty set means no matching rows.
                        Set<String> subscribedAppIds = new HashSet<>();
                        while (resultSet.next()) {
                            subscribedAppIds.add(resultSet.getString("appId"));
                        }
                        return subscribedAppIds;
                    }
                }
            }
        }
        return null;
    }
}
