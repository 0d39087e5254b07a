#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar/files (its classes into target/classes), then
# runs Debian's aapt over the app's res/ and the res/ of every unpacked AAR: writes R.java for the
# app and for each AAR package (uk.co.senab.photoview keeps the first commit's R.java), packs the
# resource file that Robolectric loads, and points Robolectric at it (test_config.properties).
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar/unpacked
classes=$target/classes
mkdir -p "$classes"
for aar in "$target"/aar/files/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  [ "$dir" -nt "$aar" ] && continue
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then
      unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]  # 11: nothing left to extract
    fi
  done
  touch "$dir"
done
chmod -R u+rwX,go+rX "$classes"  # some jars store their entries with no permission bits
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
pkgs=()
for dir in "$unpacked"/*/; do
  case $(basename "$dir") in com.android.support.*) continue;; esac  # old support library: classes only
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ "$pkg" != uk.co.senab.photoview ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" -I "$framework" \
  -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.evderen.mediaartron
PROPS
