#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) with the project base dir as $1.
# In : target/aar-files/*.aar, src/main/AndroidManifest.xml, src/main/res
# Out: target/aar/<aar>/ (exploded AARs), target/generated-sources/r (R of this project's packages, for kotlinc
#      and javac), target/generated-sources/r-libs (R of every AAR package, javac only), target/aapt/resources.ap_,
#      target/test-classes/com/android/tools/test_config.properties (read by Robolectric)
set -euo pipefail
shopt -s nullglob
BASE="$(cd "${1:-.}" && pwd)"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
T="$BASE/target"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
GEN="$T/generated-sources/r"; GENLIBS="$T/generated-sources/r-libs"; TMP="$T/aapt/gen"; OUT="$T/aapt"
# packages of this project whose code reads R besides the manifest's own
OWN_PKGS=(com.kakao.style.feature.developercenter cloud.ixmerio.sdk)
rm -rf "$GEN" "$GENLIBS" "$OUT" "$T/aar"
mkdir -p "$GEN" "$GENLIBS" "$TMP" "$T/aar" "$T/test-classes/com/android/tools"

for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
done

# AAPT2-only syntax in the AARs' values -> what Debian's aapt (v1) reads
java "$BASE/tools/ResFix.java" "$T"/aar/*/res

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG="$(pkg_of "$MANIFEST")"
RES_ARGS=(-S "$BASE/src/main/res")   # the first -S wins: the app overrides its libraries
PKGS=("${OWN_PKGS[@]}")
for d in "$T"/aar/*/; do
  d="${d%/}"
  [ -f "$d/AndroidManifest.xml" ] || continue
  p="$(pkg_of "$d/AndroidManifest.xml")"
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
done
EXTRA="$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" -J "$TMP" -F "$OUT/resources.ap_"

# android:lStar (API 31) is unknown to the API 29 framework-res and ResFix dropped it; androidx.core still
# reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar index.
find "$TMP" -name R.java -exec sed -i \
  's/^\([[:space:]]*public static final int ColorStateListItem_\)lStar = \([0-9]*\);/&\n\1android_lStar = \2;/' {} +

for p in "$APP_PKG" "${OWN_PKGS[@]}"; do
  mkdir -p "$GEN/${p//.//}"; mv "$TMP/${p//.//}/R.java" "$GEN/${p//.//}/R.java"
done
cp -r "$TMP"/. "$GENLIBS"/; rm -rf "$TMP"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PKG + ${#PKGS[@]} packages"
