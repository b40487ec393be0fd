#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied the AARs to target/aar-files/main (compile+runtime) and target/aar-files/test (all scopes).
#  1. unzips every AAR; its classes.jar (+ libs/*.jar) go into target/classes (main) or
#     target/test-classes (test-scope AARs such as androidx.test:monitor)
#  2. aapt (v1, Debian) compiles src/main/res + every AAR's res/ into target/resources.ap_ and
#     writes R.java for the app package and for every AAR package (--extra-packages)
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/build-list.sh
T=target
FW=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(manifest_pkg src/main/AndroidManifest.xml)

RES_ARGS=(); PKGS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    # the test copy holds every scope: skip what main already has
    [ $scope = test ] && [ -e "$T/aar-files/main/$(basename "$aar")" ] && continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      # aapt v1 syntax: no <id name=".."/> shorthand, no format= on framework (android:) attrs
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
          's#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
           s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g;
           s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"#<attr name="$1"#g' {} +
        # aapt v1 wants @+id/ for an id first used before (or outside) its definition
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
      fi
      touch "$d/.done"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out"
    done
    [ $scope = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
    p=$(manifest_pkg "$d/AndroidManifest.xml")
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [ -s "$d/R.txt" ]; then PKGS+=("$p"); fi
  done
done

GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
# an R.java kept in the sources (e.g. decompiled) would clash with the generated one and carries
# the original build's ids, which do not match resources.ap_: refuse to build with it
clash=0
for p in "$APP_PKG" ${EXTRA//:/ }; do
  for src in target/listed-src stubs; do
    f=$src/${p//.//}/R.java
    if [ -f "$f" ]; then echo "aar.sh: $f duplicates the R that aapt generates: delete it" >&2; clash=1; fi
  done
done
[ $clash = 0 ] || exit 1
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F $T/resources.ap_
# aapt v1 writes ~2 MB of javadoc per R.java: drop it (65 MB -> 12 MB of sources; javac 5.7 s -> 3.3 s here)
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*\*.*?\*/##sg; s#\n\s*\n#\n#g' {} +

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aar.sh: ${#RES_ARGS[@]} res args, R for $APP_PKG + $(echo "$EXTRA" | tr ':' '\n' | wc -l) library packages"
