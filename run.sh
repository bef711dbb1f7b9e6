#!/usr/bin/env bash
# Starts the report job: bash run.sh <working|scheduled> <yyyy-MM-dd>
set -euo pipefail
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath
exec java --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.nio=ALL-UNNAMED \
    -cp "target/classes:$(cat target/classpath)" com.zw.service.ReportMain "$@"
