#!/bin/bash
# Unpacks the support-library AARs' classes onto the class paths and compiles the resources
# with Debian's aapt into R.java and target/resources.ap_ (run by Maven in generate-sources).
set -e
cd "$(dirname "$0")"
T=target
rm -rf "$T/aars/x" && mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aars/x"
res=() pkgs=()
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    x=$T/aars/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x"
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    done
    [ $scope = main ] || continue
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res+=(-S "$x/res"); fi
    if [ -s "$x/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"); fi
  done
done
rm -rf "$T/aars/main" "$T/aars/test"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.misanix.photoeditor\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
