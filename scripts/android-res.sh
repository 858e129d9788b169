#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into <build>/aars (classes into the class path), then runs aapt over
# the app's res/ and the AARs' res/ to write R.java for every package and the resource APK Robolectric reads.
set -euo pipefail
build=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r" "$build/aar"
res_args=() pkgs=com.quaranor.orangecleaner
for aar in "$build"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir="$build/aar/$name"
  if [ ! -f "$dir.done" ]; then
    unzip -qo "$aar" -d "$dir"
    # androidx.test (Robolectric's runner) belongs to the tests only
    case $name in androidx.test.*) dest="$build/test-classes" ;; *) dest="$build/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"; done
    touch "$dir.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$build/generated-sources/r" \
  -F "$build/app.ap_" --extra-packages "$pkgs"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.pelmetor.security.applock
PROPS
