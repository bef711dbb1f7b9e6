/*
 * Loads application.properties into the parameter map that RedisUtil.createRedisConn takes, then
 * exercises RedisUtil in database 1. It reads RedisUtil's private static jedisPool by reflection
 * to see whether poolInit rebuilds the pool. The pool is shared static state, so the rebuild in
 * poolFollowsTheMasterHost carries over into the other tests.
 */
package com.zw.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisSentinelPool;

/**
 * Runs against the Redis master and sentinel that servers/start.sh starts.
 */
public class RedisUtilTest {

    private static final int DB = 1;

    @BeforeClass
    public static void connect() throws Exception {
        Properties properties = new Properties();
        properties.load(RedisUtilTest.class.getResourceAsStream("/application.properties"));
        Map<String, Object> params = new HashMap<>();
        properties.forEach((key, value) -> params.put(key.toString(), value));
        RedisUtil.createRedisConn(params);
    }

    private static JedisSentinelPool pool() throws Exception {
        // Reflection reads the static field by name, so renaming jedisPool breaks this test at run
        // time.
        Field field = RedisUtil.class.getDeclaredField("jedisPool");
        field.setAccessible(true);
        return (JedisSentinelPool) field.get(null);
    }

    @Test
    public void poolFollowsTheMasterHost() throws Exception {
        JedisSentinelPool pool = pool();
        RedisUtil.poolInit("127.0.0.1");
        assertSame(pool, pool());

        RedisUtil.poolInit("other-host");
        assertTrue(pool.isClosed());
        assertNotSame(pool, pool());
        RedisUtil.set("rebuilt", 60, "yes", DB);
        assertEquals("yes", RedisUtil.get("rebuilt", DB));
    }

    @Test
    public void keysListsAndMissingKeys() {
        RedisUtil.set("k1", 60, "v1", DB);
        // A null value reads back as an empty string, while a key that was never set reads as
        // null, and getList puts null in its place.
        RedisUtil.set("k2", 60, null, DB);
        assertEquals("v1", RedisUtil.get("k1", DB));
        assertEquals("", RedisUtil.get("k2", DB));
        assertNull(RedisUtil.get("missing", DB));
        assertFalse(RedisUtil.isContainsKey("missing", DB));
        assertEquals(Arrays.asList("v1", null), RedisUtil.getList(Arrays.asList("k1", "missing"), DB));

        RedisUtil.del("k1", DB);
        assertFalse(RedisUtil.isContainsKey("k1", DB));
        RedisUtil.delSet(new HashSet<>(Collections.singletonList("k2")), DB);
        assertFalse(RedisUtil.isContainsKey("k2", DB));
    }

    @Test
    public void hashesAndSets() throws Exception {
        RedisUtil.hset("h:1", "name", "one", DB);
        RedisUtil.hset("h:2", "name", "two", DB);
        Map<String, Map<String, String>> hashes = RedisUtil.hGetAll("h:*", DB);
        // The count of two assumes no other h:* keys exist in database 1; hGetAll maps each
        // matching key to its fields.
        assertEquals(2, hashes.size());
        assertEquals("two", hashes.get("h:2").get("name"));

        // Closing a Jedis taken from the pool hands the connection back to it.
        try (Jedis jedis = RedisUtil.getJedis(DB)) {
            jedis.sadd("s", "a", "b", "c");
        }
        RedisUtil.delSRemove("s", new HashSet<>(Arrays.asList("a", "b")), DB);
        assertEquals(Collections.singleton("c"), RedisUtil.getSet("s", DB));
        assertTrue(RedisUtil.getSet("missing", DB).isEmpty());
    }
}
