/*
 * Keeps process-wide API cache settings in two concurrent maps behind a lazily created singleton:
 * one map is keyed by API key and the other by block name. The adders ignore blank keys and null
 * values and overwrite any existing entry. The getters return null for blank or unknown keys.
 * setCacheBlockConfig never touches either map; it builds a b_2 from an ApiCacheBlockDo and hands
 * it to the cache implementation of the "INNER" Mtop instance.
 */
package mtopsdk.mtop.cache.config;

import anetwork.a.a.a_2;
import anetwork.a.a.b_2;
import anetwork.a.a.c_2;

import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.cache.domain.ApiCacheBlockConfig;
import mtopsdk.mtop.cache.domain.ApiCacheBlockDo;
import mtopsdk.mtop.cache.domain.ApiCacheDo;
import mtopsdk.mtop.intf.Mtop;

/**
 * 接口缓存配置
 */
public class CacheConfigManager {

	private static final String TAG = "mtopsdk.CacheConfigManager";
	
	/**
	 * Lookup by API name and version builds its key with StringUtils.concatStr2LowerCase, so
	 * entries stored here must use that same key form to be found that way.
	 */
	private ConcurrentHashMap<String, ApiCacheDo> apiCacheGroup = new ConcurrentHashMap<String, ApiCacheDo>();
	private ConcurrentHashMap<String, ApiCacheBlockConfig> apiCacheBlockConfigGroup = new ConcurrentHashMap<String, ApiCacheBlockConfig>();
	
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to threads that skip the lock.
	 */
	private static volatile CacheConfigManager instance = null;

	private CacheConfigManager(){
	}


	public static CacheConfigManager getInstance() {
        if (instance == null) {
            synchronized (CacheConfigManager.class) {
                // The second check inside the lock means two threads that both passed the first
                // check still create only one instance.
                if (instance == null) {
                	instance = new CacheConfigManager();
                }
            }
        }
        return instance;
    }
	
	/**
	 * 添加Cache Block Config（缓存文件配置信息）
	 */
	public void addApiCacheBlockConfigToGroup(String blockName, ApiCacheBlockConfig apiCacheBlockConfig){
		if(!StringUtils.isBlank(blockName) && apiCacheBlockConfig != null){
			// A later config for the same block name replaces the earlier one.
			apiCacheBlockConfigGroup.put(blockName, apiCacheBlockConfig);
		}
	}
	

	/**
	 * 添加API Cache配置信息到组管理
	 */
	public void addApiCacheDoToGroup(String key, ApiCacheDo apiCacheDo){
		if(!StringUtils.isBlank(key) && apiCacheDo != null){
			apiCacheGroup.put(key, apiCacheDo);
		}
	}
	
	
	public ApiCacheBlockConfig getApiCacheBlockConfigByBlockName(String blockName){
		ApiCacheBlockConfig apiCacheBlockConfig = null;
		if(!StringUtils.isBlank(blockName)){
			apiCacheBlockConfig = apiCacheBlockConfigGroup.get(blockName);
		}
		return apiCacheBlockConfig;
	}
	
	
	/**
	 * 根据请求的API信息获取缓存的配置
	 */
	public ApiCacheDo getApiCacheDoByApiInfo(String apiName, String version){
		ApiCacheDo apiCacheDo = null;
		// Both parts must be non-blank; otherwise null is returned without touching the map.
		if(!StringUtils.isBlank(apiName) && !StringUtils.isBlank(version)){
			String apiKey = StringUtils.concatStr2LowerCase(apiName, version);
			apiCacheDo = getApiCacheDoByKey(apiKey);
		}
		return apiCacheDo;
	}
	

	/**
	 * 根据请求的API key获取缓存的配置
	 */
	public ApiCacheDo getApiCacheDoByKey(String key){
		ApiCacheDo apiCacheDo = null;
		if(!StringUtils.isBlank(key)){
			apiCacheDo = apiCacheGroup.get(key);
		}
		return apiCacheDo;
	}
	
	
	/**
	 * 设置特定缓存文件名的配置
	 */
	public void setCacheBlockConfig(ApiCacheBlockDo apiCacheBlockDo){
		if (apiCacheBlockDo != null && !StringUtils.isBlank(apiCacheBlockDo.blockName)) {
			Mtop mtop = Mtop.instance("INNER", null);
			a_2 cacheImpl = mtop.getMtopConfig().cacheImpl;
			// Only a c_2 implementation receives the block config; any other cacheImpl, including
			// null, makes this call do nothing and report nothing.
			if(cacheImpl instanceof c_2){
				b_2 blockConfig = new b_2(apiCacheBlockDo.blockName, apiCacheBlockDo.blockSize, apiCacheBlockDo.isCompress, 
						apiCacheBlockDo.isEncrypt, apiCacheBlockDo.isRemovable);
				((c_2) cacheImpl).a(blockConfig);
			}
		}
	}
	
}
