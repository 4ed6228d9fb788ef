#!/bin/sh
# Rewrites src/main/res/values/public.xml: the fixed ids of the hand-written R classes
# (src/main/java/**/R.java), pinned for each resource that the last aapt run defined.
# After adding resources: mvn -B generate-sources; sh tools/pins.sh; mvn -B generate-sources
set -e
cd "$(dirname "$0")/.."
gen=target/generated-sources/aapt/com/dx168/epmyg/R.java
defined=$(awk '/static final class/ { t = $5 } /static final int [A-Za-z0-9_]+=/ { split($5, a, "="); print t "/" a[1] }' "$gen")
awk -f ../shared/tools/r2public.awk $(find src/main/java -name R.java | sort) | awk -v defined="$defined" '
  BEGIN { n = split(defined, d, "\n"); for (i = 1; i <= n; i++) ok[d[i]] = 1 }
  /<public / { match($0, /type="[^"]*"/); t = substr($0, RSTART + 6, RLENGTH - 7)
               match($0, /name="[^"]*"/); k = substr($0, RSTART + 6, RLENGTH - 7); keep = ((t "/" k) in ok) }
  /<public |<item type="id"/ { if (keep) print; next }
  { print }' > src/main/res/values/public.xml
