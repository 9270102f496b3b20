/*
 * Keeps expiring string entries in Redis that map a token or a sign to a tenant code. Each entry
 * has its own key with a TOKEN- or SIGN- prefix, so the two kinds never share keys. Both saves set
 * the value and its expiry in one command, with liveTime in seconds.
 */
package com.ai.bmg.metadata.redis.repository;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;

@Repository("AppTokenRepository")
public class AppTokenRepository {
    private static final String TOKEN_PREFIX = "TOKEN-";
    private static final String SIGN_PREFIX = "SIGN-";

    private RedisTemplate redisTemplate;
    public AppTokenRepository(){
        redisTemplate = RedisTemplateHelper.getRedisTemplate();
    }
    /*存储令牌*/
    public void saveAppTokenInfo(String token, String tenantCode, long liveTime){
        redisTemplate.opsForValue().set(TOKEN_PREFIX+token,tenantCode, liveTime, TimeUnit.SECONDS);
    }

    public String getAppToken(String token){
        Object value = redisTemplate.opsForValue().get(TOKEN_PREFIX+token);
        // Returns null once the key has expired or was never stored.
        return value == null?null:value.toString();
    }

    public void saveSignInfo(String sign, String tenantCode, long liveTime){
        redisTemplate.opsForValue().set(SIGN_PREFIX+sign,tenantCode, liveTime, TimeUnit.SECONDS);
    }

    public String getSignValue(String sign){
        Object value = redisTemplate.opsForValue().get(SIGN_PREFIX+sign);
        return value == null?null:value.toString();
    }
}
