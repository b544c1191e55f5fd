#!/usr/bin/env bash
# The README's two commands: `bash build/run.sh test` builds the app and runs every test;
# `bash build/run.sh start` builds it and starts it under Robolectric (AppLauncher). Both install
# Debian's aapt and the framework resources first where they are missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null ||
  [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update && apt-get install -y aapt android-framework-res unzip
fi
case "${1:-test}" in
  test) mvn -B clean test ;;
  start) mvn -B -q clean test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false ;;
  *) echo "usage: bash build/run.sh [test|start]" >&2; exit 2 ;;
esac
