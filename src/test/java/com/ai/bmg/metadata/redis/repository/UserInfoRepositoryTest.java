/*
 * Checks that users stored by session id read back as the same type with their fields. It checks
 * that getRemoteUsers() lists every stored user, keyed by BMG-USER-LOGIN| plus the session id. It
 * also checks that deleting one user, or an unknown id, leaves the rest. Users pass through Redis
 * as whole objects, which is why the test user implements Serializable.
 */
package com.ai.bmg.metadata.redis.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.asiainfo.uspa.common.service.interfaces.UserInfoInterface;

import java.io.Serializable;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UserInfoRepositoryTest {
    /** A caller's user, as the library expects it: Serializable. */
    static class TestUser implements UserInfoInterface, Serializable {
        private final String sessionId;
        /**
         * Not part of the interface; reading it back proves the whole object was stored, not just
         * its session id.
         */
        private final String name;

        TestUser(String sessionId, String name) {
            this.sessionId = sessionId;
            this.name = name;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }
    }

    private final UserInfoRepository repository = new UserInfoRepository();

    @Test
    void storedUsersAreFoundListedAndDeleted() {
        // Both users get a live time of 120, long enough to outlast the test.
        repository.setUser(new TestUser("test-session-1", "alice"), 120);
        repository.setUser(new TestUser("test-session-2", "bob"), 120);

        // The cast succeeds only if the stored object comes back as a TestUser.
        TestUser user = (TestUser) repository.getUser("test-session-1");
        assertEquals("test-session-1", user.getSessionId());
        assertEquals("alice", user.name);
        assertNull(repository.getUser("test-session-unknown"));

        Map<String, UserInfoInterface> users = repository.getRemoteUsers();
        assertEquals("alice", ((TestUser) users.get("BMG-USER-LOGIN|test-session-1")).name);
        assertEquals("bob", ((TestUser) users.get("BMG-USER-LOGIN|test-session-2")).name);

        repository.deleteUser("test-session-1");
        // Deleting an unknown session must not throw.
        repository.deleteUser("test-session-unknown");
        assertNull(repository.getUser("test-session-1"));
        users = repository.getRemoteUsers();
        assertFalse(users.containsKey("BMG-USER-LOGIN|test-session-1"));
        assertTrue(users.containsKey("BMG-USER-LOGIN|test-session-2"));
        // Removes the second user so later runs of getRemoteUsers() start without it.
        repository.deleteUser("test-session-2");
    }
}
