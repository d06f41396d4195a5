#!/usr/bin/env bash
# Usage: unpack-aars.sh <dir-with-.aar-files> <out-aars-dir> <classes-out-dir>
# Unzips each AAR into <out-aars-dir>/<name>/, expands <macro> resources (ExpandMacros.java),
# and merges classes.jar (+ libs/*.jar) of all of them into <classes-out-dir>.
set -euo pipefail
src=$1; out=$2; classes=$3
here=$(cd "$(dirname "$0")" && pwd)
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
mkdir -p "$out" "$classes"
shopt -s nullglob
fresh=()
for aar in "$src"/*.aar; do
  name=$(basename "$aar" .aar)
  d="$out/$name"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    x "$aar" "$d"
    [ -d "$d/res" ] && fresh+=("$d/res")
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && x "$j" "$classes"
  done
done
rm -f "$classes/META-INF/MANIFEST.MF"
# Debian's aapt2 crashes (SIGSEGV) on a reference to a framework drawable read from android-all 14's table
# (androidx.media's notification_media_cancel_action.xml): drop such attribute lines.
for r in "${fresh[@]}"; do { grep -rl '="@android:drawable/' "$r" || true; } | xargs -r sed -i '/="@android:drawable\//d'; done
[ ${#fresh[@]} -gt 0 ] && java "$here/ExpandMacros.java" "${fresh[@]}"
echo "unpacked $(ls "$src"/*.aar | wc -l) AARs into $out"
