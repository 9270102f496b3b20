/*
 * Checks that sign info saved per tenant reads back equal and that an unknown tenant gives null.
 * It also checks that deleting one tenant leaves another intact, while clean() removes what
 * remains. It needs a reachable Redis, and the TEST-SIGN- prefixes keep its keys apart from those
 * of other callers.
 */
package com.ai.bmg.metadata.redis.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AppSignRepositoryTest {
    private final AppSignRepository repository = new AppSignRepository();

    @Test
    void savedSignInfoReadsBackPerTenantAndIsDeleted() {
        Map<String, Object> first = new HashMap<>();
        first.put("appKey", "k1");
        first.put("secret", "s1");
        Map<String, Object> second = new HashMap<>();
        second.put("appKey", "k2");
        repository.saveAppSignInfo("TEST-SIGN-T1", first);
        repository.saveAppSignInfo("TEST-SIGN-T2", second);

        assertEquals(first, repository.getAppSignInfo("TEST-SIGN-T1"));
        assertNull(repository.getAppSignInfo("TEST-SIGN-UNKNOWN"));

        // Deleting T1 must not touch T2, which is checked right after.
        repository.deleteAppSign("TEST-SIGN-T1");
        assertNull(repository.getAppSignInfo("TEST-SIGN-T1"));
        assertEquals(second, repository.getAppSignInfo("TEST-SIGN-T2"));

        // clean() is expected to clear stored sign entries beyond a single tenant's, since T2 was
        // never deleted by name.
        repository.clean();
        assertNull(repository.getAppSignInfo("TEST-SIGN-T2"));
    }
}
