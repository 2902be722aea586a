#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (lists written by maven-dependency-plugin at initialize), puts their
# classes on the class paths (target/classes for main AARs, target/test-classes for test-only ones),
# rewrites the few aapt2-only constructs in the copied library res/, and runs Debian's aapt to build
# R.java for the app and every library package, plus the resources package Robolectric loads.
set -euo pipefail
base=$1
out=$2
fw=/usr/share/android-framework-res/framework-res.apk
main_list=$(tr ':' '\n' < "$out/aar-main.txt" | sed '/^$/d')
test_list=$(tr ':' '\n' < "$out/aar-test.txt" | sed '/^$/d')
stamp=$out/app.ap_
mkdir -p "$out/classes" "$out/test-classes" "$out/aar" "$out/generated-sources/r" "$out/tmp"

# the AAR list changed: start over from clean unpacked folders
if [ -f "$out/aar-list.done" ] && ! diff -q "$out/aar-list.done" <(echo "$main_list"; echo "$test_list") >/dev/null; then
  rm -rf "$out/classes" "$out/test-classes" "$out/aar" "$stamp"
  mkdir -p "$out/classes" "$out/test-classes" "$out/aar"
fi
if [ -f "$stamp" ] && [ -f "$out/classes/.aar-done" ] && \
   [ -z "$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$base/src/main/assets" "$out/aar-main.txt" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi

unpack() { # aar, classes folder
  local aar=$1 dest=$2 name
  name=$(basename "$aar" .aar)
  if [ ! -d "$out/aar/$name" ]; then
    mkdir -p "$out/aar/$name"
    unzip -q -o "$aar" -d "$out/aar/$name"
    fix_res "$out/aar/$name/res"
  fi
  [ -f "$out/aar/$name/classes.jar" ] && unzip -q -o "$out/aar/$name/classes.jar" -d "$dest"
  if [ -d "$out/aar/$name/libs" ]; then
    for j in "$out/aar/$name"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest"; done
  fi
  return 0
}

fix_res() { # aapt1 cannot read a few aapt2-only constructs of newer libraries
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
}

res_args=()
packages=()
for aar in $main_list; do
  unpack "$aar" "$out/classes"
  name=$(basename "$aar" .aar)
  [ -d "$out/aar/$name/res" ] && res_args+=(-S "$out/aar/$name/res")
  if [ -s "$out/aar/$name/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$out/aar/$name/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $test_list; do
  echo "$main_list" | grep -qxF "$aar" || unpack "$aar" "$out/test-classes"
done
touch "$out/classes/.aar-done"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -J "$out/generated-sources/r" -F "$stamp.tmp" "${assets[@]}" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra"
mv "$stamp.tmp" "$stamp"
(echo "$main_list"; echo "$test_list") > "$out/aar-list.done"
