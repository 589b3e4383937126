#!/usr/bin/env bash
# Unpacks the Android libraries (.aar) that Maven copied into target/aar: their classes go into
# target/classes, their resources go with the app's through aapt, which writes R.java for the app
# and each library, and the resource apk that Robolectric reads (test_config.properties).
set -e
cd "$(dirname "$0")/.."
top=$PWD t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $framework ] || { echo "aapt.sh: needs Debian's aapt and android-framework-res" >&2; exit 1; }
mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() packages=()
for aar in $t/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        unzip -q -o "$aar" -d "$d"
        [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -d $t/classes -x 'META-INF/*'
    fi
    [ ! -d "$d/res" ] || res+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
assets=()
[ ! -d src/main/assets ] || assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I $framework -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.pridatia.camera.photoeditor.beauty
PROPS
