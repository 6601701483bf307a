#!/usr/bin/env bash
# Builds the plug-in and starts the stand-in game server with it in plugins/ of a fresh working folder
# (run/ beside this repo's root unless named), reading console lines on standard input. The plug-in's update query
# goes to the update stand-in on this machine (port UPDATE_PORT, answering UPDATE_VERSION), never off it.
#   bash stubs/start.sh [folder] [--keep]    --keep: use the folder as it is (a restart), only the jar is replaced
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
dir="${1:-$root/run}"
mvn -q -B -Dstyle.color=never -f "$root/pom.xml" install -DskipTests >&2
[ "$2" = "--keep" ] || rm -rf "$dir"
mkdir -p "$dir/plugins"
cp "$root/001_advancedportals/target/AdvancedPortals.jar" "$dir/plugins/"
[ -f "$dir/standin.yml" ] || cp "$root/stubs/standin.yml" "$dir/standin.yml"
cd "$dir"
cp="$root/stubs/target/stubs.jar:$root/stubs/target/lib/*"
port="${UPDATE_PORT:-25590}"
java -cp "$cp" standin.UpdateServer "$port" "${UPDATE_VERSION:-1.0}" >&2 &
trap 'kill $! 2>/dev/null' EXIT
sleep 1
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "$cp" standin.StandIn
