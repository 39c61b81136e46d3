#!/bin/bash
# Compile app + library (AAR) resources with Debian's aapt; generate R.java for the app package and for
# every AAR package that has resources; write Robolectric's test_config.properties (binary resources).
# usage: aapt.sh <basedir> <app-package> [packages-with-committed-R] [more R packages of the app], colon-separated
set -euo pipefail
BASE=$1; APP_PKG=$2; SKIP=":${3:-}:"; OWN=${4:-}
T=$BASE/target; AARS=$T/aars
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
RES_ARGS=(-S "$BASE/src/main/res")
EXTRA=()
# unpack each AAR into its own folder (once)
mkdir -p "$AARS"
for f in "$T"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$f")
    # aapt (v1) cannot read some aapt2-era syntax found in AAR res: rewrite it
    #  - <id name="x"/>                      -> <item type="id" name="x"/>
    #  - <attr format="f" name="android:x"/> -> <attr name="android:x"/>  (re-declaring a framework attr's format)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -print0 2>/dev/null | xargs -0 -r perl -pi -e \
      's/<id\s+name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
       s/<attr\s+format="[^"]*"\s+name="(android:[^"]*)"/<attr name="$1"/g;
       s/<attr\s+name="(android:[^"]*)"\s+format="[^"]*"/<attr name="$1"/g'
    #  - forward references "@id/x" in layouts (aapt2 allows, aapt errs)  -> "@+id/x"
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
    true
  fi
done
# AARs needed only by tests (Robolectric's androidx.test:monitor ...): classes into target/test-classes
mkdir -p "$T/test-classes" "$T/test-aars"
for f in "$T"/test-aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$T/test-aars/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && (cd "$d" && jar xf "$f" classes.jar && cd "$T/test-classes" && jar xf "$d/classes.jar" && rm -rf META-INF); }
done
for d in "$AARS"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    case "$SKIP" in *":$pkg:"*) ;; *) [ "$pkg" != "$APP_PKG" ] && EXTRA+=("$pkg");; esac
  fi
done
[ -n "$OWN" ] && EXTRA+=(${OWN//:/ })
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --custom-package "$APP_PKG" --extra-packages "$EXTRA_PKGS"
CFG=$T/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
