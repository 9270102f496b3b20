/*
 * Checks the lock. A first lock() wins, and a second caller on another instance is refused while
 * the key exists. The stored value is "1", the key expires after an hour, and removal frees it for
 * anyone.
 */
package com.ai.bmg.metadata.redis.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.bmg.metadata.redis.RedisTemplateHelper;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class RedisLockRepositoryTest {
    private final RedisLockRepository repository = new RedisLockRepository();

    @Test
    void lockIsHeldForAnHourUntilRemoved() {
        // Clears any lock left by an earlier failed run, so the first lock() can succeed.
        repository.removeLock("test-lock");
        assertTrue(repository.lock("test-lock"));
        assertFalse(new RedisLockRepository().lock("test-lock"), "a second client must not get a held lock");

        assertEquals("1", repository.getLock("test-lock"));
        long ttl = RedisTemplateHelper.getRedisTemplate().getExpire("[Redis-LOCK]test-lock", TimeUnit.SECONDS);
        // One hour is 3600 seconds; the window allows up to ten seconds of delay.
        assertTrue(ttl > 3590 && ttl <= 3600, "ttl " + ttl);

        repository.removeLock("test-lock");
        assertNull(repository.getLock("test-lock"));
        assertTrue(new RedisLockRepository().lock("test-lock"));
        // Removes the lock again so the next run starts free.
        repository.removeLock("test-lock");
    }
}
