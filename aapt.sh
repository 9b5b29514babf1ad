#!/usr/bin/env bash
# Run by the pom from target/: unpacks the AARs onto the class paths, makes R with Debian's aapt
# and tells Robolectric where the manifest and the packaged resources are.
set -e
shopt -s nullglob
base=$(cd .. && pwd)
mkdir -p classes test-aar/classes test-classes/com/android/tools generated-sources/r
unpack() {
  for f in "$1"/*.aar; do
    d="$1/$(basename "$f" .aar)"
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ ! -f "$j" ] || unzip -qo "$j" -d "$2"
    done
  done
}
unpack aar classes
unpack test-aar test-aar/classes
res=() pkgs=()
for d in aar/*/; do
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.daltetro.quizzes\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
