#!/usr/bin/env bash
# Unpacks the Android libraries (AARs, the PullToRefresh apklib) that Maven copied into target/aar,
# puts their classes on the class path (target/classes; the test-only AARs' in target/test-classes), and
# runs Debian's aapt once to make R for the app and for each library package.
# Argument: the framework-res.apk that aapt links against.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
for aar in $t/aar-test/*.aar; do
    if [ ! -f $t/aar/"$(basename "$aar")" ]; then
        unzip -p "$aar" classes.jar > $t/test-aar.jar && unzip -qo $t/test-aar.jar -d $t/test-classes
    fi
done
res=(-S src/main/res)
pkgs=()
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes; done
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    pkgs+=("$(manifest_package "$d/AndroidManifest.xml")")
done
for apklib in $t/aar/*.apklib; do
    d=$t/apklib
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$apklib" -d "$d"
    # android.util.FloatMath is gone from SDK 35; the app uses only the ListView of this library.
    rm -f "$d"/src/com/handmark/pulltorefresh/library/PullToRefreshWebView.java \
          "$d"/src/com/handmark/pulltorefresh/library/extras/PullToRefreshWebView2.java
    res+=(-S "$d/res")
    pkgs+=("$(manifest_package "$d/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
    --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
