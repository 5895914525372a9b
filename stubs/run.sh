#!/usr/bin/env bash
# Builds the stand-in server and the plug-in, then starts the server in run/ (args: [--no-economy]; console lines on stdin).
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
mvn -B -q -f "$root/stubs/pom.xml" install >&2
mvn -B -q -f "$root/pom.xml" -DskipTests package >&2
mkdir -p "$root/run/plugins"
cp "$root/target/Gateways.jar" "$root/run/plugins/Gateways.jar"
cd "$root/run"
exec java -cp "$root/stubs/target/bukkit-standin-1.0.jar:$root/stubs/target/lib/*" standin.Host "$@"
