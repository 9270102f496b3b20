/*
 * Records, per tenant and scenario pair, which ability codes are enabled, as a JSON string array
 * in one field of the Redis hash BMG-TENANT-SCENARIO. Save replaces the whole list for a pair, and
 * remove drops the field. has answers membership by reading that list and scanning it. All three
 * reach the field through mixKey.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * 租户-场景的对应关系
 */
@Repository("TenantScenarioRepository")
public class TenantScenarioRepository {
    private RedisTemplate redisTemplate;
    private HashOperations hashOperations;
    private String keyName = "BMG-TENANT-SCENARIO";
    public TenantScenarioRepository(){
        redisTemplate = RedisTemplateHelper.getRedisTemplate();
        hashOperations = redisTemplate.opsForHash();
    }

    private String mixKey(String tenantCode,String scenarioCode){
        // Example: tenant "T1" and scenario "S2" give field "T1#S2".
        return tenantCode+"#"+scenarioCode;
    }
    public void saveTenantScenarioInfo(String tenantCode,String scenarioCode,List<String> abilityCodeList) {
        String inKey = mixKey(tenantCode,scenarioCode);
        hashOperations.put(keyName, inKey, JSON.toJSONString(abilityCodeList));
    }
    public void removeTenantScenarioInfo(String tenantCode,String scenarioCode){
        String inKey = mixKey(tenantCode,scenarioCode);
        hashOperations.delete(keyName,inKey);
    }
    /**
     * 判断指定租户及场景是否包含特定能力
     * @param tenantCode
     * @param scenarioCode
     * @param abilityCode
     * @return
     */
    public Boolean has(String tenantCode,String scenarioCode,String abilityCode){
        String inKey = mixKey(tenantCode,scenarioCode);
        // The key check lets an unknown pair return false without fetching the value. The value is
        // then read in a separate command, and the empty check below covers a field that is
        // missing or blank by then.
        Boolean hasKey = hashOperations.hasKey(keyName,inKey);
        if(!hasKey){
            return false;
        }
        String result = (String)hashOperations.get(keyName,inKey);
        if(StringUtils.isEmpty(result)){
            return false;
        }
        List<String> abilityCodeList = JSONObject.parseArray(result,String.class);
        // Linear scan with exact, case-sensitive matching; an empty list gives false.
        for(String _abilityCode:abilityCodeList){
            if(_abilityCode.equals(abilityCode)){
                return true;
            }
        }
        return false;
    }
}
