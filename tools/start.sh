#!/usr/bin/env bash
# The start command: builds the app, then runs its launcher activity in Robolectric against the
# backend stand-in on loopback, with the device stand-in (stubs/.../device/Device.java) taking
# typed commands from standard input (tap TEXT|#id|X Y, type [#id] TEXT, hold TEXT|#id|X Y,
# drag X1 Y1 X2 Y2, pick [#id|X Y] VALUE, back, allow, deny, texts, screenshot FILE.png,
# push TEXT k=v..., push-tap, restart, network off|on, wait [ms], quit). java gets the tests' JVM
# options (surefire's argLine) and the opening that Robolectric's native graphics (the device's
# screen) needs to close file descriptors, as in BitmapFactory.decodeFile.
set -euo pipefail
cd "$(dirname "$0")/.."
B=${CARPOOL_BUILD_DIR:-$PWD/target}
mvn -B -q test-compile -Dcarpool.build.dir="$B" < /dev/null >&2
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$B/test-classpath.txt" \
  -Dcarpool.build.dir="$B" < /dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "$B/test-classes:$B/classes:$B/stubs-classes:$(cat "$B/test-classpath.txt")" \
  com.obvanex.carpool.stubs.device.Device
