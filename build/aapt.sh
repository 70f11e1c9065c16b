#!/usr/bin/env bash
# Unpacks the AARs (classes onto the class path), runs aapt v1 for R and the resource .ap_, and writes
# Robolectric's test_config.properties.
# args: <basedir> <target dir> <framework-res.apk> [extra app R packages, colon separated]
set -euo pipefail
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"; APP_EXTRA="${4:-}"
MANIFEST="$BASE/src/main/AndroidManifest.xml"
RGEN="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"
mkdir -p "$TARGET/classes" "$TARGET/test-classes/com/android/tools"
rm -rf "$RGEN"; mkdir -p "$RGEN"

unjar() { # a jar's classes (not META-INF) into a class folder; unzip exits 11 when nothing matched
  local rc=0; unzip -qqo "$1" -x 'META-INF/*' -d "$2" 2>/dev/null || rc=$?
  [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $1 failed ($rc)" >&2; exit $rc; }
}

pkgs=(); resargs=()
for kind in main test; do
  dest="$TARGET/aar/$kind"; classes="$TARGET/classes"; [ $kind = test ] && classes="$TARGET/test-classes"
  rm -rf "$dest"; mkdir -p "$dest"
  for f in "$TARGET/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue
    d="$dest/$(basename "$f" .aar)"; mkdir -p "$d"; unzip -qqo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$classes"; done
    [ $kind = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then resargs+=(-S "$d/res"); fi
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # a library needs a generated R only if its bytecode names <package>/R$...
    if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${p//.//}/R\\$" || true)" != 0 ]; then
      pkgs+=("$p")
    fi
  done
done

# aapt v1 knows <item type="id" name="x"/> but not the short form <id name="x"/> of newer AARs
grep -rlZ --include='*.xml' '<id name=' "$TARGET/aar/main" 2>/dev/null \
  | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'

extra=$(IFS=:; echo "${pkgs[*]}")
[ -n "$APP_EXTRA" ] && extra="${extra:+$extra:}$APP_EXTRA"

cmd=(aapt package -f -m --auto-add-overlay --no-crunch
     -M "$MANIFEST" -S "$BASE/src/main/res" "${resargs[@]}"
     -I "$FRAMEWORK" -J "$RGEN" -F "$APK")
[ -d "$BASE/src/main/assets" ] && cmd+=(-A "$BASE/src/main/assets")
[ -n "$extra" ] && cmd+=(--extra-packages "$extra")
echo "${cmd[*]}" > "$TARGET/aapt-command.txt"
"${cmd[@]}"

app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
PROPS
