/*
 * Caches logged-in user objects in Redis, one string key per session, built as BMG-USER-LOGIN|
 * plus the session id. setUser writes with an expiry, getUser and deleteUser address a single
 * session, and getRemoteUsers collects every session currently stored.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;
import com.asiainfo.uspa.common.service.interfaces.UserInfoInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

/**
 * 用户信息与Redis的存取操作
 */
@Repository
public class UserInfoRepository {
    private final static Logger log = LoggerFactory.getLogger(UserInfoRepository.class);
    private String keyNamePrefix = "BMG-USER-LOGIN|";
    private RedisTemplate redisTemplate;

    public UserInfoRepository() {
        redisTemplate = RedisTemplateHelper.getRedisTemplate();
    }

    public void setUser(UserInfoInterface userInfo, long liveTime) {
        String keyName = keyNamePrefix + userInfo.getSessionId();
        // The user object must be Serializable for the JDK value serializer; liveTime is in
        // seconds and replaces any earlier expiry for that session.
        redisTemplate.opsForValue().set(keyName, userInfo, liveTime, TimeUnit.SECONDS);
    }

    public UserInfoInterface getUser(String sessionId) {
        String keyName = keyNamePrefix + sessionId;
        boolean keyExist = redisTemplate.hasKey(keyName);
        if (keyExist) {
            redisTemplate.getExpire(keyName, TimeUnit.SECONDS).longValue();
        }
        // Returns null when the session is unknown or expired; the cast relies on only user
        // objects being stored under this prefix.
        return (UserInfoInterface) redisTemplate.opsForValue().get(keyName);
    }

    public Map<String, UserInfoInterface> getRemoteUsers() {
        Map<String, UserInfoInterface> map = new HashMap<>();
        String prefix = keyNamePrefix + "*";
        // KEYS with pattern "BMG-USER-LOGIN|*" scans the whole keyspace. The map's keys are full
        // Redis keys including the prefix, not bare session ids. A key that expires between the
        // scan and the get leaves a null value in the map.
        Set<String> keys = redisTemplate.keys(prefix);
        if (null != keys && keys.size() > 0) {
            for (String key : keys) {
                UserInfoInterface userInfoInterface = (UserInfoInterface) redisTemplate.opsForValue().get(key);
                map.put(key, userInfoInterface);
            }
        }
        return map;
    }

    public void deleteUser(String sessionId) {
        String keyName = keyNamePrefix + sessionId;
        boolean keyExist = redisTemplate.hasKey(keyName);
        if (keyExist) {
            redisTemplate.delete(keyName);
        }
    }


}
