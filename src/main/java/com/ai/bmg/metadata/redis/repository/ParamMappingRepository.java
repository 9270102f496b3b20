/*
 * Caches, per tenant and ability, a list of parameter mapping maps as JSON in one field of the
 * Redis hash BMG-PARAM-MAPPING. Save, get and delete each build the field name themselves from the
 * ability and tenant codes. They stay paired only while that format matches in all three.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * 参数映射的存储类
 */
@Repository("ParamMappingRepository")
public class ParamMappingRepository {
    private static final Log log = LogFactory.getLog(ParamMappingRepository.class);
    private HashOperations hashOperations;
    private RedisTemplate redisTemplate;
    private String keyName = "BMG-PARAM-MAPPING";

    public ParamMappingRepository(){
        redisTemplate = RedisTemplateHelper.getRedisTemplate();
        hashOperations = redisTemplate.opsForHash();
    }
    /**
     * 存储租户参数定义
     *
     * @param abilityCode
     * @param paramMappingInfo
     */
    public void saveParamMappingInfo(String tenantCode, String abilityCode, List<Map> paramMappingInfo) {
        //hashKeyName = abilityCode "-" tenantCode
        String hashKeyName = abilityCode+"-"+tenantCode;
        // Example: ability "A1" and tenant "T9" store under field "A1-T9"; saving again for the
        // same pair replaces the whole list.
        hashOperations.put(keyName, hashKeyName, JSON.toJSONString(paramMappingInfo));
    }

    /**
     * 获取租户参数定义
     *
     * @param abilityCode
     * @return
     */
    public List<Map> getParamMappingInfo(String tenantCode, String abilityCode) {
        String hashKeyName = abilityCode+"-"+tenantCode;

        String result = (String) hashOperations.get(keyName, hashKeyName);
        if (null != result) {
            // Returns null, not an empty list, when nothing is stored for this pair.
            return JSONObject.parseObject(result, List.class);
        } else {
            return null;
        }
    }

    /**
     * 移除租户参数定义
     *
     * @param abilityCode
     */
    public void deleteParamMapping(String tenantCode, String abilityCode) {
        String hashKeyName = abilityCode+"-"+tenantCode;

        // Deleting a field that is absent has no effect.
        hashOperations.delete(keyName, hashKeyName);
    }
}
