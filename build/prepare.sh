#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs that Maven resolved (their classes go into target/classes),
# then links the app's resources with every AAR's res/ in one aapt run, writing R and the resources apk
# that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
out="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
aars="$out/aars"
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/tmp" "$out/android" "$aars"

res_args=(-S "$base/src/main/res")
packages=()
IFS=':' read -r -a paths < "$out/aars.txt" || true
for aar in "${paths[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  dir="$aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out/classes"; fi
  done
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  fi
done
rm -rf "$out/classes/META-INF"

extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$out/generated-sources/r" \
  ${extra:+--extra-packages "$extra"} -F "$out/android/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/android/resources.ap_
android_custom_package=com.tp.cuet
EOT
