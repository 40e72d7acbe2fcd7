#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (their classes into the class path),
# makes R.java for the app and every library package with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds the manifest and resource package.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar"
res_args=() packages=()
for kind in main test; do
  out="$T/classes"; [ "$kind" = test ] && out="$T/test-classes"
  for aar in "$T"/aars/"$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    [ "$kind" = main ] || continue
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=net.calvivik.lite.appswitch
PROPS
