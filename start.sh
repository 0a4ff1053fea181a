#!/bin/sh
# Builds the app and starts it under Robolectric as a user runs it; steps come one a line from standard input (README).
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.ralnetix.android.start.Start
