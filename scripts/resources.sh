#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class path and runs Debian's aapt over
# the app's resources and theirs: R.java for every package and the resource APK that Robolectric reads.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
extracted=$target/aar-extracted
gen=$target/generated-sources/r
mkdir -p "$extracted" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=()
packages=com.selsaria.tool
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$extracted/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        touch "$dir/.done"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -x "META-INF/*" -d "$target/classes" 2>&1 | { grep -v "excluded filename not matched" || true; }
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages=$packages:$pkg
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    -J "$gen" -F "$target/resources.ap_" \
    --extra-packages "$packages"
# The stand-in for the app's native library "aes" (stubs/native), built for this machine.
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/libaes.so" "$base/stubs/native/aes.c"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.velvafen.safe
PROPS
