#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Maven runs this in generate-sources
# (exec-maven-plugin), right after maven-dependency-plugin copied every AAR to target/aar-files.
#  1. unpack each AAR to target/aar/<name>/ and its classes.jar into target/classes
#     (Maven puts no AAR on a class path; target/classes is on both javac's and surefire's)
#  2. aapt (v1, Debian) links app + AAR resources into target/resources.ap_ and writes R.java
#     for the app package and every AAR package into target/generated-sources/aapt
#  3. g++ builds target/native/libnative-lib.so (surefire puts target/native on java.library.path)
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/aapt"
mkdir -p "$T/aar" "$T/generated-sources/aapt" "$T/classes" "$T/native"

res=(-S src/main/res)   # first -S wins on conflicts: the app's own resources
pkgs=""
for aar in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects two things AGP writes into AAR values files:
    #   <id name="x"/>                      -> <item type="id" name="x"/>
    #   <attr format="f" name="android:x"/> -> <attr name="android:x"/>  (no redefinition)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  pkgs="$pkgs${pkgs:+:}$pkg"
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  "${res[@]}" \
  --extra-packages "$pkgs" \
  -J "$T/generated-sources/aapt" \
  -F "$T/resources.ap_"

g++ -shared -fPIC -o "$T/native/libnative-lib.so" src/main/cpp/native-lib.cpp
