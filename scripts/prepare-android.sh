#!/usr/bin/env bash
# Build step run by Maven before kapt: unpacks the AARs onto the classpath, makes the R classes and
# the resource package with Debian's aapt, the AIDL Java with Debian's aidl, and the file that points
# Robolectric at the manifest and the resources.
set -euo pipefail
base=$1
target=$2
gen=$target/generated-sources
work=$target/android
framework=/usr/share/android-framework-res/framework-res.apk

# Stale Hilt classes from an earlier build break a build without clean.
rm -rf "$target/classes" "$target/kapt-classes" "$gen" "$work" "$target/kaptStubs"
mkdir -p "$target/classes" "$gen/r" "$gen/aidl" "$work/aar" "$work/assets"

packages=()
res_args=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/aar/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 10 knows neither android:lStar (API 31) nor the <id name=".."/> shorthand.
    find "$dir/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'ru.ixdaza.tkiosk' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -A "$work/assets" -I "$framework" -J "$gen/r" --extra-packages "$extra" \
  -F "$work/resources.ap_"

# androidx.core still reads the lStar attribute's index that aapt no longer writes.
find "$gen/r" -name R.java -exec grep -l 'ColorStateListItem_lStar' {} + | while read -r r; do
  value=$(sed -n 's/.*int ColorStateListItem_lStar *= *\([^;]*\);.*/\1/p' "$r" | head -n 1)
  sed -i "0,/int ColorStateListItem_lStar/s//int ColorStateListItem_android_lStar = $value;\n        public static final int ColorStateListItem_lStar/" "$r"
done

find "$base/src/main/aidl" -name '*.aidl' -exec aidl -I "$base/src/main/aidl" -o "$gen/aidl" {} \;

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$work/assets
android_resource_apk=$work/resources.ap_
android_custom_package=ru.ixdaza.tkiosk
PROPS
