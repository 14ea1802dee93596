#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource apk with Debian's aapt, then writes the
# test_config.properties through which Robolectric finds them. Called by Maven (generate-sources) with the build dir.
set -euo pipefail
cd "$(dirname "$0")/.."
out=${1:-target}
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() packages=()
for aar in "$out"/aar/*.aar; do
  dir=$out/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -s "$jar" ] && unzip -l "$jar" >/dev/null 2>&1; then unzip -qo "$jar" -d "$out/classes"; fi
    done
  fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$package" ]; then packages+=("$package"); fi
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/oem.ap_"
# aapt writes a Manifest class for the permission the manifest declares; the sources hold their own Manifest.java
rm -f "$out/generated-sources/r/com/dalmeZo/oem/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$(realpath "$out/oem.ap_")
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dalmeZo.oem
PROPERTIES
