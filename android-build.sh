#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by Maven in generate-sources:
# unpacks the AARs copied to target/aar and target/aar-test, puts the libraries' classes into
# target/classes (Maven cannot add an AAR to javac's or the tests' classpath), runs Debian's aapt over the app's and the libraries'
# resources (R.java for com.talvono and each library package, and the resources apk), and writes
# the test_config.properties through which Robolectric finds the manifest and that apk.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
done
# Debian's aapt is version 1: it knows <item type="id"> but not the newer <id> tag.
find "$t"/aar/*/res -path '*/values*/*.xml' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +

mkdir -p "$t/classes"
res=() packages=()
for d in "$t"/aar/*/; do
    for jar in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    [ -d "$d"res ] && res+=(-S "$d"res)
    [ -s "$d"R.txt ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
done

rm -rf "$t/generated-sources/r" && mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.apk"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.apk
android_custom_package=com.talvono
PROPS
