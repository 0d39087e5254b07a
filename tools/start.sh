#!/usr/bin/env bash
# Starts the program: builds it, starts the replacement shop server (stubs/java/shopserver) and runs
# the app's launcher activity in Robolectric as the launcher starts it; prints the texts the screen
# shows and the path of a screenshot (target/screenshot.png).
# Options go to Maven, e.g. -Dlatest.version=2 (the server offers a newer version: the update popup)
# or -Dsettle.ms=5000 (how long the screen loads before the screenshot).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mvn -B -q test -Dtest=StartApp -Dstart=true -Dsurefire.failIfNoSpecifiedTests=false "$@" 2>&1 \
  | { grep -v 'libpng\|caution: excluded\|WARN: Android SDK 3[67]\|^Invalid ID 0x00000000' || true; }
