#!/bin/sh
# Debian packages the Maven build needs: aapt (R.java and the resource apk) and the framework
# resources it links against (/usr/share/android-framework-res/framework-res.apk); unzip for AARs.
set -e
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null; then
  exit 0
fi
apt-get update -q
DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends aapt android-framework-res unzip
