#!/usr/bin/env bash
# Loads the sample day (2026-12-01) into the servers of servers/start.sh: positional rows into
# HBase through the gateway stand-in, settings into MySQL, monitor names into Redis.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath
java --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.nio=ALL-UNNAMED \
    -cp "target/classes:target/test-classes:$(cat target/classpath)" com.zw.stubs.PositionalCsvLoader stubs/positional.csv
mariadb -uroot zw_report < stubs/sample.sql
redis-cli -p 6380 -a zwredis --no-auth-warning < stubs/monitors.redis >/dev/null
