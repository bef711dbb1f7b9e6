/*
 * Keeps one process-wide Redis Sentinel connection pool in static state and wraps common Redis
 * commands over it. createRedisConn or poolInit must build the pool from hosts and password first;
 * getJedis can also build it lazily from already stored settings. Each command method borrows a
 * connection, selects the requested database index, runs the command and returns the connection in
 * finally or by try-with-resources. Failures are logged and turned into null, false or an empty
 * result instead of being thrown.
 */
package com.zw.service.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisSentinelPool;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

/**
 * Redis工具类
 **/
public class RedisUtil {

    /**
     * Comma-separated sentinel addresses that initialPool splits into the sentinel set.
     */
    public static String hosts = null;
    public static String password = null;
    /**
     * Host of the master last configured; initConf with three arguments replaces the settings
     * whenever it changes.
     */
    public static String nowHost = "";

    public static synchronized void initConf(String hosts, String password) {

        // Set only once: later calls are ignored while both values are already present.
        if(RedisUtil.hosts == null || RedisUtil.password == null) {
            RedisUtil.hosts = hosts;
            RedisUtil.password = password;
        }

    }


    public static synchronized void createRedisConn(Map<String, Object> params) throws Exception {
        if(Objects.isNull(jedisPool)){
            // Each of the three keys must be present, or toString throws on the missing value.
            String redisHost = params.get("redis.hosts").toString();
            String redisPass = params.get("redis.password").toString();
            String host = params.get("redis.host").toString();
            log.info("start create redis connection pool. redis.hosts:" + redisHost);
            RedisUtil.initConf(redisHost, redisPass, host);
            /* Jedis连接池 */
            poolInit(host);
        }
    }

    public static synchronized void initConf(String hosts, String password, String newHost) {

        // Unlike the two-argument form, a different host forces the stored hosts and password to
        // be replaced.
        if(RedisUtil.hosts == null || RedisUtil.password == null || !nowHost.equals(newHost)) {
            RedisUtil.hosts = hosts;
            RedisUtil.password = password;
            nowHost = newHost;
        }
    }

    private static JedisSentinelPool jedisPool = null;

    private static Logger log = LoggerFactory.getLogger(RedisUtil.class);

    public static void initialPool() throws Exception {

        /* 池基本配置 */
        int maxActive = 100;
        int maxIdle = 50;
        int maxWait = 10000;

        try {

            /* JedisPoolConfig配置 */
            JedisPoolConfig config = new JedisPoolConfig();
            // Up to 100 connections in total and 50 idle; a borrower waits at most 10000 ms, and
            // each connection is tested before being handed out.
            config.setMaxTotal(maxActive);
            config.setMaxIdle(maxIdle);
            config.setMaxWaitMillis(maxWait);
            config.setTestOnBorrow(true);

            Set<String> sentinelSet = new HashSet<>();
            // Duplicate addresses in the list collapse to one entry in the set.
            Collections.addAll(sentinelSet, hosts.split(","));

            //sentinel 连接配置
            jedisPool = new JedisSentinelPool("mymaster", sentinelSet, config, password);
        } catch(Exception e) {
            // Any construction failure is wrapped, so callers see a single checked exception.
            throw new Exception("First create JedisPool error : ", e);
        }
    }


    public static synchronized void poolInit(String host) throws Exception{

        if(Objects.nonNull(jedisPool)){
            // Only the host part of the current master is compared; a port change alone does not
            // close the pool.
            String oldHost = jedisPool.getCurrentHostMaster().getHost();
            if(!host.equals(oldHost)){
                jedisPool.close();
                log.info("Redis旧集群地址{}切换为新集群地址{}",oldHost,host);
            }
        }

        // After a close above, the isClosed check makes poolInit build a fresh pool from the
        // current hosts and password.
        poolInit();
    }

    /* 池初始化方法 */
    public static synchronized void poolInit() throws Exception {

        // Creates the pool when none exists or the existing one was closed; otherwise leaves it
        // untouched.
        if(Objects.isNull(jedisPool) || jedisPool.isClosed()) {
            initialPool();
        }
    }

    /**
     * 获取Jedis实例
     *
     * @return jedis
     */
    public static Jedis getJedis(int dbIndex) throws Exception {

        // Lazy start: uses whatever hosts and password are stored at this point.
        if(jedisPool == null) {
            poolInit();
        }

        Jedis jedis = null;
        try {
            if(jedisPool != null) {
                jedis = jedisPool.getResource();
                // The database index is applied per borrowed connection, so every caller must pass
                // its own index.
                jedis.select(dbIndex);
            }
        } catch(Exception e) {
            // Callers receive null here instead of an exception and must check for it.
            log.error("Get jedis error : " + e);
            // A connection that could not select the database goes back to the pool unused
            returnResource(jedis);
            jedis = null;
        }
        return jedis;
    }

    /**
     * 获取key对应的value
     *
     * @param key key
     */
    public static String get(String key,int dbIndex) {
        Jedis jedis = null;
        String result = null;
        try {
            jedis = getJedis(dbIndex);
            // Missing keys yield null without issuing GET.
            if(jedis != null && jedis.exists(key)) {
                result = jedis.get(key);
            }
        } catch(Exception e) {
            log.error("Set key error : " + e);
        } finally {
            returnResource(jedis);
        }
        return result;
    }



    /**
     * 批量获取key对应的value
     */
    public static List<String> getList(Collection<String> key,int dbIndex) {
        Jedis jedis = null;
        List<String> result = null;
        try {
            jedis = getJedis(dbIndex);
            // A null or empty key collection leaves the result null rather than an empty list;
            // otherwise values come back in the collection's iteration order, with null for absent
            // keys.
            if(jedis != null && key != null && key.size() > 0) {
                String[] keys = new String[key.size()];
                result = jedis.mget(key.toArray(keys));
            }
        } catch(Exception e) {
            log.error("Set key error : " + e);
        } finally {
            returnResource(jedis);
        }
        return result;
    }

    /**
     * 设置缓存
     *
     * @param key     键
     * @param seconds 过期时间 单位秒
     * @param value   值
     */
    public static void set(String key, int seconds, String value,int dbIndex) {
        Jedis jedis = null;
        try {
            jedis = getJedis(dbIndex);
            // Null or empty values are stored as an empty string, and the key expires after the
            // given seconds.
            value = StringUtils.isNotEmpty(value) ? value : "";
            jedis.setex(key, seconds, value);
        } catch(Exception e) {
            log.error("Set keyex error : " + e);
        } finally {
            returnResource(jedis);
        }
    }

    /**
     * Commas in the user become underscores, so user "a,b", table "t" and type "x" give "a_b_t_x".
     */
    public static String buildKey(String user,String tableName,String type){
        return user.replace(",","_") + "_" + tableName +  "_" + type;
    }

    public static boolean isContainsKey(String key,int dbIndex){
        Jedis jedis = null;
        try {
            jedis = getJedis(dbIndex);
            if(jedis != null && jedis.exists(key)) {
                return true;
            }
        } catch(Exception e) {
            log.error("Set key error : " + e);
        } finally {
            returnResource(jedis);
        }
        return false;
    }

    /**
     * pipeline批量删除
     *
     * @param set 待删除的key集合
     */
    public static void delSet(Set<String> set, int dbIndex) {
        Jedis jedis = null;
        try {
            jedis = getJedis(dbIndex);
            // All DEL commands are queued and sent together, and sync waits for every reply.
            Pipeline pl = jedis.pipelined();
            Iterator<String> it = set.iterator();
            while(it.hasNext()) {
                String keyStr = it.next();
                pl.del(keyStr);
            }
            pl.sync();
        } catch(Exception e) {
            log.error("delSet an error", e);
        } finally {
            returnResource(jedis);
        }

    }

    /**
     * 删除key
     *
     * @param key 键
     */
    public static void del(String key, int dbIndex) {
        Jedis jedis = null;
        try {
            jedis = getJedis(dbIndex);
            // Absent keys are skipped, so DEL is sent only when EXISTS reports the key.
            if(jedis.exists(key)) {
                jedis.del(key);
            }
        } catch(Exception e) {
            log.error("delSet an error", e);
        } finally {
            returnResource(jedis);
        }

    }

    /**
     * 关闭资源
     *
     * @param jedis jedis实例
     */
    public static void returnResource(Jedis jedis) {
        if(jedis != null) {
            // Closing a pooled connection hands it back to the pool.
            jedis.close();
        }
    }


    /**
     * 从SET集合中移除数据
     * @param key 集合key
     * @param monitorIdList 监控对象集合
     */
    public static void delSRemove(String key, Set<String> monitorIdList,int dbIndex) {
        Jedis jedis = null;
        try {
            jedis = getJedis(dbIndex);
            Pipeline pipeline = jedis.pipelined();
            // Queues one SREM per id and sends them together on sync.
            monitorIdList.forEach(monitorId -> pipeline.srem(key, monitorId));
            pipeline.sync();
        } catch(Exception e) {
            log.error("删除SET集合中的值异常", e);
        } finally {
            returnResource(jedis);
        }
    }


    /**
     * 设置缓存
     *
     * @param key     键
     * @param field     字段名
     * @param value   值
     */
    public static void hset(String key, String field,String value, int dbIndex) {
        Jedis jedis = null;
        try {
            jedis = getJedis(dbIndex);
            // Null or empty values are stored as an empty string in the hash field.
            value = StringUtils.isNotEmpty(value) ? value : "";
            jedis.hset(key, field, value);
        } catch(Exception e) {
            log.error("Set keyex error : " + e);
        } finally {
            returnResource(jedis);
        }
    }


    /**
     * @param pattern key匹配
     * @return 返回的值转为Map集合
     */

    public static Map<String, Map<String, String>> hGetAll(String pattern,int dbIndex) {
        Map<String, Map<String, String>> values = new HashMap<>();
        // Resources close in reverse order, pipeline first, then the connection.
        try (Jedis jedis = getJedis(dbIndex);
             Pipeline jedisP = jedis.pipelined()) {
            // KEYS matches the pattern against every key in the selected database before any hash
            // is read.
            Set<String> keys = jedis.keys(pattern);
            Map<String, Response<Map<String, String>>> response = new HashMap<>();
            for (String key : keys) {
                // Each Response is empty until sync, so values may be read only after it.
                response.put(key, jedisP.hgetAll(key));
            }
            jedisP.sync();
            // Result is keyed by Redis key, each mapped to its field-to-value map; an error before
            // this line leaves the result empty.
            handleKeyMapData(response, values);
        }catch (Exception e){
            log.error("模糊hGetAll异常！"+e);
        }
        return values;
    }


    /**
     * 将pipeline的响应结果放入info
     */
    private static void handleKeyMapData(Map<String, Response<Map<String, String>>> response,
                                 Map<String, Map<String, String>> info) {

        for (Map.Entry<String, Response<Map<String, String>>> value : response.entrySet()) {
            // Valid only after the pipeline has been synced; get on an unsynced Response throws.
            info.put(value.getKey(), value.getValue().get());
        }
    }

    /**
     * 获取set类型数据
     * @param key 键
     * @return set集合
     */
    public static Set<String> getSet(String key, int dbIndex) {
        Set<String> set = new HashSet<>();
        try (Jedis jedis = getJedis(dbIndex)) {
            // On failure the empty set created above is returned.
            set = jedis.smembers(key);
        } catch(Exception e) {
            log.error("获取set类型数据异常！"+e);
        }
        return set;
    }




}
