#!/bin/sh
# Starts the app under Robolectric against the stand-in server (see README). On x86_64 it also
# draws target/home.png in Robolectric's NATIVE graphics mode, whose native library exists only there.
set -e
cd "$(dirname "$0")/.."
sh scripts/install-build-deps.sh
if [ "$(uname -m)" = x86_64 ]; then
  mvn -B test -Dtest=StartApp -Drobolectric.graphicsMode=NATIVE
else
  mvn -B test -Dtest=StartApp
fi
