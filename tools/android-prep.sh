#!/usr/bin/env bash
# Android pre-build for plain Maven (no SDK, no Gradle); run by exec-maven-plugin in generate-sources
# after maven-dependency-plugin copied target/aar/*.aar (app) and target/aar-test/*.aar (test only).
#  0. link src/main/java, less the files named in left-out.txt, into target/app-sources (the build's source root);
#  1. explode each AAR to target/aar-exploded/<name>/; unzip its classes.jar + libs/*.jar into
#     target/classes (test-only AARs: target/test-classes) so javac, kotlinc and surefire see them;
#  2. one aapt run: R.java for the app package + every AAR package with a non-empty R.txt, and the
#     binary resource apk target/resources.ap_ (res + assets);
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources).
# Usage: android-prep.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$(cd "$1" && pwd); mkdir -p "$2"; OUT=$(cd "$2" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml RES=$BASE/src/main/res ASSETS=$BASE/src/main/assets
EXPLODED=$OUT/aar-exploded GEN=$OUT/generated-sources/r APK=$OUT/resources.ap_
CLASSES=$OUT/classes TEST_CLASSES=$OUT/test-classes STAMP=$OUT/aar-exploded/.stamp

# 0. the sources in the build: every file under src/main/java but those listed in left-out.txt
SRC=$BASE/src/main/java APP_SOURCES=$OUT/app-sources
rm -rf "$APP_SOURCES"; mkdir -p "$APP_SOURCES"
(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASE/left-out.txt") \
  | while IFS= read -r f; do mkdir -p "$APP_SOURCES/$(dirname "$f")"; ln -s "$SRC/$f" "$APP_SOURCES/$f"; done

command -v "$AAPT" >/dev/null || { echo "android-prep: no $AAPT; apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: no $FRAMEWORK_RES; apt-get install android-framework-res" >&2; exit 1; }

# up to date when no input is newer than the last successful run
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -f "$CLASSES/android/support/v7/app/AppCompatActivity.class" ] &&
   [ -z "$(find "$MANIFEST" "$RES" "$OUT/aar" "$OUT/aar-test" "$0" $([ -d "$ASSETS" ] && echo "$ASSETS") \
           -newer "$STAMP" -print -quit 2>/dev/null)" ]; then
  echo "android-prep: up to date"; exit 0
fi

unzip_to() { # <zip> <dir>; unzip's exit code 1 is only a warning (e.g. an empty classes.jar)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qq -o "$1" -d "$2" || [ $? -le 1 ]
  else (cd "$2" && jar xf "$1"); fi
}

rm -rf "$EXPLODED" "$GEN"; mkdir -p "$EXPLODED" "$GEN" "$CLASSES" "$TEST_CLASSES"
res_args=(-S "$RES")     # first -S wins: the app's own res/ overrides the libraries
asset_args=(); [ -d "$ASSETS" ] && asset_args+=(-A "$ASSETS")
packages=()
for scope in aar aar-test; do
  dest=$CLASSES; [ $scope = aar-test ] && dest=$TEST_CLASSES
  for aar in "$OUT/$scope"/*.aar; do        # glob order = sorted = reproducible
    [ -f "$aar" ] || continue
    d=$EXPLODED/$(basename "$aar" .aar)
    unzip_to "$aar" "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$jar" ] && unzip_to "$jar" "$dest"; done
    [ $scope = aar ] || continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
    [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && asset_args+=(-A "$d/assets")
    [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

"$AAPT" package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)" \
  -J "$GEN" -F "$APK"

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
EOT
touch "$STAMP"
echo "android-prep: ${#packages[@]} R packages, $(( ${#res_args[@]} / 2 )) res dirs -> $APK"
