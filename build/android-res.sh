#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aars, puts their classes on the class paths,
# compiles the app's res with theirs through Debian's aapt (R classes + resources .ap_ for
# Robolectric) and writes the test_config.properties that Robolectric reads.
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.hy.multiapp.master
APP_ID=com.hy.multiapp.master.wxfs
# other packages of this project whose files use R
OWN_R_PACKAGES=com.tencent.klevin:com.bytedance.msdk.adapter.admob

mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/generated-sources/r" "$B/aar-unpacked"
res_args=()
extra=$OWN_R_PACKAGES
for aar in "$B"/aars/*.aar; do
    [ -e "$aar" ] || continue
    d="$B/aar-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
        rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        if [ -d "$d/res" ]; then
            # aapt 1 can't read these forms from newer AARs
            find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[ ]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        fi
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -n "$jar" -d "$B/classes" -x 'META-INF/*' >/dev/null
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res_args+=(-S "$d/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        extra="$extra:$pkg"
    fi
done

assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
if ! out=$(aapt package -f -m --auto-add-overlay --no-version-vectors \
        -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
        -S "$ROOT/src/main/res" "${res_args[@]}" "${assets[@]}" \
        -J "$B/generated-sources/r" --extra-packages "$extra" \
        --rename-manifest-package "$APP_ID" \
        -F "$B/resources.ap_" 2>&1); then
    echo "$out" >&2
    exit 1
fi

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
