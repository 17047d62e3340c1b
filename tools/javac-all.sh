#!/usr/bin/env bash
# Developer check, not part of the build: compiles every main source (src/main/java and stubs/libs),
# ignoring the pom's excludes, against the build's class path and a fresh R, and prints the errors
# in files whose path contains one of the arguments (all when none), then a count per folder.
set -uo pipefail
cd "$(dirname "$0")/.."
if [ ! -s target/jars.txt ] || [ ! -f target/resources.ap_ ]; then mvn -q -o generate-sources >/dev/null || mvn -q generate-sources; fi
tmp=$(mktemp -d /tmp/javac-all.XXXXXX)
trap 'rm -rf "$tmp"' EXIT
if ! bash tools/android-prepare.sh "$tmp/r" > "$tmp/aapt.log" 2>&1; then
  echo "== aapt failed (R is missing or stale for everybody; fix this first):"; grep -v '^caution' "$tmp/aapt.log" | head -40
fi
{ find src/main/java stubs/libs -name '*.java' 2>/dev/null | grep -v '^src/main/java/androidx/cardview/R.java$'
  find "$tmp/r" -name '*.java'; } > "$tmp/sources"
aars=$(tr ':' '\n' < target/aars-main.txt | sed -E 's|.*/([^/]*)\.aar$|target/aar/\1/classes|' | paste -sd:)
javac -J-Xmx2500m -d "$tmp/out" -cp "$(cat target/jars.txt):$aars" -proc:none -nowarn \
  -encoding UTF-8 -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -Xlint:none @"$tmp/sources" > "$tmp/log" 2>&1
python3 - "$tmp/log" "$@" <<'PY'
import re, sys, collections
log, filters = sys.argv[1], sys.argv[2:]
head = re.compile(r'^(\S.*?\.java):(\d+): error: ')
blocks, cur = [], None
for line in open(log, encoding='utf-8', errors='replace'):
    m = head.match(line)
    if m:
        cur = [m.group(1), line]; blocks.append(cur)
    elif cur is not None and not re.match(r'^\d+ errors?$', line.strip()):
        cur.append(line)
    elif not m and cur is None and line.strip():
        print(line, end='')
def area(p):
    p = re.sub(r'^(src/main/java|stubs/libs)/', '', p)
    p = re.sub(r'^com/belvodex/im/', 'im/', p)
    parts = p.split('/')
    return '/'.join(parts[:3] if parts[0] == 'im' and len(parts) > 3 else parts[:2])
counts = collections.Counter()
shown = 0
for b in blocks:
    counts[area(b[0])] += 1
    if not filters or any(f in b[0] for f in filters):
        print(''.join(b[1:]), end=''); shown += 1
print('== errors per folder:')
for a, n in sorted(counts.items()):
    print(f'{n:6d}  {a}')
print(f'== {len(blocks)} errors in all, {shown} shown')
PY
