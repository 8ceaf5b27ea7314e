#!/usr/bin/env bash
# Android build steps Maven has no plugin for (run by exec-maven-plugin in generate-sources):
# the classes of each unpacked AAR go on the class path, and Debian's aapt links the app's res with every
# AAR's res and the app's assets, writes R.java for the app and each AAR package, the resource package and
# Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-aar-classes $T/generated-sources/r $T/test-classes/com/android/tools

if [ ! -f $T/aar/.done ]; then
  for kind in aar aar-test; do
    out=$T/classes; [ $kind = aar-test ] && out=$T/test-aar-classes
    for f in $T/${kind/aar/aars}/*.aar; do
      d=$T/$kind/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d $out 2>/dev/null || [ $? -eq 11 ]; }; done
    done
  done
  touch $T/aar/.done
fi

res_args=(-S src/main/res -A src/main/assets)
packages=()
for d in $T/aar/*/; do
  [ -d "$d"res ] && res_args+=(-S "$d"res)
  p=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
  packages+=("$p")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.musictime.android
PROPS
