#!/usr/bin/env bash
# Android resource step for a plain-Maven build (no Android SDK, no Gradle).
#   1. unzips the AARs that maven-dependency-plugin copied to target/aars/{main,test}/*.aar
#      into target/aars/{main,test}/<name>/ and puts their classes on the class path:
#        main: classes.jar (+ libs/*.jar) -> target/classes
#        test: classes.jar (+ libs/*.jar) -> target/test-classes
#   2. runs Debian's aapt over src/main/res + every AAR's res/ to generate
#      R.java (final ids) for the app package and every library package, and
#      the binary resources apk that Robolectric loads;
#   3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <project basedir>   (called by exec-maven-plugin)
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASE/src/main/AndroidManifest.xml"
GEN="$T/generated-sources/aapt"
OUT="$T/android"
CFG="$T/generated-test-resources/robolectric/com/android/tools"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/test-classes" "$OUT" "$CFG"
rm -rf "$GEN"; mkdir -p "$GEN"

# package attribute of an (unpacked, text) AndroidManifest.xml
manifest_package() {
  tr '\n' ' ' < "$1" | sed -n "s/.*<manifest[^>]*[[:space:]]package=[\"']\([^\"']*\)[\"'].*/\1/p"
}

unpack_classes() {   # $1 = dir of copied *.aar files, $2 = destination class dir
  [ -d "$1" ] || return 0
  local a d j
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qq -o "$a" -d "$d"
  done
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      # skip META-INF/ (unzip -x warns "excluded filename not matched" when a jar has none)
      # (a jar of META-INF alone, as support-v4's, leaves nothing: unzip's "no files" exit 11)
      if unzip -Z1 "$j" | grep -q '^META-INF/'; then
        unzip -qq -o "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
      else
        unzip -qq -o "$j" -d "$2"
      fi
    done
  done
  return 0
}
unpack_classes "$T/aars/main" "$T/classes"
unpack_classes "$T/aars/test" "$T/test-classes"

APP_PKG=$(manifest_package "$MANIFEST")
res_args=(-S "$BASE/src/main/res")
pkgs=()
if [ -d "$T/aars/main" ]; then
  for d in "$T"/aars/main/*/; do
    [ -f "$d/AndroidManifest.xml" ] || continue
    p=$(manifest_package "$d/AndroidManifest.xml")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "${d%/}/res")
    fi
    # an R class for every library package (its classes.jar refers to <pkg>.R)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  done
fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

set -x  # the aapt call
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

# Robolectric 4.18.1 (DefaultManifestFactory) reads android_merged_manifest,
# android_resource_apk and android_custom_package; assets travel inside the apk.
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: R.java for $APP_PKG + ${#pkgs[@]} library packages, $(( ${#res_args[@]} / 2 )) res dirs -> $OUT/resources.ap_"
