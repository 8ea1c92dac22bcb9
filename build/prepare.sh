#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes into target/classes, makes R for the
# app and every library with Debian's aapt, writes the resource apk Robolectric reads, and lays out
# target/src: src/main/java less the paths in build/excludes.txt, plus stubs/.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/test-classes/com/android/tools

# 1. AARs: classes.jar (and libs/*.jar) into target/classes, res/ copied and fixed for aapt v1.
pkgs=()
resdirs=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
      find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done
python3 build/jetify.py $T/classes/com/alibaba/android/arouter

# AARs only the tests use (Robolectric's androidx.test) go onto the test class path.
for a in $T/test-aars/*.aar; do
  if [ ! -f "$T/aars/$(basename "$a")" ]; then
    unzip -p "$a" classes.jar > $T/test-lib.jar && unzip -qo $T/test-lib.jar -d $T/test-classes
  fi
done

# 2. R for the app and the libraries, and the resource apk.
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk
python3 build/routes.py $T/generated-sources/r
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$T/resources.apk
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.garrovan.id
EOF

# 3. The compiled sources: src/main/java and stubs/, less the files in build/excludes.txt.
rm -rf $T/src && mkdir -p $T/src
grep -v '^\s*\(#\|$\)' build/excludes.txt > $T/excludes.lst || true
find src/main/java stubs -type f \( -name '*.java' -o -name '*.kt' \) 2>/dev/null | sort | comm -23 - <(sort $T/excludes.lst) > $T/included.lst
python3 - $T <<'PY'
import os, sys
t = sys.argv[1]
for p in open(t + "/included.lst").read().split():
    dst = os.path.join(t, "src", p.split("/", 3)[3] if p.startswith("src/main/java/") else p.split("/", 1)[1])
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    os.symlink(os.path.abspath(p), dst)
PY
