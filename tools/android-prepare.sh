#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (target/aars-*.txt, written by maven-dependency-plugin) into the
# class folders, links the app's and the AARs' resources with Debian's aapt into R classes and a
# resource apk, and writes Robolectric's test_config.properties.
# Usage: tools/android-prepare.sh [R_OUTPUT_DIR]   (the second form only regenerates R, for tools/javac-all.sh)
set -euo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
r_out=${1:-$T/generated-sources/r}
mkdir -p "$T/aar" "$T/classes" "$T/test-classes"

unpack() { # $1 aar, $2 class folder
  local aar=$1 dest=$2 name dir
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir/classes"
    unzip -qo "$aar" -d "$dir/x"
    for j in "$dir"/x/classes.jar "$dir"/x/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dir/classes"; done
    rm -rf "$dir/classes/META-INF"
    if [ -d "$dir/x/res" ] && [ -n "$(ls -A "$dir/x/res")" ]; then
      mv "$dir/x/res" "$dir/res"
      # aapt v1 cannot read some newer AAR syntax: rewrite a copy.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"( */)?>|<item type="id" name="\1"/>|g' \
        -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
        -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/x/AndroidManifest.xml" | head -1 > "$dir/package"
    fi
    rm -rf "$dir/x"; touch "$dir/.done"
  fi
  # Maven compiles and tests against the class folders: the AAR classes go there too.
  if [ ! -f "$dest/.aar-$name" ]; then cp -r "$dir/classes/." "$dest/"; touch "$dest/.aar-$name"; fi
  [ -d "$dir/res" ] && echo "$dir"
  return 0
}

exec 9>"$T/aar/.lock"; flock 9
res_dirs=()
for f in "$T/aars-main.txt:$T/classes" "$T/aars-test.txt:$T/test-classes"; do
  list=${f%%:*}; dest=${f#*:}
  [ -s "$list" ] || continue
  IFS=: read -ra aars < "$list" || true
  for a in "${aars[@]}"; do
    d=$(unpack "$a" "$dest")
    [ -n "$d" ] && [ "$list" = "$T/aars-main.txt" ] && res_dirs+=("$d")
  done
done
flock -u 9

args=(package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res)
pkgs=()
for d in "${res_dirs[@]}"; do args+=(-S "$d/res"); pkgs+=("$(cat "$d/package")"); done
[ -d src/main/assets ] && args+=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p "$r_out"
if [ $# -ge 1 ]; then
  aapt "${args[@]}" -J "$r_out" --extra-packages "$extra"
  exit 0
fi
rm -rf "$r_out"; mkdir -p "$r_out"
aapt "${args[@]}" -J "$r_out" -F "$T/resources.ap_" --extra-packages "$extra"
# The R classes go straight into the class folder (not through a source root, where the pom's
# exclude of the tree's stale androidx/cardview/R.java would drop cardview's fresh R too).
find "$r_out" -name R.java | sort > "$T/r-sources.txt"
javac -nowarn --release 17 -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"
# Classes inline R's ids: when they change, Maven must compile everything again.
sum=$(cat $(cat "$T/r-sources.txt") | md5sum)
if [ "$sum" != "$(cat "$T/r.md5" 2>/dev/null)" ]; then rm -rf "$T/maven-status"; echo "$sum" > "$T/r.md5"; fi

cfg=$T/generated-test-resources/robolectric/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belvodex.im
PROPS
