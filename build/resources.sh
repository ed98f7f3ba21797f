#!/usr/bin/env bash
# Unpacks the classes of the aar libraries into target/classes, builds R and the resource apk with aapt,
# writes Robolectric's test_config.properties and compiles the native library for this machine.
set -euo pipefail
t=target
mkdir -p $t/classes $t/generated-sources/r $t/native
res=(); pkgs=()
for a in $t/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    # aapt 1 knows ids only as <item type="id">
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ ${extra:+--extra-packages $extra}
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.pelribex.iptv
P
# the native library, for this machine
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in src/main/cpp/*.c; do
  [ -e "$c" ] || continue
  n=$(basename "$c" .c)
  gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" "$c" -o "$t/native/lib$n.so"
done
