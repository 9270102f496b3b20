/*
 * Checks that a list of mapping maps saved for a tenant and ability reads back equal, and only for
 * that exact pair in that order. Deleting the pair must make it read as null.
 */
package com.ai.bmg.metadata.redis.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ParamMappingRepositoryTest {
    private final ParamMappingRepository repository = new ParamMappingRepository();

    @Test
    void mappingsReadBackForTheirTenantAndAbilityAndAreDeleted() {
        Map<String, Object> mapping = new HashMap<>();
        mapping.put("from", "orderId");
        mapping.put("to", "ORDER_ID");
        // Two equal but distinct maps, so the stored list must keep both entries rather than
        // collapse duplicates.
        List<Map> mappings = Arrays.asList(mapping, new HashMap<>(mapping));
        repository.saveParamMappingInfo("TEST-T1", "TEST-A1", mappings);

        assertEquals(mappings, repository.getParamMappingInfo("TEST-T1", "TEST-A1"));
        assertNull(repository.getParamMappingInfo("TEST-T1", "TEST-A2"));
        // Swapped arguments must miss, so the key depends on the order of tenant and ability.
        assertNull(repository.getParamMappingInfo("TEST-A1", "TEST-T1"));

        repository.deleteParamMapping("TEST-T1", "TEST-A1");
        assertNull(repository.getParamMappingInfo("TEST-T1", "TEST-A1"));
    }
}
