#!/usr/bin/env bash
# The start command: builds the app, then runs its launcher activity in Robolectric against the
# backend stand-in on loopback, with the device stand-in (stubs/.../device/Device.java) taking
# typed commands from standard input (tap TEXT|#id, type [#id] TEXT, back, allow, deny, texts,
# screenshot FILE.png, push TEXT k=v..., push-tap, wait [ms], quit).
set -euo pipefail
cd "$(dirname "$0")/.."
B=${CARPOOL_BUILD_DIR:-$PWD/target}
mvn -B -q test-compile -Dcarpool.build.dir="$B" < /dev/null >&2
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$B/test-classpath.txt" \
  -Dcarpool.build.dir="$B" < /dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "$B/test-classes:$B/classes:$B/stubs-classes:$(cat "$B/test-classpath.txt")" \
  com.obvanex.carpool.stubs.device.Device
