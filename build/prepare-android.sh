#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml). Unpacks the androidx and material AARs that the
# dependency plugin copied to target/aar, puts their classes into target/classes (compile and test
# class paths) and the androidx.test classes into target/test-aar-classes, links the app's res with
# theirs through Debian's aapt into R.java and target/resources.ap_, and writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] ||
  { echo "aapt and $framework are needed: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$t/aar-unpacked" "$t/aar-ids" "$t/generated-sources/r" "$t/test-aar-classes"
mkdir -p "$t/aar-unpacked" "$t/aar-ids/res/values" "$t/generated-sources/r" "$t/classes" \
  "$t/test-aar-classes" "$t/test-classes/com/android/tools"

resdirs=()
packages=()
for aar in "$t"/aar/*.aar; do
  dir=$t/aar-unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
  done
  [ -d "$dir/res" ] || continue
  # aapt 1 takes neither <id name=".."/> nor a format on a re-declared android: attribute.
  find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
    -e 's/<id name="([^"]*)"[^>]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
  resdirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# Some AARs use @id/x before the @+id/x that declares it: declare all of them up front.
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$t/aar-unpacked" --include='*.xml' | sed 's/@+id\///' | sort -u |
    sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$t/aar-ids/res/values/ids.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -S "$t/aar-ids/res" "${resdirs[@]}" -I "$framework" -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"

for aar in "$t"/test-aar/*.aar; do
  [ -f "$aar" ] || continue
  dir=$t/aar-unpacked/test-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/test-aar-classes"
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
EOF
