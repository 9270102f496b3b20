/*
 * Stores one JSON-encoded map per tenant code as a field of a single Redis hash named
 * BMG-APP-SIGN, using its own template from RedisTemplateHelper. Saving overwrites that tenant's
 * entry, reading parses it back into a Map, and clean drops the whole hash for all tenants.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

@Repository("AppSignRepository")
public class AppSignRepository {
    private HashOperations hashOperations;
    private String keyName = "BMG-APP-SIGN";
    private RedisTemplate redisTemplate;
    public AppSignRepository(){
        redisTemplate = RedisTemplateHelper.getRedisTemplate();
        hashOperations = redisTemplate.opsForHash();
    }
    public void saveAppSignInfo(String tenantCode, Map appSignInfo) {
        hashOperations.put(keyName, tenantCode, JSON.toJSONString(appSignInfo));
    }
    public Map getAppSignInfo(String tenantCode) {
        // An unknown tenant yields null from the hash, which is returned as null rather than as an
        // empty map.
        String result = (String) hashOperations.get(keyName, tenantCode);
        if (null != result) {
            return JSONObject.parseObject(result, Map.class);
        } else {
            return null;
        }
    }
    public void deleteAppSign(String tenantCode) {
        hashOperations.delete(keyName, tenantCode);
    }
    
    public void clean() {
    	redisTemplate.delete(keyName);
    }
}
