#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, merges their manifests into the
# app's, runs Debian's aapt to make R for the app and every AAR package plus the resource apk that
# Robolectric reads, compiles the R classes when they change, and writes Robolectric's test_config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
aars=$target/aars unpacked=$target/aar classes=$target/classes tclasses=$target/test-classes
fwres=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$unpacked" "$classes" "$tclasses"

res_args=() packages=()
for aar in "$aars"/*/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    dest=$classes; case $name in monitor|espresso-idling-resource) dest=$tclasses;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
    done
    touch "$dir"
  fi
  case $name in monitor|espresso-idling-resource) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# Merged manifest: the app's, with the <application> children of every AAR appended.
python3 - "$base/src/main/AndroidManifest.xml" "$target/AndroidManifest.xml" "$unpacked"/*/AndroidManifest.xml <<'PY'
import re, sys
app, out, libs = sys.argv[1], sys.argv[2], sys.argv[3:]
text = open(app, encoding="utf-8").read()
extra = []
for lib in libs:
    m = re.search(r"<application[^>]*?(?:/>|>(.*?)</application>)", open(lib, encoding="utf-8").read(), re.S)
    if m and m.group(1):
        extra.append(m.group(1).replace("${applicationId}", "com.selderix.uhome"))
text = text.replace("</application>", "".join(extra) + "</application>")
open(out, "w", encoding="utf-8").write(text)
PY

gen=$target/generated-sources/r
stamp=$target/r.sha
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$target/AndroidManifest.xml" -I "$fwres" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$target/uhome.ap_"

sum=$(find "$gen" -name R.java | sort | xargs cat | sha1sum | cut -d' ' -f1)
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$sum" ] || [ ! -f "$classes/com/selderix/uhome/R.class" ]; then
  # The app's classes inline R's ids: drop them so that Maven compiles them again.
  rm -rf "$classes/com/selderix" "$target/maven-status"
  find "$gen" -name R.java > "$target/r-sources.txt"
  javac -nowarn -proc:none -encoding UTF-8 -d "$classes" @"$target/r-sources.txt"
  echo "$sum" > "$stamp"
fi

mkdir -p "$tclasses/com/android/tools"
cat > "$tclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/uhome.ap_
android_custom_package=com.selderix.uhome
PROPS
