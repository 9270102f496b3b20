/*
 * Runs three store-and-read round trips against Redis through the repositories and prints each
 * read, so the stored value can be compared by eye. Each repository is built with no arguments.
 * Sign info is a map per tenant. A token maps to a tenant for a live time. A tenant and scenario
 * pair holds a list of abilities, which has() checks for membership.
 */
package com.ai.bmg.metadata.redis.example;

import com.ai.bmg.metadata.redis.repository.AppSignRepository;
import com.ai.bmg.metadata.redis.repository.AppTokenRepository;
import com.ai.bmg.metadata.redis.repository.TenantScenarioRepository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Example caller: stores made-up data through three repositories and prints what Redis gives back.
 */
public class RedisExample {
    public static void main(String[] args) {
        AppSignRepository appSignRepository = new AppSignRepository();
        Map<String, Object> appSignInfo = new HashMap<>();
        appSignInfo.put("appKey", "demo-app");
        appSignInfo.put("secret", "s3cret");
        appSignRepository.saveAppSignInfo("EXAMPLE-TENANT", appSignInfo);
        System.out.println("app sign info: " + appSignRepository.getAppSignInfo("EXAMPLE-TENANT"));

        AppTokenRepository appTokenRepository = new AppTokenRepository();
        // The third argument is a live time, which the token test expects in seconds, so this
        // entry should last about a minute.
        appTokenRepository.saveAppTokenInfo("example-token", "EXAMPLE-TENANT", 60);
        System.out.println("tenant of token: " + appTokenRepository.getAppToken("example-token"));

        TenantScenarioRepository tenantScenarioRepository = new TenantScenarioRepository();
        tenantScenarioRepository.saveTenantScenarioInfo("EXAMPLE-TENANT", "ORDER", Arrays.asList("CHECK-STOCK", "PAY"));
        // PAY is in the saved list and should print true; REFUND on the next line is not, and
        // should print false.
        System.out.println("ORDER has PAY: " + tenantScenarioRepository.has("EXAMPLE-TENANT", "ORDER", "PAY"));
        System.out.println("ORDER has REFUND: " + tenantScenarioRepository.has("EXAMPLE-TENANT", "ORDER", "REFUND"));
    }
}
