#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR (copied to $1 by the dependency
# plugin) and its classes into target/classes, makes R (into $2) and the resource package with
# Debian's aapt, and tells Robolectric where they are through test_config.properties.
set -e
aars=$1 gen=$2
mkdir -p target/classes "$gen" target/test-classes/com/android/tools
res=() pkgs=()
for a in "$aars"/*.aar; do
    d=${a%.aar}
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d target/classes
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets -J "$gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.game.love.quiz.fun\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
    > target/test-classes/com/android/tools/test_config.properties
