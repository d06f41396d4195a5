#!/usr/bin/env bash
# The start: the backend stand-in on 127.0.0.1:8765, then the app on the Robolectric host
# (src/test/java/host/StartHost.kt). Needs a built tree (`mvn -B install`).
# usage: scripts/start.sh [steps, e.g. "tap:Got it;tap:Sport;wait:500"] [what to open: deep link or activity class]
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p app/target
java stubs/backend/BackendServer.java 8765 stubs/backend/data > app/target/backend.log 2>&1 &
backend=$!
trap 'kill $backend' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/8765) 2>/dev/null && break; sleep 0.2; done
mvn -B -o -q -pl app exec:exec -Dexec.executable=java -Dexec.classpathScope=test \
  "-Dexec.args=-Drobolectric.usePreinstrumentedJars=false \"-Dhost.steps=${1:-}\" \"-Dhost.open=${2:-}\" -cp %classpath org.junit.runner.JUnitCore host.StartHost"
