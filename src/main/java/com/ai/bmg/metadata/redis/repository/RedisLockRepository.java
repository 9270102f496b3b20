/*
 * Provides a simple distributed lock keyed by sign, stored as a plain Redis string under the
 * prefix [Redis-LOCK]. lock claims the key, getLock reads it, and removeLock releases it by
 * deleting the key, no matter which caller set it.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Repository;

/**
 * Redis存储-分布式锁
 */

@Repository("RedisLockRepository")
public class RedisLockRepository {
    private static final Log log = LogFactory.getLog(RedisLockRepository.class);
    private String keyNamePrefix = "[Redis-LOCK]";
    private ValueOperations valueOperations;
    private RedisTemplate redisTemplate;

    public RedisLockRepository(){
        redisTemplate = RedisTemplateHelper.getRedisTemplate();
        valueOperations = redisTemplate.opsForValue();
    }

    private String getKey(String sign){
        return keyNamePrefix+sign;
    }

    public String getLock(String sign){
        // Returns "1" while the lock is held and null once it is released or has expired.
        return (String)valueOperations.get(getKey(sign));
    }

    /** Takes the lock for one hour, in one command, only if nobody holds it; true when this call took it. */
    public boolean lock(String sign){
        return Boolean.TRUE.equals(valueOperations.setIfAbsent(getKey(sign),"1",1, TimeUnit.HOURS));
    }

    public void removeLock(String sign){
        // Without this call the lock frees itself only after its one-hour expiry.
        redisTemplate.delete(getKey(sign));
    }
}
