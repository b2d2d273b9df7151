#!/usr/bin/env bash
# Unpacks the AARs, compiles the AIDL interface and makes R (and target/resources.ap_) with Debian's aapt.
# Usage: make-r.sh <build directory> <framework-res.apk>
set -eu
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
framework=$2
rm -rf "$out/aar" "$out/aar-classes" "$out/test-aar-classes" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/aar-classes" "$out/test-aar-classes" "$out/generated-sources/r"

# Test-only AARs: their classes go on the test class path.
for aar in "$out"/test-aars/*.aar; do
  [ -f "$aar" ] && unzip -q -p "$aar" classes.jar > "$out/test-aar-classes/$(basename "$aar" .aar).jar"
done

res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && cp "$dir/classes.jar" "$out/aar-classes/$name.jar"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && cp "$lib" "$out/aar-classes/$name-$(basename "$lib")"; done
  [ -d "$dir/res" ] || continue
  # Debian's aapt (v1) reads older resource syntax only: rewrite the unpacked copies.
  find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

for f in $(cd "$root/src/main/aidl" 2>/dev/null && find . -name '*.aidl'); do
  aidl -I"$root/src/main/aidl" -o"$out/generated-sources/r" "$root/src/main/aidl/$f"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
