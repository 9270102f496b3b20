/*
 * Checks that a token and a sign value saved under the same string are kept under separate keys,
 * each giving back its own tenant. It also checks that their expiry follows the given live time in
 * seconds. The keys are read straight from the shared RedisTemplate, so the tests fix the key
 * layout: TOKEN- or SIGN- followed by the string.
 */
package com.ai.bmg.metadata.redis.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.data.redis.core.RedisTemplate;

class AppTokenRepositoryTest {
    private final AppTokenRepository repository = new AppTokenRepository();
    private final RedisTemplate redisTemplate = RedisTemplateHelper.getRedisTemplate();

    /**
     * Reads the remaining time to live of a raw key, in whole seconds.
     */
    private long ttl(String key) {
        return redisTemplate.getExpire(key, TimeUnit.SECONDS);
    }

    @Test
    void tokenGivesItsTenantForLiveTimeSeconds() {
        repository.saveAppTokenInfo("test-token-1", "TEST-T1", 120);

        assertEquals("TEST-T1", repository.getAppToken("test-token-1"));
        assertNull(repository.getAppToken("test-token-unknown"));
        long ttl = ttl("TOKEN-test-token-1");
        // The window allows for seconds passing between save and read: saved with 120, any value
        // from 111 to 120 passes.
        assertTrue(ttl > 110 && ttl <= 120, "ttl " + ttl);
    }

    @Test
    void sameStringAsTokenAndSignKeepsBothTenants() {
        repository.saveAppTokenInfo("test-both", "TEST-TOKEN-TENANT", 120);
        repository.saveSignInfo("test-both", "TEST-SIGN-TENANT", 60);

        assertEquals("TEST-TOKEN-TENANT", repository.getAppToken("test-both"));
        assertEquals("TEST-SIGN-TENANT", repository.getSignValue("test-both"));
        assertNull(repository.getSignValue("test-sign-unknown"));
        long ttl = ttl("SIGN-test-both");
        // The sign was saved with 60, so any value from 51 to 60 passes.
        assertTrue(ttl > 50 && ttl <= 60, "ttl " + ttl);
    }
}
