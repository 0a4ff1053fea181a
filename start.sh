#!/bin/sh
# Builds the app and starts it under Robolectric as a user runs it; steps come one a line from standard input (README).
# The stand-in servers that the app's settings name run alongside, unless something already listens on their ports.
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
mkdir -p target/servers
# the monitoring stand-in's data folder (its certificate, queue and state); MONITORING_DATA names it when it already runs
data=${MONITORING_DATA:-target/servers/monitoring}
pids=""
free() { python3 -c "import socket,sys; sys.exit(socket.socket().connect_ex(('127.0.0.1', $1)) == 0)"; }
if free 8082; then
  python3 stubs/servers/monitoring/server.py --port 8082 --https-port 8443 --data "$data" >target/servers/monitoring.log 2>&1 &
  pids="$pids $!"
fi
if free 8081; then
  python3 stubs/servers/installer/server.py --port 8081 --data target/servers/installer >target/servers/installer.log 2>&1 &
  pids="$pids $!"
fi
trap '[ -z "$pids" ] || kill $pids 2>/dev/null' EXIT
java -Dmonitoring.data="$data" -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.ralnetix.android.start.Start "$@"
