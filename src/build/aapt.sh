#!/bin/sh
# Unpacks the aar dependencies that Maven copied into target/aar, puts their classes into
# target/classes and makes R for the app and each library with Debian's aapt.
set -e
cd "$(dirname "$0")/../.."
out=target
mkdir -p $out/classes $out/generated-sources/r
res=""
packages="com.marine.mweather:com.gyf.barlibrary"
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="$packages:$pkg"
done
# Robolectric's own aars (androidx.test) give their classes to the tests
mkdir -p $out/test-classes
for aar in $out/test-aar/*.aar; do
  unzip -q -o -p "$aar" classes.jar > $out/test-aar/classes.jar
  unzip -q -o $out/test-aar/classes.jar -d $out/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  -F $out/resources.ap_ --extra-packages "$packages"
