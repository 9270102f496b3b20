/*
 * Checks has() against abilities saved for a tenant and scenario. It is true only for a listed
 * name in the same pair with exact case. It is false after removal and for an empty list.
 */
package com.ai.bmg.metadata.redis.repository;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class TenantScenarioRepositoryTest {
    private final TenantScenarioRepository repository = new TenantScenarioRepository();

    @Test
    void hasOnlyTheSavedAbilitiesOfThePair() {
        repository.saveTenantScenarioInfo("TEST-T1", "TEST-S1", Arrays.asList("CHECK", "PAY"));

        assertTrue(repository.has("TEST-T1", "TEST-S1", "PAY"));
        assertFalse(repository.has("TEST-T1", "TEST-S1", "REFUND"));
        // Lower-case pay must miss, so matching is case-sensitive.
        assertFalse(repository.has("TEST-T1", "TEST-S1", "pay"));
        // Same tenant and ability but another scenario must miss, so the scenario is part of the
        // key.
        assertFalse(repository.has("TEST-T1", "TEST-S2", "PAY"));

        repository.removeTenantScenarioInfo("TEST-T1", "TEST-S1");
        assertFalse(repository.has("TEST-T1", "TEST-S1", "PAY"));
    }

    @Test
    void emptyAbilityListHasNothing() {
        // An empty list is saved and must answer false for any name rather than fail.
        repository.saveTenantScenarioInfo("TEST-T1", "TEST-EMPTY", Collections.<String>emptyList());

        assertFalse(repository.has("TEST-T1", "TEST-EMPTY", "PAY"));
        repository.removeTenantScenarioInfo("TEST-T1", "TEST-EMPTY");
    }
}
