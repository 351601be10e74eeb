#!/usr/bin/env bash
# Puts each AAR's classes on the class path, the app's in target/classes and the androidx ones
# (which only Robolectric brings) in target/test-classes, then makes the R classes and the
# resource apk with aapt.
# Usage: android-resources.sh AAR_DIR FRAMEWORK_RES_APK RESOURCE_APK
set -euo pipefail
aars=$1 framework=$2 apk=$3
rm -rf "$aars-x" target/generated-sources/r
mkdir -p "$aars-x" target/generated-sources/r target/classes target/test-classes
res=() packages=()
for aar in $(find "$aars" -name '*.aar' | sort); do
  x=$aars-x/$(dirname "${aar#$aars/}")
  mkdir -p "$x" && unzip -qo "$aar" -d "$x"
  dest=target/classes
  case $aar in */androidx/*) dest=target/test-classes ;; esac
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$dest"
  done
  [ "$dest" = target/classes ] || continue
  [ -d "$x/res" ] && res+=(-S "$x/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J target/generated-sources/r -F "$apk" \
  --custom-package com.renvefen.user --extra-packages "$extra"
