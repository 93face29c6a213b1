#!/bin/bash
# Starts the app against the feed stand-in: runs stubs/feed-server.py on 127.0.0.1:8088, then
# StartApp (Robolectric as the host) with KETApplication's feed.baseUrl pointed at it.
set -eu
cd "$(dirname "$0")/.."
python3 stubs/feed-server.py 8088 2>/dev/null &
trap 'kill $!' EXIT
sleep 1
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dfeed.baseUrl=http://127.0.0.1:8088/
