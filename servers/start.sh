#!/usr/bin/env bash
# Installs what is missing and starts, on loopback only, the servers the project needs: MariaDB,
# a Redis master with a sentinel watching it as "mymaster", and HBase in standalone mode with its
# own ZooKeeper. A server that already runs is left alone, so running this twice does no harm.
# Settings match src/main/resources/application.properties.
set -euo pipefail
cd "$(dirname "$0")"
DATA=${ZW_SERVERS_DIR:-/tmp/zw-servers}
REDIS_PASSWORD=zwredis
mkdir -p "$DATA"

if ! command -v mariadbd >/dev/null || ! command -v redis-sentinel >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server redis-sentinel >/dev/null
fi

# MariaDB, with the program's database and user
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null
    nohup mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 > "$DATA/mariadb.log" 2>&1 &
    for _ in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS zw_report CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'zw'@'localhost' IDENTIFIED BY 'zwmysql';
CREATE USER IF NOT EXISTS 'zw'@'127.0.0.1' IDENTIFIED BY 'zwmysql';
GRANT ALL ON zw_report.* TO 'zw'@'localhost';
GRANT ALL ON zw_report.* TO 'zw'@'127.0.0.1';
SQL
[ -f ../src/main/resources/schema.sql ] && mariadb -uroot zw_report < ../src/main/resources/schema.sql

# Redis master and its sentinel
if ! redis-cli -p 6380 -a "$REDIS_PASSWORD" --no-auth-warning ping 2>/dev/null | grep -q PONG; then
    redis-server --bind 127.0.0.1 --port 6380 --requirepass "$REDIS_PASSWORD" --masterauth "$REDIS_PASSWORD" \
        --dir "$DATA" --daemonize yes --logfile "$DATA/redis.log"
fi
if ! redis-cli -p 26380 ping 2>/dev/null | grep -q PONG; then
    cat > "$DATA/sentinel.conf" <<CONF
bind 127.0.0.1
port 26380
daemonize yes
logfile $DATA/sentinel.log
sentinel monitor mymaster 127.0.0.1 6380 1
sentinel auth-pass mymaster $REDIS_PASSWORD
CONF
    redis-sentinel "$DATA/sentinel.conf"
fi
for _ in $(seq 30); do
    redis-cli -p 26380 sentinel get-master-addr-by-name mymaster 2>/dev/null | grep -q 6380 && break; sleep 1
done

# HBase standalone, from Maven Central's jars
if ! pgrep -f 'org.apache.hadoop.hbase.master.HMaster' >/dev/null; then
    mkdir -p "$DATA/hbase/conf"
    [ -s "$DATA/hbase/classpath" ] ||
        mvn -q -f hbase-pom.xml dependency:build-classpath -Dmdep.outputFile="$DATA/hbase/classpath"
    cat > "$DATA/hbase/conf/hbase-site.xml" <<CONF
<configuration>
  <property><name>hbase.cluster.distributed</name><value>false</value></property>
  <property><name>hbase.rootdir</name><value>file://$DATA/hbase/root</value></property>
  <property><name>hbase.zookeeper.property.dataDir</name><value>$DATA/hbase/zookeeper</value></property>
  <property><name>hbase.zookeeper.quorum</name><value>127.0.0.1</value></property>
  <property><name>hbase.zookeeper.property.clientPort</name><value>2181</value></property>
  <property><name>hbase.unsafe.stream.capability.enforce</name><value>false</value></property>
  <property><name>hbase.master.info.port</name><value>-1</value></property>
  <property><name>hbase.regionserver.info.port</name><value>-1</value></property>
  <property><name>hbase.master.ipc.address</name><value>127.0.0.1</value></property>
  <property><name>hbase.regionserver.ipc.address</name><value>127.0.0.1</value></property>
</configuration>
CONF
    printf 'log4j.rootLogger=INFO,file\nlog4j.appender.file=org.apache.log4j.FileAppender\nlog4j.appender.file.File=%s\nlog4j.appender.file.layout=org.apache.log4j.PatternLayout\nlog4j.appender.file.layout.ConversionPattern=%%d %%p %%c: %%m%%n\n' \
        "$DATA/hbase/hbase.log" > "$DATA/hbase/conf/log4j.properties"
    : > "$DATA/hbase/hbase.log"
    nohup java -Xmx1g --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.nio=ALL-UNNAMED \
        --add-opens java.base/sun.nio.ch=ALL-UNNAMED --add-opens java.base/java.util=ALL-UNNAMED \
        --add-opens java.base/java.lang.reflect=ALL-UNNAMED --add-opens java.base/java.util.concurrent=ALL-UNNAMED \
        -cp "$DATA/hbase/conf:$(cat "$DATA/hbase/classpath")" org.apache.hadoop.hbase.master.HMaster start \
        > "$DATA/hbase/stdout.log" 2>&1 &
    for _ in $(seq 120); do
        grep -q 'Master has completed initialization' "$DATA/hbase/hbase.log" && break; sleep 1
    done
    grep -q 'Master has completed initialization' "$DATA/hbase/hbase.log" || { tail -50 "$DATA/hbase/hbase.log"; exit 1; }
fi
echo "servers: MariaDB 3306, Redis 6380, sentinel 26380, HBase ZooKeeper 2181 are up"
