#!/usr/bin/env bash
# Makes R (R.java under all the package names that the code imports it by, and under the support
# libraries' own packages, whose classes read their R at run time) and the resource APK that
# Robolectric reads, with Debian's aapt, from src/main/AndroidManifest.xml, src/main/res and the
# support AARs' res/ (unpacked into TARGET/aar by the build), with src/main/assets.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
out=$target/generated-sources/r
libs=(); pkgs=com.zenlavex.homemate:com.velravik.cloud:com.velravik.sdk:com.zenlavex.vihomelib:com.example.ossdemo
for man in $(find "$target/aar/com/android/support" -name AndroidManifest.xml | sort); do
  dir=$(dirname "$man")
  [ -d "$dir/res" ] || continue
  libs+=(-S "$dir/res")
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -1)
done
mkdir -p "$out"
aapt package -f -m -J "$out" -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${libs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages "$pkgs" \
  $([ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets") -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.smarthome.mumbiplug
PROPS
