#!/bin/sh
# The start: MainActivity under Robolectric against the stand-in server; stdin lines are game messages.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.prirovo.fkkgs.abroadgf.android.Launcher "$@"
