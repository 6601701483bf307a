#!/usr/bin/env bash
# Builds the plug-in and starts the stand-in game server with it in plugins/ of a fresh working folder
# (run/ beside this repo's root unless named), reading console lines on standard input.
#   bash stubs/start.sh [folder] [--keep]    --keep: use the folder as it is (a restart), only the jar is replaced
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
dir="${1:-$root/run}"
mvn -q -B -f "$root/pom.xml" install -DskipTests >&2
[ "$2" = "--keep" ] || rm -rf "$dir"
mkdir -p "$dir/plugins"
cp "$root/001_advancedportals/target/AdvancedPortals.jar" "$dir/plugins/"
[ -f "$dir/standin.yml" ] || cp "$root/stubs/standin.yml" "$dir/standin.yml"
cd "$dir"
exec java -cp "$root/stubs/target/stubs.jar:$root/stubs/target/lib/*" standin.StandIn
