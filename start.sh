#!/usr/bin/env bash
# Starts the API server stand-in from stubs/ and opens the app in Robolectric, pointed at it.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8089}
java stubs/ApiServer.java "$port" &
server=$!
trap 'kill $server' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.5; done
mvn -B -q test -Dtest=AppHost -Dpmfbancrof.base_url="http://127.0.0.1:$port/app/api/"
