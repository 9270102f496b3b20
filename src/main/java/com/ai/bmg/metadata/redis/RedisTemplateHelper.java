/*
 * Builds Spring Data Redis templates over Jedis from settings read once out of
 * application.properties on the classpath. The static blocks run in declaration order, so the
 * properties are loaded before clusterNodes is read from them. getRedisTemplate asks
 * jedisConnectionFactory for a factory, which takes its pool limits from jedisPoolConfig and its
 * node list from redisClusterConfiguration. Each call builds a fresh factory, pool and template,
 * so every caller holds its own connections.
 */
package com.ai.bmg.metadata.redis;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.connection.RedisClusterConfiguration;
import org.springframework.data.redis.connection.RedisNode;
import org.springframework.data.redis.connection.RedisPassword;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisClientConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import redis.clients.jedis.JedisPoolConfig;

/** Redis操作类*/
public class RedisTemplateHelper {
    private static final Logger log = LoggerFactory.getLogger(RedisTemplateHelper.class);
    /**
     * Shared by all static methods; if loading fails it stays empty, and every later getProperty
     * returns null.
     */
    private static  Properties properties = new Properties();
    static {
        initProperties();
    }
    /** redis属性文件-集群模式*/
    private static String clusterNodes;
    static {
        // Comma-separated host:port list; null or empty here makes jedisConnectionFactory use
        // standalone mode.
        clusterNodes = properties.getProperty("spring.redis.cluster.nodes");
    }


    public static JedisPoolConfig jedisPoolConfig() {
        // All three pool settings are required, since a missing key gives parseInt(null), which
        // throws NumberFormatException; max-wait is taken as milliseconds.
        Integer maxIdle = Integer.parseInt(properties.getProperty("spring.redis.jedis.pool.max-idle"));
        Integer minIdle = Integer.parseInt(properties.getProperty("spring.redis.jedis.pool.min-idle"));
        Integer maxWaitMillis = Integer.parseInt(properties.getProperty("spring.redis.jedis.pool.max-wait"));

        JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
        jedisPoolConfig.setMaxIdle(maxIdle);
        jedisPoolConfig.setMinIdle(minIdle);
        jedisPoolConfig.setMaxWaitMillis(maxWaitMillis);

        // Connections are validated both when taken from and when returned to the pool, at the
        // cost of extra round trips.
        jedisPoolConfig.setTestOnBorrow(true);
        jedisPoolConfig.setTestOnReturn(true);

        return jedisPoolConfig;
    }
    /* 集群模式情况下获取Redis连接信息*/
    public static RedisClusterConfiguration redisClusterConfiguration() {
        // Example: "hostA:7000,hostB:7001" yields two RedisNode entries; an entry without a colon
        // throws ArrayIndexOutOfBoundsException at hp[1]. Reached only when clusterNodes is
        // non-empty.
        String[] cNodes =  clusterNodes.split(",");
        List<RedisNode> nodes = new ArrayList<RedisNode>();
        for (String node:cNodes){
            String[] hp = node.split(":");
            nodes.add( new RedisNode(hp[0],Integer.parseInt(hp[1])));
        }
        RedisClusterConfiguration configuration = new RedisClusterConfiguration();
        configuration.setClusterNodes(nodes);

        String password = properties.getProperty("spring.redis.cluster.password");
        // A blank or absent password leaves the cluster configuration without authentication.
        if(StringUtils.isNotBlank(password)) configuration.setPassword(RedisPassword.of(password));

        return configuration;
    }
    /* 获取Redis连接工厂，配置了集群节点时使用集群模式，否则使用单机模式*/
    public static JedisConnectionFactory jedisConnectionFactory() {
         JedisConnectionFactory factory;
         JedisPoolConfig jedisPoolConfig = jedisPoolConfig();
         // isEmpty treats null and "" as not configured, but a value of only spaces still takes
         // the cluster branch.
         if(!StringUtils.isEmpty(clusterNodes)){
             factory = new JedisConnectionFactory(redisClusterConfiguration(),jedisPoolConfig);
         }else{

             String redisHostName = properties.getProperty("spring.redis.host");
             // Standalone mode needs both host and port; a missing port throws
             // NumberFormatException.
             Integer redisPort = Integer.parseInt(properties.getProperty("spring.redis.port"));

             RedisStandaloneConfiguration redisStandaloneConfiguration = new RedisStandaloneConfiguration();
             redisStandaloneConfiguration.setHostName(redisHostName);
             // Standalone connections always use database index 0.
             redisStandaloneConfiguration.setDatabase(0);
             redisStandaloneConfiguration.setPort(redisPort);
             String password = properties.getProperty("spring.redis.password");
             if(StringUtils.isNotBlank(password)) redisStandaloneConfiguration.setPassword(RedisPassword.of(password));
             // The cast holds because the builder returned here also implements the pooling
             // builder, which lets the same pool settings apply as in cluster mode.
             JedisClientConfiguration.JedisPoolingClientConfigurationBuilder jpcb = (JedisClientConfiguration.JedisPoolingClientConfigurationBuilder) JedisClientConfiguration.builder();

             jpcb.poolConfig(jedisPoolConfig);
             JedisClientConfiguration jedisClientConfiguration = jpcb.build();


             factory = new JedisConnectionFactory(redisStandaloneConfiguration,jedisClientConfiguration);
         }
        // The factory is initialised here because no Spring container manages it to call
        // afterPropertiesSet.
        factory.afterPropertiesSet();

        return factory;
    }

    public static RedisTemplate getRedisTemplate(){
        RedisTemplate redisTemplate = new RedisTemplate();
        JedisConnectionFactory jedisConnectionFactory = jedisConnectionFactory();
        redisTemplate.setConnectionFactory(jedisConnectionFactory);
        // Keys and hash keys are stored as plain strings, while values and hash values are
        // Java-serialized bytes, so stored values must be Serializable.
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(new JdkSerializationRedisSerializer());
        redisTemplate.setHashKeySerializer(new StringRedisSerializer());
        redisTemplate.setHashValueSerializer(new JdkSerializationRedisSerializer());
        // Validates the template and finishes its setup before it is handed out.
        redisTemplate.afterPropertiesSet();
        return redisTemplate;
    }

    private static void initProperties(){
        // Loads only once; a later call finds properties non-empty and does nothing.
        if(properties.isEmpty()){
            // A missing resource gives a null stream, which load rejects; that and any read error
            // are only logged, leaving properties empty.
            try(InputStream is = RedisTemplateHelper.class.getClassLoader().getResourceAsStream("application.properties")){
                properties.load(is);
            }catch(Exception e){
                log.error("业务中台Redis配置文件application.properties加载失败", e);
            }
        }
    }
}
