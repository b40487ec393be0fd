#!/usr/bin/env bash
# Called by tools/aar.sh (Maven phase generate-sources). The build compiles only what
# build-list.txt names: one folder or file a line, relative to src/main/java; a line starting
# with '-' leaves that path out; '#' starts a comment. The named files are hard-linked into
# target/listed-src, which is the source root of both kotlinc and javac (stubs/ is added whole).
# A compiler error in target/listed-src/X is an error in src/main/java/X.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=target/listed-src
rm -rf "$OUT"; mkdir -p "$OUT"
inc=(); exc=()
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=$(echo "$line" | sed 's/[[:space:]]*$//; s/^[[:space:]]*//')
  [ -n "$line" ] || continue
  case "$line" in -*) exc+=("$(echo "${line#-}" | sed 's/^[[:space:]]*//; s#/*$##')");; *) inc+=("${line%/}");; esac
done < "${BUILD_LIST:-build-list.txt}"
cd src/main/java
n=0
for p in "${inc[@]}"; do
  [ -e "$p" ] || { echo "build-list.sh: $p (in build-list.txt) does not exist under src/main/java" >&2; exit 1; }
  find "$p" -type f \( -name '*.java' -o -name '*.kt' \) -print0
done | sort -zu | while IFS= read -r -d '' f; do
  f=${f#./}
  for e in "${exc[@]+"${exc[@]}"}"; do
    case "$f" in "$e"|"$e"/*) continue 2;; esac
  done
  printf '%s\0' "$f"
done | xargs -0 -r cp -l --parents -t "../../../$OUT"
echo "build-list.sh: $(find "../../../$OUT" -type f | wc -l) files listed"
